/*
 * Gson-mapped badge record whose fields are all marked @Expose: id, name, small and large icon
 * URLs, pixel size, an end time, a remark and an on flag.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Badge implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
    public String badgeId;  //徽章id
	@Expose
    public String name;    //徽章名称
	@Expose
    public String pic;     //徽章图标url
	@Expose
    public String bigPic;  //徽章大图标url
	@Expose
    public int width;
	@Expose
    public int height;
	@Expose
    public long endTime;
	@Expose
	public String remark;
	@Expose
	public boolean isCurrentOn;

}
