/*
 * Decides during the splash flow whether to request runtime permissions and, when it does, holds
 * the task until the permission helper reports success or failure. When the PermissionInGame
 * constant is on, run first applies an online delay setting. It then skips the request when the
 * privacy task hit frequency control, the device is below Android M, the channel matches one of
 * two excluded names, or startNotRequestPermission is set. Otherwise it builds a PermissionHelper
 * from the whitelist-filtered permissions, dropping location when checkLocationRemoveState says
 * so, and publishes the helper through a static field and WelcomeTaskAdapter.
 */
package com.lorlatra.common.tasks;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.ContantReader;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.permission.PermissionInterface;
import com.weltaria.common.permission.Permissions;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 检验是否需要动态权限申请
 */
public class PermissionCheckTask extends CurrentMainThreadTask {
    /**
     * Preference key for the stored location decision: 0 means not yet decided, 1 means removed
     * forever and 2 means kept. checkLocationRemoveState writes the literals 1 and 2, which match
     * these constants.
     */
    public static final String LOCATION_REMOVE_STATE = "location_remove_state";
    public static final int LOCATION_REMOVE_FOREVER = 1;
    public static final int LOCATION_NOT_REMOVE = 2;

    private static final String TAG = "DBT-WelcomeAct";
    private static final int REQUEST_CODE = 1000;
    /**
     * Static so getPermissionHelper can hand out the live helper; both helper callbacks set it
     * back to null.
     */
    private static PermissionHelper mPermissionHelper;

    private boolean canDelayTask = false;

    /**
     * 校验当前日期是否双日
     */
    private boolean checkCurDateIsDouble() {
        boolean state = false;
        // This is the day of the month, from 1 to 31, so day 14 gives true and day 15 gives false.
        // Day 31 and the following day 1 are both odd.
        int date = Calendar.getInstance().get(Calendar.DATE);
        if (date % 2 == 0) {
            state = true;
        }
        DBTLogger.LogD(TAG, "checkCurDateIsDouble...date>" + date + "<.state.>" + state);
        return state;
    }

