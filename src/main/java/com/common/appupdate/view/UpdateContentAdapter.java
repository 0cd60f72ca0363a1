/*
 * Splits the changelog text into lines once, when it is built, and shows each line as a plain
 * TextView row; the style flag only picks the text colour.
 */
package com.common.appupdate.view;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.appupdate.R;

/**
 * The changelog of the update dialog, a row for each of its lines.
 */
public class UpdateContentAdapter extends RecyclerView.Adapter<UpdateContentAdapter.Holder> {
    private final String[] mLines;
    private final boolean isStyleDefault;

    public UpdateContentAdapter(String body, boolean isStyleDefault) {
        // A null body gives no rows. split drops trailing empty strings, so "a\nb\n" gives two
        // rows, while a blank line inside the text gives an empty row.
        mLines = body == null ? new String[0] : body.split("\n");
        this.isStyleDefault = isStyleDefault;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // The default style uses dark grey; the other style uses the blue colour resource.
        row.setTextColor(isStyleDefault ? Color.DKGRAY : parent.getResources().getColor(R.color.update_app_update_bt_color_blue));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(mLines[position]);
    }

    @Override
    public int getItemCount() {
        return mLines.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
