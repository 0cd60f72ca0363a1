/*
 * Holds one native ad's content as a key-to-object map and relays shown, clicked and removed view
 * events to a listener. The listener is set by the constructor or by setListener; with no
 * listener, each event is ignored.
 */
package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

public class DAUNativeAdsInfo {

	private HashMap<String, Object> content;
	private DAUNativeAdsInfoListener listener;
	
	public DAUNativeAdsInfo(DAUNativeAdsInfoListener l) {
		this.listener = l;
	}
	public interface DAUNativeAdsInfoListener{
		public void onShowNativeAd(View view);
		public void onClickNativeAd(View view);
		public void onRemoveNativeAd(View view);
	}
	public void setListener(DAUNativeAdsInfoListener listener) {
		this.listener = listener;
	}
	
	public void setContent(HashMap<String, Object> content) {
		this.content = content;
	}
	
	
	public HashMap<String, Object> getContent() {
		return content;
	}
	
	/**
	 * Returns the value's toString, or an empty string when the map, the key or the value is
	 * missing, so callers never get null.
	 */
	public String getContentValue(String key){
		
		String str = "";
		if (content != null) {
			Object obj = content.get(key);
			if (obj != null) {
				str = obj.toString();
			}
		}
		
		return str;
	}
	
	public void attachAdView(View view){
		
		if (listener != null) {
			listener.onShowNativeAd(view);
		}
	}
	
	public void onClickAd(View view){
		
		if (listener != null) {
			listener.onClickNativeAd(view);
		}
	}
	
	public void onRemoveAd(View view){
		
		if (listener != null) {
			listener.onRemoveNativeAd(view);
		}
	}
}
