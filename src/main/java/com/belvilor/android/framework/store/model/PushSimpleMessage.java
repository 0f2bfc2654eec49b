/*
 * Received push record holding its id, a source code (1 live, 2 article, 3 unknown) and the
 * receive timestamp, all set by its single constructor.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

public class PushSimpleMessage implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String pushId;

	public int pushSource;//1 直播推荐，2 文章推荐，3 未知 ,当前均为1

	public long time; //接收时间戳

	public PushSimpleMessage(String pushId, int pushSource,long time){
		this.pushId = pushId;
		this.pushSource = pushSource;
		this.time = time;
	}
}
