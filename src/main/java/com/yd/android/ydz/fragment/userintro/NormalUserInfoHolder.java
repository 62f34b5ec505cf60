/*
 * The user info header for normal users. bindExtraViews looks up an info container and four text
 * views. onUserBound then either hides the container, for the session's own user, or fills in
 * constellation, profession, formatted personal tags and affective status for anyone else.
 */
package com.yd.android.ydz.fragment.userintro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.user.UserInfoHeader;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * 普通用户介绍holder
 */
public class NormalUserInfoHolder extends UserInfoHeader {

    /**
     * 用户信息
     */
    private ViewGroup infoContainer;

    /**
     * 星座
     */
    private TextView constellationView;

    /**
     * 职业
     */
    private TextView professionView2;

    /**
     * 情感
     */
    private TextView affectiveView2;

    /**
     * 标签
     */
    private TextView tagView;

    public NormalUserInfoHolder(View rootView, BaseFragment fragment) {
        super(rootView, fragment);
    }

    /**
     * These fields are dereferenced in onUserBound, so this lookup must run before any user is
     * bound.
     */
    @Override
    protected void bindExtraViews(View user, View.OnClickListener clickListener) {
        infoContainer = (ViewGroup) user.findViewById(R.id.ll_user_info);
        constellationView = (TextView) user.findViewById(R.id.tv_constellation);
        professionView2 = (TextView) user.findViewById(R.id.tv_profession);
        tagView = (TextView) user.findViewById(R.id.tv_tag);
        affectiveView2 = (TextView) user.findViewById(R.id.tv_affective);
    }


    @Override
    protected void onUserBound(User user) {
        // Your own profile hides the whole info block, and the text fields keep whatever they last
        // showed.
        if (UserSession.isCurrentUser(user.getUserId())) {
            infoContainer.setVisibility(View.GONE);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
            constellationView.setText(DatePickerHelper.getConstellationName(user.getConstellation()));
            professionView2.setText(user.getProfession());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.setLength(0);
            String personalTag = user.getPersonalTag();
            if (StringUtils.isNotEmpty(personalTag)) {
                // 每个标签显示为 #标签#，以两个空格分隔
                for (String tag : StringUtils.split(personalTag, ",")) {
                    // A separator is added only before the second and later tags. For example,
                    // "hiking,food" becomes "#hiking#  #food#" with no leading spaces.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("  ");
                    }
                    stringBuilder.append('#');
                    stringBuilder.append(tag);
                    stringBuilder.append('#');
                }
            }
            // When there are no tags the text is set to an empty string, which also clears tags
            // left over from an earlier user.
            this.tagView.setText(stringBuilder.toString());
            this.affectiveView2.setText(user.getAffective());
        }
    }

    @Override
    protected void onViewBound(View user) {

    }

}
