/*
 * Shows one message category, given as a MsgStatus in the arguments, as a paged list, and reacts
 * to taps, group-request answers and follow toggles. Each network step is started through
 * DataFetcher with a supplier object for the work and a callback object for the result, both built
 * from this fragment and the data they need. Each page is fetched by type and then filtered by the
 * likes-and-fans flag. A successful load while the category has unread messages also marks that
 * type read. The accept dialog's two buttons lead to doChoice, whose update methods reload the
 * list on success.
 */
package com.yd.android.ydz.fragment.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.message.RemindAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.order.GeekOrderDetailV2Fragment;
import com.yd.android.ydz.fragment.order.TuanOrderDetailFragment;
import com.yd.android.ydz.fragment.traveller.OrderDetailFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Message;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.MessageListResult;
import com.yd.android.ydz.ulive.WatchLivingActivity;

import java.util.Iterator;
import java.util.List;

public class RemindV2Fragment extends PagingListWithActionbarFragment<Message> implements RemindAdapter.RemindActionListener{
	private static final String KEY_MSG_STATUS = "key_msg_status";
	private static final String KEY_NO_DATA_IMG = "key_no_data_img";
	private static final String KEY_NO_DATA_STR = "key_no_data_str";
	/** 赞(1001, 1015)和新粉丝(1004)与评论, 通知同类型: true只列它们, 否则列其余的 */
	static final String KEY_LIKES_AND_FANS = "key_likes_and_fans";

	/**
	 * Category shown by this list, read from the arguments in onCreateAdapter. It is used for
	 * fetching by type and for clearing the unread count, and is null until onCreateAdapter runs.
	 */
	private MsgStatus mMsgStatus;
	private Message mDealMessage;

	/**
	 * Stores the category, title and empty-state image and string resource ids. KEY_LIKES_AND_FANS
	 * is not set here, so getBoolean returns false and fetchMessages drops likes and new-fan
	 * messages.
	 */
	public static RemindV2Fragment instantiate(MsgStatus msgStatus,String title,int noDateImg,int noDateStr) {
		final RemindV2Fragment result = new RemindV2Fragment();
		final Bundle args = new Bundle();
		args.putSerializable(KEY_MSG_STATUS, msgStatus);
		args.putString("key_title", title);
		args.putInt(KEY_NO_DATA_IMG, noDateImg);
		args.putInt(KEY_NO_DATA_STR, noDateStr);
		
		result.setArguments(args);
		return result;
	}

	/**
	 * Orders open by trade number, except group-buy orders, which use the owner id. Live rooms and
	 * the room and reservation lists open through activity or navigator helpers instead of
	 * launchFragment.
	 */
	@Override
	protected void onListItemClick(int position, long id, Message dataItem, View row) {
		int typeId = dataItem.getTypeId();
		int actionType = dataItem.getActionType();
		Message.Owner owner = dataItem.getOwner();
		// open the page that matches the message's type and action
		if (typeId == GlobalType.MSG_CONFIRM) {
			if (actionType == GlobalType.MSG_ADD_GROUP ||
					actionType == GlobalType.MSG_TRANSFER_GROUP ||
					actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP) {
				launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
			}
		} else if (typeId == GlobalType.MSG_DETAIL ||
				typeId == GlobalType.MSG_REMIND) {
			switch (actionType) {
			case GlobalType.MSG_ADD_GROUP:
			case GlobalType.MSG_ADD_GROUP_REJECT:
			case GlobalType.MSG_ADD_GROUP_PASS:
			case GlobalType.MSG_TRANSFER_GROUP:
			case GlobalType.MSG_TRANSFER_GROUP_PASS:
			case GlobalType.MSG_TRANSFER_GROUP_REJECT:
			case GlobalType.MSG_INVITE_ADD_GROUP:
			case GlobalType.MSG_NEW_GROUP_MEMBER:
			case GlobalType.MSG_INVITE_YOU_ADD_GROUP:
				launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
				break;
				case GlobalType.MSG_JOURNEY_VOTE:
					launchFragment(JourneyCardDetailFragment.instantiate(
							owner.getGroupId(), owner.getPlanId(),
							owner.getGroupName()));
					break;
			case GlobalType.MSG_COMMENT_GROUP:
				launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
				break;
			case GlobalType.MSG_DETAIL_GROUP:
			case GlobalType.MSG_REPLY_GROUP:
				launchFragment(GroupHomeV3Fragment.instantiate(owner.getGroupId()));
				break;
			case GlobalType.MSG_DETAIL_JOURNEY:
			case GlobalType.MSG_COMMENT_JOURNEY:
			case GlobalType.MSG_REPLY_JOUREY:
				launchFragment(JourneyHomeV3Fragment.instantiate(owner.getGroupId()));
				break;
			case GlobalType.MSG_DETAIL_NORMAL_ORDER:
				launchFragment(OrderDetailFragment.instantiate(owner.getTradeNo()));
				break;
			case GlobalType.MSG_DETAIL_TUAN_ORDER:
				launchFragment(TuanOrderDetailFragment.instantiate(owner.getId()));
				break;
			case GlobalType.MSG_DETAIL_GEEK_ORDER:
				launchFragment(GeekOrderDetailV2Fragment.instantiate(owner.getTradeNo()));
				break;
			case GlobalType.MSG_DETAIL_LIVE:
				WatchLivingActivity.startActivity(owner.getId(), null);
				break;
			case GlobalType.MSG_LIVE_INTRO_LIST:
				EntryNavigator.openRoomList("push");
				break;
			case GlobalType.MSG_TREND_LIKE:
			case GlobalType.MSG_TREND_COMMENT:
			case GlobalType.MSG_TREND_REPLY:
			case GlobalType.MSG_DETAIL_TREND:
				launchFragment(FindDetailCommentFragment.instantiate(owner.getId(), true, true));
				break;
			case GlobalType.MSG_LIVE_ADVANCE_LIST:
				EntryNavigator.openReservationList("push");
				break;
			case GlobalType.MSG_TREND_TOPIC_DETAIL:
				Navigator.openFragmentChecked(new TrendTopicEntryFragment(), owner.getId(), true);
				break;
			}
		}
	}

