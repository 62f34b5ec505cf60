/*
 * A message record parsed by Gson from JSON. It holds two User objects (user and from_user), time
 * and action fields, and a nested Owner describing the group, plan, order or comment the message
 * refers to. The ASK constants name the states of a group join request. Every field is read only
 * through getters.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

	/* 申请入团 */
	public static final int ASK_APPLICATION = 0;
	/* 入团申请通过 */
	public static final int ASK_PASS = 1;
	/* 入团申请拒绝 */
	public static final int ASK_REJECT = 2;

	/**
	 * A static nested holder for the object a message points at. Keys absent from the JSON leave
	 * numeric fields at 0 and strings null.
	 */
	public static class Owner implements Serializable {

		/* 群组名称 */
		@SerializedName("group_name")
		private String mGroupName;

		/* 图片链接地址 */
		@SerializedName("picture_img")
		private String mPicImage;

		/* 行程订单号 */
		@SerializedName("order_id")
		private String mTradeNo;

		/* ID */
		@SerializedName("_id")
		private long mId;

		/* 入团申请ID */
		@SerializedName("group_ask_id")
		private long mGroupAskId;

		/* 入团申请状态 */
		@SerializedName("group_ask_status")
		private int mGroupAskStatus;

		/* 评论内容 */
		@SerializedName("comment_content")
		private String mCommentContent;

		/* 成员的昵称 */
		@SerializedName("member_nickname")
		private String mMemberNickname;

		/* 行程ID */
		@SerializedName("plan_id")
		private long mPlanId;

		@SerializedName("trend_name")
		private String mTrendName;

		public String getTradeNo() {
			return mTradeNo;
		}

		public long getId() {
			return mId;
		}

		/**
		 * Returns the same _id value as getId, so the owner's id also serves as the group id.
		 */
		public long getGroupId() {
			return mId;
		}

		public String getPicImage() {
			return mPicImage;
		}

		public String getGroupName() {
			return mGroupName;
		}

		public long getGroupAskId() {
			return mGroupAskId;
		}

		public int getGroupAskStatus() {
			return mGroupAskStatus;
		}

		public String getCommentContent() {
			return mCommentContent;
		}

		public String getMemberNickname() {
			return mMemberNickname;
		}

		public long getPlanId() {
			return mPlanId;
		}

		public String getTrendName() {
			return mTrendName;
		}
	}

	/* 消息ID */
	@SerializedName("_id")
	private long mId;

	/* 消息类型 */
	@SerializedName("type_id")
	private int mTypeId;

	/* 图片链接地址 */
	@SerializedName("img")
	private String mImgUrl;

	/**
	 * Null when the JSON has no owner key, so callers must check it before calling any Owner
	 * getter.
	 */
	@SerializedName("owner")
	private Owner mOwner;

	/* 用户 */
	@SerializedName("user")
	private User mUser;

	/* 成员ID */
	@SerializedName("member_id")
	private long mMemberId;

	/* 操作类型 */
	@SerializedName("action_type")
	private int mActionType;

	/* 消息记录创建时间 */
	@SerializedName("create_time")
	private long mCreateTime;

	/* 申请id */
	@SerializedName("ask_id")
	private long mAskId;

	/* 发送者 */
	@SerializedName("from_user")
	private User mFromUser;

	/* 详细信息 */
	@SerializedName("tips")
	private String mTips;

	/* Getter */
	public long getId() {
		return mId;
	}

	public int getActionType() {
		return mActionType;
	}

	/**
	 * Returns the creation time exactly as the server sent it, with no conversion.
	 */
	public long getCreateTime() {
		return mCreateTime;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public User getFromUser() {
		return mFromUser;
	}

	public String getTips() {
		return mTips;
	}

	public User getUser() {
		return mUser;
	}

	public int getTypeId() {
		return mTypeId;
	}

	public long getMemberId() {
		return mMemberId;
	}

	public Owner getOwner() {
		return mOwner;
	}
}
