/*
 * Builds an authenticated playback URL for a resource and lets subclasses describe that resource.
 * getPlayUrl joins Config's auth base URL, the subclass path prefix from getParseSource and the id
 * from getParseId. It then appends platform, app version, app name, partner, a timestamp in
 * seconds and a signature, and finally passes the whole URL through HttpDNSManager.
 */
package com.belvilor.android.framework.store.model;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.lib.httpdns.HttpDNSManager;
import com.belvilor.android.framework.utils.CoreUtil;
import com.belvilor.android.framework.utils.LogUtil;

public abstract class AuthParser {

	protected String P_VIDEO = "video/";
	protected String P_MUSIC = "music/";
	protected String P_SNAP = "app/qudian/";

	/**
	 * 获取鉴权后的真实播放地址
	 */
	public String getPlayUrl() {
		// 当前时间戳
		long ts = System.currentTimeMillis()/1000;

		StringBuilder sbUrl = new StringBuilder(Config.getAuthUrl());
		sbUrl.append(getParseSource());
		sbUrl.append(getParseId());
		
		// 拼接参数
		sbUrl.append("?platform=").append(Config.PLATFORM);
		sbUrl.append("&appVersion=").append(Application.getInstance().getVersionName());
		sbUrl.append("&appName=").append(Config.CLIENT_TAG);
		sbUrl.append("&partner=").append(Config.PARTNER_ID);
		sbUrl.append("&ts=").append(ts);
		// The signature is computed over the same ts that is sent in the ts parameter, so both
		// come from the single value read at the start.
		sbUrl.append("&sign=").append(generateSign(ts, Config.PLATFORM, Config.getVn(), getParseId(), Config.CLIENT_TAG));

		String httpDnsUrl = HttpDNSManager.getInstance().getHttpDNSUrl(sbUrl.toString());
		LogUtil.d("--auth url-- " + httpDnsUrl);
		
		return httpDnsUrl;
	}

	/**
	 * 鉴权
	 */
	private String generateSign(long ts, String platform, String versionName, String parseId, String appName) {
		// CoreUtil.ps receives appName before parseId, the reverse of this method's own parameter
		// order.
		return CoreUtil.ps(ts, platform, versionName, appName, parseId);
	}

	/**
	 * 获取每个对象播放资源id
	 */
	protected abstract String getParseId();

	protected abstract long getSequenceId();

	/**
	 * 获取资源播放类型
	 */
	protected abstract String getParseSource();
}