	@Override
	protected String lastPageFooterText(int dataSize) {
		return String.format("共有%d条提醒", dataSize);
	}

	@Override
	protected DataListAdapter<Message> onCreateAdapter(DragUpdateListView listView, Context context) {
		Bundle arguments = getArguments();
		// The arguments come from instantiate; a fragment created without arguments gets null from
		// getArguments and fails here.
		mMsgStatus = (MsgStatus) arguments.getSerializable(KEY_MSG_STATUS);
		setTitle(arguments.getString("key_title"));
		return new RemindAdapter(context, this);
	}

	@Override
	protected void configNoDataView(ImageView imageView, TextView textView) {
		super.configNoDataView(imageView, textView);
		Bundle arguments = getArguments();
		// Both values are resource ids, so setText uses the int overload that loads a string
		// resource.
		imageView.setImageResource(arguments.getInt(KEY_NO_DATA_IMG));
		textView.setText(arguments.getInt(KEY_NO_DATA_STR));
	}

	@Override
	protected List<Message> onReloadCacheData() {
		return null;
	}

	@Override
	public void updateDataListWithResult(ListRequestResult result) {
		super.updateDataListWithResult(result);
		if (null != result && result.isSuccess() && mMsgStatus.getNotReadCount() > 0){
			mMsgStatus.setNotReadCount(0);
			DataFetcher.subscribeTo(this, PushMessageApi.markReadByType(mMsgStatus.getTypeId())
			, ListResultCallback.getInstance());
		}
	}

