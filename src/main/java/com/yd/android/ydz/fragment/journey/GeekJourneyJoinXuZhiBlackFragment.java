/*
 * Shows a group's participation notice in a black titled popup. When the group has a positive
 * attention id, it builds a fixed introductory text ending in an orange link sentence and makes
 * the whole text open the web page for that id. Otherwise the text view is hidden, leaving the
 * popup body empty.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BasePopupBlackWithTitleFragment;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GeekJourneyJoinXuZhiBlackFragment extends BasePopupBlackWithTitleFragment {
    private ImageView mIvEdit;
    private TextView mTvContent;

    /**
     * Stores the group and permission flag under the argument keys that onCreateMiddleView reads
     * back.
     */
    public static GeekJourneyJoinXuZhiBlackFragment instantiate(GroupInfo groupInfo, boolean hasPermission) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        args.putBoolean("key_permission", hasPermission);
        GeekJourneyJoinXuZhiBlackFragment fragment = new GeekJourneyJoinXuZhiBlackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup parent,
                                      Bundle savedInstanceState) {
        GroupInfo g = (GroupInfo) getArguments().getSerializable("key_group_info");
        boolean hasPermission = getArguments().getBoolean("key_permission");

        setTitle("参团须知");
        View v = inflater.inflate(R.layout.geek_journey_black_content, parent, false);
        mTvContent = ViewUtils.findTextView(v, R.id.tv_content);
        mIvEdit = ViewUtils.findImageView(v, R.id.iv_edit);

        mIvEdit.setVisibility(View.GONE);
        // Only a positive id has a page to open; a zero or negative id hides the content entirely.
        if (g.getAttentionId() > 0) {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            strBuilder.append("非常荣幸能得到您的认可，参加达人组织的旅行。");
            strBuilder.append("请仔细阅读本须知，并在认可本须知上的内容后，点击确认参团。");
            strBuilder.append("\n\n旅行简介：\n\n");
            strBuilder.append("1、带有探秘、冒险、户外标签的旅行可能是一场惊险刺激的冒险之旅。");
            // The last sentence gets an orange foreground span so it reads as a link, but the
            // click listener sits on the whole TextView, so tapping anywhere in the text opens the
            // page.
            StringUtils.appendSpan(strBuilder, "更多说明请查看《参团须知》。", new ForegroundColorSpan(getResources().getColor(R.color.orange)));
            mTvContent.setText(strBuilder);
            // The lambda captures the group read from arguments at view creation, so the click
            // always uses that instance.
            mTvContent.setOnClickListener(view -> openGroupNotice(g, view));
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Builds the H5 url from the attention id through PoiApi and pushes a closable web fragment
     * titled with the notice name, passing an empty string as the last argument.
     */
    final void openGroupNotice(GroupInfo g, View v) {
        launchFragment(WebSlidingClosableFragment.instantiate(PoiApi.h5Url(g.getAttentionId()), "参团须知", ""));
    }
}
