/*
 * Collects a travel-plan request: destinations or themes, a start month, an optional day, day and
 * person counts, and a note. It then sends the request either to a list of recommended routes or
 * to the contact step. Destination picks arrive through the static lists sCityList and sThemeList.
 * onNewResume copies them into instance fields and clears them. The month and day pickers check
 * the chosen date against today before storing it. On commit, checkCommitInfo packs the fields
 * into a ReportInfo and runs a search through DataFetcher, and onDestinationQueried picks the next
 * screen by whether the search total is above zero.
 */
package com.yd.android.ydz.fragment.newplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.NumberPickerDialog;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.loading.YearMonthPickerDialog;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.AmountStepper;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.HotTag;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.model.ReportInfo;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CreateIssueFragment extends ActionBarFragment implements View.OnClickListener, Refreshable {

    /**
     * Formats the month label as a four-digit year and a two-digit month, each followed by its
     * Chinese unit character.
     */
    private static final SimpleDateFormat READABLE_YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");

    /**
     * Static hand-off of picked cities and themes; null or empty means nothing was picked.
     * resetSDate sets both back to null after every read and when the view is built.
     */
    public static ArrayList<City> sCityList;
    public static ArrayList<HotTag> sThemeList;

    private TextView mTvDestination;
    private TextView mTvYearMonth;
    private TextView mTvDate;
    private AmountStepper mDayCountViewHolder;
    private AmountStepper mPersonCountViewHolder;
    private EditText mEdtExtra;

    /**
     * Epoch millis of midnight on the first day of the chosen month; 0 means unset, and
     * checkCommitInfo refuses to submit in that case.
     */
    private long mYearMonth;
    /**
     * Day of month from 1 to 31, or 0 for the "不确定" (undetermined) entry; it is also the index
     * into mDisplayedValues.
     */
    private int mDate;
    /**
     * Number of days in the chosen month, used as the day picker's upper bound.
     */
    private int mTmpMaxDateForMonth;
    private String mDestinations;
    private String mTopic;
    /**
     * Has 32 slots so that index n holds the label for day n, and slot 0 holds the undetermined
     * label.
     */
    private String[] mDisplayedValues = new String[32];

    /**
     * Current selection, passed to the destination chooser so it opens with it; after onNewResume
     * at most one of the two lists is non-empty.
     */
    private ArrayList<City> mTmpCityList = new ArrayList<City>();
    private ArrayList<HotTag> mTmpThemeList = new ArrayList<HotTag>();

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("创建计划");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears static picks left from an earlier screen so the first onNewResume does not apply
        // them.
        resetSDate();

        mDisplayedValues[0] = "不确定";
        for (int i = 1; i <= 31; i++) {
            mDisplayedValues[i] = String.format("%d日", i);
        }

        View contentView = inflater.inflate(R.layout.newplan_fragment_create_issue, container, false);
        mTvDestination = ViewUtils.findTextView(contentView, R.id.tv_destination);
        mTvYearMonth = ViewUtils.findTextView(contentView, R.id.tv_year_month);
        mTvDate = ViewUtils.findTextView(contentView, R.id.tv_date);
        mEdtExtra = ViewUtils.findEditText(contentView, R.id.edt_extra);

        mDayCountViewHolder = new AmountStepper(contentView.findViewById(R.id.layout_day_count), null);
        mPersonCountViewHolder = new AmountStepper(contentView.findViewById(R.id.layout_person_count), null);

        ViewUtils.setClickListenerForIds(contentView, this, R.id.layout_choose_destination, R.id.tv_commit);
        ViewUtils.setClickListenerAll(this, mTvYearMonth, mTvDate);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDayCountViewHolder.setLabels("游玩天数", null);
        mDayCountViewHolder.configure(1, 0, 1);

        mPersonCountViewHolder.setLabels("出行人数", null);
        mPersonCountViewHolder.configure(1, 0, 1);

        // Midnight on the first of the current month equals the reference date in
        // updateYearMonthViewAndData, so the initial month passes validation.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        CalendarUtil.clearTime(calendar);

        updateYearMonthViewAndData(calendar);
    }

    private void updateYearMonthViewAndData(Calendar calendar) {
        Calendar nowCalendar = Calendar.getInstance();
        CalendarUtil.clearTime(nowCalendar);
        nowCalendar.set(Calendar.DATE, 1);

        // Both calendars are normalized to day 1 at midnight, so this rejects only months before
        // the current one.
        if (nowCalendar.compareTo(calendar) > 0) {
            ToastUtils.showText(getActivity(), "出行时间选择错误了哦");
            return;
        }

        // When a day is already set, this rejects a month where that day has passed. Because the
        // day is compared at midnight, picking today also fails once the day has begun.
        if (mDate != 0) {
            nowCalendar.setTimeInMillis(calendar.getTimeInMillis());
            // Calendar is lenient here, so a day past the month's end rolls over: day 31 in a
            // 30-day month becomes the 1st of the next month. This check runs before the clamp
            // below.
            nowCalendar.set(Calendar.DATE, mDate);
            if (nowCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                ToastUtils.showText(getActivity(), "出行时间选择错误了哦");
                return;
            }
        }

        mYearMonth = calendar.getTimeInMillis();
        mTvYearMonth.setText(READABLE_YEAR_MONTH_FORMAT.format(calendar.getTime()));

        mTmpMaxDateForMonth = calendar.getActualMaximum(Calendar.DATE);
        // Clamps a stale day to the new month: day 31 followed by a switch to a 30-day month
        // stores 30 and relabels the view.
        if (mDate != 0 && mDate > mTmpMaxDateForMonth) {
            mDate = mTmpMaxDateForMonth;
            mTvDate.setText(mDisplayedValues[mDate]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_choose_destination:
                launchFragment(NewChooseDestinationFragment.instantiate(1, mTmpCityList, mTmpThemeList));
                break;
            case R.id.tv_commit:
                checkCommitInfo();
                break;
            case R.id.tv_year_month:
                // The month picker is limited to the current year and the next one.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                new YearMonthPickerDialog(getActivity(), mYearMonth, year, year + 1, this::onYearMonthPicked, null).show();
                break;
            case R.id.tv_date:
                // Offers values from 0 (undetermined) to the month's length, labelled from
                // mDisplayedValues.
                new NumberPickerDialog(getActivity(), mDate, 0, mTmpMaxDateForMonth, mDisplayedValues, this::onDatePicked, null).show();
                break;
        }
    }

    /**
     * Sends the Calendar returned by the dialog through the same month checks as the initial
     * value.
     */
    final void onYearMonthPicked(YearMonthPickerDialog dialog) {
        updateYearMonthViewAndData(dialog.bindButtons());
    }

    final void onDatePicked(NumberPickerDialog picker) {
        // Day 0 skips the past-date check, because an undetermined day cannot be in the past.
        if (picker.getValue() > 0) {
            Calendar calendar = Calendar.getInstance();
            // Builds midnight of the chosen day in the stored month; choosing today is rejected
            // because that midnight is already earlier than now.
            calendar.setTimeInMillis(mYearMonth);
            calendar.set(Calendar.DATE, picker.getValue());
            CalendarUtil.clearTime(calendar);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                ToastUtils.showText(getActivity(), "出行时间选择错误了哦");
                return;
            }
        }
        mDate = picker.getValue();
        mTvDate.setText(mDisplayedValues[mDate]);
    }

    private void checkCommitInfo() {
        if (StringUtils.isEmpty(mDestinations) && StringUtils.isEmpty(mTopic)) {
            // With nothing picked, the destination label still shows its prompt text, which then
            // doubles as the toast message.
            ToastUtils.showText(getActivity(), mTvDestination.getText());
            return;
        }
        if (mYearMonth == 0) {
            ToastUtils.showText(getActivity(), "请选择出行时间");
            return;
        }

        final ReportInfo carrier = new ReportInfo();
        carrier.setMessage(mDestinations);
        carrier.setCode(mTopic);
        // Level carries the day (0 means undetermined), and timestamp carries the month start in
        // seconds rather than millis.
        carrier.setLevel(mDate);
        carrier.setTimestamp(mYearMonth / 1000);
        carrier.setTotal(mDayCountViewHolder.getAmount());
        carrier.setCount(mPersonCountViewHolder.getAmount());

        String extra = mEdtExtra.getText().toString().trim();
        if (StringUtils.isNotEmpty(extra)) {
            carrier.setLabel(extra);
        }

        // 检查是否有可推荐行程
        PopupsUtils.showMessage(getActivity(), "正在查询推荐路线");
        // The carrier is captured here so the callback can forward it unchanged to whichever
        // screen comes next.
        DataFetcher.fetchInto(this, this::queryDestination, result -> onDestinationQueried(carrier, result));
    }

    final SearchDataResult queryDestination() {
        // A city list takes precedence over a topic; onNewResume keeps only one of them set
        // anyway.
        String q = StringUtils.isEmpty(mDestinations) ? mTopic : mDestinations;
        return PoiApi.searchFirstByType(q).execute();
    }

    final void onDestinationQueried(ReportInfo carrier, SearchDataResult result) {
        PopupsUtils.dismissDialog();
        // Closes the progress popup before any outcome; a null or failed result only shows a toast
        // and leaves the form open.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResult(getActivity(), result);
            return;
        }

        final SearchData searchData = result.getData();
        // Missing data or a missing extra block counts as zero total, which leads to the contact
        // step.
        int total = searchData != null && searchData.getExtra() != null ? searchData.getExtra().getTotalCount() : 0;
        if (total > 0) {
            launchFragment(RecommendJourneyListFragment.instantiate(carrier));
        } else {
            createCustomization(this, carrier);
        }
    }

    /**
     * Static so that RecommendJourneyListFragment can continue to the same contact step with its
     * own carrier.
     */
    public static void createCustomization(BaseFragment fragment, ReportInfo carrier) {
        fragment.launchFragment(ReplenishContactFragment.instantiate(carrier));
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (isLoadFinished()) {
            // With no new picks, the selection is cleared and the prompt restored, so any resume
            // that finds empty static lists resets the destination.
            if (ListUtils.isEmpty(sCityList) && ListUtils.isEmpty(sThemeList)) {
                mDestinations = null;
                mTopic = null;
                mTvDestination.setText("请选择目的地");
                mTmpCityList.clear();
                mTmpThemeList.clear();
            } else {
                if (ListUtils.isNotEmpty(sCityList)) {
                    // Cities are comma-joined; picking cities drops any earlier theme selection,
                    // and the theme branch below does the reverse.
                    mDestinations = StringUtils.join(",", sCityList);
                    mTvDestination.setText(mDestinations);
                    mTmpCityList.clear();
                    mTmpCityList.addAll(sCityList);
                    mTopic = null;
                    mTmpThemeList.clear();
                } else if (ListUtils.isNotEmpty(sThemeList)) {
                    mTopic = StringUtils.join(",", sThemeList);
                    mTvDestination.setText(mTopic);
                    mTmpThemeList.clear();
                    mTmpThemeList.addAll(sThemeList);
                    mDestinations = null;
                    mTmpCityList.clear();
                }
            }
            // Consumes the hand-off so the same picks are not applied on a later resume.
            resetSDate();
        }
    }

    protected void resetSDate() {
        sCityList = null;
        sThemeList = null;
    }

}
