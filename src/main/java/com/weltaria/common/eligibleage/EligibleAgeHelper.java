/*
 * Builds the eligible-age notice and shows it in an EligibleAgeAlert on the UI thread. The text
 * comes from the asset EligibleAgeContent.txt, with _age_ filled in by the current age limit. If
 * the online parameter underage_limit_tips is non-empty, that text is used instead. The limit
 * comes from a constant, overridden by the online parameter underage_limit_level when that holds
 * an accepted value.
 */
package com.weltaria.common.eligibleage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EligibleAgeHelper {

    /**
     * Reads UTF-8 lines and appends a newline after each, so "a\nb" yields "a\nb\n"; returns null
     * on an encoding or read failure.
     */
    private static String getEligibleAgeString(final InputStream fileInputStream) {
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(fileInputStream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader bufferReader = new BufferedReader(inputReader);
        StringBuffer strBuffer = new StringBuffer();
        String line = "";
        try {
            while ((line = bufferReader.readLine()) != null) {
                strBuffer.append(line);
                strBuffer.append("\n");
            }
            fileInputStream.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return strBuffer.toString();
    }

    private static String getEligibleAgeStringFromAsset(Activity activity) {
        try {
            int ageLimitLevel = getUnderAgeLimitLevelStatic();
            InputStream fileInputStream = activity.getAssets().open("EligibleAgeContent.txt");
            if (fileInputStream != null) {
                String originString = getEligibleAgeString(fileInputStream);
                // Text is returned only for a non-zero limit and a file containing _age_; with
                // limit 12, each _age_ becomes 12. Otherwise the result is null.
                if (ageLimitLevel != 0 && originString != null && originString.contains("_age_")) {
                    return originString.replaceAll("_age_", String.valueOf(ageLimitLevel));
                } else {
                    fileInputStream.close();
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getUnderAgeLimitLevelStatic() {
        // Base value, read under the key UnderageLimitLevel with 8 as the second argument.
        int ageLimitLevel = ContantReader.getAdsContantValueInt("UnderageLimitLevel", 8);

        int limitLevel = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("underage_limit_level"), -1);
        // Only 0, 8, 12 or 16 replace the base: an online "12" gives 12, while "10" or the
        // conversion default -1 keeps the base.
        if (limitLevel != -1 && (limitLevel == 0 || limitLevel == 8 || limitLevel == 12 || limitLevel == 16)) {
            ageLimitLevel = limitLevel;
        }
        return ageLimitLevel;
    }

    public static void showEligibleAgeAlert(final Activity activity) {
        showEligibleAgeAlert(activity, (EligibleAgeAlert.OnEligibleDismissListener) null);
    }

    /**
     * Shows nothing if both sources are empty; the null title leaves the layout's own title in
     * place.
     */
    public static void showEligibleAgeAlert(final Activity activity, @Nullable EligibleAgeAlert.OnEligibleDismissListener listener) {
        String dialogInfo = getEligibleAgeStringFromAsset(activity);
        String configTip = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if (!TextUtils.isEmpty(configTip)) {
            dialogInfo = configTip;
        }
        if (!TextUtils.isEmpty(dialogInfo)) {
            showEligibleAgeAlert(activity, null, dialogInfo, listener);
        }
    }

    public static void showEligibleAgeAlert(final Activity ctx, @Nullable final String title, @Nullable final String content,
                                            @Nullable final EligibleAgeAlert.OnEligibleDismissListener listener) {
        // Running on the UI thread lets this be called from any thread.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new EligibleAgeAlert(ctx, title, content, new CustomBPWindow.ItemClickListener() {
                    @Override
                    public boolean itemClick(int position, int subIndex) {
                        return false;
                    }

                    @Override
                    public void viewDismiss() {
                        // The listener is optional; item clicks are ignored by returning false.
                        if (listener != null) {
                            listener.onEligibleDismiss();
                        }
                    }
                })).
                        showPopupWindow();
            }
        });
    }
}
