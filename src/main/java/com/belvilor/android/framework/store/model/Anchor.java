/*
 * An author known only by uid, the one field written to and read from JsonUtil's JSON.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The author of a post.
 */
public class Anchor implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String uid;
}
