/*
 * Shows a search box above an embedded NewCityFragment and forwards each text change and each
 * submit action to that list as its new keyword. The child list is created in onViewCreated with
 * this fragment's own arguments, so the keyword and single-choice flags reach it unchanged.
 * Searches made before then are dropped, because the child reference is still null. The soft
 * keyboard is shown once the view is set up, and hidden on submit and when the view is destroyed.
 */
package com.yd.android.ydz.fragment.site;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;

public class  NewSearchCityFragment extends BaseFragment {

    private EditText mInputEditText;
    private NewCityFragment mCityFragment;

    /**
     * Searches on every keystroke, so typing abc issues searches for a, ab and abc;
     * NewCityFragment ignores stale replies by matching the keyword.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchCity(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static NewSearchCityFragment instantiate(String keyword,boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("key_keyword",keyword);
        bundle.putBoolean("key_need_header", false);
        bundle.putBoolean("key_single_choice",singleChoice);
        NewSearchCityFragment fragment = new NewSearchCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Search, go, send and unspecified actions count as a submit: the keyboard is hidden and the
     * current text is searched again. Returning true consumes the action, and any other action is
     * left to default handling.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_SEND:
                    hideInputMethod();
                    searchCity(mInputEditText.getText().toString());
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputEditText= (EditText) view.findViewById(R.id.edt_search);
        mInputEditText.setHint(R.string.hint_search_destination);
        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);
        mCityFragment = new NewCityFragment();
        mCityFragment.setArguments(getArguments());
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // at the price of losing it if state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_container, mCityFragment).commitAllowingStateLoss();
        showInputMethod(mInputEditText);
    }

    public void notifyDataSetChanged(){
        if (mCityFragment!=null){
            mCityFragment.notifyDataSetChanged();
        }
    }

    private void searchCity(String keyword){
        if (mCityFragment!=null){
            mCityFragment.requestSearch(keyword);
        }
    }

    @Override
    public void onDestroyView() {
        hideInputMethod();
        super.onDestroyView();
    }
}
