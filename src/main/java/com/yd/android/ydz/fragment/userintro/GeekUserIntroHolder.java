/*
 * Fills the geek part of a user profile header. It makes the geek area and tweet card visible,
 * hides the plain user info block, and shows the user's remark, star rating and tweet. The tweet
 * card, the rating row, the comment count text and the next button all get the listener passed to
 * bindExtraViews, and onViewBound picks what to do from the clicked view. For the rating row,
 * toggleFollow expands or collapses a per-category star breakdown. That breakdown is built once
 * from the user's comment categories matched against the cached or default category list, and
 * later toggles reuse the rows already inflated.
 */
package com.yd.android.ydz.fragment.userintro;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.common.widget.SquareImageView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.user.EditGeekTweetCoverFragment;
import com.yd.android.ydz.fragment.user.EditUserTweetFragment;
import com.yd.android.ydz.fragment.user.GeekTweetCoverFragment;
import com.yd.android.ydz.fragment.user.UserInfoHeader;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageViewer;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GeekUserIntroHolder extends UserInfoHeader {
    private TextView avatarTypeView;
    private RatingBar ratingBar;
    private TextView commentCountView;
    /**
     * Holds one inflated row per comment category after toggleFollow has built them. Its child
     * count is what tells whether the rows exist yet.
     */
    private ExpandableLinearLayout categoryStarLayout;
    private TextView tweetTitleView;
    private TextView tweetContentView;

    /**
     * Shared by cover images. It reads the image URL stored under tag_bind_data and opens it in
     * ImageViewer.
     */
    private View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClick(view);
        }
    };

    public GeekUserIntroHolder(View headerView, BaseFragment fragment) {
        super(headerView, fragment);
    }

    /**
     * Switches the header into geek mode by showing the geek area and tweet card and hiding
     * ll_user_info. The listener is attached to four views, and onViewBound must recognise every
     * one of them.
     */
    @Override
    protected void bindExtraViews(View headerView, View.OnClickListener listener) {
        View geekUserAreaView = headerView.findViewById(R.id.layout_geek_user_area);
        geekUserAreaView.setVisibility(View.VISIBLE);
        View geekView = headerView.findViewById(R.id.ll_user_info);
        geekView.setVisibility(View.GONE);

        View geekTweetInfoView = headerView.findViewById(R.id.layout_geek_tweet_info);
        geekTweetInfoView.setVisibility(View.VISIBLE);
        geekTweetInfoView.setOnClickListener(listener);
        // The title and content views are looked up inside the tweet card rather than the whole
        // header, so ids used elsewhere in the header cannot be matched by mistake.
        tweetTitleView = ViewUtils.findTextView(geekTweetInfoView, R.id.tv_geek_tweet_info_title);
        tweetContentView = ViewUtils.findTextView(geekTweetInfoView, R.id.tv_geek_tweet_info_content);

        //评论区域
        avatarTypeView = (TextView) headerView.findViewById(R.id.tv_avatar_type);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rb_rating);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
        categoryStarLayout = (ExpandableLinearLayout) headerView.findViewById(R.id.layout_category_star);
        headerView.findViewById(R.id.layout_rb_comment_count).setOnClickListener(listener);
        // The count text gets the listener as well as its parent row. onViewBound tests it by
        // reference before the row's id, so tapping the text opens the comment list instead of
        // toggling the breakdown.
        commentCountView.setOnClickListener(listener);
        headerView.findViewById(R.id.tv_next).setOnClickListener(listener);
    }

    /**
     * user.getGeetInfo() must not be null, because its remark and star are read directly and a
     * null would throw NullPointerException.
     */
    @Override
    protected void onUserBound(User user) {
        showCovers(user.getCoverList());
        User.GeetInfo geetInfo = user.getGeetInfo();
        avatarTypeView.setText(geetInfo.getRemark());
        // setRating sets the rating shown in the stars, not how many stars are drawn.
        ratingBar.setRating(geetInfo.getStar());

        // The title differs between the signed-in user's own profile and anyone else's. This is
        // the same UserSession check that the tweet card click uses to choose between editing and
        // viewing.
        if (UserSession.isCurrentUser(user.getUserId())) {
            tweetTitleView.setText("我的旅历");
        } else {
            tweetTitleView.setText("达人旅历");
        }
        tweetContentView.setText(user.getTweet());
    }

    /**
     * Checks run in order: the next button by id, the count text by identity, then the rating row
     * and the tweet card by id. A view matching none of them is ignored.
     */
    @Override
    protected void onViewBound(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            // Opens GeekStarCommentFragment for this user's id with GlobalType.MEMBER.
            fragment.launchFragment(GeekStarCommentFragment.instantiate(GlobalType.MEMBER, user.getUserId(), "发表评论"));
        } else if (view == commentCountView) {
            fragment.launchFragment(WrapUserCommentFragment.instantiate(user.getUserId()));
        } else if (id == R.id.layout_rb_comment_count) {
            toggleFollow();
        } else if (id == R.id.layout_geek_tweet_info) {
            // The user's own profile opens an editor, EditGeekTweetCoverFragment for a geek user
            // and EditUserTweetFragment otherwise. Any other profile opens the read-only
            // GeekTweetCoverFragment.
            if (UserSession.isCurrentUser(user.getUserId())) {
                if (user.isGeekUser()) {
                    fragment.launchFragment(EditGeekTweetCoverFragment.instantiate(user));
                } else {
                    fragment.launchFragment(EditUserTweetFragment.instantiate(user));
                }
            } else {
                fragment.launchFragment(GeekTweetCoverFragment.instantiate(user));
            }
        }
    }

    @Override
    public void onPageSelected(int totalCount) {
        // Writes the total into the bracketed count label, so for example 12 fills the %d
        // placeholder as 12.
        commentCountView.setText(String.format("(评论%d)", totalCount));
    }

    private void showCovers(List<Cover> coverList) {
        if (!ListUtils.isEmpty(coverList)) {
            List<Cover> covers = coverList.size() > 3 ? coverList.subList(0, 3) : coverList;
            for (Cover cover : covers) {
            }
        }
    }

    private void handleClick(View view) {
        // Expects the clicked view to carry its image URL as a String under tag_bind_data. A tag
        // of another type throws ClassCastException, and a missing tag passes null to
        // ImageViewer.show.
        String url = (String) view.getTag(R.id.tag_bind_data);
        ImageViewer.show(fragment.getActivity(), url);
    }

    private void addCoverView(Cover cover) {
        SquareImageView imageView = new SquareImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Integer division gives the square size requested from the image cache, so a 1080 px wide
        // screen requests 360 by 360, and so does a 1081 px screen.
        int imageWidth = screenWidth / 3;
        ImageCacheUtils.showImage(imageView, cover.getImg(), imageWidth, imageWidth,
                R.drawable.ic_picture_loading);
        imageView.setTag(R.id.tag_bind_data, cover.getImg());
        imageView.setOnClickListener(coverClickListener);
    }

    /**
     * When the breakdown is expanded this only collapses it. Otherwise it first asks the fragment
     * to reload comment categories, which needs the fragment to implement UserIntroCallback or the
     * cast throws ClassCastException. It then re-expands rows that already exist, or builds and
     * expands them. Rows are built once only: later calls see a non-zero child count and skip
     * building.
     */
    public void toggleFollow() {
        if (categoryStarLayout.isExpanded()) {
            categoryStarLayout.collapse();//折叠控件
        } else {
            ((UserIntroCallback) fragment).reloadCommentCategory();
            if (categoryStarLayout.getChildCount() > 0) {
                categoryStarLayout.expand();//执行展开动画
            } else {
                List<User.CommentCategoryItem> commentCategories = user.getCommentCategoryList();
                // When the user has no comment categories, no rows are added and the layout stays
                // collapsed, so the next tap tries to build the rows again.
                if (!ListUtils.isEmpty(commentCategories)) {
                    // Indexes the user's scores by category id so each displayed category finds
                    // its score in one lookup. If an id repeats, the last item wins.
                    SparseArray<User.CommentCategoryItem> starInfoMap = new SparseArray<>();
                    for (User.CommentCategoryItem item : commentCategories) {
                        starInfoMap.put(item.getId(), item);
                    }

                    // Prefers the list stored through setCachedCategories, which is sorted there,
                    // and falls back to the four built-in default categories while the cache is
                    // null.
                    ArrayList<CommentCategoryItem> categoryList =
                            UserZipperUtils.getCachedCategories() != null ?
                                    UserZipperUtils.getCachedCategories() :
                                    UserZipperUtils.getDefaultCategories();

                    LayoutInflater inflater = LayoutInflater.from(categoryStarLayout.getContext());
                    for (CommentCategoryItem category : categoryList) {
                        // Inflating with attachToRoot false gives the row layout params from
                        // categoryStarLayout without adding it, and the row is added explicitly
                        // below.
                        View v = inflater.inflate(
                                R.layout.geek_star_comment_item_indicate, categoryStarLayout,
                                false);
                        ((TextView) v.findViewById(R.id.tv_category)).setText(category.getName());
                        RatingBar ratingBar = (RatingBar) v.findViewById(R.id.rb_rating);
                        // Indicator mode makes these bars display-only, so a tap cannot change a
                        // score.
                        ratingBar.setIsIndicator(true);
                        User.CommentCategoryItem starInfo = starInfoMap.get(category.getId());
                        // Average per member on a five-star scale: allScore / (allMember * 5) is
                        // the fraction of the maximum, and that is multiplied by 5 stars. For
                        // example allScore 18 from 4 members gives 18 / 20 * 5 = 4.5 stars. A
                        // category with no entry for this user shows 0.
                        ratingBar.setRating(starInfo == null ? 0 :
                                starInfo.getAllScore() / (starInfo.getAllMember() * 5f) * 5);
                        categoryStarLayout.addView(v);
                    }
                    // Expanding only after every row has been added lets the animation cover the
                    // full set of rows.
                    categoryStarLayout.expand();//执行展开动画
                }
            }
        }
    }
}
