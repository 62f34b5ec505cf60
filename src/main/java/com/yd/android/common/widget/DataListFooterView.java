package com.yd.android.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * 列表底部视图
 */
public class DataListFooterView extends FrameLayout {

    /**
     * Visibility last set through keepVisibility. The show methods make the text visible only
     * while this is VISIBLE. The default 0 equals View.VISIBLE, so a new footer counts as visible.
     */
    private int visibilityState;
    private TextView textView;
    private RotateDrawable loadingDrawable;
    private ObjectAnimator loadingAnimator;

    public DataListFooterView(Context context) {
        this(context, null);
    }

    public DataListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DataListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews(context);
    }

    public TextView getTextView() {
        return textView;
    }

    private void initViews(Context context) {
        textView = new TextView(context);
        textView.setPadding(0, (int) getResources().getDimension(ResourceIds.DimenRes.footer_padding),
                0,
                (int) getResources().getDimension(ResourceIds.DimenRes.footer_padding));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textView, params);

        setTextColor(getResources().getColor(ResourceIds.ColorRes.gray_text));
        setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, 12);
        loadingDrawable = (RotateDrawable)context.getResources().getDrawable(ResourceIds.DrawableRes.xml_refresh);
        loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);

        // Drawable levels run from 0 to 10000, and a RotateDrawable turns with its level. This
        // gives one full turn per 1000 ms, repeating forever (-1) at a constant speed.
        loadingAnimator = ObjectAnimator.ofInt(loadingDrawable, "level", 0, 10000);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.setInterpolator(new LinearInterpolator());
    }

    public void showLoading() {
        // A footer hidden through keepVisibility stays hidden here, but its text and icon
        // still update.
        if (visibilityState == VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        setText(ResourceIds.StringRes.loading);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, loadingDrawable, null, null);
        loadingAnimator.start();
    }

    public void showText(CharSequence text) {
        if (visibilityState == VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        stopLoadingAnimation();
        setText(text);
        clearLoadingDrawable();
    }

    public void showError() {
        if (visibilityState == VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        stopLoadingAnimation();
        setText(ResourceIds.StringRes.load_next_page_failed);
        clearLoadingDrawable();
    }

    public void showTextResource(int textResId) {
        if (visibilityState == VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        stopLoadingAnimation();
        setText(textResId);
        clearLoadingDrawable();
    }

    /**
     * visibilityState is left unchanged, so the next show call makes the text visible again if the
     * state is VISIBLE.
     */
    public void hide() {
        textView.setVisibility(GONE);
        stopLoadingAnimation();
    }

    /**
     * The loading animator repeats without end, so it is cancelled once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoadingAnimation();
    }

    /**
     * Takes the loading picture off the text. A text without one is left as it is: setting the
     * drawables asks for a new layout, and the last page's text is shown again on every layout of
     * the list (its scroll callback), which would then lay the list out without end.
     */
    private void clearLoadingDrawable() {
        if (textView.getCompoundDrawables()[1] != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Called from every non-loading state. Cancelling an animator that is not running has no
     * effect.
     */
    private void stopLoadingAnimation() {
        loadingAnimator.cancel();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextSizeWithUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public final void setText(CharSequence text) {
        textView.setText(text);
    }

    public final void setText(int resId) {
        textView.setText(resId);
    }

    /**
     * Stores the state that later show calls respect and applies it to the text at once.
     */
    public void keepVisibility(int visibility) {
        this.visibilityState = visibility;
        textView.setVisibility(visibility);
    }

}
