/*
 * Edits only the user's self-introduction text by filling in the hooks of BaseEditTextFragment.
 * The original text comes from the User in the arguments, and the edited text is sent through
 * UserApi.editorInfo. On success it raises the refresh flags of the profile and user-intro screens
 * and updates the local User's tweet.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.fragment.base.BaseEditTextFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;

/**
 * 用户自我介绍界面
 */
public class EditUserTweetFragment extends BaseEditTextFragment {
    private User mUser;
    @Override
    protected String operateName() {
        return "编辑自我介绍";
    }

    @Override
    protected String originalText() {
        return mUser.getTweet();
    }

    @Override
    protected BaseResult modifyContentInBkg(String text) {
        // Only the tweet field of the request is filled; the cover list is left unset in this
        // edit.
        ModifyUserRequest request = new ModifyUserRequest();
        request.tweet = text;
        return UserApi.editorInfo(request).execute();
    }

    @Override
    protected void notifyModifyContentSuccess() {
        // 刷新我的资料界面
        UserinfoFragment.sFlushTweet = true;
        // 刷新达人简介界面
        FuzzyUserIntroFragment.sFlushUserFromNet = true;
        mUser.setTweet(getCurrentText());
    }

    public static EditUserTweetFragment instantiate(User userInfo) {
        Bundle b = new Bundle();
        b.putSerializable("key_user_info", userInfo);
        EditUserTweetFragment uif = new EditUserTweetFragment();
        uif.setArguments(b);
        return uif;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle("编辑自我介绍");
        // mUser is read from the arguments before super.onViewCreated, so originalText() can use
        // it if the base setup calls it.
        mUser = (User) getArguments().getSerializable("key_user_info");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void flushEdtTextHint(EditText edtText) {
        edtText.setHint("请输入自我介绍");
    }
}
