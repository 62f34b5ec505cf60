/*
 * Static helpers that fill user views and check phone input. The single-user bind draws the
 * avatar, the geek flag and the nickname, and stores the user as the view's tag. bindAvatars runs
 * bind over a row of avatar views, then sets or clears the flag and the leader mark for each slot.
 * bindFollowButton picks the text, icon and selected state from two follow flags, and the many
 * methods with the same arguments only forward to these. validatePhone and maskPhone work on raw
 * number strings and hold no state.
 */
package com.yd.android.ydz.error;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageLoader;

import java.util.List;

/**
 * Shows a user in views: the avatar (with the geek flag), the nickname, sex and age, the follow
 * button and rows of avatars; and checks and masks the phone numbers users give.
 */
public final class AvatarBinder {

    /**
     * The country code whose numbers get the stricter mainland rule in validatePhone.
     */
    private static final String CHINA_CODE = "+86";

    /**
     * The avatar (the default one without a user or picture) and, when a view is given, the
     * nickname. The avatar view keeps the user under tag_bind_data for clicks.
     */
    public static void bind(IUser user, ImageView avatarView, TextView nicknameView) {
        // A null user or an empty avatar URL shows the default picture at once; otherwise
        // ImageLoader loads the URL at circle_avatar_size, with the default as placeholder.
        if (user == null || StringUtils.isEmpty(user.getAvatarUrl())) {
            avatarView.setImageResource(R.drawable.img_avatar_default);
        } else {
            int size = DisplayUtils.getDimenPixelSize(R.dimen.circle_avatar_size);
            ImageLoader.display(avatarView, user.getAvatarUrl(), size, size, R.drawable.img_avatar_default);
        }
        // The flag shows only for a non-null geek user, so binding null hides it.
        if (avatarView instanceof UserAvatarView) {
            ((UserAvatarView) avatarView).setVFlagVisible(user != null && user.isGeekUser());
        }
        // Set even for a null user, so a recycled view never keeps the previous user.
        avatarView.setTag(R.id.tag_bind_data, user);
        if (nicknameView != null) {
            nicknameView.setText(user != null ? user.getNickname() : null);
        }
    }

    public static void bindAvatar(IUser user, ImageView avatarView, TextView nicknameView) {
        bind(user, avatarView, nicknameView);
    }

    public static void bindUser(IUser user, ImageView avatarView, TextView nicknameView) {
        bind(user, avatarView, nicknameView);
    }

    public static void bindGeekAvatar(IUser user, ImageView avatarView, TextView nicknameView) {
        bind(user, avatarView, nicknameView);
    }

    public static void bindNickname(IUser user, TextView nicknameView) {
        nicknameView.setText(user != null ? user.getNickname() : null);
    }

    /**
     * The sex as the icon beside the age; an unknown sex shows no icon and an unknown age no text.
     */
    public static void bindSexAge(User user, TextView sexAgeView) {
        int sex = user.getSex();
        // Any sex other than MALE or FEMALE gives icon 0, which removes the left drawable. An age
        // of 0 or below shows empty text, while 25 shows "25".
        int icon = sex == User.MALE ? R.drawable.ic_sex_male : sex == User.FEMALE ? R.drawable.ic_sex_female : 0;
        sexAgeView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        int age = user.getAge();
        sexAgeView.setText(age > 0 ? String.valueOf(age) : "");
    }

