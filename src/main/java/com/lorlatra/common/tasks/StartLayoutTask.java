/*
 * Builds the welcome screen on the start template when the app does not use the common info page;
 * StartLayoutV2Task handles the opposite setting. It picks a background by orientation and by
 * whether the channel looks overseas. It shows a channel logo when a matching drawable exists, and
 * fills a bottom-centered text view from a string resource and constants. The task is skipped,
 * with only a log line, while ActManager holds no start template.
 */
package com.lorlatra.common.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.NotchInScreen;
import com.weltaria.common.utils.NotchInfoListener;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.game.R;
import com.wedobest.banhao.BanhaoAPI;

public class StartLayoutTask extends CurrentMainThreadTask {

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
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            return;
        }
        // The cast requires the start template to be a WelcomeAct.
        final WelcomeAct startTemplate = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (startTemplate != null) {
            startTemplate.setContentView(R.layout.act_welcome);
            int height = BaseActivityHelper.getScreenHeight(startTemplate.getAct());
            boolean isPortrait = BaseActivityHelper.isPortrait(startTemplate.getAct());
            RelativeLayout relativeLayout = startTemplate.findViewById(R.id.welcome);
            boolean isOversea = false;
            // Any channel containing "google" or "foreign" anywhere counts as overseas and gets
            // the center drawables.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign")) {
                isOversea = true;
            }
            int backId;
            if (isPortrait) {
                if (isOversea) {
                    backId = com.weltaria.common.R.drawable.drawable_welcome_center;
                } else {
                    backId = com.weltaria.common.R.drawable.drawable_welcome;
                }
            } else {
                if (isOversea) {
                    backId = com.weltaria.common.R.drawable.drawable_welcome_center2;
                } else {
                    backId = com.weltaria.common.R.drawable.drawable_welcome2;
                }
            }

            // setBackground needs API 16; older devices get the deprecated setBackgroundDrawable
            // with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackground(startTemplate.getResources().getDrawable(backId));
            } else {
                relativeLayout.setBackgroundDrawable(startTemplate.getResources().getDrawable(backId));
            }
            // Each channel needs a drawable named cl_ plus its lowercased Umeng channel; an id of
            // 0 or less means none was found, so the image is hidden.
            String nameImg = "res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase();
            int id = CtUrlHelper.getAndroidResourceIdOfURL(nameImg);
            ImageView imgChannel = startTemplate.findViewById(R.id.img_channel);
            if (id > 0) {
                imgChannel.setImageResource(id);
                imgChannel.setVisibility(View.VISIBLE);
            } else {
                imgChannel.setVisibility(View.GONE);
            }

            TextView textView = startTemplate.findViewById(R.id.tx_beian);
            // Shown only when AppLocation is 0, which is also its default, and HiddenYouxiBeian is
            // false; otherwise GONE removes the view from the layout.
            if (ContantReader.getAdsContantValueInt("AppLocation", 0) == 0
                    && !ContantReader.getAdsContantValueBool("HiddenYouxiBeian",false)) {
                textView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // The margin is a share of screen height, truncated to int: 1920 px in portrait
                // gives 384, and 1080 px in landscape gives 194 from 194.4.
                if (isPortrait) {
                    layoutParams.bottomMargin = (int) (height * 0.20f);
                } else {
                    layoutParams.bottomMargin = (int) (height * 0.18f);
                }
                textView.setLayoutParams(layoutParams);
                // A 10 dp size is converted to pixels and then to sp, the unit setTextSize takes
                // by default.
                textView.setTextSize(CommonUtil.px2sp(startTemplate.getAct(), CommonUtil.dip2px(startTemplate.getAct(), 10)));
                textView.setText(startTemplate.getResources().getString(R.string.fangchengmi));
                // Extra lines are appended after a newline; the banhao line needs
                // IsShowSplashBanhao, true by default, and a non-empty value.
                if (ContantReader.getAdsContantValueBool("IsShowSplashBanhao",true)) {
                    String banhaoNum = BanhaoAPI.getBanhaoInGame(startTemplate.getAct());
                    if (!TextUtils.isEmpty(banhaoNum)) {
                        textView.setText(textView.getText().toString() + "\n" + banhaoNum);
                    }
                }

                String shiLingTiShi = getShiLingTiShi(isPortrait);
                if (!TextUtils.isEmpty(shiLingTiShi)) {
                    textView.setText(textView.getText().toString() + "\n" + shiLingTiShi);
                }
            } else {
                textView.setVisibility(View.GONE);
            }

            // The notch height is only logged and does not change the layout built above.
            NotchInScreen.getInstance(startTemplate.getAct()).getNotchInfo(startTemplate.getAct(), new NotchInfoListener() {
                @Override
                public void onComplete(int height) {
                    UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度：" + height);
                }
            });
        }
    }


    /**
     * Returns an empty string for both orientations, so the caller appends nothing.
     */
    private String getShiLingTiShi(boolean isPortrait) {
        return "";
    }
}
