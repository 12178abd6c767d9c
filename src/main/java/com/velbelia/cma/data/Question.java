/*
 * Serializable field holder for one square question with its author, content, images, counts and
 * categories; the fixed serialVersionUID keeps a written instance readable by this class.
 */
package com.velbelia.cma.data;

import java.io.Serializable;

/**
 * A question of the Q&A square. It travels between screens as the "ques" extra.
 */
public final class Question implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String creatorId;
	public String creatorNickname;
	public String avatarUrl;
	public String content;
	public String quote;
	public String imageUrl;
	public String thumbUrl;
	public long createTime;
	public int replyCount;
	public int rewardPoints;
	/** Set to 1 once a reply is adopted. */
	public int state;
	public int categoryLevel1Id;
	public int categoryLevel2Id;

	public Question() {
	}
}
