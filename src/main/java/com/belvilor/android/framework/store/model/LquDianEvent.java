/*
 * Locally stored play event log row keyed by id. The full constructor restores every column, and
 * the short one builds a new event from its ids.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 趣点播放事件日志
 * 
 */
public class LquDianEvent implements Serializable{
	private static final long serialVersionUID = -1227939717518142102L;

	/**数据库字段**/
	public  String id; //qudianId + refer + hashCode
	public String qudianId;
	public String ctag;
	public String refer;
	public String referCid;
	public  String cid;
	public long rseq;
	public String query;
	public  int  isSend;
	public  int position;
	public  String otherInfo;
	
	public LquDianEvent(){}
	
	public LquDianEvent(String id){
		this.id = id;
	}
	
	public LquDianEvent(String id, String qudianId,String ctag, String refer,String cid, String referCid,long rseq, String query, int isSend,int position,String otherInfo) {
		this.id = id;
		this.qudianId = qudianId;
		this.ctag = ctag;
		this.refer = refer;
		this.referCid = referCid;
		this.cid = cid;
		this.rseq = rseq;
		this.query = query;
		this.isSend = isSend;
		this.position  = position;
		this.otherInfo = otherInfo;
	}
	
	public LquDianEvent(String qudianId, String cid,String ctag,int hashCode, String refer) {
		this.qudianId = qudianId;
		this.cid = cid;
		this.ctag = ctag;
		this.refer = refer;
		// cid and ctag are not part of the key, so two events that differ only in cid share an id;
		// rseq, query and referCid stay at their defaults here.
		this.id = qudianId+refer+hashCode;
	}

}