	/**
	 * Runs the fetch for this category's type directly, then filters the page in place. A message
	 * is kept only when "is a picture praise, trend like or follow" equals the KEY_LIKES_AND_FANS
	 * flag. For example, with the flag false, a trend like gives true != false and is removed,
	 * while a comment gives false != false and is kept. A filtered page can be shorter than the
	 * server's page, or empty.
	 */
	final MessageListResult fetchMessages(int requestPage) {
		MessageListResult result = PushMessageApi.fetchMessagesByType(mMsgStatus.getTypeId(), requestPage).execute();
		if (result.getInnerDataList() != null) {
			boolean likesAndFans = getArguments().getBoolean(KEY_LIKES_AND_FANS);
			// The iterator's own remove is used so the list can shrink while it is being walked.
			for (Iterator<Message> it = result.getInnerDataList().iterator(); it.hasNext(); ) {
				int action = it.next().getActionType();
				if ((action == GlobalType.MSG_PRAISE_PIC || action == GlobalType.MSG_TREND_LIKE
						|| action == GlobalType.MSG_ATTENTION) != likesAndFans) {
					it.remove();
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onReloadData(int requestPage) {
		// The page number goes into the supplier, and the callback is bound to this fragment.
		DataFetcher.fetchInto(this, ReloadDataSupplier.create(this, requestPage), MessageListCallback.create(this));
	}

	@Override
	public void onClickAvatarEvent(User userInfo) {
		launchFragment(UserHomeFragment.instantiate(userInfo));
	}

	@Override
	public void onClickAcceptButton(final Message message) {
		int actionType = message.getActionType();
		String text;
		if (actionType == GlobalType.MSG_ADD_GROUP) {
			text = String.format("%s 申请加入 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
		} else if (actionType == GlobalType.MSG_TRANSFER_GROUP) {
			text = String.format("%s 请求转让团给你 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
		}else if (actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP){
			text = String.format("%s 邀请你加入 %s", message.getFromUser().getNickname(), message.getOwner().getGroupName());
		}else {
			return;
		}
		MessageDialog dialog = new MessageDialog(getActivity(),
				text,
				R.string.action_agree, new BaseDialog.Callback<MessageDialog>() {
			@Override
			public void onResult(MessageDialog dialog) {
				//同意加入/申请团
				doChoice(true,message);
			}
		}, R.string.action_reject, AcceptButtonCallback.create(this, message));

		dialog.setCancelEnabled(false);
		dialog.setTitle(R.string.title_warm_prompt);
		dialog.show();
	}

	/**
	 * Sends a rejection by calling doChoice with false for the given message; the dialog argument
	 * is not used.
	 */
	final void onAcceptChoice(Message message, MessageDialog dialog) {
		doChoice(false,message);
	}

	@Override
	public void onClickAttentionButton(User user) {
		// Following needs a logged-in user; without one, only a toast is shown and no request
		// starts.
		if (UserSession.getLoginUser() == null) {
			ToastUtils.showResId(getActivity(), R.string.please_login_first);
		} else {
			DataFetcher.fetchInto(this, AttentionButtonSupplier.create(user), AttentionResultCallback.create(this, user));
		}
	}
	
	static BaseResult followUser(User user) {
		// Toggles the follow state: it follows when the user is not followed yet, unfollows
		// otherwise, and returns the executed request's result.
		return UserApi.follow(!user.isFollowed(), user.getUserId()).execute();
	}

	/**
	 * user.isFollowed() still holds the old state here, so the new state is its negation. Every
	 * loaded message from the same user id gets that state, and the list is refreshed once. For
	 * example, if the user was not followed, followed becomes true, the toast confirms the follow,
	 * and all their messages show as followed. On failure, the toast text is chosen from the old
	 * state.
	 */
	final void onFollowResult(User user, BaseResult followResult) {
		if (null != followResult && followResult.isSuccess()) {
			final boolean followed = !user.isFollowed();
			ToastUtils.showText(getActivity(), followed ? "已关注" : "已取消关注");
			final List<Message> messages = this.getAllData();
			if (messages != null) {
				for (Message message : messages) {
					final User fromUser = message.getFromUser();
					if (fromUser.getUserId() == user.getUserId()) {
						fromUser.setFollowed(followed);
					}
				}
				this.notifyDataSetChanged();
			}
		} else {
			ToastUtils.showResId(getActivity(), user.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed);
		}
	}

	/**
	 * Runs only with an attached activity and a non-null result; otherwise nothing happens and
	 * mDealMessage stays set. Success reloads the list, and failure shows a toast and passes the
	 * result to ActivityHelper.
	 */
	final void updateDealJoin(BaseResult result){
		FragmentActivity activity = getActivity();
		if (activity != null && result != null) {
			if (result.isSuccess()) {
				reloadData();
			} else {
				ToastUtils.showText(activity, "处理入团申请失败，请重试");
				ActivityHelper.handleBaseResult(activity,result);
			}
			mDealMessage = null;
		}
	}
	/**
	 * Same flow as updateDealJoin, for transfer answers, with its own failure toast.
	 */
	final void updateDealTransfer(BaseResult result){
		FragmentActivity activity = getActivity();
		if (activity != null && result != null) {
			if (result.isSuccess()) {
				reloadData();
			} else {
				ToastUtils.showText(activity, "处理团长转移申请失败，请重试");
				ActivityHelper.handleBaseResult(activity,result);
			}
			mDealMessage = null;
		}
	}

	/**
	 * Same flow as updateDealJoin, for invitation answers, with its own failure toast.
	 */
	final void updateDealInvite(BaseResult result){
		FragmentActivity activity = getActivity();
		if (activity != null && result != null) {
			if (result.isSuccess()) {
				reloadData();
			} else {
				ToastUtils.showText(activity, "处理邀请加团失败，请重试");
				ActivityHelper.handleBaseResult(activity,result);
			}
			mDealMessage = null;
		}
	}

	/**
	 * Starts one DataFetcher task whose supplier is built from the message and the choice and
	 * whose callback is bound to this fragment. Any other action type only sets mDealMessage.
	 */
	private void doChoice(boolean isAccepted,Message message){
		//这里接受|拒绝 的结果都做显示反馈
		mDealMessage = message;

		final int actionType = message.getActionType();
		if (actionType == GlobalType.MSG_ADD_GROUP) {
			DataFetcher.fetchInto(this, DealJoinSupplier.create(message, isAccepted), DealJoinCallback.create(this));
		} else if (actionType == GlobalType.MSG_TRANSFER_GROUP) {
			DataFetcher.fetchInto(this, DealTransferSupplier.create(message, isAccepted), DealTransferCallback.create(this));
		}else if (actionType == GlobalType.MSG_INVITE_YOU_ADD_GROUP) {
			DataFetcher.fetchInto(this, DealInviteSupplier.create(message, isAccepted), DealInviteCallback.create(this));
		}
	}
	
	/**
	 * This helper and the two below send the owner's group ask id with the choice and return the
	 * executed request's result.
	 */
	static BaseResult requestJoin(Message message, boolean isAccepted) {
		return ApiRequests.handleJoinRequest(message.getOwner().getGroupAskId(), isAccepted).execute();
	}
	
	static BaseResult requestTransfer(Message message, boolean isAccepted) {
		return ApiRequests.handleTransfer(message.getOwner().getGroupAskId(), isAccepted).execute();
	}
	
	static BaseResult requestInvite(Message message, boolean isAccepted) {
		return ApiRequests.handleInvite(message.getOwner().getGroupAskId(), isAccepted).execute();
	}

	static void onUpdateFinished(BaseResult result) {//空
	}
}
