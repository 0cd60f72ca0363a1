/*
 * Shows a dismissible popup with an optional title and a scrollable body, built on CustomBPWindow.
 * The title and body are kept in fields and copied into the views in one of two places. The
 * constructor copies them when the views already exist, and onCreateContentView copies them when
 * it creates the views, so the text is applied whichever runs first. The width and the body's
 * maximum height are fixed fractions of the screen size.
 */
package com.weltaria.common.eligibleage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltaria.common.R;

public class EligibleAgeAlert extends CustomBPWindow {

    private TextView titleTv;

    private MaxHeightScrollerView contentSv;
    private TextView contentTv;
    private ImageView closeIv;

    private String curTitle;
    private String curContent;

    protected BasePopUpAlert.Size size;
    // default alert width ratio
    static final float ALERT_WIDTH_RATIO =
            0.892f;
    /**
     * On a 2340 px tall screen the body cap is (int)(2340 × 0.59) = 1380 px.
     */
    private static final float MAX_SCROLL_HEIGHT_RATIO = 0.59f;

    public EligibleAgeAlert(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected boolean allowBackPress() {
        return true;
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        return true;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.eligible_age_alert_layout;
    }

    @Override
    protected BasePopUpAlert.Size
    getDesireDialogSize() {
        // Computed once and cached in size; a 1080 px wide screen gives (int)(1080 × 0.892) = 963
        // px.
        if (size == null) {
            int adjWidth =
                    (int) (BasePopUpAlert.getScreenWidth_static(getContext())
                            * ALERT_WIDTH_RATIO);
            size = new BasePopUpAlert.Size(adjWidth, 0);
        }
        return size;
    }

    @Override
    public View onCreateContentView(Context context) {
        View contentView = super.onCreateContentView(context);

        closeIv = (ImageView) contentView.findViewById(R.id.eligible_close_iv);

        titleTv = (TextView) contentView.findViewById(R.id.eligible_title_tv);
        contentTv = (TextView) contentView.findViewById(R.id.eligible_content_tv);
        contentSv = (MaxHeightScrollerView) contentView.findViewById(R.id.eligible_sv);

        // Null or empty text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(curTitle)) {
            titleTv.setText(curTitle);
        }
        if (!TextUtils.isEmpty(curContent)) {
            contentTv.setText(curContent);
        }

        int max =
                (int)
                        (BasePopUpAlert.getScreenHeight_static(getContext())
                                * MAX_SCROLL_HEIGHT_RATIO);
        contentSv.setMaxHeight(max);

        closeIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        return contentView;
    }

    public EligibleAgeAlert(Context context, String title, String content, ItemClickListener itemClickListener) {
        super(context, itemClickListener);

        curTitle = title;
        // Literal backslash-n pairs become real line breaks, so "A\nB" shows on two lines; null
        // stays null.
        curContent = content == null ? null : content.replace("\\n", "\n");

        // The views are non-null only after onCreateContentView has run; while they are still
        // null, that method applies the stored text later.
        if (titleTv != null && !TextUtils.isEmpty(curTitle)) {
            titleTv.setText(curTitle);
        }
        if (contentTv != null && !TextUtils.isEmpty(curContent)) {
            contentTv.setText(curContent);
        }
    }

    /**
     * EligibleAgeHelper calls this from the window's viewDismiss callback.
     */
    public interface OnEligibleDismissListener {
        void onEligibleDismiss();
    }
}
