/*
 * One SharedPreferences file is the store for the session. The singleton reads the token and the
 * user once when it is first built and keeps them in fields. Every save updates the field and the
 * file, and for the token also AppContext.tokenInfo; other values are read straight from the file
 * each time. Only the token decides whether anyone is logged in: the user info and the
 * isCurrentUser checks give nothing without one. Most public methods are other names for a few
 * core ones.
 */
package com.yd.android.ydz.error;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.yd.android.common.AppContext;
import com.yd.android.common.util.EditorCompat;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.biz.HintState;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;

/**
 * The login session: the token of the logged-in user, that user's info, and what the app keeps for
 * that person (saved phone, order contact, drafts, hints, settings). Everything is kept in
 * SharedPreferences, so a new start reads it back. The token is also handed to
 * {@link AppContext#tokenInfo}, which the request layer sends.
 */
public final class UserSession {
    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_CONTACT_PHONE = "contact_phone";
    private static final String KEY_CONTACT_EMAIL = "contact_email";
    private static final String KEY_CONTACT_EXTRA = "contact_extra";
    private static final String KEY_ID_CARD_NO = "id_card_no";
    private static final String KEY_CAMERA_FACING = "camera_facing";
    private static final String KEY_DRAFT_TEXT = "draft_text";
    private static final String KEY_DRAFT_PATHS = "draft_paths";
    private static final String KEY_HINT_STATE = "hint_state";
    private static final String KEY_VERSION_CHECK_TIME = "version_check_time";
    /**
     * Prefixes completed with a group id, so group 42 uses the key "group_message_42". None of
     * these keys include the user id, and nothing here clears them on logout, so they carry over
     * between accounts on one device.
     */
    private static final String KEY_GROUP_MESSAGE = "group_message_";
    private static final String KEY_GROUP_JOINED = "group_joined_";
    private static final String KEY_PENDING_PAID = "pending_paid_";

    /**
     * Built lazily in getInstance, which every static method goes through.
     */
    static UserSession sInstance;

    private final SharedPreferences mPrefs;
    /**
     * Null while logged out; it is the only test of whether someone is logged in.
     */
    private TokenInfo mTokenInfo;
    /**
     * May still be set while logged out, but getUser hides it until a token exists.
     */
    private User mUser;

    UserSession(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both are stored as Gson JSON and read back only here; later reads use the fields, not
        // the file.
        mTokenInfo = JsonUtils.fromJson3(mPrefs.getString(KEY_TOKEN, null), TokenInfo.class);
        mUser = JsonUtils.fromJson3(mPrefs.getString(KEY_USER, null), User.class);
        // Done at construction, so after a restart AppContext holds the stored token before any
        // saveUser call.
        AppContext.tokenInfo = mTokenInfo;
    }

