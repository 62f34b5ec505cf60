package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * 消息对话框
 * <p>可以显示单行消息。</p>
 *
 */
public class MessageDialog extends ScrollableDialog {

    /**
     * No initializer: this is assigned in createContent and used right after super(context).
     */
    private TextView messageView;

    protected MessageDialog self() {
        return this;
    }

    @Override
    protected Object getResult() {
        return self();
    }

    /**
     * 创建中性按钮的消息对话框，可在内容区域设置文本以及按钮名称和相关回调。
     * @param context   上下文
     * @param textId        文字ID
     * @param buttonId      按钮文字ID
     * @param callback      点击按钮之后的回调
     */
    public MessageDialog(Context context, int textId, int buttonId, 
    		final BaseDialog.Callback<MessageDialog> callback) {
        super(context);

        messageView.setText(textId);
        setNeutralButton(buttonId, callback);
    }
    
    /**
     * 创建中性按钮的消息对话框，可在内容区域设置文本以及相关回调。
     * @param context   上下文
     * @param textId        文字ID
     * @param callback      点击按钮之后的回调
     */
    public MessageDialog(Context context, int textId, 
    		final BaseDialog.Callback<MessageDialog> callback) {
      super(context);

      messageView.setText(textId);
      setNeutralButton(ResourceIds.StringRes.ok, callback);
      // The constructor above that takes textId and buttonId skips this highlight.
      setNeutralHighlight(true);
  }
    
    /**
     * 创建中性按钮的消息对话框，可在内容区域设置文本以及相关回调。
     * <p>按钮名称使用默认的 ok 文字，这个版本的构造函数不需要传递。</p>
     * @param context   上下文
     * @param message       文字
     * @param callback      点击按钮之后的回调
     */
    public MessageDialog(Context context, String message, 
    		final BaseDialog.Callback<MessageDialog> callback) {
      // Uses ok as the button label.
      this(context, message, ResourceIds.StringRes.ok, callback);
    }
    
    /**
     * 创建中性按钮的消息对话框，可在内容区域设置文本以及按钮名称和相关回调。
     * @param context   上下文
     * @param message       文字
     * @param buttonId      按钮文字ID
     * @param callback      点击按钮之后的回调
     */
    public MessageDialog(Context context, String message, int buttonId, 
    		final BaseDialog.Callback<MessageDialog> callback) {
      super(context);

      messageView.setText(message);
      setNeutralButton(buttonId, callback);
      setNeutralHighlight(true);
  }

    /**
     * 创建消息对话框，可在内容区域设置文本以及按钮名称和相关回调。
     * @param context   上下文
     * @param textId        文字ID
     * @param rightRes      按钮的左侧文字ID
     * @param leftCallback  执行成功的回调
     * @param leftRes       按钮的右侧文字ID
     * @param rightCallback 执行失败的回调
     */
    public MessageDialog(Context context, int textId, int rightRes, 
    		final BaseDialog.Callback<MessageDialog> leftCallback, 
    		int leftRes, final BaseDialog.Callback<MessageDialog> rightCallback) {
        super(context);

        messageView.setText(textId);
        // rightRes labels the positive button, with leftCallback; leftRes labels the negative
        // button, with rightCallback.
        setButtons(rightRes, leftCallback, leftRes, rightCallback);
    }

    /**
     * 创建消息对话框，可在内容区域设置文本以及按钮名称和回调。
     * @param context   上下文
     * @param message 文本
     * @param rightRes   按钮的左侧文字ID
     * @param leftCallback  执行成功的回调
     * @param leftRes   按钮的右侧文字ID
     * @param rightCallback 执行失败的回调
     */
    public MessageDialog(Context context, String message, int rightRes,
    		final BaseDialog.Callback<MessageDialog> leftCallback, 
    		int leftRes, final BaseDialog.Callback<MessageDialog> rightCallback) {
        super(context);

        messageView.setText(message);
        setButtons(rightRes, leftCallback, leftRes, rightCallback);
    }

    /**
     * 创建消息对话框，可在内容区域设置文本以及对应的按钮回调。
     * <p>以默认的 ok 和 cancel 文字作为按钮的名称。</p>
     * @param context   上下文
     * @param textId        文本ID
     * @param leftCallback  执行成功的回调
     * @param rightCallback 执行失败的回调
     */
    public MessageDialog(Context context, int textId, 
    		final BaseDialog.Callback<MessageDialog> leftCallback, 
    		final BaseDialog.Callback<MessageDialog> rightCallback) {
        // Resolves the id and takes the String constructor, which uses the ok and cancel labels.
        this(context, context.getString(textId), leftCallback, rightCallback);
    }

    /**
     * 创建消息对话框，可在内容区域设置文本以及对应的按钮回调。
     * <p>以默认的 ok 和 cancel 文字作为按钮的名称。</p>
     * @param context   上下文
     * @param message       文本
     * @param leftCallback  执行成功的回调
     * @param rightCallback 执行失败的回调
     */
    public MessageDialog(Context context, String message, 
    		final BaseDialog.Callback<MessageDialog> leftCallback, 
    		final BaseDialog.Callback<MessageDialog> rightCallback) {
        super(context);

        messageView.setText(message);
        setButtons(ResourceIds.StringRes.ok, leftCallback, ResourceIds.StringRes.cancel, rightCallback);
    }

    @Override
    protected View createContent(Context context) {
        // The layout's root view must be a TextView, because it forms the whole body.
        messageView = (TextView) View.inflate(context, ResourceIds.LayoutRes.dialog_body_message, null);
        return messageView;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }
    
    public void setMessageIcon(int iconRes) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
