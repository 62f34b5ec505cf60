/*
 * Binds a TextDraft to a row with an optional icon, a title, an optional subtitle and a "more"
 * area with text and an arrow. bind sets visibility and content, then attaches one shared click
 * listener either to the "more" area or to the whole row. onMoreClick tells the two apart by view
 * id and opens the matching URL through NavigatorJump.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.TextDraft;
import com.yd.android.ydz.navigation.NavigatorJump;

/**
 * 图标，标题，副标题和更多
 */
public class IconTitleSubtitleMoreProvider extends BaseHolder<TextDraft> {

    private ImageView iconView;

    private TextView titleView;

    private TextView subtitleView;

    private ViewGroup moreLayout;

    private TextView moreText;

    private ImageView rightArrowView;

    private View.OnClickListener moreClickListener = IconTitleSubtitleMoreClickListener.create(this);

    public IconTitleSubtitleMoreProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_icon_title_subtitle_more, parent, false));
        initViews();
    }

    /**
     * The shared listener can sit on either target: a click on layout_more opens summaryText, and
     * a click on any other view, which here is the whole row, opens body.
     */
    final void onMoreClick(View v) {
        if (v.getId() == R.id.layout_more) {
            NavigatorJump.launchUrl(item.summaryText);
        } else {
            NavigatorJump.launchUrl(item.body);
        }
    }

    @Override
    public void bind(TextDraft item) {
        super.bind(item);

        // draftType is used as a drawable resource id, and 0 means no icon. The icon is cleared
        // and hidden in that case so a reused row does not keep the previous item's image.
        if (item.draftType != 0) {
            iconView.setImageResource(item.draftType);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }

        titleView.setText(item.text);
        subtitleView.setText(item.subject);

        // The arrow follows item.valid on its own, whether or not a click target is attached
        // below.
        rightArrowView.setVisibility(item.valid ? View.VISIBLE : View.GONE);

        // With no subtitle, the subtitle is hidden and the row's content is centred.
        final boolean couldShowSubtitle = StringUtils.isNotEmpty(item.subject);
        subtitleView.setVisibility(couldShowSubtitle ? View.VISIBLE : View.GONE);

        // 如果没有副标题，居中
        ((LinearLayout) itemView).setGravity(!couldShowSubtitle ? Gravity.CENTER : Gravity.NO_GRAVITY);

        moreText.setText(item.contact);

        // Both possible click targets go through resetView before at most one of them gets the
        // listener again.
        resetView(moreLayout);
        resetView(itemView);

        // summaryText takes priority. When it and body are both set, only the "more" area gets the
        // listener. When both are empty, neither target gets it.
        if (StringUtils.isNotEmpty(item.summaryText)) {
            moreLayout.setOnClickListener(moreClickListener);
        } else if (StringUtils.isNotEmpty(item.body)) {
            itemView.setOnClickListener(moreClickListener);
        }
    }

    private void initViews() {
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        moreLayout = itemView.findViewById(R.id.layout_more);
        // The "more" text and the arrow are looked up inside moreLayout, not the whole row.
        moreText = moreLayout.findViewById(R.id.tv_more);
        rightArrowView = moreLayout.findViewById(R.id.iv_right_arrow);
    }
}
