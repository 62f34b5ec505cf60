/*
 * Search screen with three result tabs (journey, group, user) and a search box in the action bar.
 * Typing, the keyboard's search or enter keys and the action-bar search button all go through
 * searchKeyword, which remembers the word and forwards it to the current tab if that tab
 * implements SearchTrigger. Switching tabs replays the remembered word on the new tab. The
 * keyboard is shown after a delay when the view is created and hidden when the view is destroyed,
 * and the group tab is selected first.
 */
package com.yd.android.ydz.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter.FragmentBinder;
import com.yd.android.ydz.framework.base.SlidingClosablePagerFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

/**
 * 聚合搜索类
 */
public class AggregateOnlineSearchFragment extends SlidingClosablePagerFragment {

    private static final String TAG = "AggregateOnlineSearchFragment";

    /**
     * These ids also serve as pager positions, for example in setCurrentItem(ID_FRAGMENT_GROUP),
     * so they must match the order in which onBuildFragmentBinderList adds the tabs.
     */
    private static final int ID_FRAGMENT_JOURNEY = 0;
    private static final int ID_FRAGMENT_GROUP = 1;
    private static final int ID_FRAGMENT_USER = 2;

    /**
     * Delay in milliseconds before the soft keyboard is shown.
     */
    private static final int SHOW_INPUT_METHOD_DELAY = 500;

    private EditText mInputEditText;
    private IconTextView mClearImageView;
    /**
     * The last non-empty word searched. It is null until the first search and is replayed on tab
     * switches and in onLoadFinished.
     */
    private String mWord;
    private View mSearchInputLayout;

    private ActionBarController.ActionItem mSearchAction;

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Other actions are left to super; only the search icon triggers a search with the box's
        // current text.
        if (actionItem == mSearchAction) {
            searchKeyword(mInputEditText.getText().toString());
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mSearchAction = addImageAction(R.drawable.img_action_search);
    }

    @Override
    public void onKeyPressed(int keyCode, KeyEvent event) {
        super.onKeyPressed(keyCode, event);
        // The menu key also hides the soft keyboard.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            hideInputMethod();
        }
    }

    @Override
    protected void onBackPressed() {
        // The child fragment back stack is cleared before the base back handling runs.
        clearChildFragmentBackStackManager();
        super.onBackPressed();
    }

    @Override
    protected void onBuildActionBar(ActionBarController actionBar) {
        // 编辑布局
        mSearchInputLayout = actionBar.getSearchInputLayout();
        actionBar.showSearch();
        mInputEditText = (EditText) mSearchInputLayout.findViewById(R.id.edittext_search_input);
        mInputEditText.setHint(R.string.hint_search_destination);
        mClearImageView = (IconTextView) mSearchInputLayout.findViewById(R.id.imageview_search_clear);
        mClearImageView.setImageResource(R.drawable.img_search_clear);
        // The clear icon stays hidden until the box has text; the watcher toggles it.
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);
        // 根据适配器项目数设置预加载页数
        mPagerContent.setOffscreenPageLimit(mPagerAdapter.getCount());
    }

    @Override
    protected void onBuildFragmentBinderList(List<FragmentBinder> fragmentBinderList) {
        // The order of these adds fixes each tab's pager position.
        fragmentBinderList.add(new FragmentBinder(ID_FRAGMENT_JOURNEY, R.string.search_tab_journey, 0, new GeekGroupSearchResultFragment()));
        fragmentBinderList.add(new FragmentBinder(ID_FRAGMENT_GROUP, R.string.search_tab_group, 0, new GroupSearchResultFragment()));
        fragmentBinderList.add(new FragmentBinder(ID_FRAGMENT_USER, R.string.search_tab_user, 0, new SearchUserFragment.InnerSearchUserFragment()));
    }

    private void searchKeyword(String word) {
        // Empty input is ignored and mWord is left unchanged, so an emptied box still leaves the
        // previous word to be replayed on tab switches.
        if (!StringUtils.isEmpty(word)) {
            mWord = word;
            BaseFragment fragment = currentFragment();
            // Only tabs implementing SearchTrigger are searched.
            if (fragment instanceof SearchTrigger) {
                ((SearchTrigger) fragment).search(word, null);
            }
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit that leaves text triggers a search, which gives search-as-you-type;
            // emptying the box only hides the clear icon.
            if (StringUtils.isEmpty(s.toString())) {
                mClearImageView.setVisibility(View.GONE);
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
                searchKeyword(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers the hardware enter key. Returning true consumes the action so the
            // editor does nothing else with it.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND)) {// 点击搜索
                searchKeyword(mInputEditText.getText().toString());
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.imageview_search_clear:
                // Setting the text to empty fires the watcher, which hides the clear icon without
                // starting a search; the keyboard is then reopened for new input.
                mInputEditText.setText("");
                showInputMethod(mInputEditText);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on onBuildActionBar having already assigned mInputEditText before the view
        // is created.
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        mInputEditText.requestFocus();
        // The delay gives the view time to attach and take focus before the keyboard is requested.
        mInputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mInputEditText);
            }
        }, SHOW_INPUT_METHOD_DELAY);
        mPagerContent.setCurrentItem(ID_FRAGMENT_GROUP);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the edit text still has a window token, before the view is torn
        // down.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Puts the remembered word back into the box and runs the search again when a word exists.
        mInputEditText.setText(mWord);
        if (!StringUtils.isEmpty(mWord)) {
            searchKeyword(mWord);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The newly selected tab receives mWord, which can still be null if nothing has been
        // searched yet.
        BaseFragment fragment = currentFragment();
        if (fragment instanceof SearchTrigger) {
            ((SearchTrigger) fragment).search(mWord, null);
        }
    }
}
