package com.yd.android.ydz.fragment.advance;

import android.view.View;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

/**
 * The click listener of the advance question list ("I want to ask", "ask too"), which also takes
 * the answer to an "ask too".
 */
abstract class AskEntryClickListener implements View.OnClickListener {

    abstract void onSameQuestionResult(Comment comment, CommentViewHolder holder, BaseResult result);
}
