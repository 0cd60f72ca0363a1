/*
 * Fetches the app-upgrade strategy from a remote config endpoint, decides whether an update should
 * be offered or downloaded, and reports the decision to an OnUpdateCheckListener. The constructor
 * builds the encoded request parameters and the download path once, and restores any cached
 * strategy from UpdateSpUtil. checkHaveNewUpdate sends the request and starts a timeout; the
 * shared hasFinished flag lets only the first of response, error or timeout continue. A decrypted
 * response goes through parseCurData, which stores a changed strategy before checkIsNeedToDownload
 * chooses between reporting, auto-downloading and silent downloading through OnConfigLoadListener.
 * Results reach a listener only after checkHaveNewUpdate has set it.
 */
package com.common.appupdate.managers;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.common.appupdate.data.UpdateApp;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.HttpManager;
import com.common.appupdate.utils.UpdateAppHttpUtil;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateSpUtil;
import com.google.gson.Gson;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.DBTNetHost;
import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.UnionIdUtils;
import com.weltaria.common.utils.VersionUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/// 配置参数管理
public class ConfigManager {

    private static final String TAG = "Com-DoConfig-ConfigManager";

    private final Context mContext;
    private final HttpManager mHttpManager;
    private final OnConfigLoadListener mConfigListener;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    /**
     * Decrypted JSON of the latest response. It is set only in onResponse, just before
     * parseCurData reads it.
     */
    private String mResult;
    /**
     * Current strategy, restored from storage or replaced by a newer one. A null value means no
     * update config, and it is cleared when the server reports no update.
     */
    private UpdateApp mUpdateApp;
    /**
     * Set by checkHaveNewUpdate. Until then setUpdateStateCallback reports nothing.
     */
    private UpdateModel.OnUpdateCheckListener mUpdateListener;

    /**
     * Reset at the start of each check so that only the first of response, error or timeout acts;
     * the later ones return early.
     */
    private boolean hasFinished = false;
    private static final String PLATFORM = "1";
    private static final double API_VERSION = 1.0;

    public ConfigManager(OnConfigLoadListener listener) {
        mContext = UserAppHelper.curApp();
        MMKV.initialize(mContext);

        mConfigListener = listener;
        mHttpManager = new UpdateAppHttpUtil();

        // Built once here, so every check in this instance sends the same parameters.
        mParams = loadCurrentParams();
        mTargetPath = loadStoragePath();

        // The restored strategy gets this instance's HttpManager, just as a newly parsed one does
        // in parseCurData.
        mUpdateApp = UpdateSpUtil.getUserAppJsonBean();
        if (mUpdateApp != null) mUpdateApp.setHttpManager(mHttpManager);
    }

    /**
     * isOverTime is true on the failure or timeout paths and false after a successful parse. The
     * checks run in order and stop at the first that applies, so an installed or already
     * downloaded version never starts a download.
     */
    private void checkIsNeedToDownload(boolean isOverTime) {
        if (mUpdateApp == null) {
            setUpdateStateCallback(false);
            log("本地无升级配置");
            return;
        }

        //检查下载完成，检查需要下载的文件，检查静默下载
        if (haveUpdateSuccess(mContext, mUpdateApp.getNewVersion())) {
            log("已经升级完成，不需要下载~");
            setUpdateStateCallback(false);
            return;
        }

        //检查是否下载完成
        if (UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
            log("安装包已经下载完成，不需要下载~");
            setUpdateStateCallback(true);
            return;
        }
        //第一步，开启wifi自动下载功能，并且是wifi环境
        if (UpdateSpUtil.getIsWhenWifiToDownload() && UpdateCommonUtils.isWifi()) {
            setUpdateStateCallback(false);
            log("进入wifi环境下执行下载");
            if (UpdateCommonUtils.checkDownloadServiceIsRunning()) return;
            mConfigListener.onStartDownload(mUpdateApp);
            return;
        }
        // A zero from isConstraint is treated as a forced update, e.g. isConstraint 0 gives
        // isForceUpdate true.
        boolean isForceUpdate = 0 == mUpdateApp.isConstraint();

        //第二步，后台接口响应超时
        if (isOverTime) {
            setUpdateStateCallback(isForceUpdate);
            return;
        }

        //第三步，检查静默下载
        // 静默下载是否开启，商店包是否开启
        if (!isForceUpdate && mUpdateApp.getIsSilentDownload() > 0 && 1 != mUpdateApp.getUpdateStore()) {
            checkSilentDownload();
            setUpdateStateCallback(false);
        } else {
            setUpdateStateCallback(true);
        }
    }

