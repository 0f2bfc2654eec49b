package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * A topic that short videos belong to, keyed by cid.
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	/**数据库字段*/
	public String cid;

	public Topic(String cid) {
		this.cid = cid;
	}
}
