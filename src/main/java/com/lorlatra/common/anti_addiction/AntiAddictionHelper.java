/*
 * Enforces daily play limits for an underage player. startUnderAgeCheck first builds a
 * TimeLimitUtils from a bundled JSON limit file, with any online config merged over it. It then
 * either shows a blocking dialog or starts a DBTOpenTimeAgent whose callback re-checks the limits
 * on every save. Time played today is the running total of play seconds minus a per-day baseline,
 * which is kept in the "DBTCertification" preferences under a date key. Every check reads
 * timeLimitUtils, so parseOnlineData must run before any of them.
 */
package com.lorlatra.common.anti_addiction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lorlatra.common.anti_addiction.bean.UnderageLimitControlBean;
import com.lorlatra.common.anti_addiction.ui.AntiAddictionDialog;
import com.lorlatra.common.dbtprivacyv1.ui.CustomBPWindow;
import com.lorlatra.common.anti_addiction.utils.ChinaHolidaysUtils;
import com.lorlatra.common.anti_addiction.utils.DBTOpenTimeAgent;
import com.lorlatra.common.anti_addiction.utils.ResourceUtils;
import com.lorlatra.common.anti_addiction.utils.TimeLimitUtils;
import com.google.gson.Gson;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AntiAddictionHelper {

    public static final String TAG = "DBT-AntiAddictionHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AntiAddictionHelper instance;

    private DBTOpenTimeAgent mOpenTimeAgent;

    private TimeLimitUtils timeLimitUtils;

    private boolean isDebugMode = false;

    /**
     * Captured when the singleton is built, so it may be null or a stale activity by the time a
     * dialog is needed.
     */
    private Context mContext = UserAppHelper.getInstance().getMainAct();

    /**
     * Holds one baseline total per day, keyed by the date string from getTodayStartTime.
     */
    private final SharedPreferences sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTCertification", Context.MODE_PRIVATE);

    /**
     * The instance is created lazily on first call, and field initialisation then reads the
     * current main activity and application.
     */
    public static AntiAddictionHelper getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionHelper.class) {
                if (instance == null) {
                    instance = new AntiAddictionHelper();
                }
            }
        }
        return instance;
    }

    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    /**
     * -1 is the sentinel for "no baseline stored for this day yet".
     */
    private long loadSavedStartTime(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    private void saveTodayStartTime(String key, Long aLong) {
        // commit writes synchronously, so a read made straight afterwards already sees the stored
        // baseline.
        sharedPreferences.edit().putLong(key, Long.parseLong(aLong.toString())).commit();
    }

    /**
     * A non-zero online "invalidUnderageTimeLimit" switches the limits off; 0 is passed as the
     * conversion default.
     */
    private boolean getUnderageTimeLimitFromOnlineParam() {
        Object invalid = BaseActivityHelper.getOnlineConfigParams("invalidUnderageTimeLimit");
        int isInvalid = TypeUtil.ObjectToIntDef(invalid,0);
        return isInvalid != 0;
    }

    private void startLocalTimer() {
        // Each save reported by the agent re-runs the limit check, and the first failure ends the
        // session through afterUnderAgeTimeExceed.
        mOpenTimeAgent = new DBTOpenTimeAgent(new DBTOpenTimeAgent.OnOpenTimeCallback() {
            @Override
            public void onOpenTimeSave(Long aLong, int pos) {
                DBTLogger.LogD(TAG,"aLong....>"+(aLong));
                if (!checkPlayState(aLong)) {
                    //游戏时间到，弹窗提醒
                    log("游戏时间到，弹窗提醒");
                    afterUnderAgeTimeExceed();
                }
            }
        });
    }

    /**
     * In strict mode the reported seconds are first handed to timeLimitUtils. The method returns
     * false when outside today's play window, otherwise the result of the daily-total check.
     */
    private boolean checkPlayState(Long totalSecond) {
        if (timeLimitUtils.isStrictModeValid()) {
            timeLimitUtils.addTotalTime(totalSecond);
        }
        if (!timeLimitUtils.isInTimeArea())
            return false;///过了当日可玩时间
        return startUnderAgeTime();
    }

    /**
     * The bundled file is always the base; the debug file is used in debug mode. Online values
     * replace base ones only where they are non-null, field by field, for holiday, weekend and
     * other-date data and period control, the default period control and strict mode.
     */
    private void parseOnlineData(String onlineConfig, long serverTime) {
        boolean useOnlineSource = false;
        String json;
        if(isDebugMode){
            json = ResourceUtils.getJson(UserAppHelper.curApp(), "DBTCertificationLimitation_debug.json");
        }else{
            json = ResourceUtils.getJson(UserAppHelper.curApp(), "DBTCertificationLimitation.json");
        }
        Gson gson = new Gson();
        UnderageLimitControlBean controlBean = gson.fromJson(json, UnderageLimitControlBean.class);
        if (!TextUtils.isEmpty(onlineConfig)) {
            log("Parsing Online Param...");
            try {
                UnderageLimitControlBean evaluateControlBean = gson.fromJson(onlineConfig, UnderageLimitControlBean.class);
                if (evaluateControlBean.getTimeControl() != null) {
                    if (evaluateControlBean.getTimeControl().getHoliday() != null) {
                        if (evaluateControlBean.getTimeControl().getHoliday().data() != null) {
                            controlBean.getTimeControl().getHoliday().setData(evaluateControlBean.getTimeControl().getHoliday().data());
                        }
                        if (evaluateControlBean.getTimeControl().getHoliday().getPeriodControl() != null) {
                            controlBean.getTimeControl().getHoliday().setPeriodControl(evaluateControlBean.getTimeControl().getHoliday().getPeriodControl());
                        }
                    }
                    if (evaluateControlBean.getTimeControl().getWeekend() != null) {
                        if (evaluateControlBean.getTimeControl().getWeekend().getData() != null) {
                            controlBean.getTimeControl().getWeekend().setData(evaluateControlBean.getTimeControl().getWeekend().getData());
                        }
                        if (evaluateControlBean.getTimeControl().getWeekend().getPeriodControl() != null) {
                            controlBean.getTimeControl().getWeekend().setPeriodControl(evaluateControlBean.getTimeControl().getWeekend().getPeriodControl());
                        }
                    }
                    if (evaluateControlBean.getTimeControl().getOtherDate() != null) {
                        if (evaluateControlBean.getTimeControl().getOtherDate().getData() != null) {
                            controlBean.getTimeControl().getOtherDate().setData(evaluateControlBean.getTimeControl().getOtherDate().getData());
                        }
                        if (evaluateControlBean.getTimeControl().getOtherDate().getPeriodControl() != null) {
                            controlBean.getTimeControl().getOtherDate().setPeriodControl(evaluateControlBean.getTimeControl().getOtherDate().getPeriodControl());
                        }
                    }
                }
                if (evaluateControlBean.getDefaultPeriodControl() != null) {
                    controlBean.setDefaultPeriodControl(evaluateControlBean.getDefaultPeriodControl());
                }
                if (evaluateControlBean.getStrictMode() != null) {
                    controlBean.setStrictMode(evaluateControlBean.getStrictMode());
                }
                // Strict mode needs a server clock. For example, strictMode 1 with serverTime 0 is
                // turned into strictMode 0, so the device clock is used instead.
                if (controlBean.getStrictMode() == 1 && serverTime <= 0) {
                    log("Strict mode is enabled, but no server time fetched，force close strict mode！");
                    controlBean.setStrictMode(0);
                }
                // Single quotes in the holiday data are turned into double quotes before
                // ChinaHolidaysUtils parses it.
                ChinaHolidaysUtils holidaysUtils = new ChinaHolidaysUtils(controlBean.getTimeControl().getHoliday().data().replace("'", "\""));
                timeLimitUtils = new TimeLimitUtils(controlBean, holidaysUtils, serverTime);
                // Marks that timeLimitUtils is already built, so the bundled-only path below is
                // skipped.
                useOnlineSource = true;
            } catch (Exception e) {
                logE("Bad Online Param");
                // Earlier setters may have already changed controlBean, so it is re-read from the
                // bundled file to drop any partial merge.
                controlBean = gson.fromJson(json, UnderageLimitControlBean.class);
            }
        } else {
            log("No Config Online Param！");
        }
        // Reached when there was no online config or it failed to parse. The same strict-mode
        // guard is then applied to the bundled settings alone.
        if (!useOnlineSource) {
            if (controlBean.getStrictMode() == 1 && serverTime <= 0) {
                log("Strict mode is enabled, but no server time fetched，force close strict mode！");
                controlBean.setStrictMode(0);
            }
            ChinaHolidaysUtils holidaysUtils = new ChinaHolidaysUtils(controlBean.getTimeControl().getHoliday().data().replace("'", "\""));
            timeLimitUtils = new TimeLimitUtils(controlBean, holidaysUtils, serverTime);
        }
        if (isDebugMode) {
            if (controlBean.getStrictMode() == 1) {
                TimeZone china = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat chinaFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                chinaFormat.setTimeZone(china);
                // serverTime is treated as epoch milliseconds and printed as UTC+8 wall-clock
                // time.
                log("Strict mode is enabled,Current server time is == " + chinaFormat.format(new Date(serverTime)) + "【UTC/GMT+08:00】");
            }
            try {
                log("Merged underage control params is:\n" + new JSONObject(gson.toJson(controlBean)).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
                log("Merged underage control params Error");
            }
        }
    }

    private void log(String message) {
        DBTLogger.LogD(TAG,message);
    }

    private void logE(String message) {
        DBTLogger.LogE(TAG,message);
    }

    /**
     * Logs the underage result event, then builds the limits. An online switch can turn
     * enforcement off. Outside the play window a dialog is shown; inside it with time left, the
     * timer starts; otherwise the dialog is shown.
     */
    public void startUnderAgeCheck(String timeControl,long serverTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "weichengnian");
        StatisticUtils.onNewEvent("shimin_tankuang_jieguo", params);
        parseOnlineData(timeControl,serverTime);
        // Parsing comes before this switch, so timeLimitUtils exists even when enforcement is off.
        if (getUnderageTimeLimitFromOnlineParam()) {
            logE("在线参数控制不启用未成年人时长时段限制");
            return;
        }
        log("开启未成年人限制");
        if (!isInPlayTimeArea()) {
            log("当前在可玩时间段之外,禁止玩游戏");
            showLimitDialog();
            return;
        }
        if (startUnderAgeTime()) {
            startLocalTimer();
        } else {
            log("开启弹框提醒，时间过期");
            showLimitDialog();
        }
    }

    private boolean startUnderAgeTime() {
        // The running total is read through SharedPreferencesUtil under the agent's key, and
        // defaults to "0" when nothing has been stored.
        String text = SharedPreferencesUtil.getInstance().getString(DBTOpenTimeAgent.SP_KEY_TOTAL_TIME, "0");
        long totleSecond = TypeUtil.ObjectToLongDef(text, 0);//游戏总时长
        long todayStartTime = getTodayStartTime(totleSecond);
        // For example, a total of 5400 with a baseline of 3600 gives 1800 seconds played today,
        // which checkTotalTimeLimit then compares with today's limit.
        int second = (int) (totleSecond - todayStartTime);
        log("..totalSecond..>"+totleSecond+"<todayStartTime>"+todayStartTime);
        log("今天可玩时间" + timeLimitUtils.getCurrentLimitTime() + "s");
        log("今天累计已经玩时间" + second + "s");
        if(!timeLimitUtils.checkTotalTimeLimit(second)){
            logE("今天累计已经达到上限");
            return false;
        }
        return true;
    }

    private boolean isInPlayTimeArea() {
        return timeLimitUtils.isInTimeArea();
    }

    private void showLimitDialog() {
        // The context captured at construction can be null if the main activity did not exist yet,
        // or destroyed if it was recreated since, so it is looked up again here.
        if (mContext == null || ((Activity) mContext).isDestroyed()) {
            // getMainAct is asked again so the dialog attaches to a live activity.
            mContext = UserAppHelper.getInstance().getMainAct();
        }
        if (mContext == null) {
            logE("mContext 为空");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "anti_addiction_dlg_show");
        // The dialog-shown event is logged before the UI work is posted, even though the dialog is
        // built afterwards on the UI thread.
        StatisticUtils.onNewEvent("shimin_tankuang", params);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any item click casts the context to BaseAct and finishes it, which ends play.
                AntiAddictionDialog dialog = new AntiAddictionDialog(mContext, new CustomBPWindow.ItemClickListener() {
                    @Override
                    public boolean itemClick(int position, int index) {
                        ((BaseAct) mContext).finishAct();
                        return false;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                });
                dialog.showPopupWindow();
            }
        });
    }

    private int getCurrentLimitMinutes() {
        if (isDebugMode) {
            // Debug mode always reports 60 minutes, whatever the config says.
            return 60;
        }
        // Integer division truncates, so a limit of 5430 seconds reports 90 minutes.
        return timeLimitUtils.getCurrentLimitTime() / 60;
    }

    private void afterUnderAgeTimeExceed() {
        // The agent's stored data is cleared and its reference dropped before the dialog is shown.
        if (mOpenTimeAgent != null) {
            mOpenTimeAgent.clearAllData();
            mOpenTimeAgent = null;
        }
        // Both branches show the same dialog; only the logged reason differs.
        if (isInPlayTimeArea()) {
            log("可玩时间区域以内，时间达到上限");
            getCurrentLimitMinutes();
            showLimitDialog();
        } else {
            log("在可玩时间段之外,禁止玩游戏");
            showLimitDialog();
        }
    }

    private Long getTodayStartTime(Long totalSecond) {
        // The date key comes from the device clock, or from the server time when strict mode is in
        // force, so both modes key the baseline by date.
        String todayStr = ChinaHolidaysUtils.getYearMonthDayString();
        if(timeLimitUtils.isStrictModeValid()) {
            todayStr = ChinaHolidaysUtils.getYearMonthDayString(timeLimitUtils.serverTime);
        }
        long saveModel = loadSavedStartTime(todayStr);
        DBTLogger.LogD(TAG,"getTodayStartTime..>"+saveModel);
        // On the first check of a day the current total becomes that day's baseline. For example,
        // a total of 7200 is stored and returned, so time played today starts at 0.
        if (saveModel == -1) {
            saveTodayStartTime(todayStr, totalSecond);
            return totalSecond;
        }
        return saveModel;
    }
}
