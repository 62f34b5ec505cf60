/*
 * Lets the user pick up to five tags for a new trend, drawn from recommended tags, history tags
 * and custom tags typed in. Recommended and history tags are fetched from TrendApi.trendTags once
 * loading finishes and shown in two TagSelectViews. Custom tags live in a TagShowView whose
 * trailing null entry acts as the add button. The cap of five applies across all three sources
 * through canSelectedThisWord and the add-button check. Confirming joins every selected tag with
 * commas into the static sTags of both publish fragments and closes the page.
 */
package com.yd.android.ydz.fragment.find;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.TagSelectView;
import com.yd.android.common.widget.TagShowView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.Tag;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagForChoose;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.common.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class FindTagChooseFragment extends ActionBarFragment implements TagSelectView.SelectionFilter {
    /**
     * Applies to the combined total of recommended, history and custom tags, not to each source on
     * its own.
     */
    private static final int MAX_TAG_COUNT = 5;
    private static final String KEY_TAGS = "key_tags";
    
    private TagSelectView mTsvRecommend;
    private TagSelectView mTsvHistory;
    private TagShowView mTsvCustom;
    private ArrayList<String> mRecommendTagList = new ArrayList<>();
    private ArrayList<String> mHistoryTagList = new ArrayList<>();

    private View.OnClickListener mOnTagShowClickListener = 
        this::onTagShowClick;
    private ViewSwitcher.ViewFactory mLabelViewFactory = 
        this::createTagView;
    private TagShowView.TagBinder mTagShowListener = 
        this::bindTagView;

    public static FindTagChooseFragment instantiate(String selectTags) {
        FindTagChooseFragment fragment = new FindTagChooseFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TAGS, selectTags);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The tag name and the owning TagShowView were stored on the view by bindTagView. Only the
     * null-named add item reacts to a click; existing custom tags ignore clicks.
     */
    final void onTagShowClick(View v) {
        TagShowView tsv = (TagShowView) v.getTag(R.id.tag_bind_data2);
        String tagName = (String) v.getTag(R.id.tag_bind_data);
        if (tagName == null) {
            if (currentTotalSelectCount() < MAX_TAG_COUNT) {
                DialogHelper.showInputDialog(getActivity(), "添加标签", "", "", input -> onTagAdded(tsv, input));
            } else {
                ToastUtils.showText(getActivity(), String.format
                        ("太贪了,最多选%d个标签", MAX_TAG_COUNT));
            }
        }
    }

    /**
     * When the add succeeds, the recommended view's own cap drops by one so custom tags use up its
     * quota, for example from 5 to 4.
     */
    final void onTagAdded(TagShowView tagShowView, String tagName) {
        if (tagShowView.addTagBeforeLast(tagName)) {
            mTsvRecommend.setMaxSelectCount(mTsvRecommend.getMaxSelectCount() - 1);
        }
    }

    //选中的tag总数
    private int currentTotalSelectCount() {
        // For example 2 recommended, 1 history and 2 custom give 5, which blocks any further
        // selection or addition.
        return mTsvRecommend.getSelectTagList().size() +
                mTsvHistory.getSelectTagList().size() +
                mTsvCustom.getTagSize();
    }

    /**
     * The text colour and background are state lists, so the setSelected call in bindTagView gives
     * real tags the selected look while the add item stays unselected.
     */
    final View createTagView() {
        final View tv = LayoutInflater.from(getActivity()).inflate(R.layout.hotword_item, null,
                false);

        final TextView tvTag = ViewUtils.findTextView(tv, R.id.tv_title);
        final ColorStateList tagColor = getResources().getColorStateList(R.color.xml_white_orange);
        tvTag.setTextColor(tagColor);
        tv.setBackgroundResource(R.drawable.xml_find_tag_bkg);
        return tv;
    }

    final void bindTagView(TagShowView tagShowView, View view, int position, String tagName) {

        final TextView tvTag = ViewUtils.findTextView(view, R.id.tv_title);
        // A null name marks the add item, which shows "+标签". The name and the owning view are
        // stored as view tags for onTagShowClick to read back.
        tvTag.setText(tagName == null ? "+标签" : tagName);
        tvTag.setTag(R.id.tag_bind_data, tagName);
        tvTag.setTag(R.id.tag_bind_data2, tagShowView);
        tvTag.setOnClickListener(mOnTagShowClickListener);
        tvTag.setSelected(tagName != null);
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("选择标签");
        addTextAction(R.string.ok);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);

        // A null selection from the recommended view is replaced with an empty list so the other
        // sources can still be appended.
        List<String> tagList = mTsvRecommend.getSelectTagList();
        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        List<String> historyTagList = mTsvHistory.getSelectTagList();
        if (historyTagList != null) {
            tagList.addAll(historyTagList);
        }

        List<String> customTagList = mTsvCustom.getTagList();
        tagList.addAll(customTagList);

        // Tags are joined with commas, for example ["a", "b", "c"] gives "a,b,c", and the same
        // string is assigned to both publish fragments' static sTags.
        PublishV2Fragment.sTags = PublishFindFragment.sTags = StringUtils.join(
                ",", tagList);

        this.finish();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View contentV = inflater.inflate(R.layout.find_fragment_tag_choose, container, false);

        mTsvRecommend = (TagSelectView) contentV.findViewById(R.id.tsv_recommend);
        mTsvRecommend.setTextColor(getResources().getColorStateList(R.color.xml_white_orange));
        mTsvRecommend.setStateListResId(R.drawable.xml_find_tag_bkg);
        // Both select views get the same colours, background and cap, and both use this fragment
        // as their selection filter, so each consults the combined count.
        mTsvRecommend.setMaxSelectCount(MAX_TAG_COUNT);
        mTsvRecommend.setOnSelectHotwordListener(this);

        mTsvHistory = (TagSelectView) contentV.findViewById(R.id.tsv_history);
        mTsvHistory.setTextColor(getResources().getColorStateList(R.color.xml_white_orange));
        mTsvHistory.setStateListResId(R.drawable.xml_find_tag_bkg);
        mTsvHistory.setMaxSelectCount(MAX_TAG_COUNT);
        mTsvHistory.setOnSelectHotwordListener(this);


        mTsvCustom = (TagShowView) contentV.findViewById(R.id.tsv_custom);
        mTsvCustom.setTagShowListener(mTagShowListener);
        mTsvCustom.setViewFactory(mLabelViewFactory);
        mTsvCustom.addTag(null);// 当自定义标签为空时 加载添加Item

        return contentV;
    }


    final void updateTrendTags(TagListResult result) {
        // Nothing happens on a failed result or missing data; otherwise the tag names are appended
        // to the lists and the views are refreshed.
        if (result.isSuccess() && result.getData() != null) {
            final TrendTagForChoose tags = result.getData();
            if (tags.getTagList() != null) {
                for (Tag tag : tags.getTagList()) {
                    mRecommendTagList.add(tag.getName());
                }
            }
            if (tags.getHistoryTagList() != null) {
                for (Tag tag : tags.getHistoryTagList()) {
                    mHistoryTagList.add(tag.getName());
                }
            }
            flushView();

        }
    }

    private void flushView() {
        // Both views are given the full name lists, with null as the second argument.
        mTsvRecommend.setTags(mRecommendTagList, null);
        mTsvHistory.setTags(mHistoryTagList, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();

        System.nanoTime();

        // The tag list is requested only after the page reports that loading has finished, so the
        // views it fills have already been created in onCreateContentView.
        DataFetcher.fetchInto(this, () -> requestTagList(), this::updateTrendTags);
    }

    static TagListResult requestTagList() {
        // Static, so the fetch lambda does not capture the fragment; execute() performs the
        // request and returns its result.
        return TrendApi.trendTags().execute();
    }

    @Override
    public boolean canSelectedThisWord() {
        return currentTotalSelectCount() < MAX_TAG_COUNT;
    }
    
}
