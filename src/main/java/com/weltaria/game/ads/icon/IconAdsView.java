/*
 * Puts one ad picture over the game as an ImageView child, sized and placed by margins from the
 * given rectangle, and opens the ad's link in a viewer on tap. The view's type picks the picture:
 * the image URL for INTERS, the icon URL otherwise. A file in the cache folder named after the
 * URL's last path segment is shown when present. Otherwise Volley's shared queue fetches the
 * picture, which is shown and then saved there as PNG for the next call.
 */
package com.weltaria.game.ads.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.weltaria.game.feed.FeedAdsGameRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An icon ad (or an interstitial one) over the game, in the rectangle the game gives; its picture
 * is kept in the position's cache folder; a tap opens its page.
 */
public class IconAdsView extends FrameLayout {
    private final Activity mActivity;
    /**
     * Compared only with IconAdsViewHelper.INTERS; any other value selects the icon URL.
     */
    private final int mType;

    public IconAdsView(Activity activity, int type) {
        super(activity);
        mActivity = activity;
        mType = type;
    }

    /**
     * Returns false only when the chosen URL is null. True means the view was posted, not that the
     * picture loaded, and each call adds another ImageView.
     */
    public boolean loadAndShow(final IconAdsBeanInfo info, FeedAdsGameRect rect, String cachePath) {
        final String url = mType == IconAdsViewHelper.INTERS ? info.imageUrl : info.iconUrl;
        if (url == null) return false;
        final ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.link)));
            }
        });
        // Width and height are the rectangle's spans, e.g. left 10, right 110, top 0, bottom 50
        // gives 100 by 50.
        final LayoutParams params = new LayoutParams(rect.right - rect.left, rect.bottom - rect.top);
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        // E.g. a URL ending in /img/icon.png maps to cachePath/icon.png.
        final File cached = new File(cachePath, Uri.parse(url).getLastPathSegment());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(image, params);
                // A cached file is decoded right here on the UI thread, with no network request.
                if (cached.exists()) {
                    image.setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
                    return;
                }
                // Max width and height of 0 let Volley decode at full size; a failed fetch leaves
                // the image empty and writes no file.
                VolleySingleton.getInstance(mActivity).addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        image.setImageBitmap(bitmap);
                        // Creates the cache folder on the first save for this position.
                        cached.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(cached)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException ignored) {
                        }
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
            }
        });
        return true;
    }
}
