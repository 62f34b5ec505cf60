/*
 * Searches for flights by flight number instead of by route. The wrapper uses a search layout with
 * an input box. The inner list is the regular flight list with automatic loading turned off, so
 * nothing loads until a number is submitted. Submitting from the keyboard writes the number into
 * the inner fragment's arguments under flight_number and reloads its data.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.framework.base.CommandHandler;

/**
 * 搜索航班，根据航班号
 */
public class SearchFlightNoFragment extends AbsWrapBaseFragment<SearchFlightNoFragment.SelectFlightNoFragment> implements CommandHandler {

    private EditText mInputEditText;

    public static class SelectFlightNoFragment extends SelectFlightFragment.InnerSelectFlightFragment {
        @Override
        protected boolean enterAutoLoading() {
            return false;
        }
    }

    public static SearchFlightNoFragment instantiate(Bundle args) {
        Bundle bundle = makeBaseBundle("航班号查询", SelectFlightNoFragment.class);
        // The caller's arguments, such as the plan and the date, are merged in. On equal keys the
        // caller's values replace the base ones.
        if (args != null) {
            bundle.putAll(args);
        }
        SearchFlightNoFragment fragment = new SearchFlightNoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int wrapBaseLayoutId() {
        return R.layout.fragment_new_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mInputEditText = (EditText) view.findViewById(R.id.edt_search);
        mInputEditText.setHint(R.string.hint_search_flight_no);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        showInputMethod(mInputEditText);
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // IME_NULL covers the enter key on hardware keyboards, alongside the three
            // soft-keyboard actions.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || (actionId == EditorInfo.IME_ACTION_GO)
                    || (actionId == EditorInfo.IME_NULL)
                    || (actionId == EditorInfo.IME_ACTION_SEND)) {
                hideInputMethod();
                // Writes straight into the inner fragment's arguments, so mFragment must exist by
                // now. The new number replaces any earlier one before the reload.
                mFragment.getArguments().putString("flight_number", mInputEditText.getText().toString());
                mFragment.clearAndReloadData();
                return true;
            }
            return false;
        }
    };
}
