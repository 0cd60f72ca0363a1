package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A page whose content is the layout getMainLayoutId names; its clicks go to an ItemClickListener.
 */
public abstract class CustomAlert extends BaseAlert {

    protected ItemClickListener mItemClick;

    public CustomAlert(Context context, ItemClickListener itemClick) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        super((Activity) context);
        mItemClick = itemClick;
        // This runs before a subclass's field initializers and constructor body, so an override
        // cannot rely on the subclass's own fields yet.
        configuration();
    }

    /**
     * Called once the page is built.
     */
    protected void configuration() {
    }

    protected abstract int getMainLayoutId();

    @Override
    public View onCreateContentView(@NonNull Context context) {
        // The view is inflated with no parent, so the layout params on its XML root are not
        // applied here.
        return LayoutInflater.from(context).inflate(getMainLayoutId(), null);
    }

    protected int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    public interface ItemClickListener {
        /**
         * @return true to close the page
         */
        boolean itemClick(int viewId, int action);

        void viewDismiss();
    }
}
