package com.lorlatra.common.dbtprivacyv1.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A popup alert whose content is the layout getMainLayoutId names; its clicks go to an
 * ItemClickListener.
 */
public abstract class CustomBPWindow extends BasePopUpAlert {

    protected ItemClickListener mItemClick;

    public CustomBPWindow(Context context, ItemClickListener itemClick) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        super((Activity) context);
        mItemClick = itemClick;
        // This runs inside the base constructor, before a subclass's field initializers and
        // constructor body, so an override cannot rely on the subclass's own fields yet.
        configuration();
    }

    /**
     * Called once the alert is built.
     */
    protected void configuration() {
    }

    protected abstract int getMainLayoutId();

    @Override
    public View onCreateContentView(Context parent) {
        return LayoutInflater.from(parent).inflate(getMainLayoutId(), null);
    }

    protected int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    public interface ItemClickListener {
        /**
         * @return true to close the alert
         */
        boolean itemClick(int viewId, int position);

        void viewDismiss();
    }
}
