/*
 * Activity that shares a ShareContent passed in its launching intent. Without a preset target, it
 * shows a bottom selection dialog. WeChat, WeChat Moments and Weibo choices are built into a UMeng
 * ShareAction and posted. In-app sharing opens a conversation picker fragment or, for live
 * content, a reason dialog. Delete and report choices are sent, after this activity finishes, to
 * the top fragment of the top activity if that fragment implements ShareOperationListener. Most
 * paths end in finish(): share callbacks, dialog cancel, returning to the foreground after
 * posting, and chat send results.
 */
package com.yd.android.ydz.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.controller.MessageAgent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.yd.android.common.AppContext;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.message.ConversationChoiceFragment;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.io.File;
import java.io.Serializable;

/**
 * 分享界面的总 Activity
 */
public class ShareMainActivity extends BaseActivity {

    /**
     * Intent extra key that carries the serializable ShareContent.
     */
    private static final String KEY_EXTRA_DATA = "key_extra_data";

    // 支持直接指定分享目标
    private static final String KEY_SHARE_TYPE = "key_share_type";

    /**
     * Set when a share is posted. The next onResume then finishes the activity, even if no share
     * callback has arrived.
     */
    private boolean mFinishWhenResume;

    /**
     * Package-visible so that ShareReasonCallback can read the live id and image path.
     */
    ShareContent mShareInfo;

    /**
     * Created only when no target code was given. onShareItemClick runs from this dialog's clicks.
     */
    private ShareSelectV2Dialog mShareSelectDialog;
    private View.OnClickListener mOnClickListener = this::onShareItemClick;

    /**
     * Turns off UMeng's editor, toast tips, dialog and location, silences its log and registers
     * the platform keys. onCreate calls it each time, before any share is built.
     */
    public static void setUmSharePlatformId() {
        Config.OpenEditor = false;
        Config.IsToastTip = false;
        Config.dialogSwitch = false;
        Config.ShareLocation = false;
        Log.LOG = false;
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    /**
     * 启动分享的Activity 统一入口
     *
     * @param activity  调用方的 activity
     * @param shareInfo 分享内容信息
     */
    public static void openShareActivity(Activity activity, ShareContent shareInfo) {
        // A null content starts nothing, without any message.
        if (shareInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, shareInfo);
        activity.startActivity(intent);
    }

    /**
     * 启动分享的Activity 统一入口
     *
     * @param activity  调用方的 activity
     * @param shareInfo 分享内容信息
     * @param shareType 指定的分享类型
     */
    public static void openShareActivity(Activity activity, ShareContent shareInfo, ShareTarget
            shareType) {
        if (shareInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, shareInfo);
        // Stores the target's numeric code. onCreate treats any code of 0 or more as a preset
        // target.
        intent.putExtra(KEY_SHARE_TYPE, shareType.getCode());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.LOG = AppContext.AppInfo.isDebug(); // 测试环境才打开
        setContentView(R.layout.activity_main_empty);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right,
                R.anim.slide_out_right);
        // Color 0 is fully transparent ARGB, which clears the container's background.
        findViewById(R.id.main_content).setBackgroundColor(0);

        setUmSharePlatformId();

        Serializable serializable = getIntent().getSerializableExtra(KEY_EXTRA_DATA);
        // -1 means no target was preset.
        int typeCode = getIntent().getIntExtra(KEY_SHARE_TYPE, -1);

        // This also covers a missing extra, because instanceof is false for null.
        if (!(serializable instanceof ShareContent)) {
            finish();
            return;
        }

        mShareInfo = (ShareContent) serializable;

        if (typeCode >= 0) {
            // Posted to the decor view, so the share starts on a later main-thread turn after
            // onCreate returns, and no selection dialog is built.
            getWindow().getDecorView().post(() -> processOnItemClick(ShareTarget.fromCode(typeCode)));
            return;
        }

        mShareSelectDialog = new ShareSelectV2Dialog(this, mShareInfo, mOnClickListener);
        mShareSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Backing out of the dialog closes the whole activity.
        mShareSelectDialog.setOnCancelListener(this::onCancelDialog);
        mShareSelectDialog.show();
    }

