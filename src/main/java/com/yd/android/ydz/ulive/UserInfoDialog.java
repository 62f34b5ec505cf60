/*
 * Shows a live-room user's profile card as a horizontally centred dialog and lets the viewer
 * follow or unfollow, toggle the user's rank-top status, or send a lian mai invite. The
 * constructor binds views, then takes the LiveUserInfo from a static 32-entry LRU cache or fetches
 * it through LiveApi; UserInfoLoadCallback returns the fetch to onUserInfoLoaded, which caches it
 * and renders it through showUserInfo. Clicks go through onClick: follow runs requestFollowToggle
 * via DataFetcher and returns to onFollowToggled, while both top requests end in applyTopResult.
 * LiveRoomState supplies the lian mai flag, intro item, last time and inviter.
 */
package com.yd.android.ydz.ulive;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.component.ColorItemDecoration;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;

import java.util.List;

public class UserInfoDialog extends Dialog implements View.OnClickListener {

    protected UserAvatarView avatarView;
    protected TextView nicknameView;
    protected TextView addressView;

    protected TextView noPicView;
    protected TextView actionButton;
    protected TextView multiInfoView;
    protected ImageView leftArrowView;
    protected ImageView rightArrowView;
    protected View contentView;
    private TextView stickButton;
    private TextView lianMaiButton;

    private RecyclerView picList;
    private PicAdapter picAdapter;

    /**
     * Sent to LiveApi as the viewer id when loading user info and when setting or cancelling rank
     * top.
     */
    private long viewerId;
    /**
     * Null until the cache or a successful load supplies it; onClick ignores every click while it
     * is null.
     */
    private LiveUserInfo userInfo;

    /**
     * Shared by all dialogs, keyed by user id and limited to 32 entries, so reopening a recent
     * user's card renders at once without waiting for a request; clearCache empties it.
     */
    private static LruCache<Long, LiveUserInfo> userInfoCache = new LruCache<>(32);

    public static void clearCache() {
        userInfoCache.evictAll();
    }

    public UserInfoDialog(Context context, long viewerId, long userId) {
        super(context, R.style.Theme_Dialog_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ulive_user_info_layout, null, false);

        this.viewerId = viewerId;
        setContentView(contentView);
        bindViews(contentView);
        // INVISIBLE keeps the button's layout space while hiding it; showUserInfo later decides
        // from room state whether to show it.
        lianMaiButton.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dialog width is the screen width minus 12dp on each side; if dipToPx(12) gives 36 on a
        // 1080px-wide screen, the width is 1080 - 36 * 2 = 1008px.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(12) * 2;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);

        // The stick button is removed on the viewer's own card and whenever lian mai is off in the
        // room; refreshTopButton then never restyles it because it checks visibility first.
        if (UserSession.isCurrentUser(userId) || !LiveRoomState.getInstance().isLianMaiOn()) {
            stickButton.setVisibility(View.GONE);
        }

        // A cache miss disables the action button until showUserInfo enables it after a successful
        // load.
        userInfo = userInfoCache.get(userId);

        if (userInfo == null) {
            actionButton.setEnabled(false);
            loadUserInfo(viewerId, userId);
        } else {
            showUserInfo(userInfo);
            // The viewer's own profile is refetched even on a cache hit, so the cached copy is
            // replaced once fresh data arrives.
            if (UserSession.isCurrentUserInfo(userInfo)) {
                loadUserInfo(viewerId, userInfo.getUserId());
            }
        }
    }

    private void loadUserInfo(long viewerId, long userId) {
        DataFetcher.subscribeTo(LiveApi.fetchLiveUserInfo(viewerId, userId), UserInfoLoadCallback.create(this));
    }

    void onUserInfoLoaded(LiveUserInfoResult result) {
        // Null, failed or empty results are dropped silently: the dialog keeps what it showed, and
        // after a cache miss the action button stays disabled.
        if (result != null && result.isSuccess() && result.getData() != null) {
            userInfo = result.getData();
            userInfoCache.put(userInfo.getUserId(), userInfo);
            showUserInfo(userInfo);
        }
    }

