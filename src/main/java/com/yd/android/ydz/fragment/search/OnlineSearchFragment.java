/*
 * Runs the search page: a search box in the action bar, and a list of past searches under a header
 * holding up to nine cached hot words. Typing, pressing an editor action, tapping the action-bar
 * search button, a hot word or a history row all lead to requestDetailInfo. That method writes the
 * term back into the box, records it in history, hides the list and hands the term to one child
 * result fragment, launched on first use. Clearing the box returns to the history list. Hot words
 * load through DataFetcher into fetchHotwords and onHotwordsLoaded, and a static timestamp
 * throttles reloads across instances.
 */
package com.yd.android.ydz.fragment.search;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.result.HotwordListResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.history.SearchHistory;
import com.yd.android.ydz.framework.storage.cache.ListStorage;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnlineSearchFragment extends SlidingClosableFragment implements FragmentSelectionListener {
    private static final String TAG = "OnlineSearchFragment";

    private static final int BILLBOARD_MAX_SIZE = 20;
    //上次获取热词的时间，超过59分钟才重新请求热词
    private static long sLastGotBillboardNs;
    /**
     * Current search term: read from the "search_word" argument in onCreate, then replaced by each
     * trimmed search and written into the box by flushInputEditText.
     */
    private String mWord;
    private ActionBarController.ActionItem mSearchAction;
    private View mSearchInputLayout;
    private EditText mInputEditText;
    private IconTextView mClearImageView;
    private ListView mListView;
    private View mHeaderView;
    private TextView mTvHotwordHint, mTvHistoryHint;
    private View mRootView;
    private TextView mTxtClearHistory;
    private SimpleGridView mHotwordView;
    private SearchHistory mSearchHistory;
    private SearchHistoryAdapter mHistoryAdapter;
    private static final int SHOW_INPUT_METHOD_DELAY = 500;

    /**
     * Child fragment that shows results; reused while non-null, and reset by jumpToHomepage so the
     * next search launches a new one.
     */
    private OnlineSearchDetailFragment mDetailFragment;
    private boolean mLastActionAssociate;
    /**
     * Looked up lazily by getInputMethodManager and dropped in onDestroy.
     */
    private InputMethodManager mInputMethodManager;


    private View.OnClickListener mOnHotwordClickListener = OnlineSearchClickListener.create(this);

    /**
     * 创建热词的view
     */
    final View createHotwordView() {
        // Builds one hot-word cell; every cell shares mOnHotwordClickListener, which reads the
        // word from the tag set in flushHotwordView.
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getActivity().getResources().getColor(R.color.darker_gray_text));
        tv.setBackgroundResource(R.drawable.xml_bkg_round_stroke_gray);
        tv.setOnClickListener(mOnHotwordClickListener);
        return tv;
    }

    final void onHotwordClicked(View view) {
        String keyword = (String) view.getTag(R.id.tag_bind_data);
        searchHotword(keyword);
    }

    private ViewSwitcher.ViewFactory mHotwordViewFactory = OnlineSearchViewFactory.create(this);

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit, typed or from the clear button, routes here; flushInputEditText detaches
            // this watcher so that programmatic text does not.
            mLastActionAssociate = true;
            if (StringUtils.isEmpty(s.toString())) {
                mClearImageView.setVisibility(View.GONE);
                // An empty box leaves the results and shows the history list again.
                jumpToHomepage();
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
                startOnlineAssociateSearch(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private EditText.OnEditorActionListener mOnEditorActionListener = new EditText.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, so a plain Enter key also
            // searches; searchKeyword ignores an empty box.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND) {
                searchKeyword(mInputEditText.getText().toString());
                handled = true;
            }
            return handled;
        }
    };
    /**
     * 事件点击监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageview_search_clear:
                    // Setting empty text fires the watcher, which hides this clear icon and
                    // returns to the history list before the keyboard is reopened.
                    mInputEditText.setText("");
                    showSoftInputFromWindow();
                    break;
                case R.id.button_search_clear_history:
                    mSearchHistory.clear();
                    // Passing null refreshes the views without adding a word, so the hint and
                    // footer hide once history is empty.
                    flushHistoryView(null);
                    break;
            }
        }
    };

    public static OnlineSearchFragment instantiate(String word) {
        OnlineSearchFragment fragment = new OnlineSearchFragment();
        Bundle data = new Bundle();
        data.putString("search_word", word);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle data = getArguments();
            mWord = data.getString("search_word");
        }
    }

    @Override
    public void onKeyPressed(int keyCode, KeyEvent event) {
        super.onKeyPressed(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            hideSoftInputFromWindow();
        }
    }

    private void jumpToHomepage() {
        // Only acts while a child fragment is on the stack; it calls the superclass back handling
        // directly, so this class's override, with its stack clearing and keyboard hiding, is
        // skipped.
        if (!isChildFragmentBackStackEmpty()) {
            mDetailFragment = null;
            super.onBackPressed();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBackPressed() {
        // The child stack is cleared first, so the superclass handling closes this page itself and
        // does not merely pop the results.
        clearChildFragmentBackStackManager();
        super.onBackPressed();
        hideSoftInputFromWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInputMethodManager = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        ActionBarController actionBarController = getActionBarController();
        mSearchAction = actionBarController.addRightAction(R.drawable.img_action_search);
        mSearchAction.setClickListener(new ActionBarController.ActionListener() {
            @Override
            public void onActionClick(ActionBarController.ActionItem item) {
                searchKeyword(mInputEditText.getText().toString());
            }
        });
        mRootView = inflater.inflate(R.layout.fragment_online_search, container, false);
        actionBarController.showSearch();
        mSearchInputLayout = actionBarController.getSearchInputLayout();
        mInputEditText = (EditText) mSearchInputLayout.findViewById(R.id.edittext_search_input);
        mInputEditText.setHint(R.string.hint_search_destination_geek_user);
        mClearImageView = (IconTextView) mSearchInputLayout.findViewById(R.id.imageview_search_clear);
        mClearImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_search_clear));
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);
        mListView = (ListView) mRootView.findViewById(R.id.listview);
        // The header is added as not selectable, so list positions start after it; the item click
        // handler converts them back with the header count.
        mHeaderView = inflater.inflate(R.layout.online_search_header, mListView, false);

        mTvHotwordHint = (TextView) mHeaderView.findViewById(R.id.tv_hotword_hint);
        mTvHistoryHint = (TextView) mHeaderView.findViewById(R.id.tv_history_hint);
        mHotwordView = (SimpleGridView) mHeaderView.findViewById(R.id.hotwordView);
        flushHotwordView();
        mListView.addHeaderView(mHeaderView, null, false);
        mTxtClearHistory = (TextView) inflater.inflate(R.layout.online_search_clear_history, null);
        mListView.addFooterView(mTxtClearHistory);
        setLaunchChildFragmentAttr(R.id.container, 0, 0);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so it still scrolls while the
                // keyboard is hidden on each touch down.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInputFromWindow();
                }
                return false;
            }
        });
        return mRootView;
    }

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

    private void searchFromOut() {
        requestDetailInfo(mWord);
    }

    private void flushHotwordView() {
        int count;
        // The hint follows the full stored count, but at most nine cells are made, three per row;
        // twelve stored words show a visible hint and nine cells.
        List<String> words = ListStorage.getInstance().getItems();
        count = words != null ? words.size() : 0;
        mTvHotwordHint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mHotwordView.setNumColumns(3);
        count = count > 9 ? 9 : count;
        ViewUtils.setChildCount(count, mHotwordView, mHotwordViewFactory);
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) mHotwordView.getChildAt(i);
            tv.setTag(R.id.tag_bind_data, words.get(i));
            tv.setText(words.get(i));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // History and its adapter are built here, after onCreateContentView, and must exist before
        // the flushHistoryView call below, which uses both.
        mSearchHistory = new SearchHistory();
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        mHistoryAdapter = new SearchHistoryAdapter(mSearchHistory);
        mHistoryAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistorySelected(String word) {
                // The adapter's per-row callback deletes that entry from history rather than
                // searching it.
                mSearchHistory.remove(word);
                flushHistoryView(null);
            }
        });
        mListView.setAdapter(mHistoryAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-negative data position is looked up in the adapter; other clicks are
                // ignored.
                position = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mHistoryAdapter.getCount());
                if (position >= 0) {
                    searchHistory(mHistoryAdapter.getHistoryItem(position));
                }
            }
        });
        mTxtClearHistory.setOnClickListener(mOnClickListener);
        flushHistoryView(null);
        mInputEditText.requestFocus();
        // The keyboard is requested after a 500 ms delay, once the focused view is on screen.
        mInputEditText.postDelayed(new Runnable() {
            public void run() {
                showSoftInputFromWindow();
            }
        }, SHOW_INPUT_METHOD_DELAY);
    }

    /**
     * 加载时的工作
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // An empty term only fills the box; a non-empty one, from instantiate, starts a search at
        // once.
        if (StringUtils.isEmpty(mWord)) {
            mInputEditText.setText(mWord);
        } else {
            searchFromOut();
        }
        // Hot words reload when none are shown or more than 59 whole minutes have passed;
        // toMinutes truncates, so 59 min 59 s gives 59 and no reload, while 60 min gives 60 and
        // reloads.
        if (mTvHotwordHint.getVisibility() != View.VISIBLE || TimeUnit.NANOSECONDS.toMinutes(System.nanoTime() - sLastGotBillboardNs) > 59) {
            DataFetcher.fetchInto(this, OnlineSearchLoadSupplier.getInstance(), OnlineSearchHotwordConsumer.create(this));
        }
    }

    static HotwordListResult fetchHotwords() {
        // execute blocks until the request returns, so this must not run on the main thread.
        return ApiRequests.getHotWords().execute();
    }

    final void onHotwordsLoaded(HotwordListResult result) {
        // A null or empty result changes neither the timestamp nor the stored list, so the next
        // onLoadFinished tries again.
        if (result != null && ListUtils.isNotEmpty(result.getInnerDataList())) {
            sLastGotBillboardNs = System.nanoTime();
            ListStorage.getInstance().setItems(result.getInnerDataList());
            flushHotwordView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputFromWindow();
    }

    private void flushHistoryView(String word) {
        if (!StringUtils.isEmpty(word)) {
            mSearchHistory.add(word);
        }
        mHistoryAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
        // The history hint, clear footer and footer divider appear together only while history has
        // entries.
        if (mSearchHistory.size() > 0) {
            mTvHistoryHint.setVisibility(View.VISIBLE);
            mTxtClearHistory.setVisibility(View.VISIBLE);
            mListView.setFooterDividersEnabled(true);
        } else {
            mTvHistoryHint.setVisibility(View.GONE);
            mTxtClearHistory.setVisibility(View.GONE);
            mListView.setFooterDividersEnabled(false);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void startOnlineAssociateSearch(String word) {
    }

    private void requestDetailInfo(String word) {
        // Trimming means input made only of spaces searches nothing; a null word would throw here.
        word = word.trim();
        if (!StringUtils.isEmpty(word)) {
            mLastActionAssociate = false;
            mWord = word;
            // The box text is saved before flushInputEditText replaces it, so the child receives
            // both the final term and what was typed.
            String before = mInputEditText.getText().toString();
            flushInputEditText();
            flushHistoryView(mWord);
            hideSoftInputFromWindow();
            // INVISIBLE hides the history list while keeping its space in the layout.
            mListView.setVisibility(View.INVISIBLE);
            if (mDetailFragment != null) {
                mDetailFragment.requestDetailInfo(mWord, before);
            } else {
                mDetailFragment = OnlineSearchDetailFragment.instantiate(mWord, before);
                launchChildFragment(mDetailFragment);
            }
        }
    }

    private void flushInputEditText() {
        // Detaching the watcher keeps setText from firing onTextChanged, which would otherwise
        // start an associate search or leave the results.
        mInputEditText.removeTextChangedListener(mTextWatcher);
        mInputEditText.setText(mWord);
        if (StringUtils.isEmpty(mWord)) {
            mClearImageView.setVisibility(View.GONE);
        } else {
            mClearImageView.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the last character of the term.
        mInputEditText.setSelection(mWord.length());
        mInputEditText.addTextChangedListener(mTextWatcher);
    }

    private InputMethodManager getInputMethodManager() {
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is detached, which the keyboard helpers check before use.
        if (mInputMethodManager == null && activity != null) {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mInputMethodManager;
    }

    void hideSoftInputFromWindow() {
        if (mInputEditText != null && getInputMethodManager() != null) {
            getInputMethodManager().hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
            // Focus moves to the clear icon so the box stops holding input focus.
            mInputEditText.clearFocus();
            mClearImageView.requestFocus();
        }
    }

    private void showSoftInputFromWindow() {
        if (mInputEditText != null && getInputMethodManager() != null) {
            getInputMethodManager().showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onFragmentSelected(int position, String keyword, String inputWord) {
        hideSoftInputFromWindow();
    }

    private boolean isSlidingAtTheLeftEdge(int position) {
        return position == 0;
    }

    private boolean isSlidingAtTheRightEdge(int position) {
        return (mDetailFragment != null && mDetailFragment.isTheRightFragment(position));
    }
}
