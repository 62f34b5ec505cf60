/*
 * Lets the user post a star-rated comment on an item given by type id and owner id. The screen has
 * an overall rating bar, one rating bar per comment category and a text field. Categories come
 * from a shared cache in GeekUserIntroFragment; when that cache is empty, an initial list is shown
 * and then replaced once the category request returns. Pressing the confirm action checks the
 * input, collects a star value for each category from the bars' tags and publishes the comment. On
 * success it raises refresh flags on the user comment screens and closes.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.fragment.userintro.GeekUserIntroFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.ArrayList;

public class GeekStarCommentFragment extends ActionBarFragment {

    public static GeekStarCommentFragment instantiate(int typeId, long ownerId, String title) {
        final Bundle bundle = new Bundle();
        bundle.putInt("key_type_id", typeId);
        bundle.putLong("key_owner_id", ownerId);
        bundle.putString("key_title", title);
        final GeekStarCommentFragment fg = new GeekStarCommentFragment();
        fg.setArguments(bundle);
        return fg;
    }

    private ActionBarController.ActionItem mActionOk;
    private RatingBar mRbRatting;
    private ViewGroup mLayoutCategory;
    private EditText mEdtComment;
    private ArrayList<CommentCategoryItem> mCommentCategoryList;
    /**
     * One bar per shown category, kept in the same order as mLayoutCategory's rows; each bar
     * carries its CommentCategoryItem as a tag under tag_bind_data.
     */
    private ArrayList<RatingBar> mCategoryRatingBarList = new ArrayList<>();

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (actionItem == mActionOk) {
            final String comment = mEdtComment.getText().toString().trim();
            // Length is counted after trimming, so ten spaces plus one character still fails the
            // check.
            if (comment.length() < 10) {
                ToastUtils.showText(getActivity(), "请输入至少10个字的评论");
                return;
            }
            // Rounds to the nearest whole star; for example, 2.5 gives 3, 1.4 gives 1 and 0.4
            // gives 0, which is rejected below.
            final int starValue = (int) (mRbRatting.getRating() + 0.5f);
            if (starValue < 1) {
                ToastUtils.showText(getActivity(), "请评分（各项至少1星）");
                return;
            }
            final ArrayList<CommentCategoryItem.CategoryStar> categoryStarList = new ArrayList<CommentCategoryItem.CategoryStar>();
            // A single category below one star stops the whole submit, and nothing is sent.
            for (RatingBar ratingBar : mCategoryRatingBarList) {
                final int categoryStarValue = (int) (ratingBar.getRating() + 0.5f);
                if (categoryStarValue < 1) {
                    ToastUtils.showText(getActivity(), "请评分（各项至少1星）");
                    return;
                }
                final CommentCategoryItem item = (CommentCategoryItem) ratingBar.getTag(R.id.tag_bind_data);
                categoryStarList.add(new CommentCategoryItem.CategoryStar(item.getId(), categoryStarValue));
            }
            // The progress dialog stays open until updateSendComment dismisses it.
            PopupsUtils.showMessage(getActivity(), "正在发表评论...");

            final Bundle bundle = getArguments();
            DataFetcher.subscribeTo(this,
                    ApiRequests.publishComment(bundle.getInt("key_type_id"), bundle.getLong("key_owner_id"), comment, starValue, categoryStarList),
                    this::updateSendComment);
        }
    }

    final void updateSendComment(IdUrlMsgResult result) {
        // The result arrives asynchronously and may come after the fragment has left its activity,
        // so it is then dropped, along with the dialog dismissal.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        PopupsUtils.dismissDialog();
        if (result != null && result.isSuccess()) {
            // 通知个人用户中的评论消息有新的内容发生变化了啦
            GeekUserIntroFragment.sFlushCommentFromNet = true;
            // 刷新当前用户的评论页面中的数据
            WrapUserCommentFragment.sFlushGroupFromNet = true;
            finish();
        } else {
            ToastUtils.showText(getActivity(), "发表评论失败，请重试");
            // Runs on a null result too, after the generic failure toast.
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Kept in a field so onActionClick can tell this action apart from the base class's own
        // actions by identity.
        mActionOk = addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set while the content view is created, from the key_title value written by
        // instantiate.
        setTitle(getArguments().getString("key_title"));
        return inflater.inflate(R.layout.geek_star_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRbRatting = (RatingBar) view.findViewById(R.id.rb_rating);
        mLayoutCategory = (ViewGroup) view.findViewById(R.id.layout_category);
        mEdtComment = (EditText) view.findViewById(R.id.edt_comment);

        final ArrayList<CommentCategoryItem> cachedList = GeekUserIntroFragment.getCommentCategoryList();
        // With no cached categories, the initial list is drawn at once so the screen is usable.
        // The network list replaces it when it arrives, which resets any category stars already
        // chosen.
        if (ListUtils.isEmpty(cachedList)) {
            makeRattingViewWithData(GeekUserIntroFragment.getInitCommentCategoryList());
            DataFetcher.fetchInto(this, GeekStarCommentFragment::loadCommentCategories, this::onCommentCategoriesLoaded);
        } else {
            makeRattingViewWithData(cachedList);
        }
    }

    static CommentCategoryListResult loadCommentCategories() {
        return PoiApi.commentCategories(GlobalType.MEMBER).execute();
    }

    final void onCommentCategoriesLoaded(CommentCategoryListResult result) {
        // A failed or empty response keeps the rows drawn from the initial list.
        if (result != null && ListUtils.isNotEmpty(result.getInnerDataList())) {
            // The result is written to the shared cache first, so later screens skip the request,
            // and the rows are then rebuilt from what the cache returns.
            GeekUserIntroFragment.setCommentCategoryList(result.getInnerDataList());
            makeRattingViewWithData(GeekUserIntroFragment.getCommentCategoryList());
        }
    }

    private void makeRattingViewWithData(ArrayList<CommentCategoryItem> categoryList) {
        mCommentCategoryList = categoryList;
        // Old rows and bars are cleared before anything else, so a rebuild never leaves stale bars
        // that onActionClick would still read; an empty list leaves no category rows at all.
        mLayoutCategory.removeAllViews();
        mCategoryRatingBarList.clear();
        if (ListUtils.isEmpty(mCommentCategoryList)) {
            return;
        }
        final LayoutInflater inflater = getLayoutInflater(null);
        for (CommentCategoryItem item : categoryList) {
            final View itemView = inflater.inflate(R.layout.geek_star_comment_item, mLayoutCategory, false);
            ((TextView) itemView.findViewById(R.id.tv_category)).setText(item.getName());
            final RatingBar rb = (RatingBar) itemView.findViewById(R.id.rb_rating);
            // The tag binds each bar to its category, so onActionClick can pair a star value with
            // the category id without relying on the row order.
            rb.setTag(R.id.tag_bind_data, item);
            mCategoryRatingBarList.add(rb);
            mLayoutCategory.addView(itemView);
        }
    }
}