    final void onCancelDialog(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    final void onShareItemClick(View view) {
        mShareSelectDialog.dismiss();
        final int id = view.getId();
        if (id == R.id.view_delete) {
            // The static runnable looks up the top activity when it runs, 250 ms after this
            // activity calls finish(), and holds no reference to this activity.
            getWindow().getDecorView().postDelayed(ShareMainActivity::notifyPrimaryOperation, 250);
            finish();
        } else if (id == R.id.view_report) {
            getWindow().getDecorView().postDelayed(ShareMainActivity::notifySecondaryOperation, 250);
            finish();
        } else if (id == R.id.view_share_to_wechat_chat) {
            processOnItemClick(ShareTarget.WECHAT);
        } else if (id == R.id.view_share_to_wechat_circle) {
            processOnItemClick(ShareTarget.WECHAT_FRIENDS);
        } else if (id == R.id.view_share_to_weibo) {
            processOnItemClick(ShareTarget.SINA_WEIBO);
        } else if (id == R.id.view_share_to_yidaozou) {
            // 分享类型
            ShareContent.ShareType type = mShareInfo.getType();
            // Group content opens a conversation picker fragment inside this activity, which stays
            // open.
            if (type == ShareContent.ShareType.GROUP) {
                // 分享群组, 选择私信好友
                launchFragment(ConversationChoiceFragment.instantiate(), 0, 0);
            } else if (type == ShareContent.ShareType.LIVING) {
                // Live sharing posts a trend for the current user, so without a session the flow
                // stops here with a prompt.
                if (UserSession.getCurrentUser() == null) {
                    // 当前未登录
                    ToastUtils.showResId(this, R.string.please_login_first);
                    finish();
                    return;
                }
                // 分享直播
                ShareReasonDialog dialog = new ShareReasonDialog(this, mShareInfo.getImagePath(),
                        mShareInfo.getTitle(), new ShareReasonCallback(this));
                // The activity closes whenever the reason dialog goes away, submitted or not. The
                // later network result toasts through AppContext, not through this activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();
            }
        } else finish();
    }

    /**
     * Reads the activity now on top of ActivityStack and its top fragment. Nothing happens unless
     * that fragment implements ShareOperationListener.
     */
    static void notifyPrimaryOperation() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseFragment fragment = ((BaseActivity) activity).getTopFragment();
        if (fragment instanceof ShareOperationListener) {
            ((ShareOperationListener) fragment).notifyOperation(ShareOperationListener
                    .OPERATION_PRIMARY);
        }
    }

    /**
     * Same lookup as notifyPrimaryOperation, but sends OPERATION_SECONDARY.
     */
    static void notifySecondaryOperation() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseFragment fragment = ((BaseActivity) activity).getTopFragment();
        if (fragment instanceof ShareOperationListener) {
            ((ShareOperationListener) fragment).notifyOperation(ShareOperationListener
                    .OPERATION_SECONDARY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so that it can finish platform share flows that return
        // through an activity result.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理点击事件
     *
     * @param target 分享目标
     */
    public void processOnItemClick(ShareTarget target) {
        // NONE ends the activity without sharing.
        if (target == ShareTarget.NONE) {
            finish();
            return;
        }
        // Only the WeChat targets check for an installed client before the action is built.
        if ((target == ShareTarget.WECHAT || target == ShareTarget.WECHAT_FRIENDS)
                && !WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            ToastUtils.showText(getApplicationContext(), "你还没有安装微信");
            finish();
            return;
        }

        ShareAction shareAction;
        switch (target) {
            case WECHAT:
                shareAction = prepareShareWeChat();
                break;
            case WECHAT_FRIENDS:
                shareAction = prepareShareToWeChatFriends();
                break;
            case SINA_WEIBO:
                shareAction = prepareShareToWeibo();
                break;
            // Any other target closes the activity.
            default:
                finish();
                return;
        }

        postShare(shareAction);

    }

    /**
     * Picks one image source in priority order: a drawable resource id, then an existing local
     * thumbnail file, then the image path. It returns null when none is set, and callers still
     * pass that null to withMedia.
     */
    private UMImage prepareUMImage() {
        UMImage umImage = null;
        if (mShareInfo.getIconRes() != 0) {
            umImage = new UMImage(this, mShareInfo.getIconRes());
        } else if (FileUtils.exists(mShareInfo.getThumbPath())) {
            umImage = new UMImage(this, new File(mShareInfo.getThumbPath()));
        } else if (!StringUtils.isEmpty(mShareInfo.getImagePath())) {
            umImage = new UMImage(this, mShareInfo.getImagePath());
        }
        return umImage;
    }

    private ShareAction prepareShareToWeibo() {
        ShareAction shareAction = new ShareAction(this)
                .setPlatform(SHARE_MEDIA.SINA);

        UMImage umImage = prepareUMImage();
        shareAction.withMedia(umImage);

        if (mShareInfo.getLink() != null) {
            shareAction.withTargetUrl(mShareInfo.getLink());
        }

        // Weibo gets a single text. It is the title alone if there is no description, the
        // description alone if it already starts with the title, and otherwise the title and
        // description on two lines. Example: title "Trip" and desc "Trip to X" give "Trip to X".
        if (StringUtils.isEmpty(mShareInfo.getDesc())) {
            shareAction.withText(mShareInfo.getTitle());
        } else {
            if (mShareInfo.getDesc().startsWith(mShareInfo.getTitle())) {
                shareAction.withText(mShareInfo.getDesc());
            } else {
                shareAction.withText(mShareInfo.getTitle() + "\n" + mShareInfo.getDesc());
            }
        }
        return shareAction;
    }

    private ShareAction prepareShareWeChat() {
        ShareAction shareAction = new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN);
        UMImage umImage = prepareUMImage();
        shareAction.withMedia(umImage);
        // Native share sends only the platform and the image, with no link or text.
        if (mShareInfo.isUseNativeShare()) {
            return shareAction;
        }
        if (mShareInfo.getLink() != null) {
            shareAction.withTargetUrl(mShareInfo.getLink());
        }

        if (StringUtils.isEmpty(mShareInfo.getDesc())) {
            shareAction.withText(mShareInfo.getTitle());
        } else {
            // With an image, the title and description go into separate fields. Without one, both
            // are joined into the text.
            if (umImage != null) {
                shareAction.withTitle(mShareInfo.getTitle());
                shareAction.withText(mShareInfo.getDesc());
            } else {
                shareAction.withText(mShareInfo.getTitle() + "\n" + mShareInfo.getDesc());
            }
        }
        return shareAction;
    }

    private ShareAction prepareShareToWeChatFriends() {
        ShareAction shareAction = new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        UMImage umImage = prepareUMImage();
        shareAction.withMedia(umImage);

        if (mShareInfo.isUseNativeShare()) {
            return shareAction;
        }

        if (mShareInfo.getLink() != null) {
            shareAction.withTargetUrl(mShareInfo.getLink());
        }

        String desc = mShareInfo.getDesc();
        if (StringUtils.isEmpty(desc)) {
            shareAction.withTitle(mShareInfo.getTitle());
            shareAction.withText(mShareInfo.getTitle());
        } else {
            // Moments always gets the title and description joined in the title field. The text is
            // the description alone when an image exists.
            shareAction.withTitle(mShareInfo.getTitle() + "\n" + desc);
            if (umImage != null) {
                shareAction.withText(desc);
            } else {
                shareAction.withText(mShareInfo.getTitle() + "\n" + desc);
            }
        }
        return shareAction;
    }

    private void postShare(ShareAction shareAction) {
        // Set before share(), so onResume closes the activity once control returns from the
        // sharing client.
        mFinishWhenResume = true;
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Skipped if the activity is already finishing, for example when onResume closed
                // it first; in that case no broadcast is sent.
                if (!isFinishing()) {
                    // 1 means success, -1 error and 0 cancel. Only a positive result broadcasts.
                    shareComplete(1);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (!isFinishing()) {
                    shareComplete(-1);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (!isFinishing()) {
                    shareComplete(0);
                }
            }
        }).share();
    }

