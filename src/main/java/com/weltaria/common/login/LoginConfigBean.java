/*
 * Holds the login type and per-platform credentials, each platform stored as a nested
 * PlatformConfigBean with an id, a key and a forceLogin flag. Flat accessors such as getWx_appId
 * or setTwitter_consumer_secret read or write the id and key of the nested bean. They require that
 * bean to be set first and throw NullPointerException otherwise. getPlatform(String) picks a bean
 * by channel name.
 */
package com.weltaria.common.login;

public class LoginConfigBean {

    /**
     * Stored and returned as given; nothing in this class interprets it.
     */
    private String appLoginType;
    //第三方登录平台的appId、 appSecret等参数
    private PlatformConfigBean wx;
    private PlatformConfigBean qq;
    private PlatformConfigBean facebook;
    private PlatformConfigBean twitter;
    private PlatformConfigBean platform;

    public String getAppLoginType() {
        return appLoginType;
    }

    public void setAppLoginType(String appLoginType) {
        this.appLoginType = appLoginType;
    }

    public PlatformConfigBean getWx() {
        return wx;
    }

    public void setWx(PlatformConfigBean wx) {
        this.wx = wx;
    }

    /**
     * For wx, id holds the app id and key the app secret; for qq, id and key hold the app id and
     * app key.
     */
    public String getWx_appId() {
        return wx.id;
    }

    public void setWx_appId(String wx_appId) {
        this.wx.id = wx_appId;
    }

    public String getWx_appSecret() {
        return wx.key;
    }

    public void setWx_appSecret(String wx_appSecret) {
        this.wx.key = wx_appSecret;
    }

    public String getQq_appId() {
        return qq.id;
    }

    public String getQq_appKey() {
        return qq.key;
    }

    public void setQq_appKey(String qq_appKey) {
        this.qq.key = qq_appKey;
    }

    public PlatformConfigBean getQq() {
        return qq;
    }

    public void setQq(PlatformConfigBean qq) {
        this.qq = qq;
    }

    public void setQq_appId(String qq_appId) {
        this.qq.id = qq_appId;
    }

    public PlatformConfigBean getFacebook() {
        return facebook;
    }

    public void setFacebook(PlatformConfigBean facebook) {
        this.facebook = facebook;
    }

    public PlatformConfigBean getTwitter() {
        return twitter;
    }

    public void setTwitter(PlatformConfigBean twitter) {
        this.twitter = twitter;
    }

    /**
     * For twitter, id holds the consumer key and key holds the consumer secret.
     */
    public String getTwitter_consumer_key() {
        return twitter.id;
    }

    public void setTwitter_consumer_key(String twitter_consumer_key) {
        this.twitter.id = twitter_consumer_key;
    }

    public String getTwitter_consumer_secret() {
        return twitter.key;
    }

    public void setTwitter_consumer_secret(String twitter_consumer_secret) {
        this.twitter.key = twitter_consumer_secret;
    }

    public PlatformConfigBean getPlatform() {
        return platform;
    }

    /**
     * Only "wx" and "qq" are matched; any other value, including null or "twitter", returns the
     * facebook bean, and the platform field is never returned here.
     */
    public PlatformConfigBean getPlatform(String channel) {
        PlatformConfigBean platformConfigBean;
        if ("wx".equals(channel)) {
            platformConfigBean = getWx();
        } else if ("qq".equals(channel)) {
            platformConfigBean = getQq();
        } else {
            platformConfigBean = getFacebook();
        }
        return platformConfigBean;
    }

    @Override
    public String toString() {
        // Dereferences wx, qq and twitter, so all three must be set. appLoginType and facebook are
        // not printed, and platform appears through its own toString or as null.
        return "LoginConfigBean{" +
                "wx_appId='" + wx.id + '\'' +
                ", wx_appSecret='" + wx.key + '\'' +
                ", qq_appId='" + qq.id + '\'' +
                ", qq_appKey='" + qq.key + '\'' +
                ", twitter_consumer_key='" + twitter.id + '\'' +
                ", twitter_consumer_secret='" + twitter.key + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }

    /**
     * Defaults are an empty id and key and forceLogin false; the two-argument constructor also
     * sets forceLogin to false.
     */
    public static class PlatformConfigBean {

        private String id = "";
        private String key = "";
        // 该平台是否支持强制登录
        private boolean forceLogin = false;

        public PlatformConfigBean() {
        }

        public PlatformConfigBean(String id, String key) {
            this(id, key, false);
        }

        /**
         * Values are stored as given, so a null id or key is possible here even though the
         * defaults are empty strings.
         */
        public PlatformConfigBean(String id, String key, boolean forceLogin) {
            this.id = id;
            this.key = key;
            this.forceLogin = forceLogin;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public boolean isForceLogin() {
            return forceLogin;
        }

        public void setForceLogin(boolean forceLogin) {
            this.forceLogin = forceLogin;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "PlatformConfigBean{" +
                    "id='" + id + '\'' +
                    ", key='" + key + '\'' +
                    ", forceLogin=" + forceLogin +
                    '}';
        }
    }
}
