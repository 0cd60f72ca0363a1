package com.jh.sdk;

import android.net.Uri;

import com.jh.utils.DAULogger;
import com.weltaria.common.UserAppHelper;

import java.util.Map;

/**
 * The ad reports: the query with the app's common fields; the report server is not reachable from
 * this build, so each report goes to the log.
 */
public class DAUConstant {
    private static final DAUConstant sInstance = new DAUConstant();
    private String mGameId = "";

    public static DAUConstant getInstance() {
        return sInstance;
    }

    public void setGameId(String gameId) {
        // Null becomes empty, so getGameParam never writes "null".
        mGameId = gameId == null ? "" : gameId;
    }

    /**
     * The game scene the ad shows in.
     */
    public String getGameParam() {
        return "&gameId=" + Uri.encode(mGameId);
    }

    /**
     * Reading appId loads the ads config on first use. Keys go in as given, unencoded. Values are
     * encoded, and a null value becomes "null".
     */
    public String getParam(Map<String, Object> params) {
        StringBuilder query = new StringBuilder("appId=").append(Uri.encode(DAUAdzManager.getInstance().appId))
                .append("&pkg=").append(UserAppHelper.curApp().getPackageName())
                .append("&ver=").append(Uri.encode(UserAppHelper.getVersionName(UserAppHelper.curApp())))
                .append("&chnl=").append(Uri.encode(UserAppHelper.getAppChannel()));
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.append('&').append(param.getKey()).append('=').append(Uri.encode(String.valueOf(param.getValue())));
        }
        return query.toString();
    }

    public void reportSever(String param) {
        DAULogger.LogD("report " + param);
    }
}
