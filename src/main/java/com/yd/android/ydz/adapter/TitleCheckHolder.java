/*
 * Holds a row with a title and a check image whose selected state serves as the checked value; tag
 * is a free slot for callers and is not read here.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.R;

public class TitleCheckHolder {
    private View itemView;
    private TextView title;
    private ImageView check;

    public TitleCheckHolder(View itemView) {
        this.itemView = itemView;
        title = (TextView)itemView.findViewById(R.id.tv_title);
        check = (ImageView)itemView.findViewById(R.id.iv_check);
    }

    public void setOnCheckClickListener(View.OnClickListener listener) {
        check.setOnClickListener(listener);
    }

    public void setChecked(boolean checked) {
        // Unlike ListItemHolder.setChecked, this sets the value even when it is unchanged.
        check.setSelected(checked);
    }

    public boolean isChecked() {
        return check.isSelected();
    }

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void bindTitleAndCheck(int titleId, int checkId) {
        title.setText(titleId);
        check.setVisibility(View.GONE);
        // A zero checkId means no check icon; any other id is shown as the check image.
        if(checkId == 0) {
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(checkId);
        }
    }

    public void setTitle(String titleString) {
        title.setText(titleString);
    }
}
