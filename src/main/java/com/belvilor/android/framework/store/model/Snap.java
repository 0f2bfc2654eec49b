/*
 * Short video item that is a Gson-mapped server object, a locally stored row, and an AuthParser
 * whose play URL is built from P_SNAP and qudianId. Fields without @Expose (topics, tag, cid and
 * the others) are filled from local data. getTags and getTopic merge or resolve those local values
 * together with the server arrays, and getTopic keeps its result in a private field.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Snap extends AuthParser implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
    public String uid;
	@Expose
    public String qudianId;
	@Expose
    public String title;
	@Expose
    public String sourceVideo;
	@Expose
    public int upvoteNum;
	@Expose
    public int favNum;
	@Expose
    public long watchNum;
	@Expose
    public String imgUrl;
	@Expose
    public String videoSize;
	@Expose
    public long duration;
	@Expose
    public long startTime;
	@Expose
    public long endTime;
	@Expose
    public long created;
	@Expose
    public int width;
	@Expose
    public int height;
	@Expose
    public String[] topicids;
	@Expose
    public String[] tags;
	@Expose
    public boolean fav;
	@Expose
	public PlayUrl playUrl;
	@Expose
    public long sequenceId;
	@Expose
    public String url;
	@Expose
    public int commentCount;
	@Expose
    public boolean isUpvoted;
	@Expose
    public String localPath;
	@Expose
    public boolean isAllowReCr;
	@Expose
    public boolean isOpen;
	@Expose
	public Anchor userInfo;
	@Expose
	public String sourceType;
	@Expose
	public String imgColor; //图片RGB值
	@Expose
	public String musicId;

	/**ctag -- 记录视频来源(用户直接点击、话题等)*/
	@Expose
	public String ctag;
	@Expose
	public String jointContent;  //参与内容

	public  List<Topic> topics;
	public String tag;
	public String cid;
	public String characters;
	public String expressIds;
	public String arIds;
	public String stationUrl;

	/**
	 * Returns a fresh list on each call: the server tags array first, then the items of the local
	 * tag string.
	 */
	public List<String> getTags() {
		List<String> tempTags = new ArrayList<String>();
		if (!CommonUtil.isEmpty(tags)) {
			tempTags.addAll(Arrays.asList(tags));
		}
		if (StringUtil.isNotNull(tag)) {
			// The last character is dropped before splitting, so tag is expected to end with a
			// comma: "a,b," gives ["a", "b"].
			String[] temTags = tag.substring(0, tag.length() - 1).split(",");
			tempTags.addAll(Arrays.asList(temTags));
		}
		return tempTags;
	}

	/**
	 * Joins the cids of non-null topics with commas, so cids t1 and t2 give "t1,t2"; returns null
	 * when topics is empty or no topic has a cid.
	 */
	public String getTopicCids() {
		if (!CommonUtil.isEmpty(topics)) {
			StringBuilder sb = new StringBuilder();
			for (Topic topic : topics) {
				if (topic != null && StringUtil.isNotNull(topic.cid)) {
					sb.append(topic.cid + ",");
				}
			}
			if (!StringUtil.isNull(sb.toString())) {
				// Removes the trailing comma left by the loop.
				return sb.deleteCharAt(sb.lastIndexOf(",")).toString();
			}
		}
		return null;
	}

	private Topic topic;

	/**
	 * Returns the stored topic if set. Otherwise it takes the first id from topicids, or from cid
	 * split on commas when topicids is empty, and loads that id from TopicDao.
	 */
	public Topic getTopic(){
		if(topic != null){
			return topic;
		}else if(!CommonUtil.isEmpty(topicids) || !TextUtils.isEmpty(cid)){
			String[] cids = topicids;
			if(CommonUtil.isEmpty(topicids)){
				if(cid == null){
					return null;
				}
				cids = cid.split(",");
			}
			topic = DaoManager.getDao(TopicDao.class).load(cids[0]);
			// When the DAO returns null, topic stays null, so the next call queries again.
			return topic;
		}

		return null;
	}

	@Override
	protected String getParseId() {
		return qudianId;
	}

	@Override
	protected String getParseSource() {
		return P_SNAP;
	}

	@Override
	protected long getSequenceId() {
		// Always 0, independent of the sequenceId field; getPlayUrl does not call it.
		return 0;
	}
	
	public Snap() {
	}
	
	public Snap(String qudianId) {
		this.qudianId = qudianId;
	}
	
	/**
	 * Rebuilds a locally stored item. watchNum arrives as an int and widens to the long field.
	 * topicids, tags, topics and playUrl stay null, so getTopic resolves through cid.
	 */
	public Snap(String qudianId,String uid,String title,String sourceVideo,int upvoteNum,int favNum,int watchNum,String imgUrl,String videoSize,
			long duration,long startTime,long endTime,long created,int width,int height,String cid,boolean fav,long sequenceId,int commentCount,String tag,boolean isUpvoted,String localPath,
			boolean isAllowReCr, boolean isOpen, String sourceType, String musicId, String ctag,String jointContent,String characters,String expressIds,String arIds,String stationUrl) {
		this.qudianId = qudianId;
		this.uid = uid;
		this.title = title;
		this.sourceVideo = sourceVideo;
		this.upvoteNum = upvoteNum;
		this.favNum = favNum;
		this.watchNum = watchNum;
		this.imgUrl = imgUrl;
		this.videoSize = videoSize;
		this.duration = duration;
		this.startTime = startTime;
		this.endTime = endTime;
		this.created = created;
		this.width = width;
		this.height = height;
		this.cid = cid;
		this.fav = fav;
		this.sequenceId = sequenceId;
		this.commentCount = commentCount;
		this.tag = tag;
		this.isUpvoted = isUpvoted;
		this.localPath = localPath;
		this.isAllowReCr = isAllowReCr;
		this.isOpen = isOpen;
		this.sourceType = sourceType;
		this.musicId = musicId;
		this.ctag = ctag;
		this.jointContent = jointContent;
		this.characters = characters;
		this.expressIds = expressIds;
		this.arIds = arIds;
		this.stationUrl = stationUrl;
	}
}
