/*
 * Holds app and device identity strings as a plain data object. Every field starts as an empty
 * string and is filled through its setter, as DBTLoginManagerCom.init does once per manager. The
 * getters return the stored values unchanged, and toString prints all thirteen fields in
 * declaration order.
 */
package com.weltaria.common.login;

public class AppInfoBean {
    /**
     * DBTLoginManagerCom.init sets both dbtId and pkg to the app package name.
     */
    private String dbtId = "";//productId 字符串
    private String pkg = "";// 包名
    private String fstInstVer = "";// 首次安装版本
    private String appVer = "";// 应用版本
    private String chnl = "";// 安装渠道
    private String oriChnl = "";// 原始渠道
    private String adrId = "";// Android唯一值id
    private String deviceId = "";// 设备唯一值
    private String imei = "";// IMEI
    private String osVer = "";// 系统版本号
    private String brand = "";// 品牌
    private String deviceModel = "";// 设备机型
    private String lang = "";// 语言

    /**
     * Each value is wrapped in single quotes, so an empty field shows as '' and a null one as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "dbtId='" + dbtId + '\'' +
                ", pkg='" + pkg + '\'' +
                ", fstInstVer='" + fstInstVer + '\'' +
                ", appVer='" + appVer + '\'' +
                ", chnl='" + chnl + '\'' +
                ", oriChnl='" + oriChnl + '\'' +
                ", adrId='" + adrId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", imei='" + imei + '\'' +
                ", osVer='" + osVer + '\'' +
                ", brand='" + brand + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }

    /**
     * Getters return exactly what the last setter stored, or the empty-string default if no setter
     * was called.
     */
    public String getAdrId() {
        return adrId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getBrand() {
        return brand;
    }

    public String getChnl() {
        return chnl;
    }

    public String getDbtId() {
        return dbtId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFstInstVer() {
        return fstInstVer;
    }

    public String getImei() {
        return imei;
    }

    public String getLang() {
        return lang;
    }

    public String getOriChnl() {
        return oriChnl;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPkg() {
        return pkg;
    }

    /**
     * Setters store the value as given; passing null replaces the empty default, and the matching
     * getter then returns null.
     */
    public void setAdrId(String adrId) {
        this.adrId = adrId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFstInstVer(String fstInstVer) {
        this.fstInstVer = fstInstVer;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
