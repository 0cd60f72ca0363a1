package com.weltaria.game.feed;

/**
 * Where the game places an ad of a position: a rectangle of the game screen, in pixels.
 */
public class FeedAdsGameRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * adsKey is not stored; only the four edges are kept, so width is right minus left.
     */
    public FeedAdsGameRect(String adsKey, int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
