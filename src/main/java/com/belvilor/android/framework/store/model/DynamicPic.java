/*
 * Dynamic picture post that mixes server fields marked @Expose with local database fields (did,
 * aliStatus, publishStatus, uid, nativePic, tryCount) that carry no @Expose. getPic chooses the
 * image to show in a fixed order. It first takes a nativePic already on the object. For posts
 * whose anchor is the current user, it next takes a DynamicPicDao row looked up by the given id,
 * if that row's file still exists. Otherwise it takes the first server URL.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 动态图片Bean
 */
public class DynamicPic implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	//发布成功
	public static final int PUBLISH_SUCCESS = 0;
	//发布中
	public static final int PUBLISH_PROCESS = 1;
	//发布失败
	public static final int PUBLISH_FAIL = 2;
	@Expose
    public String tid;           //动态图id
	@Expose
    public String desc;          //动态图描述
	@Expose
    public List<String> picUrls; //动态图片链接
	@Expose
    public int likeCount;        //点赞数
	@Expose
    public int commentCount;     //评论数
	@Expose
    public boolean liked;        //是否已点赞
	/**动态图片显示缩放控制比*/
	@Expose
	public float ratio;
	@Expose
	public int width;
	@Expose
	public int height;
	@Expose
    public Comment comment;
	@Expose
    public int scanCount;        //观看人数

    /**数据库字段*/
	public String did; //图片id ,时间戳
	/**阿里云发布*/
	public  int aliStatus;  //是否通过了阿里云验证  0 成功  1 失败
	/**
	 * Holds one of PUBLISH_SUCCESS, PUBLISH_PROCESS or PUBLISH_FAIL.
	 */
	public  int publishStatus; //发送状态  0 成功  1 中间状态  2 失败
	
	@Expose
	public long createTime;   //创建时间
	public String uid;        //用户id
	public String nativePic;  //本地图片
	public int tryCount;      //重试次数
	@Expose
	public Anchor anchor;

	public DynamicPic(){}
	public DynamicPic(String did){
		this.did = did;
	}

	/**
	 * Builds a row as stored locally; picUrls, the counts, comment and anchor stay at their
	 * defaults.
	 */
	public DynamicPic(String did,String tid, String desc, String nativePic,float ratio,
                      int width,int height, int aliStatus, int publishStatus, long createTime, int tryCount,String uid){
		this.did = did;
		this.tid = tid;
		this.desc = desc;
		this.nativePic = nativePic;
		this.ratio = ratio;
		this.width = width;
		this.height = height;
		this.aliStatus = aliStatus;
		this.publishStatus = publishStatus;
		this.createTime = createTime;
		this.tryCount = tryCount;
		this.uid = uid;
	}

	/**
	 * 获取展示的动态图片
	 * @param aId 本地图片查找Id
	 */
	public String getPic(String aId){
		String url = "";
		//自己上传的，先看本地有无此张图
		if(StringUtil.isNotNull(nativePic)){
			url =   nativePic;
		}else{
			//判断是否有本地图片
			if(anchor != null && Session.getInstance().isCurrentUser(anchor.uid)){
				DynamicPicDao picDao = DaoManager.getDao(DynamicPicDao.class);
				DynamicPic dynamicPic = picDao.load(aId);
				// Only the DAO copy's path is checked against the file system; a nativePic already
				// on this object is returned by the first branch without that check.
				if(dynamicPic != null && StringUtil.isNotNull(dynamicPic.nativePic) && new File(dynamicPic.nativePic).exists()){
					// Storing the path here means later calls take the first branch and skip the
					// DAO load.
					nativePic = dynamicPic.nativePic;
					return nativePic;
				}
			}
			if(!CommonUtil.isEmpty(picUrls)){
				url = picUrls.get(0);
			}
		}

		// Empty string when there is no local path and picUrls is empty.
		return url;
	}
}
