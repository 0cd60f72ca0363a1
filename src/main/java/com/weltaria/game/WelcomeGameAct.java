package com.weltaria.game;

import com.weltaria.common.act.WelcomeAct;

/**
 * The game's welcome screen; the app's StartAct says where init success and failure lead.
 */
public abstract class WelcomeGameAct extends WelcomeAct {
}
