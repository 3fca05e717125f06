/*
 * Mutable holder of the game's context, app id, app key and channel id; every setter stores what
 * it is given, null included, and nothing here checks the values.
 */
package com.solsavio.mobile.base;

import android.content.Context;

/**
 * The game's identity handed to GrControlCenter.inital.
 */
public class GrAppInfo {

	private Context ctx;
	private String appId;
	private String appKey;
	private String channelId;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
