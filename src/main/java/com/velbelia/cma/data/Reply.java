/*
 * Field holder for one reply: its author, the user it answers, its content and images, an extra
 * string, the creation time and the adopted flag.
 */
package com.velbelia.cma.data;

/**
 * A reply to a square question.
 */
public final class Reply {
	public String id;
	public String creatorId;
	public String creatorNickname;
	public String avatarUrl;
	/** Id of the user replied to. */
	public String replyTo;
	public String replyToName;
	public String content;
	public String imageUrl;
	public String thumbUrl;
	public String extra;
	public long createTime;
	/** 1 when the asker adopted this reply. */
	public int adopted;
}