    private void showUserInfo(LiveUserInfo liveUserInfo) {
        actionButton.setEnabled(true);
        AvatarBinder.bind(liveUserInfo, avatarView, nicknameView);

        String prof = liveUserInfo.getProfession();
        // The profession is appended after " | " only when present; current address "X" with
        // profession "Y" gives "X | Y", and an empty profession gives just "X".
        String address = liveUserInfo.getAdrCurrent() + (StringUtils.isEmpty(prof) ? "" : " | " + prof);

        addressView.setText(address);

        bindExtras();

        updateFollowButton();

        refreshTopButton();

        updateTrendPictures();

        LiveRoomState roomState = LiveRoomState.getInstance();

        LiveIntroItem intro = roomState.getIntroItem();
        // The lian mai button shows only when an intro item exists and allows lian mai, the stored
        // last time is 0, and the room's lian mai flag is on; with no intro item it stays
        // invisible.
        boolean isLianMaiRoom = intro == null ? false : intro.canLianMai();

        isLianMaiRoom = isLianMaiRoom && (roomState.getIntroItem() != null)
                && roomState.getLastTime() == 0;

        lianMaiButton.setVisibility(isLianMaiRoom && roomState.isLianMaiOn() ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateTrendPictures() {
        // Reads the field rather than showUserInfo's parameter; in every call shown both refer to
        // the same object.
        List<LiveUserInfo.TrendPicture> pictures = userInfo.getTrendPicture();

        // A null or empty picture list replaces the picture strip with the no-picture text.
        if (ListUtils.isEmpty(pictures)) {
            picList.setVisibility(View.GONE);
            noPicView.setVisibility(View.VISIBLE);
        } else {
            picList.setVisibility(View.VISIBLE);
            noPicView.setVisibility(View.GONE);
            picAdapter.setPictures(pictures);
        }
    }

    private void updateFollowButton() {
        // Four states checked in order: own profile (the button then only dismisses), mutual
        // follow (isFollowed and isFanced, with an icon), followed only, and not followed; only
        // the own-profile and not-followed states use the orange background.
        if (UserSession.isCurrentUserInfo(userInfo)) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setBackgroundResource(R.drawable.xml_bkg_state_round_orange);
            actionButton.setText("关闭");
        } else if (userInfo.isFollowed() && userInfo.isFanced()) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trend_attention_huxiang, 0, 0, 0);
            actionButton.setBackgroundResource(R.drawable.xml_bkg_state_round_gray);
            actionButton.setText(R.string.attention_bothway);
        } else if (userInfo.isFollowed()) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setBackgroundResource(R.drawable.xml_bkg_state_round_gray);
            actionButton.setText(R.string.attentioned);
        } else {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setBackgroundResource(R.drawable.xml_bkg_state_round_orange);
            actionButton.setText(R.string.attention);
        }
    }

    private void bindExtras() {
    }

    @Override
    public void onClick(View v) {
        // Every action needs loaded user info, so clicks before the first load do nothing.
        if (userInfo == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_action) {
            if (UserSession.isCurrentUserInfo(userInfo)) {
                dismiss();
                return;
            }
            // Following needs a logged-in user; without one a login toast is shown and no request
            // is made.
            if (UserSession.getCurrentUser() == null) {
                ToastUtils.showResId(getContext(), R.string.please_login_first);
                return;
            }
            DataFetcher.ResultCallback callback = FollowResultCallback.create(this);
            // DataFetcher takes its value from requestFollowToggle and passes it to
            // onFollowToggled through FollowResultCallback.
            DataFetcher.fetchInto(FollowRequestSupplier.create(this), callback);
        } else if (id == R.id.tv_stick) {
            // The current top flag picks cancel or set; both callbacks lead to applyTopResult,
            // which flips the flag locally only on success.
            if (userInfo.isTop()) {
                DataFetcher.subscribeTo(LiveApi.cancelRankTop(viewerId, userInfo.getUserId()), TopResultCallback.create(this));
            } else {
                DataFetcher.subscribeTo(LiveApi.setRankTop(viewerId, userInfo.getUserId()), TopToggleCallback.create(this));
            }

        } else if (id == R.id.tv_lianmai) {
            // The dialog closes and shows a toast right after the invite is sent, without waiting
            // for any reply.
            LiveRoomState.getInstance().getInviter().sendLianMaiInvite(userInfo.getUserId());
            dismiss();
            ToastUtils.showText(AppContext.get(), "已邀请对方连麦, 请稍后");
        }
    }

    final BaseResult requestFollowToggle() {
        // Requests the opposite of the current follow state: isFollowed true sends follow(false,
        // id) to unfollow. The local flag is left alone here; onFollowToggled flips it only after
        // success.
        return UserApi.follow(!userInfo.isFollowed(), userInfo.getUserId()).execute();
    }

    final void onFollowToggled(BaseResult result) {
        // The failure toast is chosen from the unchanged flag: a followed user means the unfollow
        // attempt failed.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResId(getContext(), userInfo.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed);
            return;
        }

        // The cache holds this same LiveUserInfo object, so the flipped flag is also what the next
        // dialog for this user shows.
        userInfo.setFollowed(!userInfo.isFollowed());
        updateFollowButton();
    }

    final void onTopResult(BaseResult result) {
        handleTopResult(result);
    }

    /**
     * Common end point for both top callbacks; it always applies the result to the current
     * userInfo field.
     */
    void handleTopResult(BaseResult result) {
        applyTopResult(result, userInfo);
    }

    private void applyTopResult(BaseResult result, LiveUserInfo userInfo) {
        // On failure a toast is shown and neither the flag nor the button changes.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showText(getContext(), "操作失败, 请稍后重试");
            return;
        }

        // On success the top flag is flipped locally, the button restyled, and a SimpleLiveUser
        // built from the updated info is broadcast through LiveMinaSocket.
        userInfo.setTop(!userInfo.isTop());
        refreshTopButton();
        LiveMinaSocket.sendUserBroadcast(new SimpleLiveUser(userInfo));
    }

    public void refreshTopButton() {
        // Does nothing while the button is invisible or gone, as on the viewer's own card or when
        // lian mai is off.
        if (stickButton.getVisibility() == View.VISIBLE) {
            if (userInfo.isTop()) {
                stickButton.setText("取消置顶");
                stickButton.setTextColor(stickButton.getResources().getColor(R.color.gray_text));
                stickButton.setBackgroundResource(R.drawable.xml_bkg_round_stroke_dark_gray_4);
            } else {
                stickButton.setText("置顶");
                stickButton.setTextColor(stickButton.getResources().getColor(R.color.orange));
                stickButton.setBackgroundResource(R.drawable.xml_bkg_round_stroke_orange_4);
            }
        }

    }

    private void bindViews(View contentView) {
        nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);
        addressView = (TextView) contentView.findViewById(R.id.tv_address);
        multiInfoView = (TextView) contentView.findViewById(R.id.tv_multi_info);
        actionButton = (TextView) contentView.findViewById(R.id.tv_action);
        avatarView = (UserAvatarView) contentView.findViewById(R.id.uav_avatar);
        leftArrowView = (ImageView) contentView.findViewById(R.id.iv_to_left);
        rightArrowView = (ImageView) contentView.findViewById(R.id.iv_to_right);
        stickButton = (TextView) contentView.findViewById(R.id.tv_stick);
        lianMaiButton = (TextView) contentView.findViewById(R.id.tv_lianmai);

        picList = (RecyclerView) contentView.findViewById(R.id.rv_pic);
        noPicView = (TextView) contentView.findViewById(R.id.tv_no_pic);

        // Only these three views get this dialog as click listener; onClick dispatches on their
        // ids.
        ViewUtils.setClickListenerAll(UserInfoDialog.this, new View[]{actionButton, stickButton, lianMaiButton});

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        picList.setLayoutManager(llm);

        ColorItemDecoration itemDecoration = new ColorItemDecoration(
                0,
                DisplayUtils.dipToPx(10),
                0);

        picList.addItemDecoration(itemDecoration);
        picAdapter = new PicAdapter();
        picList.setAdapter(picAdapter);
    }

    /**
     * Its itemView is the square ImageView built by PicAdapter, which bindPicture casts back.
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public PicViewHolder(View itemView) {
            super(itemView);
        }

        public void bindPicture(LiveUserInfo.TrendPicture trendPicture) {
            // Loads the image at the same square size the adapter gave the view, showing a loading
            // placeholder meanwhile.
            int dim = DisplayUtils.getDimenPixelSize(R.dimen.live_user_info_pic_height);
            ImageCacheUtils.showImage((ImageView) itemView, trendPicture.getImg(), dim, dim,
                    R.drawable.ic_picture_loading);
        }
    }

    /**
     * Horizontal list of square trend pictures; it keeps the list it is given and shows nothing
     * until setPictures is called.
     */
    public static class PicAdapter extends RecyclerView.Adapter {

        private List<LiveUserInfo.TrendPicture> pictures;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPicViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPicViewHolder((PicViewHolder) holder, position);
        }

        public void setPictures(List<LiveUserInfo.TrendPicture> pictures) {
            this.pictures = pictures;
            // Every set redraws the whole list.
            notifyDataSetChanged();
        }

        public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each item is a square, live_user_info_pic_height pixels on each side, cropped to
            // fill.
            int dim = DisplayUtils.getDimenPixelSize(R.dimen.live_user_info_pic_height);

            imageView.setLayoutParams(new RecyclerView.LayoutParams(dim, dim));
            return new PicViewHolder(imageView);
        }

        public void bindPicViewHolder(PicViewHolder holder, int position) {
            holder.bindPicture(pictures.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no list has been set, so the strip stays empty until the first
            // setPictures.
            return pictures != null ? pictures.size() : 0;
        }
    }
}
