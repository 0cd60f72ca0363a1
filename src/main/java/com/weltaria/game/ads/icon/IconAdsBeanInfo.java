package com.weltaria.game.ads.icon;

/**
 * One icon ad of the policy: its picture and the page a tap opens.
 */
public class IconAdsBeanInfo {
    public String id;
    public String title;
    public String iconUrl;
    public String imageUrl;
    public String link;

    /**
     * Only id and title are printed, so logging an ad leaves its URLs out.
     */
    @Override
    public String toString() {
        return "IconAdsBeanInfo{id=" + id + ", title=" + title + "}";
    }
}
