/*
 * Types a list reply of Comment items, where WrapComment passes the parsed list to
 * ListRequestResult through getInnerDataList.
 */
package com.yd.android.ydz.framework.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

import java.util.ArrayList;

public class CommentListResult  extends ListRequestResult<Comment, CommentListResult.WrapComment> {
    public static class WrapComment extends ListData<Comment> {
        /**
         * Comments are read from comment_list, and the field stays null if that key is absent.
         */
        @SerializedName("comment_list")
        private ArrayList<Comment> mCommentList;

        @Override
        public ArrayList<Comment> getInnerDataList() {
            return mCommentList;
        }
    }
}
