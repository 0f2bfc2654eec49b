package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;

/**
 * A user of the app: one with an account, or a visitor known only by the device's sid.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String uid;
	/** The device id a visitor is known by; empty for a user with an account. */
	@Expose
	public String sid;
	/** The child profile, instead of the adult one. */
	@Expose
	public boolean childMode;

	public boolean isSidUser() {
		return StringUtil.isNotNull(sid);
	}

	public boolean isAdult() {
		return !childMode;
	}
}
