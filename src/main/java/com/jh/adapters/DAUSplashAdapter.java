/*
 * Base for splash ad adapters that show into a supplied container view. handle starts a timer and
 * the subclass request. The subclass then reports load, show, click and close through the notify
 * methods, which report the event and forward it to the core listener. Load results and shows that
 * arrive after isTimeOut is set are ignored.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

public abstract class DAUSplashAdapter extends DAUAdsAdapter {
    protected DAUSplashCoreListener coreListener;
	protected ViewGroup rootView;

	public DAUSplashAdapter(ViewGroup container, Context ctx,
			DAUSplashConfig mAdzConfig, DAUAdPlatDistribConfig adPlat, DAUSplashCoreListener coreListener) {
		super();
		
		this.ctx = ctx;
		this.rootView = container;
		this.adzConfig = mAdzConfig;
		this.adPlatConfig = adPlat;
		this.coreListener = coreListener;
	}
	
	/**
	 * Unlike the native and video adapters, this one reports every started splash request, not
	 * only cache requests. When the request is refused, the timer is stopped and false is
	 * returned.
	 */
	@Override
	public boolean handle(int countNum) {
		startTimer();
		if (startRequestAd()) {
			reportRequestAd();
			return true;
		}else{
			stopTimer();
		}
		return false;
	}
	
	public abstract boolean startRequestAd();
	public abstract void onFinishClearCache();
	/**
	 * Drops the listener, the container and the context as well as the subclass cache. After this,
	 * notifications reach no listener and the container is no longer held.
	 */
	@Override
	public void finish() {
		onFinishClearCache();
		this.coreListener = null;
		rootView = null;
		ctx = null;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void notifyRequestAdSuccess() {
		
		if (isTimeOut) {
			return;
		}
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
		stopTimer();
		reportRequestAdScucess();
		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(DAUSplashAdapter.this);
		}
	}

	@Override
	public void notifyRequestAdFail(String error) {
		
		if (isTimeOut) {
			return;
		}
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);
		stopTimer();
		reportRequestAdFail(error);
		if (coreListener != null) {
			coreListener.onReceiveAdFailed(DAUSplashAdapter.this, error);
		}
	}
	
	@Override
	public void notifyShowAdError(int code, String msg){
		reportShowAdError(code, msg);
	}

	@Override
	public void notifyClickAd() {
		DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
		reportClickAd();
		if (coreListener != null) {
			coreListener.onClickAd(DAUSplashAdapter.this);
		}
	}

	@Override
	public void notifyShowAd(){
		
		if (isTimeOut) {
			return;
		}
		
		DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
		reportShowAd();
		if (coreListener != null) {
			coreListener.onShowAd(DAUSplashAdapter.this);
		}
	}
	
	/**
	 * Close is forwarded to the listener, but, unlike show and click, nothing is reported and the
	 * timeout flag is not checked.
	 */
	public void notifyCloseAd() {
		DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
		if (coreListener != null) {
			coreListener.onCloseAd(DAUSplashAdapter.this);
		}
	}
}
