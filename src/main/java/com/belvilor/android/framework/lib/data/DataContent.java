/*
 * Abstract serializable base that gives subclasses an integer status field marked with Gson's
 * @Expose.
 */
package com.belvilor.android.framework.lib.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public abstract class DataContent implements Serializable {
	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public int status;
}
