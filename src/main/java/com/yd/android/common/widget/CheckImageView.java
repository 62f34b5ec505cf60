/*
 * A clickable image that flips between a checked and an unchecked state on each tap and shows a
 * separate drawable for each state. Every path that changes state goes through applyChecked, which
 * stores the flag, tells the listener and swaps the image. The two drawable setters only replace
 * the images and redisplay the one for the current state, so they can be called before or after
 * the state is set.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * <p>An ImageView implementation which can switch between normal and checked
 * state, achieved by toggling the backing drawable.<p/>
 */
public class CheckImageView extends ImageView {

    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    /**
     * Starts false, so the unchecked drawable is what shows until the state changes.
     */
    private boolean checked;

    private OnCheckedChangeListener checkedChangeListener;

    /**
     * Every constructor installs this as the view's click listener; calling setOnClickListener
     * elsewhere replaces it, and taps then stop toggling.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckImageView.this.toggle();
        }
    };

    public CheckImageView(Context context) {
        super(context);
        this.setOnClickListener(clickListener);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(clickListener);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnClickListener(clickListener);
    }

    /**
     * Both arguments are resource ids, with 0 meaning none: (0, R) shows R in both states, while
     * (R, 0) shows R when unchecked and no image when checked.
     */
    public void setDrawableResources(int uncheckedDrawable, int checkedDrawable) {
        if (checkedDrawable != 0) {
            this.checkedDrawable = this.getContext().getResources().getDrawable(checkedDrawable);
        } else {
            this.checkedDrawable = null;
        }

        if (uncheckedDrawable != 0) {
            this.uncheckedDrawable = this.getContext().getResources().getDrawable(uncheckedDrawable);
        } else {
            this.uncheckedDrawable = this.checkedDrawable;
        }

        // Redisplays for the current state, so new images take effect at once without changing the
        // checked flag.
        this.setImageDrawable(this.checked ? this.checkedDrawable : this.uncheckedDrawable);
    }

    public void setDrawables(Drawable uncheckedDrawable, Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        this.uncheckedDrawable = uncheckedDrawable;

        this.setImageDrawable(this.checked ? this.checkedDrawable : this.uncheckedDrawable);
    }

    /**
     * Taps reach this path, which passes notifyChanged as true, while setChecked passes false, so
     * a listener can tell the two kinds of change apart.
     */
    public void toggle() {
        this.applyChecked(!this.checked, true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.applyChecked(checked, false);
    }

    private void applyChecked(boolean checked, boolean notifyChanged) {

        // Setting the same value does nothing: no callback and no redraw. The listener runs before
        // the image is swapped, so inside the callback isChecked already reports the new value
        // while the old drawable is still displayed.
        if (this.checked != checked) {
            this.checked = checked;
            if (this.checkedChangeListener != null) {
                this.checkedChangeListener.onCheckedChanged(this, this.checked, notifyChanged);
            }
            this.setImageDrawable(this.checked ? this.checkedDrawable : this.uncheckedDrawable);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView checkImageView, boolean checked, boolean notifyChanged);
    }
}
