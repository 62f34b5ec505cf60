/*
 * Wraps a list row made of an icon, title, subtitle and a check image, giving setters for each
 * part. The check image's selected state is the checked value, and the holder is stored on that
 * image under tag_bind_data so its click listener can get back to the row. State and tag are free
 * slots for callers and are not read here.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.R;

public class ListItemHolder {
    public ListItemHolder(View contentView) {
        itemView = contentView;
        icon = (ImageView)contentView.findViewById(R.id.iv_icon);
        title = (TextView)contentView.findViewById(R.id.tv_title);
        subtitle = (TextView)contentView.findViewById(R.id.tv_subtitle);
        check = (ImageView)contentView.findViewById(R.id.iv_check);
        // Lets a listener set through setOnCheckClickListener recover this holder from the clicked
        // view.
        check.setTag(R.id.tag_bind_data, this);
    }

    private View itemView;
    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private ImageView check;

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void bindResources(int iconId, int titleId, int subtitleId) {
        icon.setImageResource(iconId);
        title.setText(titleId);
        subtitle.setText(subtitleId);
        // Binding from resources always hides the check; setCheckIcon shows it again.
        check.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void hideIcon() {
        icon.setVisibility(View.GONE);
    }

    public void setSubtitleVisibility(int visibility) {
        subtitle.setVisibility(visibility);
    }

    public void setCheckIcon(int resId) {
        // Zero means no icon, so the check is hidden rather than given an empty image.
        if(resId == 0) {
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(resId);
        }
    }

    public void setChecked(boolean checked) {
        if(checked != check.isSelected()) {
            check.setSelected(checked);
        }
    }

    public void setEnabledState(boolean enabled, boolean tintColors) {
        itemView.setEnabled(enabled);
        check.setEnabled(enabled);
        // Without tintColors only the enabled flags change and the text keeps its colors; disabled
        // rows use the lightest gray for both lines.
        if(tintColors) {
            int darkColor = title.getResources().getColor(R.color.dark_gray_text);
            int grayColor = title.getResources().getColor(R.color.lighter_gray_text);
            int lightestColor = title.getResources().getColor(R.color.lightest_gray_text);
            title.setTextColor(enabled ? darkColor : lightestColor);
            subtitle.setTextColor(enabled ? grayColor : lightestColor);
        }
    }

    public void setOnCheckClickListener(View.OnClickListener listener) {
        check.setOnClickListener(listener);
    }

    public boolean isChecked() {
        return check.isSelected();
    }

    public TextView getSubtitleView() {
        return subtitle;
    }

}
