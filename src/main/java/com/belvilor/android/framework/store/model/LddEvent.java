/*
 * Locally stored radio event log row keyed by id, with the same shape as the article event: a full
 * constructor for loaded rows and a short one for new events.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 电台事件日志
 * 
 * 
 */
public class LddEvent implements Serializable{
	private static final long serialVersionUID = -1227939717518142102L;

	/**数据库字段**/
	public  String id; //lid + refer + hashCode
	public  String lid;
	public  String uid;
	public  String refer;  //发送来源标识
	public  String ctag;
	public  int position;
	public  int  isSend;
	public  long rseq;
	public  String otherinfo;
	
	public LddEvent(){}
	
	public LddEvent(String id){
		this.id = id;
	}
	
	public LddEvent(String id, String lid,String uid, String refer,String ctag,long rseq, int position, int isSend,String otherinfo) {
		this.id = id;
		this.lid = lid;
		this.uid = uid;
		this.refer = refer;
		this.ctag = ctag;
		this.rseq = rseq;
		this.position = position;
		this.isSend = isSend;
		this.otherinfo = otherinfo;
	}
	public LddEvent(String lid,int hashCode,String refer, long rseq){
		this.lid = lid;
		this.refer = refer;
		this.rseq = rseq;
		// Concatenated key: lid "r7", refer "feed" and hashCode -3 give "r7feed-3"; uid, ctag and
		// position stay unset.
		this.id = lid+refer+hashCode;
	}
}
