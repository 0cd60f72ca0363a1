/*
 * RedeemManager in which each request only logs its name and arguments with a test prefix; no
 * RedeemCallback is ever invoked.
 */
package com.weltaria.common.managers;

import com.weltaria.common.utils.DBTLogger;

public class RedeemManagerTest implements RedeemManager {


    private void log(String msg) {
        DBTLogger.LogD("DBT-RedeemManager","test " + msg);
    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        // The callback argument is ignored, as in every method here, so no result is delivered.
        log("redeemGetAllInfo");
    }

    @Override
    public void redeemGetCode(String giftInfo, RedeemCallback callback) {
        log("redeemGetCode---infoId:" + giftInfo);
    }

    @Override
    public void redeemOffCode(String couponValue, String code, RedeemCallback callback) {
        log("redeemOffCode---infoId:" + couponValue + ",code:" + code);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        log("redeemVerifyCode---code:" + code);
    }
}
