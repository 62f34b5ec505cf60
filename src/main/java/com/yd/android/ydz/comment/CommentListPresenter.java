/*
 * Loads a target's comments a page at a time for a find-info view, flattening nested replies into
 * one list before they reach the view. Page 1 zips the trend detail with the comments, so both
 * arrive together through FindInfoPairCallback and onCommentListLoaded. Later pages go through
 * CommentListPageCallback straight to the view.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.common.util.ListUtils;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;
import com.yd.android.ydz.framework.presenter.BasePresenter;
import com.yd.android.ydz.view.FindInfoView;

import java.util.ArrayList;

import rx.Observable;

public class CommentListPresenter extends BasePresenter<FindInfoView> {

    public CommentListPresenter(FindInfoView view) {
        super(view);
    }

    public void loadCommentList(int targetType, long targetId, int page) {
        // The map runs flattenReplies on each result before either branch's callback sees it; the
        // trailing 0 is passed through unchanged.
        Observable<CommentListResult> commentsObs = ApiRequests.getComments(targetType, targetId, page, 0).map(FlattenRepliesFunc.getInstance());
        if (page == 1) {
            // The first page also loads the trend detail together with the comments
            clearSubscriptions();
            Observable<Pair<FindInfoResult, CommentListResult>> pairObs =
                    TrendApi.trendDetail(targetId).zipWith(commentsObs, ZipFindInfoFunc.getInstance());
            subscribeWithCallback(pairObs, FindInfoPairCallback.create(this));
        } else {
            subscribeWithCallback(commentsObs, CommentListPageCallback.create(getView()));
        }
    }

    // Moves each comment's replies into the main list directly after that comment
    static CommentListResult flattenReplies(CommentListResult commentListResult) {
        if (commentListResult != null && commentListResult.isSuccess() && ListUtils.isNotEmpty(commentListResult.getInnerDataList())) {
            final ArrayList<Comment> innerDataList = commentListResult.getInnerDataList();
            // The copy is taken before innerDataList is cleared, because the loop refills that
            // same list in place. Example: [C1 with replies r1, r2; C2] becomes [C1, r1, r2, C2].
            final ArrayList<Comment> commentList = new ArrayList<>(innerDataList);
            innerDataList.clear();
            for (Comment comment : commentList) {
                final ArrayList<Comment> revertList = comment.getRevertList();
                innerDataList.add(comment);
                if (ListUtils.isNotEmpty(revertList)) {
                    for (Comment reply : revertList) {
                        // Each reply records the parent comment's user as the one it answers.
                        reply.setReplyTo(comment.getUser());
                        innerDataList.add(reply);
                    }
                    // Emptying the reply list leaves each reply only in the flat list.
                    revertList.clear();
                }
            }
        }
        // A null, failed or empty result comes back unchanged.
        return commentListResult;
    }

    void onCommentListLoaded(Pair<FindInfoResult, CommentListResult> pair) {
        if (pair != null) {
            getView().updateFindInfo(pair.first);
            getView().updateDataListWithResult(pair.second);
        } else {
            // A null pair is forwarded as a null list result, and the find info is not updated.
            getView().updateDataListWithResult(null);
        }
    }

}