    private boolean checkLocationRemoveState() {
        boolean removeValue = false;
        // Without the ConsLocationSingleCheck constant, location is never removed and no state is
        // read or written.
        boolean isConstantLocationValue = ContantReader.getAdsContantValueBool("ConsLocationSingleCheck", false);
        if (!isConstantLocationValue) {
            return removeValue;
        }
        // 获取移除位置权限状态
        int removeState = SharedPreferencesUtil.getInstance().getInt(LOCATION_REMOVE_STATE, 0);
        // The decision is made once and then persisted. A stored 1 keeps removing location on
        // every later launch, and a stored 2 keeps it without consulting the online setting again.
        if (removeState == 0) { // 初始值
            // 校验是否移除权限
            Object locationSwitchObj = DBTOnlineConfigAgent.getConfigParams("LocationRequestSwitch");
            int locationSwitch = TypeUtil.ObjectToIntDef(locationSwitchObj, 0);
            // LocationRequestSwitch 2 always keeps location, 1 keeps it only on an even day, and
            // any other value, including the default 0, removes it for good. For example, switch 1
            // on day 15 stores 1.
            if (locationSwitch == 2 || (locationSwitch == 1 && checkCurDateIsDouble())) {
                DBTLogger.LogD(TAG, "不移除定位权限...locationSwitch>" + locationSwitch);
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE, 2);
            } else {
                DBTLogger.LogD(TAG, "永久移除定位权限...locationSwitch>" + locationSwitch);
                removeValue = true;
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE, 1);
            }
        } else if (removeState == 1) {
            removeValue = true;
        }

        DBTLogger.LogD(TAG, "checkLocationRemoveState....removeState..>" + removeValue);
        return removeValue;
    }

    /**
     * 过滤权限白名单
     */
    private String[] filterPermissionWhiteList(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        // Below Android M the loop is skipped and an empty array is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> filterPermissionList = Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            );
            // Keeps only the five listed storage, phone-state and location permissions, in input
            // order; duplicates in the input stay duplicated.
            for (String perm : permissions) {
                if (filterPermissionList.contains(perm)) {
                    permissionList.add(perm);
                }
            }
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }

    public static PermissionHelper getPermissionHelper() {
        return mPermissionHelper;
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        DBTLogger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            // With PermissionInGame on, an empty OnlinePermissionLimitDays value or any value that
            // parses to 0 or more ends the task without asking. A negative or unparseable value
            // leaves delayTime at -1 or below and continues to the checks below. For example, "3"
            // ends the task, while "-1" and "abc" continue.
            if (ContantReader.getAdsContantValueBool("PermissionInGame", false)) {
                String delayTimeString = DBTOnlineConfigAgent.getConfigParams("OnlinePermissionLimitDays");
                if (!TextUtils.isEmpty(delayTimeString)) {
                    int delayTime = -1;
                    try {
                        delayTime = Integer.parseInt(delayTimeString);
                        DBTLogger.LogD(TAG, "获取到在线参数配置的延时时长delayTime：" + delayTime);
                    } catch (Exception e) {
                        DBTLogger.LogE(TAG, "在线参数配置异常：" + delayTimeString);
                        e.printStackTrace();
                    }
                    if (delayTime >= 0) {
                        notifyWaitFinish();
                        DBTLogger.LogD(TAG, "已配置权限时间限制大于-1，开屏页不申请权限...>" + delayTime);
                        return;
                    }
                    DBTLogger.LogD(TAG, "PermissionCheckTask...>" + delayTime);
                } else {
                    notifyWaitFinish();
                    DBTLogger.LogD(TAG, "未配置权限时间限制，开屏页不申请权限");
                    return;
                }
            }
            DBTLogger.LogD(TAG, "PermissionCheckTask...sdkVersion>" + welcomeAct.getAct().getApplicationInfo().targetSdkVersion);
            // 免责声明协议，如果跳过，跳过权限检查申请
            boolean quitPermissionCheck;
            // Reads the static frequency flag of the privacy task that matches this page mode. The
            // flag is true only if that task's callback has already reported -1.
            if (!PreVersionHelper.getUseAppCommonInfoPage()) {
                quitPermissionCheck = PrivacyTask.getIsInFrequencyControl();
            } else {
                quitPermissionCheck = PrivacyV2Task.getIsInFrequencyControl();
            }

            // sdk版本是否需要动态权限申请，执行业务逻辑
            boolean needPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            // 渠道信息
            String appChannel = ChannelUtil.instance().getAppChannel();
            // 不重新请求权限标志位
            boolean notRequestPermission = ContantReader.getAdsContantValueBool("startNotRequestPermission", false);
            DBTLogger.LogD(TAG, "...quitPermissionCheck>" + quitPermissionCheck + "<appChannel>" + appChannel + "<notRequestPermission>" + notRequestPermission);
            // This branch leaves canDelayTask false, so waitForNotifyFinish reports no wait and no
            // helper is built.
            if (quitPermissionCheck || !needPermission || appChannel.contains("google") || appChannel.contains("oppo_foreign") || notRequestPermission) {
                DBTLogger.LogD(TAG, "不需要授权，直接进入倒计时");
            } else {

                // 校验是否需要移除定位权限申请
                final boolean locationRemoveState = checkLocationRemoveState();
                // 请求权限
                canDelayTask = true;
                DBTLogger.LogD(TAG, "开始授权");
                mPermissionHelper = new PermissionHelper(welcomeAct.getAct(), new PermissionInterface() {
                    @Override
                    public String[] getPermissions() {
                        // Location permissions are removed after whitelisting, so when
                        // locationRemoveState is set, only storage and phone-state permissions can
                        // remain.
                        String[] permissions = filterPermissionWhiteList(Permissions.getPermissions());
                        if (locationRemoveState) {
                            List<String> tepPermissions = new ArrayList<>(Arrays.asList(permissions));
                            tepPermissions.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                            tepPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
                            permissions = tepPermissions.toArray(new String[0]);
                        }
                        //输出日志
                        if (permissions.length > 0) {
                            for (String permission : permissions) {
                                DBTLogger.LogD(TAG, "需要申请的权限:" + permission);
                            }
                        }

                        return permissions;
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        DBTLogger.LogD(TAG, "授权RequestCode:" + REQUEST_CODE);
                        return REQUEST_CODE;
                    }

                    @Override
                    public void requestPermissionsSuccess() {
                        DBTLogger.LogD(TAG, "全部授权成功");
                        // Clearing the static reference means getPermissionHelper returns null
                        // once the request has ended, whether it succeeded or failed.
                        mPermissionHelper = null;
                        notifyWaitFinish();
                    }

                    @Override
                    public void requestPermissionsFail() {
                        mPermissionHelper = null;
                        notifyWaitFinish();
                        // The frequency-control start time is reset only when the AppLocation
                        // constant is 0, its default.
                        int isLocation = ContantReader.getAdsContantValueInt("AppLocation", 0);
                        boolean noLocationRight = isLocation == 0;
                        if (noLocationRight) {
                            DBTClient.getManager(PrivacyManager.class).resetPermissionFrequencyControlStartTime();
                        }
                    }

                });

                mPermissionHelper.requestPermissions();
                // 设置mPermissionHelper
                WelcomeTaskAdapter.getInstance().setPermissionHelper(mPermissionHelper);
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
