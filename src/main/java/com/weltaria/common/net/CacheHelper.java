/*
 * Thin facade over a lazily created CacheUtil: every public method fetches the instance through
 * getCacheUtil and delegates to it. The common-cache helpers fix the table name ct_common_cache,
 * so putCommonCache and getCommonCache share one table.
 */
package com.weltaria.common.net;

import java.util.Map;

public class CacheHelper{
	/**
	 * Null until the first getCacheUtil call; then one instance serves this CacheHelper.
	 */
	CacheUtil cacheUtil = null;
	
	public Object executeCacheUrl(String url, Map<String, Object> params) {
		return getCacheUtil().executeCacheUrl(url,params);
	}
	public CacheUtil getCacheUtil() {
		if(cacheUtil == null){
			cacheUtil = new CacheUtil();
		}
		return cacheUtil;
	}

	public Object getCommonCache(String key){
		return getFromCache("ct_common_cache",key);
	}
	public Object getFromCache(String cacheTable, String key){
		return getCacheUtil().getFromCache(cacheTable,key);
	}

	public boolean isCacheTableInited(String cacheTable){
		return getCacheUtil().isTableInited(cacheTable);
	}

	public void putCommonCache(String key, Object value){
		// Writes with a null tag and expire 0; how 0 is treated is up to CacheUtil.
		putToCache("ct_common_cache",null,key,value,0);
	}

	public void putToCache(String cacheTable, String cacheTag,
                           String key, Object value, long expire)
	{
		getCacheUtil().putToCache(cacheTable, cacheTag, key, value, expire);
	}

	public void removeFromCache(String cacheTable, String cacheTag, String key) {
		getCacheUtil().removeFromCache(cacheTable, cacheTag, key);
	}
	public Object executeCacheUrl(String url) {
		return getCacheUtil().executeCacheUrl(url);
	}

}
