/*
 * Declares four redeem calls, keyed by code, gift info or coupon value, and each call is passed a
 * RedeemCallback.
 */
package com.weltaria.common.managers;

public interface RedeemManager {
    void redeemGetAllInfo(RedeemCallback callback);

    void redeemGetCode(String giftInfo, RedeemCallback callback);

    void redeemOffCode(String couponValue, String code, RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);
}
