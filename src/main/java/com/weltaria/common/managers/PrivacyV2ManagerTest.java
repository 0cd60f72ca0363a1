/*
 * Test PrivacyV2Manager that treats privacy as already agreed and answers delegate-based calls
 * immediately. Most methods only log under DBT-PrivacyManager; enterConfirmPage and showPrivacy
 * call the delegate's onComplete synchronously, with code 0 and code 1 respectively.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.DBTLogger;

@Keep
public class PrivacyV2ManagerTest implements PrivacyV2Manager {
    @Override
    public boolean isAgreePrivacy() {
        DBTLogger.LogD("DBT-PrivacyManager", "Test isAgreePrivacy");
        // Agreement is reported as given on every call, with no stored state.
        return true;
    }

    @Override
    public void onDestroy() {
        // Logs through UserAppHelper.LogD, unlike the other methods here, which use DBTLogger.
        UserAppHelper.LogD("DBT-PrivacyManager","Test onDestroy");
    }

    @Override
    public void enablePermissionAlert() {
        DBTLogger.LogD("DBT-PrivacyManager", "Test enablePermissionAlert");
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        DBTLogger.LogD("DBT-PrivacyManager", "Test emptyPermissionFrequencyControl");
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        DBTLogger.LogD("DBT-PrivacyManager", "Test resetPermissionFrequencyControlStartTime");
    }

    @Override
    public void enterConfirmPage(Context activity, PrivacyDelegate delegate) {
        // Reports code 0 without logging anything; a null delegate makes this a no-op.
        if(delegate != null){
            delegate.onComplete(0, "返回成功");
        }
    }

    @Override
    public void showPrivacy(Context activity, PrivacyDelegate delegate) {
        DBTLogger.LogD("DBT-PrivacyManager", "Test showPrivacy");
        if(delegate != null){
            // Code 1 here differs from the 0 sent by enterConfirmPage; the message is a fixed
            // string.
            delegate.onComplete(1, "PrivacyManagerTest");
        }
    }

    public void gotoTermsServiceStatic(Activity activity) {
        DBTLogger.LogD("DBT-PrivacyManager", "Test gotoTermsServiceStatic");
    }


    public void gotoPrivacyPolicyStatic(Activity activity) {
        DBTLogger.LogD("DBT-PrivacyManager", "Test gotoPrivacyPolicyStatic");
    }
}
