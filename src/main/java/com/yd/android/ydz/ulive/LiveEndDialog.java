/*
 * Builds a fixed-width, non-cancelable dialog shown when a live broadcast ends, filling it with
 * the broadcaster's avatar, nickname, viewer, like and comment counts and duration. The success
 * flag chooses between two forms: the share row and the save toggle with the save and not-save
 * actions, or just an exit action. Clicks on the end button are reported to the
 * LiveEndActionListener before the dialog dismisses itself. Share icons hand the live intro to
 * ShareContentFactory.
 */
package com.yd.android.ydz.ulive;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareTarget;

public class LiveEndDialog extends Dialog implements View.OnClickListener {

    public interface LiveEndActionListener {
        void onClickEndDialogExitAction();
        void onClickEndDialogSaveAction();
        void onClickEndDialogNotSaveAction();

    }

    protected View rootView;
    protected UserAvatarView avatarView;
    protected TextView nicknameView;
    protected TextView viewCountView;
    protected TextView likeCountView;
    protected TextView liveEndView;
    protected TextView liveTimeView;
    protected TextView commentCountView;
    private View saveFlagLayout;
    private ImageView saveFlagIcon;

    /**
     * Starts checked, so the end button reports a save unless the user toggles the flag off first.
     */
    private boolean saveChecked = true;

    private LiveIntroItem liveIntroItem;
    private boolean showShare;//是否分享直播结束信息

    private LiveEndActionListener listener;


    /**
     * 是否直播成功，两种不同类型的对话框
     * @param context
     * @param isSuccess
     * @param listener
     */
    public LiveEndDialog(Context context, boolean isSuccess, LiveIntroItem liveIntroItem, LiveEndActionListener listener) {
        super(context, R.style.Theme_Dialog_Transparent);

        // showShare also decides which listener callback the end button fires in onClick.
        showShare = isSuccess;
        this.listener = listener;
        this.liveIntroItem = liveIntroItem;
        View v = LayoutInflater.from(context).inflate(R.layout.ulive_living_end_info_layout, null, false);
        setContentView(v);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Leaves a 12 dp margin on each side; for example, on a 1080 px wide screen where
        // dipToPx(12) gives 36, the width is 1080 - 72 = 1008 px.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(12) * 2;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.getWindow().setAttributes(lp);
        // With both cancel paths off, the dialog closes only through the end button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must run before the branch below, which reads saveFlagLayout, and before fillUserInfo,
        // which writes into the bound views.
        bindViews(v);

        View shareGroup = v.findViewById(R.id.layout_whole_share);
        if (isSuccess) {
            shareGroup.setVisibility(View.VISIBLE);
            saveFlagLayout.setVisibility(View.VISIBLE);
            // Share icons get this listener only in the success form, so their branches in onClick
            // are reachable only then.
            ViewUtils.setClickListenerForIds(shareGroup, this, R.id.iv_share_to_weibo, R.id.iv_share_to_wechat, R.id.iv_share_to_circle);
        } else {
            saveFlagLayout.setVisibility(View.GONE);
            shareGroup.setVisibility(View.GONE);
        }

        fillUserInfo();
    }

    /**
     * Requires liveIntroItem and its user to be non-null; the verified flag on the avatar shows
     * only when getGeetInfo is non-null.
     */
    private void fillUserInfo() {
        User u = liveIntroItem.getUser();
        AvatarBinder.bind(u, avatarView, nicknameView);
        avatarView.setVFlagVisible(u.getGeetInfo() != null);

        viewCountView.setText(String.format("观众             %d", liveIntroItem.getViewerCount()));
        likeCountView.setText(String.format("获赞             %d", liveIntroItem.getLoveCount()));
        // Duration is the difference between end and begin times, formatted as hours, minutes and
        // seconds by TimeUtils.
        liveTimeView.setText(TimeUtils.formatHms(liveIntroItem.getEndAt() - liveIntroItem.getBeginAt()));
        commentCountView.setText(String.valueOf(liveIntroItem.getCommentCount()));
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The end button and save layout are matched by reference, while the share icons are
        // matched by view id.
        if (v == liveEndView) {
            if (showShare) {
                if (saveChecked) {
                    listener.onClickEndDialogSaveAction();
                } else {
                    listener.onClickEndDialogNotSaveAction();
                }
            } else {
                listener.onClickEndDialogExitAction();
            }
            // Dismisses only after the listener call, so the listener runs while the dialog is
            // still showing.
            dismiss();
        } else if (vid == R.id.iv_share_to_weibo) {
            ShareContentFactory.shareLiveIntro(ShareTarget.SINA_WEIBO, liveIntroItem);
        } else if (vid == R.id.iv_share_to_wechat) {
            ShareContentFactory.shareLiveIntro(ShareTarget.WECHAT, liveIntroItem);
        } else if (vid == R.id.iv_share_to_circle) {
            ShareContentFactory.shareLiveIntro(ShareTarget.WECHAT_FRIENDS, liveIntroItem);
        } else if (v == saveFlagLayout) {
            // Flips the choice and redraws the icon at once so the check mark always matches
            // saveChecked.
            saveChecked = !saveChecked;
            updateSaveFlag();
        }
    }

    private void bindViews(View v) {
        avatarView = (UserAvatarView) v.findViewById(R.id.uav_avatar);
        nicknameView = (TextView) v.findViewById(R.id.tv_nickname);
        viewCountView = (TextView) v.findViewById(R.id.tv_view_count);
        likeCountView = (TextView) v.findViewById(R.id.tv_like_count);
        liveEndView = (TextView) v.findViewById(R.id.tv_live_end);
        liveTimeView = (TextView) v.findViewById(R.id.tv_live_time);
        commentCountView = (TextView) v.findViewById(R.id.tv_comment_count);
        saveFlagLayout = v.findViewById(R.id.layout_flag_save);
        saveFlagIcon = (ImageView) saveFlagLayout.findViewById(R.id.iv_flag_save);
        // Only the end button and the save layout are wired here; share icons are wired in the
        // constructor.
        ViewUtils.setClickListenerAll(this, liveEndView, saveFlagLayout);
        // Called after saveFlagIcon is assigned, which it needs, to show the initial checked
        // state.
        updateSaveFlag();

    }

    private void updateSaveFlag() {
        saveFlagIcon.setImageResource(saveChecked ? R.drawable.img_square_select_orange_gou : R.drawable.img_square_select_gray_emtpy);
    }
}
