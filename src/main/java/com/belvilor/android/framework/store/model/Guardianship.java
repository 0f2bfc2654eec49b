/*
 * Gson-mapped entry of a ranked list: whether the entry is the anchor, its rank (anchor 0, others
 * from 1), a head count, the week record id used for gifts, the user's identity and avatar, a
 * score and a declaration.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Guardianship implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	
	@Expose
    public boolean current;  //是否为主播
	@Expose
    public int rank;         //排名 从1开始,主播为0
	@Expose
    public int markup;       //人数
	@Expose
    public String lsid;      //当前周记录id,用于守护主播送礼
	@Expose
    public String uid;       //用户id
	@Expose
    public String nickName;  //昵称
	@Expose
    public String picAddress;//头像url
	@Expose
    public int wadiamond;    //守护值
	@Expose
    public String declaration; //宣言

}
