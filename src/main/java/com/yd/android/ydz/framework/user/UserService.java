/*
 * Handles user-module requests: each public request method returns at once and runs a UserApi call
 * on a background thread. It posts the outcome on EventBus2 as a CommandRequest tagged with the
 * matching UPDATE_ request type and this service's module type. registerMethods maps each incoming
 * RequestType to one method of this class, found by name and boxed parameter types. A method's
 * signature and its registration line must therefore change together, or the lookup throws
 * NoSuchMethodException. Some replies also carry request arguments, so receivers can tell which
 * request a reply answers.
 */
package com.yd.android.ydz.framework.user;

import android.os.SystemClock;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.framework.base.BaseService2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.constant.ModuleType;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class UserService extends BaseService2 {

    private static final int BUFFER_SIZE = 1024 * 1024;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected ModuleType getModuleType() {
        // Every event posted in this class carries this module type.
        return ModuleType.USER_SYSTEM;
    }

    @Override
    protected void registerMethods(Map<RequestType, Method> methods) throws NoSuchMethodException {
        // The parameter classes must match the declared wrapper types exactly. A lookup with a
        // primitive class such as int.class would not find these methods.
        Class<?> cls = getClass();
        // The order here is latitude, longitude, start, as nearbyUserIntro declares them.
        methods.put(RequestType.NEARBY_USER_INTRO, ReflectUtils.getMethod(cls, "nearbyUserIntro", Double.class, Double.class, Integer.class));
        methods.put(RequestType.RECOMMEND_TALENT, ReflectUtils.getMethod(cls, "recommendTalent"));
        methods.put(RequestType.FOLLOW, ReflectUtils.getMethod(cls, "follow", Boolean.class, Long.class));
        methods.put(RequestType.SEND_CAPTCHA_MESSAGE, ReflectUtils.getMethod(cls, "sendCaptchaMessage", String.class, String.class, Integer.class));
        methods.put(RequestType.PHONE_LOGIN, ReflectUtils.getMethod(cls, "phoneLogin", String.class, String.class));
        methods.put(RequestType.PUBLISH_FEEDBACK, ReflectUtils.getMethod(cls, "publishFeedback", String.class));
        methods.put(RequestType.USER_INFO, ReflectUtils.getMethod(cls, "userInfo", Long.class));
        methods.put(RequestType.INVITE_MEMBER_COMPLETE_JOURNEY, ReflectUtils.getMethod(cls, "inviteMemberCompleteJourney", Long.class, List.class));
        methods.put(RequestType.FANS, ReflectUtils.getMethod(cls, "fans", Long.class, Integer.class, Integer.class, Long.class));
        methods.put(RequestType.SEARCH_USER, ReflectUtils.getMethod(cls, "searchUser", String.class, Integer.class));
        methods.put(RequestType.GROUP_MEMBER, ReflectUtils.getMethod(cls, "groupMember", Long.class, Integer.class, Integer.class));
        methods.put(RequestType.PHONE_RETRIEVE_PW, ReflectUtils.getMethod(cls, "phoneRetrievePw", String.class, String.class, String.class));
        // Nine parameter types, in the order phoneRegister declares them.
        methods.put(RequestType.PHONE_REGISTER, ReflectUtils.getMethod(cls, "phoneRegister", String.class, String.class, String.class, Integer.class,
                String.class, Integer.class, String.class, String.class, Long.class));
    }

    //------------------------ 公共方法 ----------------------------

    /**
     * 邀请成员
     */
    public void inviteMemberCompleteJourney(final Long groupId, final List<Long> memberIds) {
        // The network call runs off the calling thread. The caller receives the BaseResult only
        // through the posted UPDATE_INVITE_MEMBER_COMPLETE_JOURNEY event.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // 邀请成员
                BaseResult inviteMemberResult = UserApi.inviteGroupMembers(groupId, memberIds).execute();
                // 返回结果
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_INVITE_MEMBER_COMPLETE_JOURNEY, inviteMemberResult), getModuleType());
            }
        });
    }

    /**
     * 意见反馈
     */
    public void publishFeedback(final String feedback) {
        // Only the result is posted; the feedback text is not echoed in the event.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // 意见反馈
                BaseResult publishFeedbackResult = UserApi.publishFeedback(feedback).execute();
                // 返回结果
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_PUBLISH_FEEDBACK, publishFeedbackResult), getModuleType());
            }
        });
    }

    /**
     * 获取粉丝
     */
    public void fans(final Long memberId, final Integer start, final Integer count, final Long lastCreatedAt) {
        // memberId and start go out with the result, so a receiver can tell which user and which
        // offset a page of fans belongs to. lastCreatedAt is sent only to the API.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                UserListResult fansResult = UserApi.fans(memberId, start, count, lastCreatedAt).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_FANS, memberId, start, fansResult), getModuleType());
            }
        });
    }

    /**
     * 获取用户
     */
    public void searchUser(final String keyword, final Integer count) {
        // Only the result is posted, so replies to overlapping searches carry no keyword that
        // tells them apart.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                UserListResult searchUserResult = UserApi.searchMembers(keyword, count).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_SEARCH_USER, searchUserResult), getModuleType());
            }
        });
    }

    /**
     * 获取指定群组里的成员
     */
    public void groupMember(final Long groupId, final Integer start, final Integer count) {
        // groupId, start and count are not echoed, so receivers get only the member list.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                UserListResult groupMemberListResult = UserApi.getGroupMembers(groupId, start, count).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_GROUP_MEMBER, groupMemberListResult), getModuleType());
            }
        });
    }

    /**
     * 手机注册
     */
    public void phoneRegister(final String phone, final String captcha, final String pw, final Integer sex,
            final String nickName, final Integer source, final String headImgUrl,
            final String university, final Long classification) {
        // All nine values go to UserApi.guestByPhone in the order they were registered.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult phoneRegisterResult = UserApi.guestByPhone(phone, captcha, pw, sex,
                        nickName, source, headImgUrl, university, classification).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_PHONE_REGISTER, phoneRegisterResult), getModuleType());
            }
        });
    }

    /**
     * 获取附近的人
     */
    @SuppressWarnings("unused")
    public void nearbyUserIntro(final Double latitude, final Double longitude, final Integer start) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // UserApi.getNearbyUsers receives longitude first and then latitude, the reverse
                // of this method's parameter order.
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_NEARBY_USER_INTRO,
                        UserApi.getNearbyUsers(longitude, latitude, start).execute()), getModuleType());
            }
        });
    }

    /**
     * 人才推荐
     */
    @SuppressWarnings("unused")
    public void recommendTalent() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Sleeps 100 ms on the background thread, then posts UserApi.randomUsers()
                // directly, with no execute() call.
                SystemClock.sleep(100);
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_RECOMMEND_TALENT, UserApi.randomUsers()), getModuleType());
            }
        });
    }

    public void sendCaptchaMessage(final String phone, final String tag, final Integer codeType) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // tag is not sent to the server. It is echoed in the event, so a receiver can
                // match the reply to the request that asked for it.
                BaseResult result = UserApi.sendCode(phone, codeType).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_SEND_CAPTCHA_MESSAGE, result, tag), getModuleType());
            }
        });
    }

    public void phoneLogin(final String phone, final String password) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Nothing is stored here; keeping the login outcome is left to whoever receives
                // the event.
                LoginResult result = UserApi.loginByPhone(phone, password).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_PHONE_LOGIN, result), getModuleType());
            }
        });
    }

    public void userInfo(final Long userId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // userId is posted alongside the result, so receivers can match a reply to the
                // user they asked about.
                UserResult result = UserApi.memberInfo(userId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_USER_INFO, userId, result), getModuleType());
            }
        });
    }

    public void phoneRetrievePw(final String phone, final String captcha, final String newPassword) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The password is reset with the phone and captcha through UserApi.editPassword.
                // The phone is not echoed in the reply.
                BaseResult result = UserApi.editPassword(phone, captcha, newPassword).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_PHONE_RETRIEVE_PW, result), getModuleType());
            }
        });
    }

    /**
     * 关注或取消关注
     */
    public void follow(final Boolean follow, final Long userId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // One call both follows and unfollows, chosen by the follow flag. Neither the flag
                // nor userId is echoed, so receivers see only the BaseResult.
                BaseResult result = UserApi.follow(follow, userId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_FOLLOW, result), getModuleType());
            }
        });
    }
}
