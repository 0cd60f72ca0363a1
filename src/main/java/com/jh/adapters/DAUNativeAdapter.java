/*
 * Base for native ad adapters. handle starts a timer and asks the subclass to request ads. The
 * subclass reports the result through the notify methods, which stop the timer, report the event
 * and forward it to the core listener. Request results that arrive after isTimeOut is set are
 * dropped. finish clears the subclass cache and detaches the listener, so any later notification
 * reaches no one.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdsAdapter {
    protected DAUNativeCoreListener coreListener;

	public DAUNativeAdapter(Context ctx, DAUNativeConfig mAdzConfig,
			DAUAdPlatDistribConfig adPlat, DAUNativeCoreListener coreListener) {
		super();
		this.ctx = ctx;
		this.adzConfig = mAdzConfig;
		this.adPlatConfig = adPlat;
		this.coreListener = coreListener;
	}
	
	/**
	 * The timer starts before the request so that a request with no answer can still time out. If
	 * startRequestAd returns false, the timer is stopped at once and false tells the caller that
	 * no request was made. The request itself is reported only for cache requests.
	 */
	@Override
	public boolean handle(int countNum) {
		startTimer();
		if (startRequestAd(countNum)) {
			if (isCacheRequest()) {
				reportRequestAd();
			}
			return true;
		}else{
			stopTimer();
		}
		return false;
	}
	
	/**
	 * Return true only if a request was really started; its outcome must come back through
	 * notifyRequestAdSuccess(List) or notifyRequestAdFail.
	 */
	public abstract boolean startRequestAd(int countNum);
	public abstract void onFinishClearCache();
	@Override
	public void finish() {
		onFinishClearCache();
		this.coreListener = null;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void notifyShowAdError(int code, String msg){
		reportShowAdError(code, msg);
	}
	
	public void notifyShowAd(String sceneId, int seenValue){
		DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
		reportShowAd(sceneId, seenValue);
		if (coreListener != null) {
			coreListener.onShowNativeAd(this);
		}
	}
	/**
	 * A show with no scene passes a null scene id and a seen value of 0.
	 */
	@Override
	public void notifyShowAd(){
		notifyShowAd(null, 0);
	}
	
	/**
	 * Does nothing. Native success must go through the overload that carries the ad list, or
	 * stopTimer is never called and the listener is never told.
	 */
	public void notifyRequestAdSuccess() {
		
	}
	
	public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> nats){
		
		if (isTimeOut) {
			return;
		}
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyNativeRequestAdSuccess");
		stopTimer();
		// Cache requests report a request success; every other request is counted as a waterfall
		// success instead.
		if (isCacheRequest()) {
			reportRequestAdScucess();
		}else{
			reportWaterFallSuccess();
		}
		if (coreListener != null) {
			coreListener.onReceiveNativeAdSuccess(DAUNativeAdapter.this, nats);
		}
	}
	@Override
	public void notifyRequestAdFail(String error) {
		
		if (isTimeOut) {
			return;
		}
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyNativeRequestAdFail:" + error);
		stopTimer();
		reportRequestAdFail(error);
		
		if (coreListener != null) {
			coreListener.onReceiveNativeAdFailed(DAUNativeAdapter.this, error);
		}
	}

	@Override
	public void notifyClickAd() {
		DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
		reportClickAd();
		if (coreListener != null) {
			coreListener.onClickNativeAd(DAUNativeAdapter.this);
		}
	}
}
