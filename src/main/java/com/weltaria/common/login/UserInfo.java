/*
 * Holds a user's id, nickname and login type, converted to and from JSON with Gson, which uses the
 * field names as keys.
 */
package com.weltaria.common.login;

import com.google.gson.Gson;

/**
 * A signed-in user; its JSON form is what the game receives.
 */
public class UserInfo {
    private final String userId;
    private final String nickName;
    private final String loginType;

    public UserInfo(String userId, String nickName, String loginType) {
        this.userId = userId;
        this.nickName = nickName;
        this.loginType = loginType;
    }

    public static UserInfo fromJson(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Logging shows the same JSON as toJson, with all three fields.
        return toJson();
    }
}
