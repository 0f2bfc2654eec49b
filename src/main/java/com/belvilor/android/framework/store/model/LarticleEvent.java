/*
 * Locally stored article event log row. The short constructors seed only the key fields and leave
 * isSend, position and otherinfo at their defaults.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 图文事件日志
 * 
 */
public class LarticleEvent implements Serializable{
	private static final long serialVersionUID = -1227939717518142102L;

	/**数据库字段**/
	public  String id; //articleId + refer + hashCode
	public  String articleId;
	public  String refer;
	public  String ctag;
	public  int position;
	public  int  isSend;
	public  long rseq;
	public  String otherinfo;
	
	public LarticleEvent(){}
	
	public LarticleEvent(String id){
		this.id = id;
	}
	
	public LarticleEvent(String id, String articleId,String refer, int position, int isSend,long rseq, String ctag, String otherinfo) {
		this.id = id;
		this.articleId = articleId;
		this.refer = refer;
		this.ctag = ctag;
		this.position = position;
		this.isSend = isSend;
		this.rseq  = rseq;
		this.otherinfo = otherinfo;
	}
	public LarticleEvent(String articleId,int hashCode,String refer, long rseq){
		this.articleId = articleId;
		this.refer = refer;
		this.rseq = rseq;
		// The key is a plain concatenation: articleId "a1", refer "home" and hashCode 42 give
		// "a1home42"; a null part appears as the text "null".
		this.id = articleId+refer+hashCode;
	}
}
