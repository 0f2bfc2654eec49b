/*
 * Gson-mapped music track that also implements Parseable, reporting musicId as its parse id,
 * P_MUSIC as its source and its sequenceId. Tags arrive either as the @Expose list or, for locally
 * built objects, as the comma-separated tag string that getTags splits on demand.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.parser.Parseable;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用来保存音乐
 *
 */
public class Music implements Serializable,Parseable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String musicId;
	@Expose
	public long duration;
	@Expose
    public long startTime;
	@Expose
	public long endTime;
	@Expose
	public String title;
	@Expose
	public String pic; //图片地址
	@Expose
	public String singer;
	@Expose
	public String sourceType; //平台类型
	@Expose
	public long sequenceId;
	@Expose
	public List<String> tags;
	public String tag;

	public Music(){}
	
	public Music(String musicId){
		this.musicId = musicId;
	}
	
	public Music(String musicId, String picUrl, String title, String singer, long duration, long startTime,
                 long endTime, String sourceType, String tag, long sequenceId){
		this.musicId = musicId;
		this.pic = picUrl;
		this.title = title;
		this.singer = singer;
		this.duration = duration;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sourceType = sourceType;
		this.tag = tag;
		this.sequenceId = sequenceId;
	}
	
	@Override
	public String getParseId(){
		return musicId;
	}
	@Override
	public String getParseSource() {
		return P_MUSIC;
	}

	@Override
	public long getSequenceId() {
		return sequenceId;
	}

	public List<String> getTags(){
		// A non-empty list, whether from Gson or from a previous split, is returned as is.
		if(!CommonUtil.isEmpty(tags)){
			return tags;
		}
		tags = new ArrayList<String>();
		if(StringUtil.isNotNull(tag)){
			String[] temTags = tag.split(",");
			// For example, tag "pop,rock" yields ["pop", "rock"]; Arrays.asList gives a fixed-size
			// list, so callers cannot add or remove tags on it.
			tags = Arrays.asList(temTags);
		}

		// When tag is empty the stored list stays empty, so the next call rebuilds it again.
		return tags;
	}
}
