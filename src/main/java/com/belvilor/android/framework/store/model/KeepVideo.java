package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A downloaded video's record, kept as JSON by DownloadVideoReSave.
 */
public class KeepVideo implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String wid;
}
