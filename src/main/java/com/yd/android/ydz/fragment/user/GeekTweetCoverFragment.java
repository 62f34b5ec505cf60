/*
 * Shows a read-only view of a user's travel-story text and up to three cover pictures taken from
 * the User in the arguments. Each picture view is bound to its cover's image URL through a view
 * tag. A shared click listener routes taps to onCoverClicked, which opens the tagged URL in
 * ImageViewer. The static flushCoverImageViewList fills or clears any list of image views from a
 * cover list.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageViewer;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人旅历
 */
public class GeekTweetCoverFragment extends SlidingClosableFragment {
    private User mUser;
    private ArrayList<ImageView> mIvPicList;
    private View.OnClickListener mOnClickListener;
    private TextView mTvTweet;

    {
        // Set up in the instance initializer, so the list and listener exist before any lifecycle
        // method runs.
        mIvPicList = new ArrayList<ImageView>();
        mOnClickListener = GeekTweetCoverClickListener.create(this);
    }

    final void onCoverClicked(View v) {
        Object uri = v.getTag(R.id.tag_bind_data);
        // Only views tagged with a String URL open the viewer; a view whose tag was cleared to
        // null does nothing.
        if (uri instanceof String) {
            String bigPicUrl = (String) uri;
            ImageViewer.show(getActivity(), bigPicUrl);
        }
    }

    public static GeekTweetCoverFragment instantiate(User userInfo) {
        Bundle b = new Bundle();
        b.putSerializable("key_user_info", userInfo);
        GeekTweetCoverFragment gtf = new GeekTweetCoverFragment();
        gtf.setArguments(b);
        return gtf;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mUser = (User) getArguments().getSerializable("key_user_info");
        setTitle("达人旅历");
        View view = inflater.inflate(R.layout.fragment_look_tweet_cover, container, false);
        mTvTweet = ViewUtils.findTextView(view, R.id.tv_tweet);
        // The list is cleared first so that recreating the view replaces the three old views
        // instead of adding three more.
        mIvPicList.clear();
        mIvPicList.add(ViewUtils.findImageView(view, R.id.iv_pic1));
        mIvPicList.add(ViewUtils.findImageView(view, R.id.iv_pic2));
        mIvPicList.add(ViewUtils.findImageView(view, R.id.iv_pic3));
        mTvTweet.setText(mUser.getTweet());
        flushCoverImageViewList(mIvPicList, mUser.getCoverList(), mOnClickListener);
        return view;
    }

    public static void flushCoverImageViewList(List<ImageView> ivList,
            ArrayList<Cover> pathList,
            View.OnClickListener listener) {
        // Uses the shorter of the two lists: for example, 3 views and 2 covers show covers 0 and 1
        // and clear view 2, while 5 covers fill only the 3 views. A null pathList counts as 0
        // covers and clears every view.
        int allCount = ivList.size();
        int picCount = pathList != null ? pathList.size() : 0;
        // Each picture is requested as a square whose side is the screen width split evenly; for
        // example, a width of 1080 with 3 views gives 360.
        int length = DisplayUtils.getScreenWidth() / allCount;
        int i;
        ImageView iv;
        String imgUrlPath;
        // 显示封面图片
        for (i = 0; i < allCount && i < picCount; i++) {
            // Each shown picture stores its URL as a tag and gets the listener, so a tap can find
            // the picture to enlarge.
            iv = ivList.get(i);
            imgUrlPath = pathList.get(i).getImg();
            ImageCacheUtils.showImage(iv, imgUrlPath, length, length, R.drawable.ic_picture_loading);
            iv.setTag(R.id.tag_bind_data, imgUrlPath);
            iv.setOnClickListener(listener);
        }
        // 清空多余图片
        for (; i < allCount; i++) {
            // Leftover views lose their image, tag and listener, so no stale picture stays from an
            // earlier binding and they do not respond to taps.
            iv = ivList.get(i);
            iv.setImageDrawable(null);
            iv.setTag(R.id.tag_bind_data, null);
            iv.setOnClickListener(null);
        }
    }
}
