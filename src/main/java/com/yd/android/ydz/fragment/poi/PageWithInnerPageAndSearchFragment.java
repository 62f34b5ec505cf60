/*
 * Base for screens that keep their main content in R.id.layout_container and put a search box in
 * the action bar. A search hides that content and shows results in a child fragment launched into
 * R.id.layout_container_search. Searches start from the keyboard action or the search action
 * button. The first search creates the child through detailFragment; later ones reuse it through
 * SearchTrigger.search. Emptying the box pops the child and shows the main content again, and
 * mDetailFragment is cleared at the same time. Subclasses supply the child and the input hint.
 */
package com.yd.android.ydz.fragment.poi;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 有搜索结果的页面
 * 输入完搜索关键字以后可以在fragment层层递进进行搜索
 */
public abstract class PageWithInnerPageAndSearchFragment<FRAGMENT extends BaseFragment> extends AbsWrapBaseFragment<FRAGMENT> {
    private static final int SHOW_INPUT_METHOD_DELAY = 500;

    private View mSearchInputLayout;
    private EditText mInputEditText;
    private IconTextView mClearImageView;

    private ActionBarController.ActionItem mSearchAction;
    /**
     * The current search child, or null when none is showing. A null value makes the next search
     * create a new child.
     */
    private SearchTrigger mDetailFragment;


    @Override
    protected int wrapBaseLayoutId() {
        return R.layout.base_fragment_empty_with_search;
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);

        // Reads mInputEditText, which is only bound in onViewCreated.
        if (item == mSearchAction) {
            //搜索
            hideInputMethod();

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

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            hideInputMethod();
        }
    }

    protected abstract SearchTrigger detailFragment(final String keyword);

    protected abstract void onSetEditTextHint(final EditText inputEditText);


    /**
     * Does anything only while a search child is on the back stack. It pops through the base
     * onBackPressed, not the override below, which would also clear the stack. It then makes the
     * main content visible again.
     */
    private void jumpToHomepage() {
        if (!isChildFragmentBackStackEmpty()) {
            // 在子 fragment 中，直接返回到主页
            mDetailFragment = null;
            super.onBackPressed();
            View contentView = getRootView();
            contentView.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);


        }
    }

    @Override
    protected void onBackPressed() {
        // Empties the child back stack before the base back handling runs, then hides the
        // keyboard.
        clearChildFragmentBackStackManager();
        super.onBackPressed();
        hideInputMethod();
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All search children go into this container.
        setLaunchChildFragmentAttr(R.id.layout_container_search, 0, 0);

        ActionBarController controller = getActionBarController();

        mSearchInputLayout = controller.getSearchInputLayout();

        controller.showSearch();

        // The input views belong to the action bar's search layout, not to this fragment's own
        // view.
        mInputEditText = (EditText) mSearchInputLayout.findViewById(R.id.edittext_search_input);
        mClearImageView = (IconTextView) mSearchInputLayout.findViewById(R.id.imageview_search_clear);
        mClearImageView.setImageResource(R.drawable.img_search_clear);
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);

        onSetEditTextHint(mInputEditText);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text, whether typed away or cleared with the button, hides the clear icon and
            // returns to the main content. Any other text shows the icon.
            if (StringUtils.isEmpty(s.toString())) {
                //为空，跳转到初始页
                mClearImageView.setVisibility(View.GONE);
                jumpToHomepage();
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // IME_NULL also covers the Enter key. Only these actions are consumed; any other
            // action returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                hideInputMethod();
                searchKeyword(mInputEditText.getText().toString());
                handled = true;
            }
            return handled;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageview_search_clear:
                    //清除输入的内容
                    mInputEditText.setText("");
                    // setText("") fires the text watcher straight away, which returns to the main
                    // content; after that the keyboard is reopened for new input.
                    showInputMethod(mInputEditText);
                    break;
            }
        }
    };


    //搜索操作
    private void searchKeyword(String key) {
        // Checks the text before trimming. requestDetailInfo trims and checks again, so a key of
        // only spaces stops there.
        if (!StringUtils.isEmpty(key)) {
            requestDetailInfo(key);
        }
    }

    private void requestDetailInfo(final String key) {
        // For example, "  cafe " becomes "cafe".
        String trimedKey = key.trim();

        if (!StringUtils.isEmpty(trimedKey)) {
            hideInputMethod();

            View contentView = getRootView();
            // INVISIBLE hides the main content but keeps its layout while the results are on top.
            contentView.findViewById(R.id.layout_container).setVisibility(View.INVISIBLE);

            // The first search passes the key to detailFragment. Later searches call search(key,
            // null) on the same child. The cast requires detailFragment to return a BaseFragment.
            if (mDetailFragment != null) {
                mDetailFragment.search(trimedKey, null);
            } else {
                mDetailFragment = detailFragment(trimedKey);
                launchChildFragment((BaseFragment) mDetailFragment);
            }
        }
    }
}