    //检查静默下载
    private void checkSilentDownload() {
        log("检查静默下载~");
        if (mUpdateApp.isOnlyWifi() && !UpdateCommonUtils.isWifi()) {
            log("要求是wifi下，且当前不是wifi环境，记录次数，超过次数显示非静默弹窗");
            UpdateAppBean appBean = (UpdateAppBean) mUpdateApp;
            if (appBean != null && appBean.getControl() != null) {
                int total = appBean.getControl().isSilent_download();
                int currentCount = UpdateSpUtil.getCurSilentDownloadCount();
                log("静默非WiFi条件次数：currentCount..>" + currentCount + "<..silent_download.>" + total);
                if (currentCount < total) {
                    ++currentCount;
                    UpdateSpUtil.saveCurSilentDownloadCount(currentCount);
                }
            }
            return;
        }
        //直接开启下载
        log("直接进行静默下载");
        mConfigListener.onStartDownload(mUpdateApp);
    }

    /**
     * 检查是否已经升级成功 安装更新完成需要校验是否更新完成
     */
    private boolean haveUpdateSuccess(Context context, String newVersion) {
        String packageName = VersionUtils.getInstance().getVersionName(context);
        return packageName.equals(newVersion);
    }

    //检查是否有新的更新
    public void checkHaveNewUpdate(UpdateModel.OnUpdateCheckListener listener) {
        log("开始检查更新~");
        hasFinished = false;
        mUpdateListener = listener;

        String baseUrl = DBTNetHost.getInstance().getBizHost("remotecfg")
                + "/DbtRemoteConfig/appUpgrade/getStrategyInfo";
        log("url....>" + baseUrl);
        mHttpManager.asyncGet(baseUrl, mParams, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                log("onResponse...>");
                // Guard shared with onError and the timer, so at most one path reaches
                // checkIsNeedToDownload for each check.
                if (hasFinished) {
                    log("已经执行过回调，本次不再执行");
                    return;
                }
                hasFinished = true;

                // A null response or an empty decryption result falls through to the same path as
                // an error.
                if (result != null) {
                    String dataJson = AESCrypt.decrypt(result, "YOUR_AES_KEY", null);
                    if (!TextUtils.isEmpty(dataJson)) {
                        mResult = dataJson;
                        log("response..>" + mResult);
                        parseCurData();
                        return;
                    }
                }
                checkIsNeedToDownload(true);
            }

            @Override
            public void onError(String error) {
                log("onError");
                if (hasFinished) {
                    log("已经执行过回调，本次不再执行");
                    return;
                }
                hasFinished = true;

                log(error);
                checkIsNeedToDownload(true);
            }
        });
        //从网络检查本地配置，1200ms为时间限制
        new Handler().postDelayed(new Runnable() {
            public void run() {
                log("postDelayed");
                if (hasFinished) {
                    log("已经执行过回调，本次不再执行");
                    return;
                }
                hasFinished = true;

                checkIsNeedToDownload(true);
            }
        }, 1200);
    }


    //构建请求参数
    private HashMap<String, String> loadCurrentParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> params = new HashMap<>();
        try {
            String dbtId = UnionIdUtils.getInstance().getUmengAppKey();
            String versionName = VersionUtils.getInstance().getVersionName(mContext);
            String pkgName = CommonUtil.getAppPkgName(mContext);
            String channel = ChannelUtil.instance().getUmengChannel();
            int isTest = DBTLogger.isShowLog() ? 1 : 0;
            String platForm = PLATFORM;
            long firstPlayTime = AppLuncherDayUtil.getFirstPlayTime(mContext);

            jsonObject.put("dbtId", dbtId);
            jsonObject.put("pkg", pkgName);
            jsonObject.put("currentVersion", versionName);
            jsonObject.put("apiVersion", API_VERSION);
            jsonObject.put("chnl", channel);
            jsonObject.put("firstPlayTime", firstPlayTime);
            jsonObject.put("isTestMode", isTest);
            jsonObject.put("platform", platForm);

            String data = jsonObject.toString();
            log("initParams json: " + data);
            return getHttpHeardToJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * The whole JSON is passed through jniCall and its result is sent as the one request
     * parameter.
     */
    private HashMap<String, String> getHttpHeardToJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        String encodeDate = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
        log("getHttpHeardToJson: " + encodeDate);
        map.put("ENCODE_DATA", encodeDate);
        return map;
    }

    /**
     * Any exception during parsing or comparison is logged and reported as no update.
     */
    private void parseCurData() {
        try {
            UpdateApp curApp = parseJsonToUpdateApp(mResult);
            //返回结果校验
            if (!curApp.isUpdate() && mContext != null) {
                log("没有新版本");
                setUpdateStateCallback(false);
                //清空缓存数据
                mUpdateApp = null;
                UpdateSpUtil.resetAllData();
                return;
            }
            //保存最新的策略信息
            if (mUpdateApp == null || !mUpdateApp.getStrategyID().equals(curApp.getStrategyID())) {
                mUpdateApp = curApp;
                // The target path is set before saving, so the persisted copy carries it.
                mUpdateApp.setTargetPath(mTargetPath);
                UpdateSpUtil.saveUpdateAppJsonBean(mUpdateApp);
                mUpdateApp.setHttpManager(mHttpManager);
                //保存当前的旧版本
                UpdateSpUtil.saveAppOldVersion();
                //策略发生改变，重置本地的一些数据
                if (0 != curApp.isConstraint()) {
                    log("策略有变，重置本地记录次数");
                    UpdateSpUtil.resetUpdateShowCount();
                } else {
                    //关闭wifi环境自动下载
                    UpdateSpUtil.saveIsWhenWifiToDownload(false);
                }
            }
            //检查是否需要更新下载
            checkIsNeedToDownload(false);
        } catch (Exception e) {
            e.printStackTrace();
            log(String.format("解析自定义更新配置消息出错[%s]", e.getMessage()));
            setUpdateStateCallback(false);
        }
    }

    /**
     * Only a response with code 0 and a data object is deserialized by Gson. Any other code or a
     * parse failure returns a default UpdateAppBean.
     */
    private UpdateApp parseJsonToUpdateApp(String response) {
        UpdateApp appInfo = new UpdateAppBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData != null) {
                    Gson gson = new Gson();
                    appInfo = gson.fromJson(jsonData.toString(), UpdateAppBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DBTLogger.LogE("Com-DoConfig", "parseJson....Error>" + e.getMessage());
        }
        return appInfo;
    }

    //获取存储路径
    private String loadStoragePath() {
        String target = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (mContext.getExternalCacheDir() != null) {
                target = mContext.getExternalCacheDir().getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(target)) {
            target = mContext.getCacheDir().getAbsolutePath();
        }
        return target;
    }

    private void setUpdateStateCallback(boolean isNeedUpdate) {
        if (mUpdateListener != null) {
            log("setUpdateStateCallback..>" + isNeedUpdate);
            mUpdateListener.onCheckUpdateState(isNeedUpdate);
        }
    }

    public UpdateApp getCurUpdateApp() {
        return mUpdateApp;
    }

    private void log(String msg) {
        DBTLogger.LogI(TAG, msg);
    }

    /**
     * Called from the Wi-Fi auto-download path and the silent download path of
     * checkIsNeedToDownload.
     */
    public interface OnConfigLoadListener {
        // 开始下载，此时需要判断是否处于wifi环境
        void onStartDownload(UpdateApp bean);
    }
}
