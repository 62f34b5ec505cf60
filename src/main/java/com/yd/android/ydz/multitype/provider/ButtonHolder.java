/*
 * Renders a LabelItem as one styled text button and routes its taps. Several LabelItem fields
 * serve as styling: rank is the row gravity, count a pixel width, height a background resource,
 * hits a background color, and width the text color. A field left at zero keeps whatever the
 * layout or an earlier bind set. A tap opens the URL in tag when it is non-empty, and otherwise
 * reports an action with a null argument.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.LabelItem;
import com.yd.android.ydz.navigation.NavigatorJump;

public class ButtonHolder extends multitype.ItemViewHolder<LabelItem> {

    private TextView textView;

    public ButtonHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_button, parent, false));
        bindViews();
    }

    @Override
    public void bindModel(LabelItem model) {
        super.bindModel(model);
        // A rank of zero leaves the row's existing gravity unchanged.
        if (model.rank != 0) {
            ((LinearLayout) itemView).setGravity(model.rank);
        }
        // A positive count wins as an explicit pixel width. Otherwise only a WRAP_CONTENT
        // layoutWidth is applied, and any other value keeps the current width.
        if (model.count > 0) {
            itemView.getLayoutParams().width = model.count;
        } else if (model.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textView.setText(model.name);

        // A background resource takes priority over a color. When both are zero the background is
        // not touched.
        if (model.height != 0) {
            textView.setBackgroundResource(model.height);
        } else if (model.hits != 0) {
            textView.setBackgroundColor(model.hits);
        }
        // A zero width falls back to opaque grey 0xff666666.
        textView.setTextColor(model.width != 0 ? model.width : 0xff666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textSize);
    }

    private void bindViews() {
        textView = (TextView) itemView.findViewById(R.id.tv_text);
        textView.setOnClickListener(clickListener);
    }

    /**
     * The listener reads model at tap time, so it always acts on the most recently bound item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isNotEmpty(model.tag)) {
                NavigatorJump.launchUrl(model.tag);
            } else {
                ButtonHolder.this.reportAction(null);
            }
        }
    };
}
