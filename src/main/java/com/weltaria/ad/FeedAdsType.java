package com.weltaria.ad;

/**
 * What a feed (native) ad gives the game: DATA, its texts and image URLs for the game to draw.
 */
public enum FeedAdsType {
    /**
     * The only kind: ad fields handed over for the game to draw itself.
     */
    DATA
}
