/*
 * Binds each string of the given list to a TextView inflated from the "layout_logcat_item" layout,
 * whose resource id CtUrlHelper looks up by name. The adapter holds the caller's list itself.
 * Additions show on screen only after the caller calls one of RecyclerView's notify methods.
 */
package com.weltaria.common.utils.logcat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.common.ct.CtUrlHelper;

import java.util.List;

/**
 * One row of the log viewer for each log line.
 */
public class LogcatAdapter extends RecyclerView.Adapter<LogcatAdapter.LineHolder> {
    private final Context mContext;
    private final List<String> mLines;

    public LogcatAdapter(Context context, List<String> lines) {
        mContext = context;
        mLines = lines;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, or the cast throws ClassCastException; an unknown
        // layout name makes inflation fail.
        return new LineHolder((TextView) LayoutInflater.from(mContext).inflate(CtUrlHelper.getIdByName("layout", "layout_logcat_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        ((TextView) holder.itemView).setText(mLines.get(position));
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so it has to agree with the last notify
        // call, or RecyclerView reports an inconsistency.
        return mLines.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        LineHolder(TextView itemView) {
            super(itemView);
        }
    }
}
