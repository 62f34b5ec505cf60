/*
 * Loads the detail of the tag passed in the launch intent and chooses which fragment fills the
 * main content. A StateView shows loading until the result arrives. On success it shows a
 * TrendTopicEntryFragment built from the result. One specific failure message leads to a
 * TrendTagDetailFragment for the same tag, and any other failure shows the failed state, from
 * which retry reloads. The request starts in onPostCreate, after onCreate has set up the state
 * view.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;

/**
 * 话题（标签Activity）
 */
public class TrendTopicActivity extends BaseActivity {

    private StateView mStateView;

    /**
     * The activity is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
     * The "key_tag" extra is read back in loadDataFromNet.
     */
    public static void launch(String tag) {
        Intent intent = new Intent(AppContext.get(), TrendTopicActivity.class);
        intent.putExtra("key_tag", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);
    }

    @Override
    protected boolean needSlideOutRightAnimation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_topic_main);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);
        mStateView = (StateView) findViewById(R.id.state_view);
        mStateView.setOnRetryRequestListener(this::onStateViewRetryRequested);
        mStateView.setState(StateView.ViewState.LOADING);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mStateView already exists at this point, and onTagDetailLoaded writes to it.
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        String tag = getIntent().getStringExtra("key_tag");
        // The tag is captured in the lambda so the fallback fragment can be built from the same
        // tag that was requested.
        DataFetcher.subscribeTo(this, TrendApi.trendTagDetail(tag), result -> onTagDetailLoaded(tag, result));
    }

    final void onTagDetailLoaded(String tag, TrendTagDetailResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                mStateView.setState(StateView.ViewState.SUCCESS);
                setPrimaryFragment(TrendTopicEntryFragment.instantiate(result));
            } else if ("\u6807\u7b7e\u4e0d\u5b58\u5728".equals(result.getMessage())) {
                mStateView.setState(StateView.ViewState.SUCCESS);
                setPrimaryFragment(TrendTagDetailFragment.instantiate(tag));
            } else {
                mStateView.setState(StateView.ViewState.FAILED);
                // Code 2 sends a local NEED_RELOGIN broadcast and closes the activity. Other
                // failure codes leave the FAILED state visible for retry.
                if (result.getCode() == 2) {
                    Intent intent = new Intent(BroadcastActions.NEED_RELOGIN);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    finish();
                }
            }
        } else {
            mStateView.setState(StateView.ViewState.FAILED);
        }
    }

    /**
     * Resets the view to LOADING and repeats the request with the intent's tag.
     */
    protected void onStateViewRetryRequested() {
        mStateView.setState(StateView.ViewState.LOADING);
        loadDataFromNet();
    }
}
