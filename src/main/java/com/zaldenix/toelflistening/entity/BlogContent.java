package com.zaldenix.toelflistening.entity;

/**
 * Post fields are all kept as strings. Each one, including result, stays null until it is
 * assigned.
 */
public class BlogContent {
	public int _id;
	public String blogid = null;// ID
	public String subject = null;// 题目
	public String viewnum = null;// 浏览次数
	public String replynum = null;// 回复次数
	public String dateline = null;// 发表时间
	public String noreply = null;// 是否不允许回复
	public String friend = null;// 权限
	public String password = null;// 是否需要密码才能看
	public String favtimes = null;// 收藏人数
	public String sharetimes = null;// 分享人数
	public String message = null;// 帖子内容
	public String ids = null;// 被回复的帖子ID，或评论的ID
	public String username = null;// 发表用户名
	public String uid = null;// 用户ID
	public String pic = null;
	
	public String result = null;// 是否成功
}
