/*
 * Guide step where the user picks months from a twelve-cell grid, after a place string has been
 * passed in through instantiate. The start button joins the selected cell numbers into a
 * comma-separated string. If any are selected, it disables itself and sends a profile update
 * through DataFetcher. updateModifyUserInfo2 re-enables the button, then moves to
 * TypeOfTravelFragment on success or shows toasts on failure. Each cell's selection lives in the
 * MonthViewHolder stored under tag_view_holder.
 */
package com.yd.android.ydz.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class MostWantTimeFragment extends ActionBarFragment implements Refreshable {

    private static final String TAG = "MostWantTimeFragment";

    private SimpleGridView mSgvMonth;
    private View mViewStartTravel;

    /**
     * Shared by the start button and every month cell. The view id tells them apart, and a cell's
     * click toggles the holder stored in its tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_start_travel) {
                String month = getSelectedMonth();
                // An empty string means no cell is selected, so the toast asks for a time and
                // nothing is sent.
                if (month.length() > 0) {
                    // Requires arguments supplied by instantiate. If the fragment has no arguments
                    // bundle, getString here throws NullPointerException.
                    final Bundle arguments = getArguments();
                    final String address = arguments.getString("key_address");

                    Logger.debug(TAG, "update user info address=%s, month=%s", address, month);
                    // Disabled before the request so repeated taps cannot start a second update.
                    // updateModifyUserInfo2 re-enables it, but only while the fragment is still
                    // attached.
                    mViewStartTravel.setEnabled(false);
                    // The profile keeps the places; it has no field for the months.
                    ModifyUserRequest request = new ModifyUserRequest();
                    request.dreamPlace = address;
                    // The request runs inside the supplier lambda, and its result reaches
                    // updateModifyUserInfo2 through the method reference. The lambda can capture
                    // request because it is effectively final.
                    DataFetcher.fetchInto(MostWantTimeFragment.this, () -> UserApi.editorInfo(request).execute(),
                            MostWantTimeFragment.this::updateModifyUserInfo2);
                } else {
                    ToastUtils.showText(getActivity(), "请选择几时出发");
                }
            } else {
                Object tag = view.getTag(R.id.tag_view_holder);
                if (tag instanceof MonthViewHolder) {
                    ((MonthViewHolder) tag).toggleSelected();
                }
            }
        }
    };

    private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.guide_most_want_time_item, null);
            view.setTag(R.id.tag_view_holder, new MonthViewHolder(view));
            view.setOnClickListener(mOnClickListener);
            return view;
        }
    };

    /**
     * The address is stored under key_address, read back by the start handler and sent unchanged
     * as the profile's dreamPlace.
     */
    public static MostWantTimeFragment instantiate(String address) {
        Bundle args = new Bundle();
        args.putString("key_address", address);

        MostWantTimeFragment fragment = new MostWantTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addTextAction(R.string.action_skip);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);

        // Any action item click clears the next-step fragment after the base handling; the skip
        // text action is the only item added here.
        clearNextStepFragment();
    }

    /**
     * Months are numbered by grid position, 1 to 12, not by their labels: selecting the second and
     * fifth cells gives "2,5". No selection, or an empty grid, gives an empty string.
     */
    private String getSelectedMonth() {
        StringBuilder builder = new StringBuilder();
        final int childCount = mSgvMonth.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View itemView = mSgvMonth.getChildAt(index);
            final MonthViewHolder holder = (MonthViewHolder) itemView.getTag(R.id.tag_view_holder);
            if (holder.isSelected()) {
                appendNameTo(builder, String.valueOf(index + 1));
            }
        }
        return builder.toString();
    }

    /**
     * A comma goes before every name except the first, so appending "2" and then "5" builds "2,5"
     * with no leading or trailing separator.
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
        setTitle(R.string.title_time_want_to);
        View view = inflater.inflate(R.layout.fragment_guide_most_want_time, container, false);
        mSgvMonth = (SimpleGridView) view.findViewById(R.id.sgv_month);
        mSgvMonth.setNumColumns(4);
        mViewStartTravel = view.findViewById(R.id.tv_start_travel);
        mViewStartTravel.setOnClickListener(mOnClickListener);
        initView();
        return view;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
    }

    /**
     * Returns without touching any view when the fragment is detached, because the toasts and the
     * navigation need the activity.
     */
    public void updateModifyUserInfo2(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        mViewStartTravel.setEnabled(true);
        if (result.isSuccess()) {
            // 下一步：旅行方式、爱好，再到推荐的达人
            launchFragment(new TypeOfTravelFragment());
        } else {
            ToastUtils.showText(activity, "更新数据失败");
            ToastUtils.showResult(activity, result);
        }
    }

    public void initView() {
        // One cell per month. Both TimeUtils2 month arrays must hold at least twelve entries.
        final int groupSize = 12;
        // Given the factory, so any cell this call creates carries a MonthViewHolder. The loop
        // below casts every child's tag to one.
        ViewUtils.setChildCount(groupSize, mSgvMonth, mMonthViewFactory);

        String[] englishMonths = TimeUtils2.ENGLISH_MONTHS;
        String[] chineseMonths = TimeUtils2.CHINESE_MONTHS;
        for (int index = 0; index < groupSize; index++) {
            final View childAt = mSgvMonth.getChildAt(index);
            final MonthViewHolder holder = (MonthViewHolder) childAt.getTag(R.id.tag_view_holder);
            holder.bind(englishMonths[index], chineseMonths[index]);
        }
    }

    private static final class MonthViewHolder {
        /**
         * bind keeps at most this many characters of the English name: a five-letter name is cut
         * to its first three, and shorter names are shown whole.
         */
        private static final int ENGLISH_MONTH_LENGTH = 3;

        private View itemView;
        private TextView chineseMonthText;
        private TextView englishMonthText;
        private View flagView;
        /**
         * Starts false and changes only in toggleSelected. It drives both the item's selected
         * state and the flag's visibility, which starts hidden to match.
         */
        private boolean selected;

        public MonthViewHolder(View itemView) {
            this.itemView = itemView;
            this.chineseMonthText = (TextView) itemView.findViewById(R.id.tv_cn_month);
            this.englishMonthText = (TextView) itemView.findViewById(R.id.tv_eng_month);
            this.flagView = itemView.findViewById(R.id.iv_flag);
            flagView.setVisibility(View.GONE);
        }

        public void bind(String englishMonth, String chineseMonth) {
            englishMonthText.setText(englishMonth.length() > ENGLISH_MONTH_LENGTH ?
                    englishMonth.substring(0, ENGLISH_MONTH_LENGTH) : englishMonth);
            chineseMonthText.setText(chineseMonth);
        }

        public void toggleSelected() {
            selected = !selected;
            itemView.setSelected(selected);
            flagView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