    /**
     * The follow button: "follow" while the user isn't followed, "followed", or "both ways" when the
     * user follows back, with bothWayIconRes as its icon.
     */
    public static void bindFollowButton(TextView button, User user, int bothWayIconRes) {
        int text;
        int icon;
        // Not being followed is checked first, then being followed back; so a user who is followed
        // and follows back shows "both ways".
        if (!user.isFollowed()) {
            text = R.string.attention;
            icon = R.drawable.img_user_info_attention_orange;
        } else if (user.isFanced()) {
            text = R.string.attention_bothway;
            icon = bothWayIconRes;
        } else {
            text = R.string.attentioned;
            icon = R.drawable.img_user_info_attention_gray;
        }
        button.setText(text);
        // The selected state tracks only whether the user is followed, so both "followed" and
        // "both ways" are drawn selected.
        button.setSelected(user.isFollowed());
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public static void bindFollowButton(TextView button, User user) {
        bindFollowButton(button, user, R.drawable.img_user_info_attention_bothway_gray);
    }

    public static void bindFollowState(TextView button, User user, int bothWayIconRes) {
        bindFollowButton(button, user, bothWayIconRes);
    }

    public static void bindFollowState(TextView button, User user) {
        bindFollowButton(button, user);
    }

    public static void bindAttention(TextView button, User user) {
        bindFollowButton(button, user);
    }

    public static void bind(TextView button, User user) {
        bindFollowButton(button, user);
    }

    /**
     * One user a view, in order. The leader's view shows the leader mark (none when leaderId is
     * 0), and the geek flag shows only with showGeekFlag. Views left over show emptyResId and keep
     * their visibility with keepEmptySlots, else they are cleared and hidden. Users beyond the
     * views are left out.
     */
    public static void bindAvatars(List<UserAvatarView> avatars, List<User> users, long leaderId,
                                   int emptyResId, boolean keepEmptySlots, boolean showGeekFlag) {
        // A null user list counts as empty, so every view becomes an empty slot.
        int userCount = users != null ? users.size() : 0;
        for (int i = 0; i < avatars.size(); i++) {
            UserAvatarView avatarView = avatars.get(i);
            if (i < userCount) {
                User user = users.get(i);
                // Visibility changes only when empty slots are not kept; for example, 5 views and
                // 3 users show views 0 to 2 and hide views 3 and 4.
                if (!keepEmptySlots) {
                    avatarView.setVisibility(View.VISIBLE);
                }
                bind(user, avatarView, null);
                // Set after bind because bind has already shown the flag for geek users; this
                // turns it off again when showGeekFlag is false.
                avatarView.setVFlagVisible(showGeekFlag && user.isGeekUser());
                // A leaderId of 0 means no leader, so a user whose id is 0 never gets the mark.
                avatarView.setLeaderVisible(leaderId != 0 && leaderId == user.getUserId());
            } else {
                // Drops the stored user and both marks, so the slot carries nothing over from an
                // earlier bind.
                avatarView.setTag(R.id.tag_bind_data, null);
                avatarView.setVFlagVisible(false);
                avatarView.setLeaderVisible(false);
                if (emptyResId != 0) {
                    avatarView.setImageResource(emptyResId);
                } else {
                    avatarView.setImageDrawable(null);
                }
                if (!keepEmptySlots) {
                    avatarView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void bindAvatars(List<UserAvatarView> avatars, List<User> users, long leaderId) {
        // Defaults: empty slots are blank and hidden, and the geek flag is shown.
        bindAvatars(avatars, users, leaderId, 0, false, true);
    }

    public static void bind(List<UserAvatarView> avatars, List<User> users, long leaderId) {
        bindAvatars(avatars, users, leaderId);
    }

    public static void bindList(List<UserAvatarView> avatars, List<User> users, long leaderId) {
        bindAvatars(avatars, users, leaderId);
    }

    public static void bindJoinedUsers(List<UserAvatarView> avatars, List<User> users, long leaderId) {
        bindAvatars(avatars, users, leaderId);
    }

    /**
     * A Chinese (+86) number has 11 digits starting with 1; other countries' numbers 4 to 15
     * digits. A wrong or empty number is told in a toast and its field shakes.
     */
    public static boolean validatePhone(String countryCode, String phone, EditText phoneEdit) {
        // For example, "+86" with "13812345678" passes, while "+1" with "555" fails because it has
        // only 3 digits; any country code other than exactly "+86", including null, uses the
        // 4-to-15-digit rule.
        String regex = CHINA_CODE.equals(countryCode) ? "^1\\d{10}$" : "^\\d{4,15}$";
        if (phone != null && phone.matches(regex)) {
            return true;
        }
        Context context = AppContext.getContext();
        // An empty or null number gets the input hint; anything else gets the invalid-number
        // message.
        ToastUtils.showResId(context, StringUtils.isEmpty(phone)
                ? R.string.phone_number_hint_text : R.string.invalid_phone_number);
        if (phoneEdit != null) {
            phoneEdit.requestFocus();
            phoneEdit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        }
        return false;
    }

    /**
     * Hides the middle of a number: "13812345678" shows as "138****5678". Numbers under 8 digits
     * are shown as they are.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        // Keeps the first three and last four characters with four stars between, whatever the
        // length in between: "12345678" becomes "123****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