    private void shareComplete(int result) {
        // Closes any popup left open by PopupsUtils before the activity finishes.
        PopupsUtils.dismissDialog();

        if (result > 0) {
            Intent intent = new Intent("com.yd.android.ydz.SHARE_SUCCESS");
            // Receivers get the content type as its enum ordinal, so reordering
            // ShareContent.ShareType changes the values they see.
            intent.putExtra("share_type", mShareInfo.getType().ordinal());
            sendBroadcast(intent);
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFinishWhenResume) {
            finish();
        }
    }

    /**
     * 群分享目标
     *
     * @param conversation 目标群组会话
     */
    public void notifyChoiceChatRoom(AVIMConversation conversation) {
        // A null conversation ends the share without sending anything.
        if (conversation == null) {
            finish();
            return;
        }
        MessageAgent imChatApi = new MessageAgent(conversation);
        // Both outcomes show a toast with the application context and then finish.
        imChatApi.setSendCallback(new MessageAgent.SendCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showText(getApplication(), "分享失败");
                finish();
            }

            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                ToastUtils.showText(getApplication(), "分享成功");
                finish();
            }
        });
        imChatApi.sendShare(mShareInfo.getTitle(), mShareInfo.getDesc(),
                mShareInfo.getImagePath(), mShareInfo.getGroupId(),
                mShareInfo.isGroupShare());
    }

    /**
     * 单聊分享目标
     *
     * @param user 用户信息
     */
    public void notifyChoiceChatToUser(User user) {
        // Shows a progress message, then asks ChatRoomActivity for a conversation with this user.
        // When it is ready, notifyChoiceChatRoom sends the share; on failure the activity just
        // finishes.
        PopupsUtils.showMessage(this, "正在分享到" + user.getNickname());
        ChatRoomActivity.chatToUserByCallback(this, user.getUserId(), new ChatRoomActivity.EnterCallback
                () {
            @Override
            public void onConversationReady(Context context, AVIMConversation conversation,
                                            RoomInfo roomInfo) {
                ShareMainActivity.this.notifyChoiceChatRoom(conversation);
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }
}
