/*
 * Lets the user edit their travel-story text and cover pictures by filling in the hooks of
 * BaseEditTweetMultiImageFragment for a user. The starting tweet and covers come from the User
 * passed in the arguments. Removed covers are sent to UserApi.removeCovers, and new pictures are
 * compressed and uploaded under the user's id. The tweet and the full cover list then go out in
 * one ModifyUserRequest. On success it raises the refresh flags of two other screens and copies
 * the new tweet into the local User.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.fragment.base.BaseEditTweetMultiImageFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.GlobalModule;

import java.util.List;

/**
 * 用户旅历和封面
 */
public class EditGeekTweetCoverFragment extends BaseEditTweetMultiImageFragment {
    private User mUser;

    @Override
    protected String operateName() {
        return "编辑我的旅历";
    }

    @Override
    protected String originalTweet() {
        return mUser.getTweet();
    }

    @Override
    protected List<Cover> originalCoverList() {
        return mUser.getCoverList();
    }

    @Override
    protected BaseResult removeCoverInBkg(List<Cover> coverUrlToRemoveArr) {
        // Runs the removal request synchronously through execute(), so the base class's background
        // step receives the finished result.
        return UserApi.removeCovers(coverUrlToRemoveArr).execute();
    }

    @Override
    protected IdUrlMsgResult compressPicAndUploadInBkg(String originalPath) {
        // Each picture is compressed and uploaded under this user's id with GlobalType.MEMBER, and
        // the id/url result goes back to the base.
        return GlobalModule.compressPicAndUploadInBkg(originalPath, mUser.getUserId(), GlobalType.MEMBER);
    }

    @Override
    protected BaseResult modifyContentInBkg(String tweet, List<Cover> allPicUrlList) {
        // Both the tweet and the complete cover list go in the same request, so the server
        // receives text and pictures together in one edit.
        ModifyUserRequest request = new ModifyUserRequest();
        request.tweet = tweet;
        request.coverList = allPicUrlList;
        return UserApi.editorInfo(request).execute();
    }

    @Override
    protected void notifyModifyContentSuccess() {
        // 刷新我的资料界面
        UserinfoFragment.sFlushTweet = true;
        // 刷新达人简介界面
        FuzzyUserIntroFragment.sFlushUserFromNet = true;
        // Only the local tweet is updated here; the static flags make the two other screens reload
        // their own data when they are next shown.
        mUser.setTweet(getCurrentTweet());
    }

    public static EditGeekTweetCoverFragment instantiate(User userInfo) {
        Bundle b = new Bundle();
        // onViewCreated reads the user back under this same key, so the two must match.
        b.putSerializable("key_user_info", userInfo);
        EditGeekTweetCoverFragment gwf = new EditGeekTweetCoverFragment();
        gwf.setArguments(b);
        return gwf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParameter(640, 640, 3);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle("我的旅历");
        // mUser is assigned before super.onViewCreated runs. Any hook above that reads mUser
        // during the base setup therefore finds it set; with a null mUser those hooks would throw
        // NullPointerException.
        mUser = (User) getArguments().getSerializable("key_user_info");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void flushEdtTweetHint(EditText edtTweet) {
        edtTweet.setHint("请输入自我介绍");
    }
}
