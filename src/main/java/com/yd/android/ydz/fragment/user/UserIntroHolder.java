/*
 * Fills a geek user's profile header. bindExtraViews looks up the text, rating and category views
 * and routes clicks on the rating row, comment count, all-groups and favorites labels to the given
 * listener. onUserBound adds up to three covers, relabels the header for the signed-in user and
 * shows the geek remark and stars. onViewBound dispatches clicks: it opens the comment composer or
 * the comment list, or calls toggleFollow, which builds a per-category rating panel once and then
 * expands or collapses it.
 */
package com.yd.android.ydz.fragment.user;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.common.widget.SquareImageView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.userintro.GeekUserIntroFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageViewer;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class UserIntroHolder extends UserInfoHeader {
    // 文本选项
    private TextView favoriteView;
    private TextView allGroupView;
    private TextView titleJourneyView;
    private TextView avatarTypeView;
    private TextView commentCountView;
    private ExpandableLinearLayout categoryLayout;
    private RatingBar ratingBar;

    // 监听器
    private View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCoverClick(v);
        }
    };

    public UserIntroHolder(View view, BaseFragment fragment) {
        super(view, fragment);
    }

    @Override
    protected void bindExtraViews(View view, View.OnClickListener onClickListener) {
        view.getResources();
        titleJourneyView = (TextView) view.findViewById(R.id.tv_title_journey);
        allGroupView = (TextView) view.findViewById(R.id.tv_all_group);
        favoriteView = (TextView) view.findViewById(R.id.tv_geek_favorite);
        avatarTypeView = (TextView) view.findViewById(R.id.tv_avatar_type);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        categoryLayout = (ExpandableLinearLayout) view.findViewById(R.id.layout_category_star);

        View layoutRb = view.findViewById(R.id.layout_rb_comment_count);
        // The rating row and the count label share this listener, and onViewBound tells them apart
        // by view identity and by id.
        layoutRb.setOnClickListener(onClickListener);
        commentCountView.setOnClickListener(onClickListener);
        allGroupView.setOnClickListener(onClickListener);
        favoriteView.setOnClickListener(onClickListener);
    }

    @Override
    protected void onUserBound(User data) {
        // 增加封面视图
        addCovers(data.getCoverList());
        // 更换文本视图
        if (UserSession.isCurrentUser(user.getUserId())) {
            // The three labels switch to first-person wording only when the bound user is the
            // signed-in one. For anyone else, the layout's own text stays.
            allGroupView.setText("我的团");
            favoriteView.setText("我的收藏");
            titleJourneyView.setText("我的行程");
        }
        // 根据geek信息，调整视图显示效果
        User.GeetInfo geetInfo = data.getGeetInfo();
        // getGeetInfo is dereferenced without a check, so it must be non-null for any user bound
        // here.
        avatarTypeView.setText(geetInfo.getRemark());
        // setRating sets the displayed rating, using the geek's star value.
        ratingBar.setRating(geetInfo.getStar());
    }

    @Override
    protected void onViewBound(View v) {
        int id = v.getId();
        // The checks run in order: the tv_next id opens the composer for this member, the count
        // label opens the paged comment list, and the rating row toggles the category panel. Other
        // views are ignored.
        if (id == R.id.tv_next) {
            fragment.launchFragment(GeekStarCommentFragment.instantiate(
                    GlobalType.MEMBER, user.getUserId(), "发表评论"));
        } else if (v == commentCountView) {
            fragment.launchFragment(WrapUserCommentFragment.instantiate(user.getUserId()));
        } else if (id == R.id.layout_rb_comment_count) {
            toggleFollow();
        }
    }

    @Override
    public void onPageSelected(int currentPage) {
        // The given number is formatted into the count label, so 2 becomes "(评论2)".
        commentCountView.setText(String.format("(评论%d)", currentPage));
    }

    private void addCovers(List<Cover> coverList) {
        // A list that ListUtils.isEmpty reports as empty adds nothing. Longer lists are cut to a
        // view of the first three, so five covers yield the first three in list order.
        if (!ListUtils.isEmpty(coverList)) {
            // 最多显示3个
            List<Cover> sublist = coverList.size() > 3 ?
                    coverList.subList(0, 3) : coverList;
            for (Cover item : sublist) {
                addCoverView(item);
            }
        }
    }

    private void onCoverClick(View v) {
        String url = (String) v.getTag(R.id.tag_bind_data);
        ImageViewer.show(fragment.getActivity(), url);
    }

    private void addCoverView(Cover item) {
        SquareImageView imageView = new SquareImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail requests a square image one third of the screen width, so a 1080-pixel
        // screen asks for 360 by 360, with a loading drawable shown meanwhile.
        int screenWidth = DisplayUtils.getScreenWidth();
        int minWidth = screenWidth / 3;
        ImageCacheUtils.showImage(imageView, item.getImg(), minWidth, minWidth, R.drawable.ic_picture_loading);
        imageView.setTag(R.id.tag_bind_data, item.getImg());
        imageView.setOnClickListener(coverClickListener);
    }

    public void toggleFollow() {
        // If the panel is already expanded it simply collapses, and everything below runs only
        // when the panel is being opened.
        if (categoryLayout.isExpanded()) {
            categoryLayout.collapse();
        } else {
            ((GeekUserIntroFragment) fragment).reloadCommentCategory();
            // Rows from an earlier opening are kept, so later openings only expand. The shown
            // scores stay those of the first build.
            if (categoryLayout.getChildCount() > 0) {
                categoryLayout.expand();
            } else {
                // 达人＊类别
                ArrayList<User.CommentCategoryItem> commentCategoryList = user.getCommentCategoryList();
                // With no per-user scores, nothing is built and the panel stays collapsed.
                if (!ListUtils.isEmpty(commentCategoryList)) {
                    // Scores are indexed by category id so that each displayed category finds its
                    // score in one lookup. If two items share an id, the last one wins.
                    SparseArray<User.CommentCategoryItem> commentCategoryItemSparseArray = new SparseArray<>();
                    for (User.CommentCategoryItem commentCategoryItem : commentCategoryList) {
                        commentCategoryItemSparseArray.put(commentCategoryItem.getId(), commentCategoryItem);
                    }

                    ArrayList<CommentCategoryItem> category;
                    // The loaded category list is preferred, and the initial list serves while it
                    // is still null.
                    if (GeekUserIntroFragment.getCommentCategoryList() != null) {
                        category = GeekUserIntroFragment.getCommentCategoryList();
                    } else {
                        category = GeekUserIntroFragment.getInitCommentCategoryList();
                    }
                    // 添加视图
                    LayoutInflater inflater = LayoutInflater.from(categoryLayout.getContext());
                    for (CommentCategoryItem item : category) {
                        View geek = inflater.inflate(R.layout.geek_star_comment_item_indicate, categoryLayout, false);
                        TextView tv_category = (TextView) geek.findViewById(R.id.tv_category);
                        tv_category.setText(item.getName());
                        RatingBar rb_rating = (RatingBar) geek.findViewById(R.id.rb_rating);
                        rb_rating.setIsIndicator(true);
                        User.CommentCategoryItem commentCategoryItem = commentCategoryItemSparseArray.get(item.getId());
                        // The expression reduces to total score divided by member count: a total
                        // of 18 from 4 members gives 18 / 20 * 5 = 4.5 stars. A category with no
                        // score for this user shows zero.
                        rb_rating.setRating(commentCategoryItem != null
                                ? commentCategoryItem.getAllScore() / (commentCategoryItem.getAllMember() * 5.0f) * 5.0f
                                : 0.0f);
                        categoryLayout.addView(geek);
                    }
                    categoryLayout.expand();
                }
            }


        }
    }

}
