/*
 * Shows a paged list of journeys matching a search word, typed into the action bar's search input
 * or picked from a grid of saved hotwords. Each search path ends in requestDetailInfo, which trims
 * the word, stores it in mWord and reloads, and every page load then queries PoiApi with mWord.
 * Hotwords are refetched at most about once an hour across all instances through a static
 * timestamp, saved to ListStorage and redrawn from there. onCreateHeaderView must run before
 * onViewCreated, since it is what assigns mInputEditText and the clear button that later code uses
 * without null checks.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.userintro.GroupInfoListAdapter;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.HotwordListResult;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.storage.cache.ListStorage;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class JourneySearchFragment extends PagingListWithActionbarFragment<GroupInfo> implements Refreshable {
    /**
     * Reads the nanoTime of the last non-empty hotword fetch; it is static, so every instance of
     * this fragment shares the once-an-hour throttle.
     */
    private static final String TAG = "OnlineSearchFragment";
    private static final String KEY_SEARCH_WORD = "search_word";
    private static final int BILLBOARD_MAX_SIZE = 20;
    private static final int SHOW_INPUT_METHOD_DELAY = 500;
    private static long sLastGotBillboardNs;

    private TextView mTvHotwordHint;
    private SimpleGridView mHotwordView;
    private InputMethodManager mInputMethodManager;
    private EditText mInputEditText;
    private IconTextView mClearImageView;
    private String mWord;

    /**
     * Hotword cells carry their word under R.id.tag_bind_data, set in flushHotwordView, and a tap
     * searches it directly.
     */
    private View.OnClickListener mOnHotwordClickListener = this::onHotwordClick;

    final void onHotwordClick(View view) {
        String word = (String) view.getTag(R.id.tag_bind_data);
        searchHotword(word);
    }

    private ViewSwitcher.ViewFactory mHotwordViewFactory = this::createHotwordView;

    /**
     * Called by ViewUtils.setChildCount when the hotword grid needs more cells; each new cell
     * already has the hotword click listener attached.
     */
    final View createHotwordView() {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getActivity().getResources().getColor(R.color.darker_gray_text));
        textView.setBackgroundResource(R.drawable.xml_bkg_round_stroke_gray);
        textView.setOnClickListener(mOnHotwordClickListener);
        return textView;
    }

    private View mSearchInputLayout;

    private ActionBarController.ActionItem mSearchAction;

    /**
     * The word is handed over through the arguments Bundle and read back in onCreate; a null or
     * empty word means the page opens without searching.
     */
    public static JourneySearchFragment instantiate(String word) {
        JourneySearchFragment fragment = new JourneySearchFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mWord = args.getString(KEY_SEARCH_WORD);
        }
    }

    /**
     * The menu key is treated as leaving the input, so the soft keyboard is hidden after the base
     * handling.
     */
    @Override
    public void onKeyPressed(int keyCode, KeyEvent event) {
        super.onKeyPressed(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            hideSoftInputFromWindow();
        }
    }

    @Override
    protected void onBackPressed() {
        // The child back stack is cleared before the base back handling runs, and the keyboard is
        // hidden afterwards.
        clearChildFragmentBackStackManager();
        super.onBackPressed();
        hideSoftInputFromWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached manager; getInputMethodManager fetches it again if it is asked for
        // after this.
        mInputMethodManager = null;
    }

    @Override
    protected void onListItemClick(int position, long id, GroupInfo data, View view) {
        // The picked item reaches both publish fragments only through their static fields, so it
        // must be set before the pages close.
        PublishFindFragment.sGroupInfo = data;
        PublishV2Fragment.sGroupInfo = data;
        // Back to the publish page that reads it: this search and the journey list it came from
        // close (clearing every page would close the publish page too).
        clearSomeFragment(2);
    }

    @Override
    protected String lastPageFooterText(int count) {
        return String.format("\u5171%d\u4e2a\u884c\u7a0b", count);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // Builds the search UI in the action bar here, not in the header layout, and keeps the
        // input and clear button in fields for the listeners added in onViewCreated.
        ActionBarController actionbarController = getActionBarController();
        mSearchAction = actionbarController.addRightAction(R.drawable.img_action_search);
        mSearchAction.setClickListener(this::onSearchActionClick);
        actionbarController.showSearch();
        mSearchInputLayout = actionbarController.getSearchInputLayout();
        mInputEditText = (EditText) mSearchInputLayout.findViewById(R.id.edittext_search_input);//找到输入框
        mInputEditText.setHint("搜索行程");
        mClearImageView = (IconTextView) mSearchInputLayout.findViewById(R.id.imageview_search_clear);//找到清空按钮
        mClearImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_search_clear));
        // The clear button starts hidden and is then shown or hidden only by mTextWatcher and
        // flushInputEditText, according to whether the input is empty.
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);
        View headerView = inflater.inflate(R.layout.online_search_header, listView, false);
        mTvHotwordHint = (TextView) headerView.findViewById(R.id.tv_hotword_hint);
        mHotwordView = (SimpleGridView) headerView.findViewById(R.id.hotwordView);

        TextView tvAllHintText = ViewUtils.findTextView(headerView, R.id.tv_history_hint);
        tvAllHintText.setText("搜索结果");
        flushHotwordView();
        // Returns false from the handler, so the list still scrolls and takes clicks while a
        // touch-down hides the keyboard.
        listView.setOnTouchListener(this::onHeaderTouch);
        return headerView;
    }

    final void onSearchActionClick(ActionBarController.ActionItem action) {
        // Routed through searchKeyword, so a tap on the search action with an empty input does
        // nothing.
        searchKeyword(mInputEditText.getText().toString());
    }

    final boolean onHeaderTouch(View view, MotionEvent event) {
        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideSoftInputFromWindow();
            }
        }
        return false;
    }

    /**
     * Empty input is ignored here; requestDetailInfo also trims, so a word of spaces alone never
     * triggers a load either.
     */
    private void searchKeyword(String word) {
        if (!StringUtils.isEmpty(word)) {
            requestDetailInfo(word);
        }

    }

    private void searchHotword(String word) {
        requestDetailInfo(word);
    }

    private void searchHistory(String word) {
        requestDetailInfo(word);
    }

    /**
     * Only reached from onLoadFinished when mWord is non-empty, which keeps the trim in
     * requestDetailInfo away from null.
     */
    private void searchFromOut() {
        requestDetailInfo(mWord);
    }

    @Override
    protected boolean enterAutoLoading() {
        return false;
    }

    @Override
    protected boolean needAutoSateView() {
        return false;
    }

    /**
     * A null list from storage counts as empty: the hint is hidden and the grid is cut to zero
     * cells.
     */
    private void flushHotwordView() {
        List<String> list = ListStorage.getInstance().getAll();
        int size = list != null ? list.size() : 0;
        mTvHotwordHint.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mHotwordView.setNumColumns(3);
        // At most nine words in three columns; for example, 12 saved words show the first 9 in
        // three rows, and the list order decides which ones appear.
        final int historySize = Math.min(size, 9);
        // The loop below casts each child to TextView, so the grid must hold at least historySize
        // cells made by mHotwordViewFactory.
        ViewUtils.setChildCount(historySize, mHotwordView, mHotwordViewFactory);
        for (int i = 0; i < historySize; i++) {
            TextView textView = (TextView) mHotwordView.getChildAt(i);
            textView.setTag(R.id.tag_bind_data, list.get(i));
            textView.setText(list.get(i));
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only toggles the clear button; searching is started by the editor action or the search
        // icon, not by typing.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s.toString())) {
                mClearImageView.setVisibility(View.GONE);
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
            }
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // IME_NULL is included so that an Enter key, not only the keyboard's action button,
            // also starts a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
                searchKeyword(mInputEditText.getText().toString());
                result = true;
            }
            return result;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Shared by the clear button and the list adapter: a view tagged with a User opens
            // that user's home page, and any other view is dispatched by its id.
            Object data = v.getTag(R.id.tag_bind_data);
            if (data instanceof User) {
                launchFragment(UserHomeFragment.instantiate((User) data));
            } else {
                int id = v.getId();
                switch (id) {
                    case R.id.imageview_search_clear:
                        // After clearing, the keyboard is shown again so a new word can be typed
                        // at once.
                        mInputEditText.setText("");
                        showSoftInputFromWindow();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mInputEditText was assigned in onCreateHeaderView; these listeners are attached here,
        // after the base class has built the view.
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        mInputEditText.requestFocus();
        // The keyboard is requested SHOW_INPUT_METHOD_DELAY (500 ms) later, after the focus
        // request, through the input's own message queue.
        mInputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow();
            }
        }, SHOW_INPUT_METHOD_DELAY);
        // needAutoSateView returns false, so the state view is set to SUCCESS here by hand.
        setStateViewState(StateView.ViewState.SUCCESS);
    }

    @Override
    protected GroupInfoListAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
        // The same mOnClickListener that serves the clear button is given to the rows, so a row
        // view tagged with a User opens that user's page.
        GroupInfoListAdapter adapter = new GroupInfoListAdapter(context, mOnClickListener);
        adapter.applyListStyle(listView);
        return adapter;
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        // No cached data: the list starts empty until a search loads.
        return null;
    }

    @Override
    protected void onReloadData(int pageNumber) {
        // The list is reset before every fetch, including page fetches, and the search type passed
        // to PoiApi is always 1.
        getListView().resetList();
        DataFetcher.fetchInto(this, () -> loadPage(pageNumber),
                this::onSearchResult);
    }

    final SearchDataResult loadPage(int pageNumber) {
        return PoiApi.searchByTypePaged(mWord, 1, pageNumber).execute();
    }

    final void onSearchResult(SearchDataResult result) {
        // A null, failed or data-less response is reported as code 0 with no items, so the base
        // list gets an empty update, not a missing one.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            updateDataList(0, null, null);
        } else {
            SearchData searchData = result.getData();
            updateDataList(result.getCode(), searchData.getGeekPlanList(), searchData.getExtra());
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // With no word there is nothing to search, so the input is only set to that empty value;
        // otherwise the word from the arguments is searched.
        if (StringUtils.isEmpty(mWord)) {
            mInputEditText.setText(mWord);
        } else {
            searchFromOut();
        }
        // Whole minutes only: 59 min 59 s since the last fetch gives 59 and skips it, and 60 min
        // gives 60 and fetches again.
        if (TimeUnit.NANOSECONDS.toMinutes(System.nanoTime() - sLastGotBillboardNs) > 59) {
            DataFetcher.fetchInto(this, JourneySearchFragment::loadHotwords, this::onHotwordsLoaded);
        }
    }

    static HotwordListResult loadHotwords() {
        return ApiRequests.getHotWords().execute();
    }

    /**
     * An empty or failed result leaves the timestamp alone, so the next onLoadFinished tries again
     * without waiting an hour.
     */
    final void onHotwordsLoaded(HotwordListResult result) {
        if (result != null && ListUtils.isNotEmpty(result.getInnerDataList())) {
            sLastGotBillboardNs = System.nanoTime();
            ListStorage.getInstance().save(result.getInnerDataList());
            flushHotwordView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputFromWindow();
    }

    /**
     * input must not be null. For example, "  beach " becomes mWord "beach", is written back into
     * the input and triggers a reload, while a word of only spaces changes nothing.
     */
    private void requestDetailInfo(String input) {
        String trimedInput = input.trim();
        if (!StringUtils.isEmpty(trimedInput)) {
            mWord = trimedInput;
            flushInputEditText();
            hideSoftInputFromWindow();
            reloadData();
        }
    }

    private void flushInputEditText() {
        // The watcher is removed while the text is set programmatically, so the clear button's
        // visibility is set below instead of by the watcher, and the cursor is moved to the end of
        // the word.
        mInputEditText.removeTextChangedListener(mTextWatcher);
        mInputEditText.setText(mWord);
        if (StringUtils.isEmpty(mWord)) {
            mClearImageView.setVisibility(View.GONE);
        } else {
            mClearImageView.setVisibility(View.VISIBLE);
        }
        mInputEditText.setSelection(mWord.length());
        mInputEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * Lazily looked up and cached; it returns null while the fragment has no activity, and both
     * keyboard helpers check for that.
     */
    private InputMethodManager getInputMethodManager() {
        FragmentActivity activity = getActivity();
        if (mInputMethodManager == null && activity != null) {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mInputMethodManager;
    }

    void hideSoftInputFromWindow() {
        if (mInputEditText != null && getInputMethodManager() != null) {
            getInputMethodManager().hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
            // Focus moves to the clear button so the input really gives up focus and the keyboard
            // does not come back for it.
            mInputEditText.clearFocus();
            mClearImageView.requestFocus();
        }
    }

    private void showSoftInputFromWindow() {
        if (mInputEditText != null && getInputMethodManager() != null) {
            // SHOW_FORCED asks for the keyboard even if the input has no focus yet.
            getInputMethodManager().showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
        }
    }
}
