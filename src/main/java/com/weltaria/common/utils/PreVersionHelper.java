package com.weltaria.common.utils;

import com.weltaria.common.ContantReader;

/**
 * The page style: the common info page (privacy page v2) or the old privacy alert.
 */
public class PreVersionHelper {

    public static boolean getUseAppCommonInfoPage() {
        // A missing setting keeps the old privacy alert.
        return ContantReader.getAdsContantValueBool("UseAppCommonInfoPage", false);
    }
}
