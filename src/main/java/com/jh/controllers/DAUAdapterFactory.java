/*
 * Picks the adapter class for a position by matching each registered class's static ADPLAT_ID
 * against the platform id, then builds it through its first public constructor. The controllers
 * pass the kind names banner, inters, native, splash and video.
 */
package com.jh.controllers;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

/**
 * Creates the adapter of a position's platform: the adapter class of that kind whose ADPLAT_ID is
 * the platform's id.
 */
class DAUAdapterFactory {

    static DAUAdPlatDistribConfig getPlatConfig(DAUAdzBaseConfig config) {
        // Only the first platform in the list is used; a null or empty list gives null, and create
        // then returns no adapter.
        return config.adPlatDistribConfigs == null || config.adPlatDistribConfigs.isEmpty() ? null : config.adPlatDistribConfigs.get(0);
    }

    static Object create(String kind, DAUAdPlatDistribConfig platConfig, Object... args) {
        if (platConfig == null) return null;
        for (Class<?> adapterClass : DAUAdzManager.getInstance().getAdapterClass().get(kind)) {
            try {
                // A class that lacks the field, or whose construction fails, is logged and
                // skipped, and the search goes on.
                if (adapterClass.getField("ADPLAT_ID").getInt(null) == platConfig.platId) {
                    // args go to the constructor as given, so their order must fit it.
                    return adapterClass.getConstructors()[0].newInstance(args);
                }
            } catch (ReflectiveOperationException e) {
                DAULogger.LogE("adapter not created: " + adapterClass + " " + e);
            }
        }
        DAULogger.LogE("no " + kind + " adapter for platform " + platConfig.platId);
        return null;
    }
}
