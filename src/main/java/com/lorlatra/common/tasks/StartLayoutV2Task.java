/*
 * Builds the welcome screen like StartLayoutTask, but only when
 * PreVersionHelper.getUseAppCommonInfoPage() is true, and reaches its views through the template's
 * activity. It adds a pure mode in which the background drawable's "bg" layer is replaced by a
 * solid color. That color is picked by app channel id from the colon-separated PureBgColor
 * constant. The bottom text view is filled and positioned without the location checks, then set
 * INVISIBLE. Like the other layout task, it is skipped with a log line while no start template
 * exists.
 */
package com.lorlatra.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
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
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.NotchInScreen;
import com.weltaria.common.utils.NotchInfoListener;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.game.R;
import com.wedobest.banhao.BanhaoAPI;

public class StartLayoutV2Task extends CurrentMainThreadTask {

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
        // Read once and reused by both background branches; setBackground needs API 16, and older
        // devices get setBackgroundDrawable.
        int build = Build.VERSION.SDK_INT;
        // This is the inverse of StartLayoutTask's early return, so only one of the two tasks
        // builds the layout.
        if (!PreVersionHelper.getUseAppCommonInfoPage()) {
            return;
        }
        final WelcomeAct startTemplate = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (startTemplate != null) {
            startTemplate.getAct().setContentView(R.layout.act_welcome);
            int height = BaseActivityHelper.getScreenHeight(startTemplate.getAct());
            boolean isPortrait = BaseActivityHelper.isPortrait(startTemplate.getAct());
            RelativeLayout relativeLayout = startTemplate.getAct().findViewById(R.id.welcome);
            boolean isOversea = false;
            // Overseas here means a channel containing "google" or "huawei_foreign", which is
            // narrower than StartLayoutTask's "foreign" match.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("huawei_foreign")) {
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

            boolean isPure = ContantReader.getAdsContantValueBool("PureMode",false);
            int channelId = ChannelUtil.instance().getAppChannelId();
            DBTLogger.LogD("pureMode:" +isPure+",channelId:"+ channelId );

            // With PureMode off, the default, the welcome drawable is used as it is.
            if (!isPure) {

                if (build >= Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.setBackground(startTemplate.getAct().getResources().getDrawable(backId));
                } else {
                    relativeLayout.setBackgroundDrawable(startTemplate.getAct().getResources().getDrawable(backId));
                }
            } else {

                // A negative channel id is treated as 0, which selects the first color.
                if(channelId < 0){
                    channelId = 0;
                }

                String backGroundColors = ContantReader.getAdsContantValueString("PureBgColor","");
                DBTLogger.LogD("bgColor:"+backGroundColors);
                String[] colors  = backGroundColors.split(":");

                // Falls back to index 0 when the list is too short: with "#FFFFFF:#000000", id 1
                // gives "#000000" and id 5 gives "#FFFFFF".
                String resultColor = colors[channelId >= colors.length ? 0 :channelId];

                DBTLogger.LogD("resultColor:"+resultColor);
                // The cast requires the chosen welcome drawable to be a layer list; the layer
                // replaced is the one whose id resource is named "bg".
                LayerDrawable drawable = (LayerDrawable) startTemplate.getAct().getResources().getDrawable(backId);
                // An empty or malformed entry, such as the default empty "PureBgColor", keeps the
                // drawable's own "bg" layer.
                try {
                    int color = Color.parseColor(resultColor);
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    drawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id","bg"),colorDrawable);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                if (build >= Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.setBackground(drawable);
                } else {
                    relativeLayout.setBackgroundDrawable(drawable);
                }
            }
            // Same logo rule as StartLayoutTask: the drawable is cl_ plus the lowercased Umeng
            // channel, and the image is hidden when the id is 0 or less.
            String nameImg = "res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase();
            int id = CtUrlHelper.getAndroidResourceIdOfURL(nameImg);
            ImageView imgChannel = startTemplate.getAct().findViewById(R.id.img_channel);
            if (id > 0) {
                imgChannel.setImageResource(id);
                imgChannel.setVisibility(View.VISIBLE);
            } else {
                imgChannel.setVisibility(View.GONE);
            }

            TextView textView = startTemplate.getAct().findViewById(R.id.tx_beian);
                // Unlike StartLayoutTask, no AppLocation or HiddenYouxiBeian check gates this
                // block.
                textView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // The margin is 20% of screen height in portrait and 18% in landscape, truncated
                // to int: a height of 2400 px gives 480 in portrait.
                if (isPortrait) {
                    layoutParams.bottomMargin = (int) (height * 0.20f);
                } else {
                    layoutParams.bottomMargin = (int) (height * 0.18f);
                }
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(CommonUtil.px2sp(startTemplate.getAct(), CommonUtil.dip2px(startTemplate.getAct(), 10)));
                textView.setText(startTemplate.getAct().getResources().getString(R.string.fangchengmi));
                // The banhao line is appended after a newline only if IsShowSplashBanhao, true by
                // default, allows it and the value is non-empty.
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

            // Applied after the text is built, so the view keeps its WRAP_CONTENT space and
            // margins but draws nothing, unlike GONE.
            textView.setVisibility(View.INVISIBLE);
            NotchInScreen.getInstance(startTemplate.getAct()).getNotchInfo(startTemplate.getAct(), new NotchInfoListener() {
                @Override
                public void onComplete(int height) {
                    UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度：" + height);
                }
            });
        }
    }

    /**
     * Always returns an empty string, so the caller appends nothing.
     */
    private String getShiLingTiShi(boolean isPortrait) {
            return "";
    }
}
