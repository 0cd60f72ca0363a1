/*
 * Declares a single call, onEnterGame, which takes a game id string.
 */
package com.weltaria.common.managers;

public interface DBTEnterGameManager {
    void onEnterGame(String gameid);
}
