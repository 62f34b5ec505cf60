/*
 * Draws one topic row with a cover image, a name and a summary. It implements Checkable so a
 * multi-choice list can mark it; the checked state lives in a field and is shown by swapping the
 * choice icon between a selected and an empty drawable. Each constructor inflates its own layout,
 * and bindDetail fills in the data.
 */
package com.yd.android.ydz.fragment.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class ChooseLikeTopicItemView extends LinearLayout implements Checkable{

    private ImageView coverView;
    private ImageView chooseView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Starts unchecked; only setChecked changes this, and it always updates the icon too.
     */
    private boolean checked = false;

    public ChooseLikeTopicItemView(Context context) {
        super(context);
        init(context);
    }

    public ChooseLikeTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseLikeTopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children directly, so findViews
        // can look them up right after.
        LayoutInflater.from(context).inflate(R.layout.layout_choose_like_topic_item, this);
        findViews();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The icon is set on every call, so the row's look follows its state each time the list
        // sets it.
        this.chooseView.setImageResource(this.checked ? R.drawable.img_circle_select_orange_gou:
                R.drawable.img_circle_select_gray_emtpy);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Going through setChecked keeps the icon in step with the flag.
        setChecked(!checked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up again when the view is inflated from XML, so the references
        // are set whichever way the row was created.
        findViews();
    }

    private void findViews() {
        this.coverView = (ImageView)findViewById(R.id.iv_cover);
        this.titleView = (TextView)findViewById(R.id.tv_title);
        this.subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        this.chooseView = (ImageView) findViewById(R.id.iv_choose);
    }

    public void bindDetail(TrendTagDetail detail) {

        // One size in pixels, from DisplayUtils for 80, is used for both the width and height of
        // the cover request.
        int edge = DisplayUtils.dipToPx(80);
        ImageCacheUtils.showImage(this.coverView,
                detail.getImg(), edge, edge, R.drawable.ic_picture_loading);

        this.titleView.setText(detail.getName());
        this.subtitleView.setText(detail.getSummary());
    }
}
