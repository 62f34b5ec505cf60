package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * 双消息对话框
 * <p>可以显示两个消息。</p>
 *
 */
public class DoubleMessageDialog extends ScrollableDialog {

    /**
     * No initializers. These are assigned only in createContent, and the constructors dereference
     * them right after super(context). That method must therefore have run before super returns,
     * and an initializer would reset them afterwards.
     */
    private TextView topText;
    private View bodyView2;
    private TextView bottomText;

    protected DoubleMessageDialog self() {
        return this;
    }

    /**
     * Callbacks receive the dialog itself.
     */
    @Override
    protected Object getResult() {
        return self();
    }

    /**
     * 创建中性按钮的双消息对话框，可在内容区域设置上下两行文本、每行各自的文字内容以及按钮名称和相关回调。
     * @param context   上下文
     * @param topId     顶部文字ID
     * @param bottomId  底部文字ID
     * @param buttonId  按钮文字ID
     * @param callback  点击按钮之后的回调
     */
    public DoubleMessageDialog(Context context, int topId, int bottomId, 
    		int buttonId, final BaseDialog.Callback<DoubleMessageDialog> callback) {
        super(context);

        topText.setText(topId);
        bottomText.setText(bottomId);
        setNeutralButton(buttonId, callback);
        // Only the neutral-button constructors set a highlight. In the two-button ones, show()
        // highlights the positive button.
        setNeutralHighlight(true);
    }
    
    /**
     * 创建中性按钮的双消息对话框，可在内容区域设置上下两行文本、每行各自的文字内容以及相关回调。
     * <p>按钮名称使用默认的 iknown 文字，这个版本的构造函数不需要传递。</p>
     * @param context   上下文
     * @param topId     顶部文字ID
     * @param bottomId  底部文字ID
     * @param callback  点击按钮之后的回调
     */
    public DoubleMessageDialog(Context context, int topId, int bottomId,
    		final BaseDialog.Callback<DoubleMessageDialog> callback) {
        super(context);

        topText.setText(topId);
        bottomText.setText(bottomId);
        setNeutralButton(ResourceIds.StringRes.iknown, callback);
        setNeutralHighlight(true);
    }
    
    /**
     * 创建双消息对话框，可在内容区域设置上下两行文本、每行各自的文字内容以及按钮名称和相关回调。
     * @param context   上下文
     * @param topId     顶部文字ID
     * @param bottomId  底部文字ID
     * @param labelLeft  按钮文字ID
     * @param callbackLeft  点击左侧按钮之后的回调
     * @param labelRight  按钮文字ID
     * @param callbackRight 点击右侧按钮之后的回调
     */
    public DoubleMessageDialog(Context context, int topId, int bottomId, 
    		int labelLeft, final BaseDialog.Callback<DoubleMessageDialog> callbackLeft, 
    		int labelRight, final BaseDialog.Callback<DoubleMessageDialog> callbackRight) {
        super(context);

        topText.setText(topId);
        bottomText.setText(bottomId);
        setButtons(labelLeft, callbackLeft, labelRight, callbackRight);
    }
    
    /**
     * 创建双消息对话框，可在内容区域设置上下两行文本、每行各自的文字内容以及按钮名称和相关回调。
     * <p>以默认的 iknown 和 cancel 文字作为按钮的名称。</p>
     * @param context   上下文
     * @param topId     顶部文字ID
     * @param bottomId  底部文字ID
     * @param callbackLeft  点击左侧按钮之后的回调
     * @param callbackRight 点击右侧按钮之后的回调
     */
    public DoubleMessageDialog(Context context, int topId, int bottomId, 
    		final BaseDialog.Callback<DoubleMessageDialog> callbackLeft, 
    		final BaseDialog.Callback<DoubleMessageDialog> callbackRight) {
        // Resolves both ids here and takes the String constructor, so the buttons read iknown and
        // cancel.
        this(context, context.getString(topId), context.getString(bottomId), 
        		callbackLeft, callbackRight);
    }
    
    /**
     * 创建中性按钮的双消息对话框，可在内容区域设置上下两行文本以及相应的按钮回调。
     * @param context           上下文
     * @param topMessage        顶部消息
     * @param bottomMessage     底部消息
     * @param callback          点击按钮之后的回调
     */
    public DoubleMessageDialog(Context context, String topMessage, 
    		String bottomMessage, final BaseDialog.Callback<DoubleMessageDialog> callback) {
        super(context);

        topText.setText(topMessage);
        bottomText.setText(bottomMessage);
        setNeutralButton(ResourceIds.StringRes.iknown, callback);
        setNeutralHighlight(true);
    }

    /**
     * 创建双消息对话框，可在内容区域设置上下两行文本以及相应的按钮回调。
     * @param context           上下文
     * @param topMessage        顶部消息
     * @param bottomMessage     底部消息
     * @param callbackLeft      点击左侧按钮之后的回调
     * @param callbackRight     点击右侧按钮之后的回调
     */
    public DoubleMessageDialog(Context context, String topMessage, String bottomMessage, 
    		final BaseDialog.Callback<DoubleMessageDialog> callbackLeft, 
    		final BaseDialog.Callback<DoubleMessageDialog> callbackRight) {
        super(context);

        topText.setText(topMessage);
        bottomText.setText(bottomMessage);
        // The left, positive button is labelled iknown, not ok.
        setButtons(ResourceIds.StringRes.iknown, callbackLeft, ResourceIds.StringRes.cancel, callbackRight);
    }

    @Override
    protected View createContent(Context context) {
        bodyView2 = View.inflate(context, ResourceIds.LayoutRes.dialog_body_double_message, null);
        topText = (TextView) bodyView2.findViewById(ResourceIds.IdRes.tv_top);
        bottomText = (TextView) bodyView2.findViewById(ResourceIds.IdRes.tv_bottom);
        return bodyView2;
    }

    /**
     * Replaces only the top line; the bottom text is kept.
     */
    public void setMessage(CharSequence message) {
        topText.setText(message);
    }

    public void setMessage(int messageRes) {
        topText.setText(messageRes);
    }
    
    public void setTopIcon(int iconRes) {
        topText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
