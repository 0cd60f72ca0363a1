package com.weltaria.common.newstatistic.utils;

/**
 * The statistics module's name of the app's TypeUtil.
 */
public class TypeUtil extends com.weltaria.common.utils.TypeUtil {
}
