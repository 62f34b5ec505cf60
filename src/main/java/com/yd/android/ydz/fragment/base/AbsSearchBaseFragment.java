/*
 * Wraps a child fragment that can run searches and drives it from a search box placed in the
 * action bar. onViewCreated takes the input and clear views from the ActionBarController's search
 * layout, wires the text watcher, editor listener and clear click, lets the subclass set the hint,
 * and opens the keyboard after a delay. Both the keyboard's submit actions and the action-bar
 * search icon hide the keyboard and pass the raw text to mFragment.search with a null second
 * argument.
 */
package com.yd.android.ydz.fragment.base;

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
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 搜索相关页面，搜索操作交给对应的fragment实现
 * @param <FRAGMENT> 需要搜索的Fragment
 */
public abstract class AbsSearchBaseFragment<FRAGMENT extends BaseFragment & SearchTrigger>
        extends AbsWrapBaseFragment<FRAGMENT> {
    private EditText mInputEditText;
    private View mSearchInputLayout;

    /**
     *  此处将EditText的hint交给继承类自己set
     */
    protected abstract void onSetEditTextHint(EditText mInputEditText);

    private ActionBarController.ActionItem mSearchAction;

    private IconTextView mClearImageView;

    /**
     * Milliseconds to wait after requesting focus before showing the keyboard in onViewCreated.
     */
    private static final int SHOW_INPUT_METHOD_DELAY = 500;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon only while the box holds text; clearing it through the icon
            // fires this again and hides the icon.
            if (StringUtils.isEmpty(s.toString())) {
                mClearImageView.setVisibility(View.GONE);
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
            // IME_NULL is the action id reported for the Enter key, so a hardware Enter also
            // submits; returning true consumes the event, while other actions fall through to the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_GO) {
                hideInputMethod();
                mFragment.search(mInputEditText.getText().toString(), null);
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
                    mInputEditText.setText("");
                    showInputMethod(mInputEditText);
                    break;
            }
        }
    };

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // The search icon is compared by identity with the item stored in onAddCustomAction; other
        // actions only get the parent's handling.
        if (action == mSearchAction) {
            hideInputMethod();
            mFragment.search(mInputEditText.getText().toString(), null);
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mSearchAction = addImageAction(R.drawable.img_action_search);
    }

    @Override
    public void onKeyPressed(int keyCode, KeyEvent keyEvent) {
        super.onKeyPressed(keyCode, keyEvent);
        // Only the Menu key is handled here; it hides the keyboard after the parent's handling.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            hideInputMethod();
        }
    }

    @Override
    protected void onBackPressed() {
        clearChildFragmentBackStackManager();
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBarController controller = getActionBarController();
        mSearchInputLayout = controller.getSearchInputLayout();
        controller.showSearch();
        mInputEditText = (EditText) mSearchInputLayout.findViewById(R.id.edittext_search_input);
        // The clear view is looked up before the text watcher is registered below, since
        // onTextChanged touches it.
        mClearImageView = (IconTextView) mSearchInputLayout.findViewById(R.id.imageview_search_clear);
        mClearImageView.setImageResource(R.drawable.img_search_clear);
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        onSetEditTextHint(mInputEditText);
        mInputEditText.requestFocus();
        // The keyboard is shown only after the delay, posted on the view's message queue, rather
        // than right after requestFocus.
        mInputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mInputEditText);
            }
        }, SHOW_INPUT_METHOD_DELAY);
    }
}
