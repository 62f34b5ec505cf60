/*
 * Builds a three-part dialog (header, body and footer) from one inflated layout and routes its
 * buttons and cancel events to result callbacks. The constructor inflates the layout and finds
 * every part. It maps the left and right footer buttons to positive and negative by layout
 * direction, wires one shared click listener, and then asks the subclass for its body through
 * createBodyView before setting the content and the default title. Each button click, and each
 * cancel while cancelEnabled is set, hands getResult() to the matching Callback. After a click the
 * dialog closes itself when autoDismiss is set or the negative button was pressed.
 */
package com.yd.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.DeviceUtils;

/**
 * 对话框基类
 *
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Value handed to every Callback on a click or cancel; it is read at the moment of the event,
     * so it reflects the body's current state.
     */
    protected abstract <T> T getResult();

    // 主要部分，按位置分为头、身、脚
    private View root;
    /**
     * The three parts are children of root; setHeaderVisible and setFooterVisible hide whole
     * parts, and the background setters style all of them together.
     */
    private ViewGroup headerView;
    private ViewGroup bodyView;
    private ViewGroup footerView;

    // 头部分部件：标题、右侧图标
    private TextView titleView;
    private View actionView;
    private ImageView actionIcon;

    // 脚部分部件：确认、取消、中间按钮
    private Button positiveButton;
    /**
     * positiveButton and this field point at the left and right footer buttons, swapped by layout
     * direction in the constructor; the neutral button keeps the middle slot.
     */
    private Button negativeButton;
    private Button neutralButton;

    // 按钮的执行函数
    private Callback positiveCallback;
    /**
     * Callbacks stay null until setButtons, setNeutralButton or setAllButtons is called. With a
     * null callback, the negative button still dismisses, and positive or neutral dismiss only
     * while autoDismiss is true.
     */
    private Callback negativeCallback;
    private Callback neutralCallback;

    // 按钮的执行函数执行完毕后，根据此字段的值决定是否执行dismiss()
    private boolean autoDismiss = true;

    // 通过返回键或者点击dialog外部取消对话框时，是否触发negative callback
    private boolean cancelEnabled = true;

    /**
     * Registered in the constructor, where back key and outside taps are both enabled, so those
     * cancels report to the negative callback unless setCancelEnabled(false) was called.
     */
    private OnCancelListener cancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (negativeCallback != null && cancelEnabled)
                negativeCallback.onResult(getResult());
        }
    };

    // 是否需要交换按钮的位置？
    private boolean shouldSwapButtons() {
    	// Returns true for left-to-right layouts, which makes the left button positive; under RTL
    	// it returns false and positive takes the right button.
    	return !DeviceUtils.isRtl();
    }

    public BaseDialog(Context context) {
        this(context, ResourceIds.Style.Theme_Dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);

        /*
         * 设置通用属性
         */
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        /*
         * 填充和初始化主要视图
         */
        root = View.inflate(getContext(), ResourceIds.LayoutRes.dialog_main, null);
        // The header, body and footer ids must exist in dialog_main, because the following lookups
        // call through these views.
        headerView = (ViewGroup) root.findViewById(ResourceIds.IdRes.dialog_header);
        bodyView = (ViewGroup) root.findViewById(ResourceIds.IdRes.dialog_body);
        footerView = (ViewGroup) root.findViewById(ResourceIds.IdRes.dialog_footer);
        titleView = (TextView) headerView.findViewById(ResourceIds.IdRes.title);
        actionView = headerView.findViewById(ResourceIds.IdRes.action_view);
        actionIcon = (ImageView) headerView.findViewById(ResourceIds.IdRes.action_icon);
        Button buttonLeft = (Button) footerView.findViewById(ResourceIds.IdRes.button_left);
        Button buttonRight = (Button) footerView.findViewById(ResourceIds.IdRes.button_right);
        neutralButton = (Button) footerView.findViewById(ResourceIds.IdRes.button_middle);

        /*
         * 非RTL时，放置左边的按钮为确认
         * RTL时把它放回右边
         */
        if ( shouldSwapButtons()) {
            positiveButton = buttonLeft;
            negativeButton = buttonRight;
        }
        else {
            positiveButton = buttonRight;
            negativeButton = buttonLeft;
        }

        // Must follow the positive/negative assignment, because bindButtons attaches listeners to
        // those fields and labels them, OK on positive and Cancel on negative.
        bindButtons();
        // The header action area starts hidden; setActionVisible(true) shows it.
        setActionVisible(false);

        /*
         * 放置主要视图
         */
        View mainView = createBodyView(getContext(), bodyView);
        bodyView.addView(mainView);

        setContentView(root);
        setOnCancelListener(cancelListener);
        // Default title from resources; callers may replace it with setTitle after construction.
        setTitle(ResourceIds.StringRes.title_warm_prompt);
    }

    /**
     * 设置头部操作区域的图标。
     * @param resId           图标资源
     */
    public void setActionIcon(int resId) {
        actionIcon.setImageResource(resId);
    }

    /**
     * 设置头部操作区域的可见性，默认隐藏。
     * @param visible        可见性
     */
    public void setActionVisible(boolean visible) {
        actionView.setVisibility(visible? View.VISIBLE : View.GONE); 
    }
    
    /**
     * 设置头部操作区域的监听器
     * @param listener        监听器
     */
    public void setActionListener(View.OnClickListener listener) {
      actionView.setOnClickListener(listener);
    }

    /**
     * 设置是否头部可见
     * @param visible         头部可见性
     */
    public void setHeaderVisible(boolean visible) {
    	headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置是否底部可见
     * @param visible         底部可见性
     */
    public void setFooterVisible(boolean visible) {
    	footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置对话框的背景资源。
     * @param resId         背景资源
     */
    public void setBackgroundRes(int resId) {
        // Applied to root and all three parts; unlike setBackgroundColor, the title view is left
        // unchanged.
        root.setBackgroundResource(resId);
        headerView.setBackgroundResource(resId);
        footerView.setBackgroundResource(resId);
        bodyView.setBackgroundResource(resId);
    }
    
    /**
     * 设置对话框的背景颜色的值。
     * @param color         背景颜色
     */
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        headerView.setBackgroundColor(color);
        footerView.setBackgroundColor(color);
        bodyView.setBackgroundColor(color);
        titleView.setBackgroundColor(color);
    }
    
    /**
     * 应用背景
     * @param background        背景
     */
    public void applyBackground(Drawable background) {
    	// View.setBackground exists only from API 16 (Jelly Bean); older versions use
    	// setBackgroundDrawable to the same effect.
    	if (DeviceUtils.isJellyBeanOrLater()) {
        root.setBackground(background);
        headerView.setBackground(background);
        footerView.setBackground(background);
        bodyView.setBackground(background);
  	} else {
        root.setBackgroundDrawable(background);
        headerView.setBackgroundDrawable(background);
        footerView.setBackgroundDrawable(background);
        bodyView.setBackgroundDrawable(background);
  	}
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * A single listener serves all three buttons and tells them apart by identity, so it must be
     * installed after positiveButton and negativeButton are assigned.
     */
    private void bindButtons() {
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == positiveButton) {
                    if (positiveCallback != null)
                        positiveCallback.onResult(getResult());
                }
                else if (v == negativeButton) {
                    if (negativeCallback != null)
                        negativeCallback.onResult(getResult());
                }
                else if (v == neutralButton) {
                    if (neutralCallback != null)
                        neutralCallback.onResult(getResult());
                }

                // The negative button always closes the dialog. Positive and neutral close it only
                // while autoDismiss is true, so with setAutoDismiss(false) a positive callback can
                // check input and keep the dialog open.
                if (autoDismiss || v == negativeButton)
                    dismiss();
            }
        };

        positiveButton.setOnClickListener(buttonListener);
        negativeButton.setOnClickListener(buttonListener);
        neutralButton.setOnClickListener(buttonListener);

        // Default labels; setButtons and setNeutralButton overwrite them.
        positiveButton.setText(ResourceIds.StringRes.ok);
        negativeButton.setText(ResourceIds.StringRes.cancel);
    }

    /**
     * Called once from the BaseDialog constructor; it must return the view to place in the body
     * container.
     */
    protected abstract View createBodyView(Context context, ViewGroup bodyContainer);

    /**
     * Switches to single-button mode. Positive and negative are hidden, but their callbacks stay
     * set, and cancel still reaches the negative one.
     */
    public void setNeutralButton(int titleRes, Callback callback) {
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setText(titleRes);
        neutralCallback = callback;
    }

    /**
     * The first pair labels and drives the positive button and the second pair the negative
     * button; which one sits on the left depends on layout direction. Also hides the neutral
     * button.
     */
    public void setButtons(int leftRes, Callback leftCallback, int rightRes, Callback rightCallback) {
        neutralButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setText(leftRes);
        negativeButton.setText(rightRes);
        positiveCallback = leftCallback;
        negativeCallback = rightCallback;
    }

    public void setAllButtons(int leftRes, Callback leftCallback, 
    		int rightRes, Callback rightCallback, int neutralRes, Callback neutralCallback) {
        // setButtons hides the neutral button first, so it is shown again here; the parameter
        // shadows the field, hence the this qualifier.
        setButtons(leftRes, leftCallback, rightRes, rightCallback);
        this.neutralButton.setVisibility(View.VISIBLE);
        this.neutralButton.setText(neutralRes);
        this.neutralCallback = neutralCallback;
    }
    
    @Override
    public void setTitle(int titleRes) {
        // Resolves the resource so the CharSequence overload sets both the window title and the
        // header text view.
        setTitle(getContext().getString(titleRes));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the layout's own header title view in step with the window title.
        titleView.setText(title);
    }

    public void setTitleIcon(int iconRes) {
        // Places the icon to the left of the title text; the zeros leave the other sides without
        // an icon.
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setPositiveHighlight(boolean highlight) {
        // Orange marks the highlighted button and gray the plain one.
        positiveButton.setBackgroundResource(
        		highlight ? ResourceIds.DrawableRes.xml_bkg_state_round_orange 
        				: ResourceIds.DrawableRes.xml_bkg_state_round_gray
		);
    }

    public void setNegativeHighlight(boolean highlight) {
        negativeButton.setBackgroundResource(
        		highlight ? ResourceIds.DrawableRes.xml_bkg_state_round_orange 
        				: ResourceIds.DrawableRes.xml_bkg_state_round_gray
		);
    }
    
    public void setNeutralHighlight(boolean highlight) {
        neutralButton.setBackgroundResource(
        		highlight ? ResourceIds.DrawableRes.xml_bkg_state_round_orange 
        				: ResourceIds.DrawableRes.xml_bkg_state_round_gray
		);
    }
    
    /**
     * 设置在按钮被按下时是否自动关闭对话框。
     * @param autoDismiss       是否自动关闭对话框
     */
    public void setAutoDismiss(boolean autoDismiss) {
        // Read at each click, so it can be changed while the dialog is showing.
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void show() {
        // Every show resets the positive button to highlighted, overriding an earlier
        // setPositiveHighlight(false).
        setPositiveHighlight(true);     
        super.show();
    }

    /**
     * 设置在点击返回键和对话框之外的区域时，触发negative callback。
     * @param enabled 是否允许点击返回键和对话框外部区域触发negative callback。
     */
    public void setCancelEnabled(boolean enabled) {
        cancelEnabled = enabled;
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are printed and swallowed rather than propagated to the
        // caller or callback.
        try {
            super.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
