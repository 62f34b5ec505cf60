/*
 * Lets the user pick a tag for one group and saves the choice to the server. All known tag names
 * sit in a static list shared by every instance; it is refetched through an EventBus2 command when
 * empty or over an hour old, and updateGroupTags rebuilds it from a TagListResult. flushView shows
 * that list and preselects the group's current tags that still appear in it. Pressing complete
 * sends the selection or clears the tags, and on success updates the local GroupInfo, flags four
 * home fragments to refresh, and closes.
 */
package com.yd.android.ydz.fragment.tag;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.TagSelectView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Tag;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 选择分类的界面
 */
public class ChooseGroupTagFragment extends ActionBarFragment {
    private static final String KEY_SELECT_TAGS = "key_select_tags";
    // 所有的标签
    private static ArrayList<String> sAllTagList = new ArrayList<String>();
    /**
     * System.nanoTime() reading taken when the tag list was last requested; being static, it is
     * shared with sAllTagList across instances.
     */
    private static long sLastUpdateTime;
    // 分组信息
    private GroupInfo mGroupInfo;
    private TagSelectView mTagSelectView;

    /**
     * The group travels as a serializable argument under "key_group_info" and is only read back in
     * onViewCreated, so mGroupInfo is null before then.
     */
    public static ChooseGroupTagFragment instantiate(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        ChooseGroupTagFragment fragment = new ChooseGroupTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Adds the complete text action whose click is handled in onActionClick.
        addTextAction(R.string.action_complete);
    }

    @Override
    protected void onActionClick(ActionItem item) {
        super.onActionClick(item);

        // 修改分组
        final String tags = buildTags();
        // A non-empty joined string goes to createOrUpdateGroup through a PlanDetail2 carrying
        // only the group id and tags; an empty one means nothing is selected, so the group's tags
        // are cleared instead. Both paths end in updateModifyGroupTags.
        if (tags.length() > 0) {
            final PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
            planDetail2.setTags(tags);
            DataFetcher.fetchInto(this, new DataFetcher.DataLoadable<IdUrlMsgResult>() {
                @Override
                public IdUrlMsgResult loadData() {
                    return (IdUrlMsgResult) ApiRequests.createOrUpdateGroup(planDetail2).execute();
                }
            }, new DataFetcher.DataHandler<IdUrlMsgResult>() {
                @Override
                public void onDataLoaded(IdUrlMsgResult result) {
                    updateModifyGroupTags(result);
                }
            });
        } else {
            DataFetcher.fetchInto(this, new DataFetcher.DataLoadable<IdUrlMsgResult>() {
                @Override
                public IdUrlMsgResult loadData() {
                    return ApiRequests.clearGroupTags(mGroupInfo.getId()).execute();
                }
            }, new DataFetcher.DataHandler<IdUrlMsgResult>() {
                @Override
                public void onDataLoaded(IdUrlMsgResult result) {
                    updateModifyGroupTags(result);
                }
            });
        }


    }


    /**
     * Joins the selected tags with commas and no trailing separator, e.g. ["a", "b"] gives "a,b"
     * and no selection gives "", which onActionClick treats as clearing.
     */
    private String buildTags() {
        StringBuilder tags = new StringBuilder();
        for (Iterator iterator = mTagSelectView.getSelectTagList().iterator(); iterator.hasNext(); ) {
            if (tags.length() > 0) {
                tags.append(',');
            }
            tags.append(iterator.next().toString());
        }
        return tags.toString();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setTitle(R.string.title_choose_group_tag);
        View view = inflater.inflate(R.layout.fragment_choose_group_tag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTagSelectView = (TagSelectView) view.findViewById(R.id.tags_view);
        mTagSelectView.setTextColor(getResources().getColorStateList(R.color.gray_tag));
        mTagSelectView.setStateListResId(R.drawable.xml_tag_bkg);
        // Selection is limited to one tag.
        mTagSelectView.setMaxSelectCount(1);

        Bundle bundle = getArguments();
        // Must be read before flushView, which splits mGroupInfo.getTags() for the preselection.
        mGroupInfo = (GroupInfo) bundle.getSerializable("key_group_info");
        flushView();

    }


    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> methodMap) throws
            NoSuchMethodException {
        super.onLoadCommandMap(methodMap);
        // The method is looked up by name and parameter type, so renaming updateGroupTags or
        // changing its parameter breaks this with NoSuchMethodException.
        methodMap.put(RequestType.UPDATE_GROUP_TAGS,
                ReflectUtils.getMethod(getClass(), "updateGroupTags", TagListResult.class));
    }


    final void updateModifyGroupTags(BaseResult baseResult) {
        FragmentActivity activity = getActivity();
        if (baseResult != null && baseResult.isSuccess()) {
            // Rebuilds the string from the current selection so the local group matches what was
            // sent.
            mGroupInfo.setTags(buildTags());
            // These static flags tell the group and journey home fragments to reload the group
            // from local data after this screen closes.
            GroupHomeV2Fragment.sFlushGroupFromLocal = true;
            GroupHomeV3Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            finish();
        } else {
            // A null or failed result goes to ActivityHelper and the fragment stays open, so the
            // user can retry.
            ActivityHelper.handleBaseResult(activity, baseResult);
        }
    }

    public void updateGroupTags(TagListResult tagListResult) {
        // A failed or data-less response leaves the cached list and the view untouched.
        if (!tagListResult.isSuccess() || tagListResult.getData() == null) {
            return;
        }
        // Cleared first so the list is replaced rather than appended to; a null tag list leaves it
        // empty.
        sAllTagList.clear();
        if (tagListResult.getData().getTagList() != null) {
            for (Tag tag : tagListResult.getData().getTagList()) {
                sAllTagList.add(tag.getName());
            }
        }
        flushView();
    }

    private void flushView() {
        // Null tags mean no preselection; "a,b" splits into ["a", "b"] before being filtered by
        // fixTag.
        String[] tagArray = mGroupInfo.getTags() != null ? mGroupInfo.getTags().split(",") : null;
        List<String> preSelect = tagArray != null ? fixTag(tagArray) : null;
        // 显示标签
        mTagSelectView.setTags(sAllTagList, preSelect);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // nanoTime is used only to measure elapsed time against sLastUpdateTime.
        long nowTime = System.nanoTime();
        // 如果一个小时没有拉取分类信息就拉去一次 ，保证用户能看到最新的数据

        if (sAllTagList.isEmpty() || nowTime
                - sLastUpdateTime > TimeUnit.MILLISECONDS
                .toNanos(3600000L)) {
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.GROUP_TAGS));
            sLastUpdateTime = nowTime;
        } else {
            flushView();
        }
    }

    /**
     * 保证prevSelectedList
     * 中存在的tag，在sAllTagList中有存在，避免出现bug即在已经选择中存在，但是在所有标签中没有
     */
    private List<String> fixTag(String[] prevSelectedList) {
        // Keeps the order of prevSelectedList and drops tags missing from sAllTagList, e.g. ["a",
        // "x"] against [a, b] gives [a]; a tag repeated in the input is kept each time it matches.
        ArrayList<String> resultList = new ArrayList<>();

        for (String tag : prevSelectedList) {

            for (String localTag : sAllTagList) {
                if (StringUtils.isEqual(localTag, tag)) {
                    resultList.add(tag);
                    break;
                }
            }
        }
        return resultList;
    }
}
