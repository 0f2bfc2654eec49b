package com.belvilor.android.framework.session;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.store.model.UserInfo;

/**
 * Holds the user who is logged in now, if anyone.
 */
public class Session {

	private static final Session instance = new Session();

	private volatile UserInfo userInfo;

	private Session() {
	}

	public static Session getInstance() {
		return instance;
	}

	/**
	 * null logs the current user out.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() throws IllegalUserException {
		UserInfo user = userInfo;
		if (user == null) {
			throw new IllegalUserException("no user is logged in");
		}
		return user;
	}

	/**
	 * Like getUserInfo, but gives null when nobody is logged in.
	 */
	public UserInfo getCurUserInfo() {
		return userInfo;
	}

	public boolean isCurrentUser(String uid) {
		UserInfo user = userInfo;
		return user != null && uid != null && uid.equals(user.uid);
	}
}
