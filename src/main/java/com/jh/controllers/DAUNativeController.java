package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

/**
 * Requests native ad data from the position's platform for the game's listener.
 */
public class DAUNativeController {

    /**
     * False when no request could be made.
     */
    public static boolean request(Context context, DAUNativeConfig config, DAUNativeCoreListener listener) {
        // A new adapter is made for each request; its results go straight to the game's listener.
        DAUNativeAdapter adapter = (DAUNativeAdapter) DAUAdapterFactory.create("native", DAUAdapterFactory.getPlatConfig(config),
                context, config, DAUAdapterFactory.getPlatConfig(config), listener);
        if (adapter == null) return false;
        adapter.setReqOutTime(adapter.getRotaTimeOut());
        // The result only says the request started; the data comes later through the listener.
        return adapter.handle(1);
    }
}
