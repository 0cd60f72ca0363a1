package com.wedobest.banhao;

import android.content.Context;

/**
 * Stand-in for the game-licence-number SDK, which is not part of this build: it knows no licence
 * number, so none is shown.
 */
public class BanhaoAPI {

    public static String getBanhaoInGame(Context context) {
        return "";
    }
}
