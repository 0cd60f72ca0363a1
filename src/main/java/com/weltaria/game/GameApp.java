package com.weltaria.game;

import com.weltaria.common.UserApp;

/**
 * The game's Application; the app start lives in UserApp.
 */
public class GameApp extends UserApp {
}
