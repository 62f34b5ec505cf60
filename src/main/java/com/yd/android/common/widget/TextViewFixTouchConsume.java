/*
 * A TextView that reports a touch as handled only when FixTouchLinkMovement finds a clickable span
 * under it, so touches on plain text go unclaimed and can reach the parent view. onTouchEvent
 * clears touchConsumed, lets TextView pass the event to its movement method, and then returns the
 * flag that the movement method sets on a link hit. FixTouchLinkMovement maps touch points to text
 * offsets and clicks or highlights the span there, otherwise handing the event to Touch for
 * scrolling.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p/>
 * 类的概述：显示TextView touch消耗
 */
public class TextViewFixTouchConsume extends android.widget.TextView {
    /**
     * When true, onTouchEvent returns touchConsumed instead of TextView's own result.
     */
    private boolean consumeTouch = true;
    /**
     * Set by FixTouchLinkMovement during the current event and cleared at the start of each one.
     */
    private boolean touchConsumed;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports to parents that this view holds no focusable content.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchConsumed = false;

        // Must run after the reset, because the movement method sets touchConsumed while super
        // handles the event.
        boolean superConsumed = super.onTouchEvent(event);

        if (consumeTouch) {
            return touchConsumed;
        } else {
            return superConsumed;
        }
    }

    public static class FixTouchLinkMovement extends LinkMovementMethod {

        private static FixTouchLinkMovement instance;

        /**
         * Lazily creates one instance shared by all text views.
         */
        public static FixTouchLinkMovement sharedInstance() {
            if (instance == null) {
                instance = new FixTouchLinkMovement();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only presses and releases are hit-tested; other actions go straight to Touch.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing the padding and then
                // adding the scroll offset, so the point matches text lines even when scrolled.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                // Only the first span at the offset is used: a release clicks it, a press selects
                // its text as a highlight.
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }
                    // Marks the event consumed on the owning view so its onTouchEvent returns
                    // true.
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).touchConsumed = true;
                    }
                    return true;
                } else {
                    // Outside a link any highlight is cleared and Touch still processes the event,
                    // but false is returned so the view does not claim it.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
