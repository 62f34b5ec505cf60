/*
 * Guide step where the user flags places in two tag grids or types one, before choosing months.
 * onViewCreated posts a DREAM_PLACE_TAGS command on EventBus2. onLoadCommandMap maps
 * UPDATE_DREAM_PLACE_TAGS to updateDreamPlaceList by reflection, and that method sizes each grid
 * to its tag list and labels the cells. The next button joins the flagged labels and the typed
 * text into one comma-separated string and passes it to MostWantTimeFragment.instantiate. The skip
 * action finishes this fragment.
 */
package com.yd.android.ydz.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.guidewant.StringListAdapter.StringItemHolder;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.Tag;
import com.yd.android.ydz.framework.cloudapi.result.DreamPlaceResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class MostWantToFragment extends ActionBarFragment implements Refreshable {

    private SimpleGridView mSgvInternal;
    private SimpleGridView mSgvOverseas;
    private EditText mEdtWantTo;

    /**
     * The next button and every place cell share this listener. It tells them apart by view id,
     * and a cell click flips the StringItemHolder in its tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_next) {  // 下一步
                String nameString = getSelectedCity();
                // Empty means no cell is flagged and no text is typed, so the toast asks for a
                // place and the flow does not advance.
                if (nameString.length() > 0) {
                    launchFragment(MostWantTimeFragment.instantiate(nameString));
                } else {
                    ToastUtils.showText(getActivity(), "请选择或者填写想去的地方");
                }
            } else {
                Object tag = view.getTag(R.id.tag_view_holder);
                if (tag instanceof StringItemHolder) {
                    ((StringItemHolder) tag).toggleFlag();
                }
            }
        }
    };


    /**
     * Each cell made here gets its own StringItemHolder under tag_view_holder plus the shared
     * click listener. getSgvSelectData and updateDreamPlaceList cast that tag without checking it.
     */
    private ViewSwitcher.ViewFactory mDreamPlaceViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.guide_most_want_to_item, null);
            view.setTag(R.id.tag_view_holder, new StringItemHolder(view));
            view.setOnClickListener(mOnClickListener);
            return view;
        }
    };

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addTextAction(R.string.action_skip);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Any action item click finishes this fragment after the base handling, unlike the time
        // step, which only clears its next step.
        finish();
    }

    /**
     * The order is internal grid, then overseas grid, then the trimmed typed text: flagging X in
     * one grid and Y in the other, then typing Z, gives "X,Y,Z". Whitespace-only input is ignored.
     */
    private String getSelectedCity() {
        StringBuilder builder = new StringBuilder();
        getSgvSelectData(builder, mSgvInternal);
        getSgvSelectData(builder, mSgvOverseas);
        String trim = mEdtWantTo.getText().toString().trim();
        if (trim.length() > 0) {
            appendNameTo(builder, trim);
        }
        return builder.toString();
    }

    /**
     * Adds the label of each flagged child in child order. It shares the caller's builder, so
     * separators stay correct across both grids.
     */
    private void getSgvSelectData(StringBuilder builder, SimpleGridView sgv) {
        final int childCount = sgv.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View itemView = sgv.getChildAt(index);
            final StringItemHolder holder = (StringItemHolder) itemView.getTag(R.id.tag_view_holder);
            if (holder.isFlagVisible()) {
                appendNameTo(builder, holder.getText());
            }
        }
    }

    /**
     * A comma goes before every name but the first, whichever grid or the text field it came from.
     */
    private void appendNameTo(StringBuilder builder, String name) {
        if (builder.length() > 0) {
            builder.append(',');
        }
        builder.append(name);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        setTitle(R.string.title_most_want_to_place);
        View view = inflater.inflate(R.layout.fragment_guide_most_want_to, container, false);
        mSgvInternal = (SimpleGridView) view.findViewById(R.id.sgv_internal);
        mSgvOverseas = (SimpleGridView) view.findViewById(R.id.sgv_overseas);
        mSgvInternal.setNumColumns(4);
        mSgvOverseas.setNumColumns(4);
        mEdtWantTo = (EditText) view.findViewById(R.id.edt_where_want_to);
        view.findViewById(R.id.tv_next).setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grids get their tag cells only when the reply reaches updateDreamPlaceList. The
        // request is posted again on each view creation.
        EventBus2.getInstance().post(new CommandRequest(RequestType.DREAM_PLACE_TAGS));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The method is found by its name string and its DreamPlaceResult parameter, so renaming
        // updateDreamPlaceList or changing its parameter breaks this mapping.
        commandMap.put(RequestType.UPDATE_DREAM_PLACE_TAGS,
                ReflectUtils.getMethod(getClass(), "updateDreamPlaceList", DreamPlaceResult.class));
    }

    /**
     * Ignores the reply once the fragment is detached. A failed result or null data shows a toast.
     * A null or empty list leaves its grid as it was, so one grid can update while the other keeps
     * its cells.
     */
    public void updateDreamPlaceList(DreamPlaceResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DreamPlaceResult.WrapDreamPlaceTag data = result.getData();
        if (result.isSuccess() && data != null) {

            final ArrayList<Tag> domesticTagList = data.getDomesticTagList();
            if (domesticTagList != null && ! domesticTagList.isEmpty()) {
                final int size = domesticTagList.size();
                // The loop below assumes at least size children, each with a StringItemHolder from
                // the factory: five tags label cells 0 to 4 in list order.
                ViewUtils.setChildCount(size, mSgvInternal, mDreamPlaceViewFactory);
                for (int index = 0; index < size; index++) {
                    View sgvChild = mSgvInternal.getChildAt(index);
                    StringItemHolder holder = (StringItemHolder) sgvChild.getTag(R.id.tag_view_holder);
                    holder.setText(domesticTagList.get(index).getName());
                }
            }

            final ArrayList<Tag> externalTagList = data.getExternalTagList();
            if (externalTagList != null && ! externalTagList.isEmpty()) {
                final int size = externalTagList.size();
                ViewUtils.setChildCount(size, mSgvOverseas, mDreamPlaceViewFactory);
                for (int index = 0; index < size; index++) {
                    View sgvChild = mSgvOverseas.getChildAt(index);
                    StringItemHolder holder = (StringItemHolder) sgvChild.getTag(R.id.tag_view_holder);
                    holder.setText(externalTagList.get(index).getName());
                }
            }
        } else {
            ToastUtils.showText(activity, "更新数据失败");
        }

    }
}
