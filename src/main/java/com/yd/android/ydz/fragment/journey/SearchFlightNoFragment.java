/*
 * Wraps the flight result list with a search box, so flights are looked up by flight number. On a
 * submit action from the keyboard, the typed text is stored as the inner list's "flight_number"
 * argument and the list is cleared and reloaded. The inner list's own search request then reads
 * that argument.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;

/**
 * 航班号查询
 */
public class SearchFlightNoFragment extends AbsWrapBaseFragment<SearchFlightNoFragment.SelectFlightNoFragment>
        implements Refreshable {

    private EditText mInputEditText;

    /**
     * Turns off the base list's auto loading, so the first search is the one started from the
     * keyboard below.
     */
    public static class SelectFlightNoFragment extends SelectFlightFragment.InnerSelectFlightFragment {

        @Override
        protected boolean enterAutoLoading() {
            return false;
        }
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Search, Go, Send and IME_NULL all submit. IME_NULL is the action ID a hardware Enter
            // key sends.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                hideInputMethod();
                // The argument has to be written before clearAndReloadData, because the reload
                // builds its request from the inner fragment's arguments.
                mFragment.getArguments().putString("flight_number",
                        mInputEditText.getText().toString());
                mFragment.clearAndReloadData();
                return true;
            }
            return false;
        }
    };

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

    /**
     * A null bundle is allowed. Entries from a non-null bundle are copied after the base
     * arguments, so they win on a shared key.
     */
    public static SearchFlightNoFragment instantiate(Bundle bundle) {
        Bundle args = makeBaseBundle("航班号查询",
                SearchFlightNoFragment.SelectFlightNoFragment.class);
        if (bundle != null) {
            args.putAll(bundle);
        }
        SearchFlightNoFragment frg = new SearchFlightNoFragment();
        frg.setArguments(args);
        return frg;
    }
}
