/*
 * Lets the user write a question about one advance item and optionally attach a diamond tip picked
 * from a fixed grid of amounts. When loading finishes, it zips two requests, the user's live info
 * and the advance detail, into one pair. It then fills the header and the balance and stores the
 * user info in the shared LiveRoomState. On submit it checks the text and the tier choice, then
 * publishes the comment with the tip amount. On success it subtracts the tip from the cached
 * balance, raises the reload flags of the list and comment pages, and closes itself.
 */
package com.yd.android.ydz.fragment.advance;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.CheckImageView;
import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.advance.AdvanceIntroAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.StateViewWithActionBarFragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.live.AdvanceIntro;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;
import com.yd.android.ydz.framework.cloudapi.result.AdvanceDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;
import com.yd.android.ydz.ulive.LiveRoomState;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AdvanceAskFragment extends StateViewWithActionBarFragment {

    /**
     * When true, the next onResume or onNewResume of this page refetches from the network.
     * resetSData clears it at view creation and after every resume.
     */
    public static boolean sFlushFromNet;

    private View mRootView;
    private UserAvatarView mUavAvatar;
    private TextView mTvTitle;
    private TextView mTvNicknameTime;
    EditText mEdtContent;
    private TextView mTvDiamondCount;
    private TextView mTvRecharge;
    SimpleGridView mSgvDiamond;
    private TextView mTvWriteOk;
    /**
     * Grid item currently shown as selected. Its R.id.tag_bind_data tag holds the amount sent when
     * tipping is on. It stays null until an affordable tier is tapped.
     */
    View mSelectedDiamondView;
    private View mLayoutGiveDiamond;
    CheckImageView mCivGiveDiamond;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("提问");
        // Clears a flag left over from earlier so that the first resume does not fetch again on
        // top of the load started in onLoadFinished.
        resetSData();
        View rootView = inflater.inflate(R.layout.advance_ask_fragment, container, false);
        initView(rootView);
        // Must run after initView, because it uses mSgvDiamond.
        flushGiveDiamondGridView();
        return rootView;
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Initial fetch of both user info and advance detail; retries go through
        // onStateViewRetryRequested.
        loadDataFromNet();
    }

    /**
     * Builds the fixed tiers 10, 20, 50, 100, 200 and 500, and checks a tapped tier against the
     * cached balance. With a balance of 30, tapping 50 opens the recharge dialog while tapping 20
     * selects that tier.
     */
    private void flushGiveDiamondGridView() {
        mSgvDiamond.setMargin(DisplayUtils.dipToPx(14));
        final List<Integer> diamondList = new ArrayList<>();
        diamondList.add(10);
        diamondList.add(20);
        diamondList.add(50);
        diamondList.add(100);
        diamondList.add(200);
        diamondList.add(500);
        SimpleLinearGridAdapter<Integer> adapter = new SimpleLinearGridAdapter<Integer>(diamondList, R.layout.advance_ask_give_diamond_item) {

            @Override
            protected void bindView(View itemView, Integer item) {
                // The amount is kept on the view itself so the click handler and the submit path
                // can read it back from the tapped or selected view.
                itemView.setTag(R.id.tag_bind_data, item);
                ViewUtils.findTextView(itemView, R.id.tv_diamond_count).setText(String.valueOf(item));
            }
        };
        mSgvDiamond.setSimpleLinearGridAdapter(adapter);
        mSgvDiamond.setOnItemClickListener(new SimpleGridView.OnItemClickListener() {
            @Override
            public void onItemClick(SimpleGridView simpleGridView, View itemView, int position) {
                int count = (int) itemView.getTag(R.id.tag_bind_data);
                LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
                // A missing cached user counts as too poor, so no tier can be selected before user
                // info has loaded.
                if (userInfo == null || count > userInfo.getDiamondCount()) {
                    MessageDialog dialog = new MessageDialog(getActivity(), "当前余额不足, 充值才可以打赏, 是否去充值?", new BaseDialog.Callback<MessageDialog>() {
                        @Override
                        public void onResult(MessageDialog dialog) {
                            onRechargeConfirmed(dialog);
                        }
                    }, null);
                    dialog.setTitle("余额不足");
                    dialog.show();
                } else {
                    // Keeps a single selection by unselecting the previous item before marking the
                    // new one.
                    if (mSelectedDiamondView != null) {
                        mSelectedDiamondView.setSelected(false);
                    }
                    mSelectedDiamondView = itemView;
                    mSelectedDiamondView.setSelected(true);
                }
            }

            // Confirming the dialog goes to the same page as the recharge text.
            final void onRechargeConfirmed(MessageDialog dialog) {
                EntryNavigator.openLiveTop((BaseActivity) getActivity());
            }
        });
    }

    @Override
    protected void onStateViewRetryRequested() {
        setStateViewState(StateView.ViewState.LOADING);
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        // With no token, 0L is sent as the second id.
        Observable<LiveUserInfoResult> liveUserInfoObservable = LiveApi.fetchLiveUserInfo(0L, tokenInfo != null ?
                tokenInfo.getNewId() : 0L);
        Observable<AdvanceDetailResult> advanceDetailObservable = LiveApi.fetchAdvanceDetail(getArgumentId());
        // zipWith emits one Pair only after both requests have delivered, so the header and the
        // balance are filled together. A null result is treated as a failed load.
        DataFetcher.subscribeTo(this, liveUserInfoObservable.zipWith(advanceDetailObservable, UserAndAdvancePairFunc.getInstance()),
                new DataFetcher.ResultCallback<Pair<LiveUserInfoResult, AdvanceDetailResult>>() {
                    @Override
                    public void onResult(Pair<LiveUserInfoResult, AdvanceDetailResult> result) {
                        if (result != null) {
                            // User info goes first so that the cache is filled before the state
                            // switches to SUCCESS.
                            updateMeInfoView(result.first.getData());
                            updateAdvanceInfoView(result.second.getData());
                            setStateViewState(StateView.ViewState.SUCCESS);
                        } else {
                            setStateViewState(StateView.ViewState.FAILED);
                        }
                    }
                });
    }

    private void updateAdvanceInfoView(AdvanceIntro intro) {
        AdvanceIntroAdapter.bindIntroHeader(intro, mUavAvatar, mTvTitle, mTvNicknameTime);
    }

    private void updateMeInfoView(LiveUserInfo meInfo) {
        // Stores the fresh info in the LiveRoomState singleton, which the tier check, the submit
        // deduction and the resume refresh all read.
        LiveRoomState.getInstance().setUserInfo(meInfo);
        updateMeInfoFromCache();
    }

    /**
     * Shows the cached balance, so a count of 120 is formatted into the text as 120. With no
     * cached user a fixed placeholder is shown instead.
     */
    final void updateMeInfoFromCache() {
        LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
        if (userInfo != null) {
            mTvDiamondCount.setText(String.format("剩余%d", userInfo.getDiamondCount()));
        } else {
            mTvDiamondCount.setText("未知数量");
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // Submit checks run in order. Empty trimmed text shows the input's hint as a toast.
            // Tipping on with no tier chosen asks for a tier. Only otherwise does it publish.
            if (viewId == R.id.tv_write_ok) {
                String content = mEdtContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showText(getContext(), mEdtContent.getHint());
                } else if (mCivGiveDiamond.isChecked() && mSelectedDiamondView == null) {
                    ToastUtils.showText(getContext(), "请选择打赏的钻石数量");
                } else {
                    // With tipping off the amount is 0, even if a tier is still highlighted from
                    // before.
                    final int giveDiamondCount = mCivGiveDiamond.isChecked() ? (int) mSelectedDiamondView.getTag(R.id.tag_bind_data) : 0;
                    DataFetcher.subscribeTo(AdvanceAskFragment.this,
                            ApiRequests.publishCommentWithDiamond(GlobalType.LIVE_ADVANCE,
                                    getArgumentId(), content, giveDiamondCount),
                            new DataFetcher.ResultCallback<IdUrlMsgResult>() {
                                @Override
                                public void onResult(IdUrlMsgResult result) {
                                    onGiveDiamondResult(giveDiamondCount, result);
                                }
                            });
                }
            } else if (viewId == R.id.layout_give_diamond) {
                // The new state is computed before toggle so the grid's visibility matches the
                // state the check image is about to show.
                boolean nowCheckState = !mCivGiveDiamond.isChecked();
                mSgvDiamond.setVisibility(nowCheckState ? View.VISIBLE : View.GONE);
                mCivGiveDiamond.toggle();
            } else if (viewId == R.id.tv_recharge) {
                EntryNavigator.openLiveTop((BaseActivity) getActivity());
            }
        }

        // On success the tip is subtracted locally without a refetch, so 300 minus 50 shows 250.
        // The other pages are then flagged and this page closes. On failure it stays open so the
        // user can retry.
        final void onGiveDiamondResult(int giveDiamondCount, IdUrlMsgResult result) {
            if (result != null && result.isSuccess()) {
                LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
                if (userInfo != null) {
                    userInfo.setDiamondCount(userInfo.getDiamondCount() - giveDiamondCount);
                }
                updateMeInfoFromCache();
                ToastUtils.showText(getContext(), "提问已发出");
                notifyOtherPageReloadData();
                finish();
            } else {
                ToastUtils.showText(getContext(), "提问失败, 请稍后重试");
            }
        }
    };

    /**
     * Static flags that AdvanceListFragment and AdvanceCommentFragment consume in their
     * onNewResume to reload their lists.
     */
    final void notifyOtherPageReloadData() {
        AdvanceListFragment.sFlushFromNet = true;
        AdvanceCommentFragment.sFlushFromNet = true;
    }

    private void initView(View rootView) {
        mRootView = rootView;
        mUavAvatar = (UserAvatarView) rootView.findViewById(R.id.uav_avatar);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvNicknameTime = (TextView) rootView.findViewById(R.id.tv_nickname_time);
        mEdtContent = (EditText) rootView.findViewById(R.id.edt_content);
        mTvDiamondCount = (TextView) rootView.findViewById(R.id.tv_diamond_count);
        mTvRecharge = (TextView) rootView.findViewById(R.id.tv_recharge);
        mSgvDiamond = (SimpleGridView) rootView.findViewById(R.id.sgv_diamond);
        mTvWriteOk = (TextView) rootView.findViewById(R.id.tv_write_ok);
        mLayoutGiveDiamond = rootView.findViewById(R.id.layout_give_diamond);
        mCivGiveDiamond = (CheckImageView) mLayoutGiveDiamond.findViewById(R.id.civ_give_diamond);
        // The check image is made non-clickable so taps fall through to layout_give_diamond, whose
        // handler toggles it.
        mCivGiveDiamond.setOnClickListener(null);
        mCivGiveDiamond.setClickable(false);
        mCivGiveDiamond.setDrawableResources(R.drawable.ic_choose_gray, R.drawable.ic_choose_orange);
        // The tier grid stays hidden until tipping is switched on.
        mSgvDiamond.setVisibility(View.GONE);
        ViewUtils.setClickListenerAll(mOnClickListener, mTvRecharge, mTvWriteOk, mLayoutGiveDiamond);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another page asked for fresh data, so the full retry path runs, including the loading
        // state.
        if (sFlushFromNet) {
            onStateViewRetryRequested();
        }
        // mRootView is null until the view is inflated, so the balance text is only touched once
        // it exists.
        if (mRootView != null) {
            updateMeInfoFromCache();
        }
        // Cleared after use so the next resume does not reload again.
        resetSData();
    }

    @Override
    public void onNewResume() {
        // Same steps as onResume, for when the host signals this page is shown again.
        super.onNewResume();
        if (sFlushFromNet) {
            onStateViewRetryRequested();
        }
        if (mRootView != null) {
            updateMeInfoFromCache();
        }
        resetSData();
    }

    protected void resetSData() {
        sFlushFromNet = false;
    }
}