    /**
     * The session, read from storage on first use.
     */
    public static synchronized UserSession getInstance() {
        // Synchronized so two threads can't each build an instance.
        if (sInstance == null) {
            sInstance = new UserSession(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * The session while someone is logged in, else null.
     */
    public static UserSession getCurrent() {
        return getTokenInfo() != null ? getInstance() : null;
    }

    public static UserSession getSession() {
        return getCurrent();
    }

    public static UserSession getAccount() {
        return getCurrent();
    }

    public static UserSession getLoginInfo() {
        return getCurrent();
    }

    private static void putString(String key, String value) {
        // Each write is its own edit, so a method that stores two keys, like saveDraft, makes two
        // separate writes.
        EditorCompat.applyOrCommit(getInstance().mPrefs.edit().putString(key, value));
    }

    private static String getString(String key) {
        // Null when the key was never saved.
        return getInstance().mPrefs.getString(key, null);
    }

    // ---- login and the current user

    /**
     * Logs the token's user in. A user kept for someone else is dropped.
     */
    public static void saveUser(TokenInfo tokenInfo) {
        UserSession session = getInstance();
        session.mTokenInfo = tokenInfo;
        AppContext.tokenInfo = tokenInfo;
        putString(KEY_TOKEN, JsonUtils.getGson().toJson(tokenInfo));
        // A kept user is dropped on logout (a null token) or when the token belongs to another id:
        // a stored user 5 with new token id 7 is cleared, while id 5 is kept.
        if (session.mUser != null && (tokenInfo == null || session.mUser.getUserId() != tokenInfo.getNewId())) {
            saveUser((User) null);
        }
    }

    /**
     * Keeps the logged-in user's info.
     */
    public static void saveUser(User user) {
        // The field is set first, so later getUser calls answer from memory.
        getInstance().mUser = user;
        // Saving null puts a null string, which SharedPreferences treats as removing the key.
        putString(KEY_USER, user != null ? JsonUtils.getGson().toJson(user) : null);
    }

    public static void setUser(User user) {
        saveUser(user);
    }

    public static void updateUser(User user) {
        saveUser(user);
    }

    public static void setCurrentUser(User user) {
        saveUser(user);
    }

    /**
     * Keeps the given string as the session's token.
     */
    public static void setToken(String token) {
        // Keeps the current id and swaps the token string; does nothing while logged out.
        TokenInfo tokenInfo = getTokenInfo();
        if (tokenInfo != null) {
            saveUser(new TokenInfo(tokenInfo.getNewId(), token));
        }
    }

    public static TokenInfo getTokenInfo() {
        return getInstance().mTokenInfo;
    }

    public static TokenInfo getToken() {
        return getTokenInfo();
    }

    public static String getAccessToken() {
        TokenInfo tokenInfo = getTokenInfo();
        // Null while logged out, as are getChatId and getCity.
        return tokenInfo != null ? tokenInfo.getToken() : null;
    }

    /**
     * The logged-in user's id, 0 while nobody is logged in.
     */
    public static long getUserId() {
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getNewId() : 0L;
    }

    public static long getUid() {
        return getUserId();
    }

    /**
     * The id the chat service knows the logged-in user by.
     */
    public static String getChatId() {
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getClientId() : null;
    }

    /**
     * The logged-in user's info, null while nobody is logged in or before it was fetched.
     */
    public static User getUser() {
        return getTokenInfo() != null ? getInstance().mUser : null;
    }

    public static User getCurrentUser() {
        return getUser();
    }

    public static User getLoginUser() {
        return getUser();
    }

    public static User getSessionUser() {
        return getUser();
    }

    public static User currentUser() {
        return getUser();
    }

    public static User getUserInfo() {
        return getUser();
    }

    public static boolean isCurrentUser(long userId) {
        TokenInfo tokenInfo = getTokenInfo();
        // Always false while logged out, even for id 0, so the 0 that getUserId returns then never
        // matches.
        return tokenInfo != null && tokenInfo.getNewId() == userId;
    }

    public static boolean isCurrentUser(IUser user) {
        // A null user is never the current one.
        return user != null && isCurrentUser(user.getUserId());
    }

    public static boolean isSelf(long userId) {
        return isCurrentUser(userId);
    }

    public static boolean isMe(long userId) {
        return isCurrentUser(userId);
    }

    public static boolean isOwner(long userId) {
        return isCurrentUser(userId);
    }

    public static boolean isSelfUser(IUser user) {
        return isCurrentUser(user);
    }

    public static boolean isCurrentUserInfo(IUser user) {
        return isCurrentUser(user);
    }

    /**
     * The city of the logged-in user.
     */
    public static String getCity() {
        User user = getUser();
        return user != null ? user.getUserCity() : null;
    }

    // ---- the phone last logged in with

    public static void savePhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public static String getPhone() {
        return getString(KEY_PHONE);
    }

    public static String getSavedPhone() {
        return getPhone();
    }

    // ---- the contact filled in on the last order

    public static String getContactName() {
        return getString(KEY_CONTACT_NAME);
    }

    public static void saveContactName(String name) {
        putString(KEY_CONTACT_NAME, name);
    }

    public static String getContactPhone() {
        return getString(KEY_CONTACT_PHONE);
    }

    public static void saveContactPhone(String phone) {
        putString(KEY_CONTACT_PHONE, phone);
    }

    public static String getContactEmail() {
        return getString(KEY_CONTACT_EMAIL);
    }

    public static void saveContactEmail(String email) {
        putString(KEY_CONTACT_EMAIL, email);
    }

    public static String getContactExtra() {
        return getString(KEY_CONTACT_EXTRA);
    }

    /**
     * These user-named methods read and write the same contact keys as the contact methods above.
     */
    public static String getUserName() {
        return getContactName();
    }

    public static void setUserName(String name) {
        saveContactName(name);
    }

    public static String getUserPhone() {
        return getContactPhone();
    }

    public static void setUserPhone(String phone) {
        saveContactPhone(phone);
    }

    public static String getUserEmail() {
        return getContactEmail();
    }

    public static String getEmail() {
        return getContactEmail();
    }

    public static void setUserEmail(String email) {
        saveContactEmail(email);
    }

    public static String getUserIdCardNo() {
        return getString(KEY_ID_CARD_NO);
    }

    public static void setUserIdCardNo(String idCardNo) {
        putString(KEY_ID_CARD_NO, idCardNo);
    }

    // ---- the trend being written, kept to be finished later

    public static void saveDraft(ArrayList<String> imagePaths, String text) {
        // The paths are stored as a JSON list and the text as it is; null paths clear the stored
        // list.
        putString(KEY_DRAFT_PATHS, imagePaths != null ? JsonUtils.getGson().toJson(imagePaths) : null);
        putString(KEY_DRAFT_TEXT, text);
    }

    public static void setDraft(ArrayList<String> imagePaths, String text) {
        saveDraft(imagePaths, text);
    }

    public static String getDraftText() {
        return getString(KEY_DRAFT_TEXT);
    }

    public static String getDraft() {
        return getDraftText();
    }

    public static ArrayList<String> getDraftPaths() {
        // The TypeToken gives Gson the full ArrayList<String> type, which a plain class object
        // can't carry.
        return JsonUtils.fromJson2(getString(KEY_DRAFT_PATHS), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    // ---- settings and flags

    /**
     * "front" or "back"; the front camera until the user switches.
     */
    public static String getCameraFacing() {
        return getInstance().mPrefs.getString(KEY_CAMERA_FACING, "front");
    }

    public static void setCameraFacing(String facing) {
        putString(KEY_CAMERA_FACING, facing);
    }

    public static HintState getHintState() {
        HintState hintState = JsonUtils.fromJson3(getString(KEY_HINT_STATE), HintState.class);
        // A fresh HintState stands in when none is saved, so callers never get null.
        return hintState != null ? hintState : new HintState();
    }

    public static void saveHintState(HintState hintState) {
        // Overwrites the whole saved state, so callers load it, change it and save it back.
        putString(KEY_HINT_STATE, JsonUtils.getGson().toJson(hintState));
    }

    public static long getLastVersionCheckTime() {
        // 0 until the first check time is stored.
        return getInstance().mPrefs.getLong(KEY_VERSION_CHECK_TIME, 0L);
    }

    public static void setLastVersionCheckTime(long time) {
        EditorCompat.applyOrCommit(getInstance().mPrefs.edit().putLong(KEY_VERSION_CHECK_TIME, time));
    }

    private static void putFlag(String key, boolean value) {
        EditorCompat.applyOrCommit(getInstance().mPrefs.edit().putBoolean(key, value));
    }

    /**
     * Group messages are on until the user turns them off for that group.
     */
    public static boolean isGroupMessageEnabled(long groupId) {
        // isGroupMessageEnabled(42), for example, reads "group_message_42", and is true when that
        // key was never set.
        return getInstance().mPrefs.getBoolean(KEY_GROUP_MESSAGE + groupId, true);
    }

    public static void setGroupMessageEnabled(long groupId, boolean enabled) {
        putFlag(KEY_GROUP_MESSAGE + groupId, enabled);
    }

    public static void setGroupJoined(long groupId, boolean joined) {
        putFlag(KEY_GROUP_JOINED + groupId, joined);
    }

    /**
     * Whether the user joined the group and its payment is still due.
     */
    public static boolean isPendingPaidGroup(long groupId) {
        // Stored per group under pending_paid_ plus the id; false until set.
        return getInstance().mPrefs.getBoolean(KEY_PENDING_PAID + groupId, false);
    }

    public static void setPendingPaidGroup(long groupId, boolean pending) {
        putFlag(KEY_PENDING_PAID + groupId, pending);
    }
}
