package com.weltaria.common.act.v2.itf;

/**
 * The game screen as the app's parts see it.
 */
public interface GamePublicInterface {
}
