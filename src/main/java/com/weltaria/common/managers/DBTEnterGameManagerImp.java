/*
 * Logs the game id of each enter-game event, then forwards the event to the shared
 * AdsManagerTemplate instance.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.utils.DBTLogger;

@Keep
public class DBTEnterGameManagerImp implements DBTEnterGameManager {
    @Override
    public void onEnterGame(String gameid) {
        DBTLogger.LogD("DBT-EnterGameManager","DBTEnterGameManagerImp---onEnterGame---gameName:" + gameid);
        // The id reaches the ad manager unchanged, null included.
        AdsManagerTemplate.getInstance().onEnterGame(gameid);
    }
}
