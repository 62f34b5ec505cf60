/*
 * Builds the account, profile and social requests: phone and third-party login, guest
 * registration, SMS codes, password changes and phone binding, profile edits, follow, fan and
 * favorite lists, member search and group invitations. Every request-building method pairs a
 * result class with a UrlConstants base URL and an action name, adds parameters, and returns
 * either the unrun FetchRequest or an Observable. guideLocations, guideCategories, guideLoves and
 * randomUsers make no request; they return results built in memory with code 1. Paged methods send
 * page plus a size, normally 20.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GuideItem;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;
import com.yd.android.ydz.framework.cloudapi.result.GuideResult;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.cloudapi.result.UserWrapResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class UserApi {
    private static final String coversParam = "covers";
    /**
     * Page size for every paged method here; getGroupMembers uses it only when the caller's size
     * is 0 or less.
     */
    private static final int defaultSize = 20;
    private static final String phoneParam = "phone";
    private static final String passwordParam = "password";
    private static final String smscodeParam = "smscode";
    /**
     * type_id carries different meanings per endpoint: follow direction, the SMS code type, and
     * the list type for favorites, fans and lovers.
     */
    private static final String typeIdParam = "type_id";

    private static final String registerSourceParam = "register_source";
    private static final String nicknameParam = "nickname";
    private static final String sexParam = "sex";
    private static final String imgParam = "img";
    private static final String adrCurrentParam = "adr_current";

    private static final String adrNativeParam = "adr_native";
    private static final String birthAtParam = "birth_at";
    private static final String specificParam = "specific";
    private static final String clientIdsParam = "client_ids";

    private static final String wechatNoParam = "wechat_no";
    private static final String facebookNoParam = "facebook_no";
    private static final String weiboNoParam = "weibo_no";

    private static final String ownerIdParam = "owner_id";
    private static final String groupIdParam = "group_id";
    private static final String pageParam = "page";
    private static final String sizeParam = "size";

    private static final String ageParam = "age";
    private static final String descParam = "desc";
    /**
     * Coordinates for the nearby search, sent unchanged.
     */
    private static final String xParam = "x";
    private static final String yParam = "y";
    private static final String memberIdsParam = "member_ids";

    /**
     * Posts the feedback text under desc to the feedback base URL.
     */
    public static FetchRequest<BaseResult> publishFeedback(String desc) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.feedbackUrl, "publish"
        );
        request.addParam(descParam, desc);
        return request;
    }

    public static FetchRequest<BaseResult> follow(boolean follow, long ownerId) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.memberUrl, "follow"
        );
        // The boolean is mapped to a number: true sends type_id 1 and false sends 2.
        request.addParam(typeIdParam, follow ? 1 : 2);
        request.addParam(ownerIdParam, ownerId);
        return request;
    }

    public static Observable<LoginResult> loginByThirdNo(int registerSource,
                                                         String nickname,
                                                         int sex,
                                                         String img,
                                                         String adrCurrent,
                                                         long birthAt,
                                                         String thirdNo) {
        // Any sex outside 1..3 is replaced by 3; e.g. 0 becomes 3, 4 becomes 3, and 2 stays 2.
        sex = sex < 1 || sex > 3 ? 3 : sex;
        PostRequest<LoginResult> request = new PostRequest<>(
                LoginResult.class, UrlConstants.userUrl, "loginByThirdNo"
        );
        request.addParam(registerSourceParam, registerSource)
                .addParam(nicknameParam, nickname)
                .addParam(sexParam, sex);
        request.addParam(imgParam, img).addParam(adrCurrentParam, adrCurrent);
        request.addParam(birthAtParam, birthAt);
        // The third-party id goes under one of three names chosen by registerSource: WEIXIN gives
        // wechat_no, FACEBOOK gives facebook_no, and any other value gives weibo_no.
        if (registerSource == GlobalType.WEIXIN) {
            // 微信
            request.addParam(wechatNoParam, thirdNo);
        } else if (registerSource == GlobalType.FACEBOOK) {
            // Facebook
            request.addParam(facebookNoParam, thirdNo);
        } else {
            request.addParam(weiboNoParam, thirdNo);
        }
        return request.toObservable();
    }

    public static FetchRequest<BaseResult> guestByPhone(String phone, String password,
                                                        String smscode, Integer registerSource,
                                                        String nickname, Integer sex, String img, String adrCurrent,
                                                        long birthAt) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                UrlConstants.userUrl, "guestByPhone"
        );
        // registerSource and sex are boxed Integers here, so callers can pass null; these fields
        // go through addOptionalParam.
        request.addOptionalParam(phoneParam, phone)
                .addOptionalParam(passwordParam, password)
                .addOptionalParam(smscodeParam, smscode);

        request.addOptionalParam(registerSourceParam, registerSource)
                .addOptionalParam(nicknameParam, nickname)
                .addOptionalParam(sexParam, sex);
        request.addOptionalParam(imgParam, img).addOptionalParam(adrCurrentParam, adrCurrent);

        // Age is derived from calendar years alone: the Calendar is read for the current year,
        // then reset to birthAt, which is treated as milliseconds. If the birth year is 30 before
        // the current year, the age is 30 even before the birthday comes round. A birth in the
        // current year gives 0, which Math.max raises to 1. Both years use the default time zone.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(birthAt);
        int birthYear = calendar.get(Calendar.YEAR);
        request.addParam(ageParam, Math.max(1, currentYear - birthYear));
        // The raw birthAt is sent as well, so the server gets both the value and the age derived
        // from it.
        request.addParam(birthAtParam, birthAt);

        return request;
    }

    public static FetchRequest<BaseResult> editorInfo(ModifyUserRequest requestItem) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                UrlConstants.memberUrl, "editorInfo"
        );
        // Nickname is always sent with addParam; every other profile field goes through
        // addOptionalParam.
        request.addParam(nicknameParam, requestItem.nickname);
        request.addOptionalParam(sexParam, requestItem.sex);
        request.addOptionalParam(birthAtParam, requestItem.birthday);
        request.addOptionalParam(specificParam, requestItem.tweet);
        request.addOptionalParam(imgParam, requestItem.picUrl);
        request.addOptionalParam(adrCurrentParam, requestItem.currentCity);
        request.addOptionalParam("profession", requestItem.profession);
        request.addOptionalParam("affective", requestItem.affective);
        request.addOptionalParam("dream_places", requestItem.dreamPlace);
        request.addOptionalParam("personality_tags", requestItem.personalTag);
        request.addOptionalParam(coversParam, requestItem.coverList);
        request.addOptionalParam("constellation", requestItem.constellation);
        return request;
    }

    public static FetchRequest<BaseResult> sendCode(String phone, Integer type) {
        // Sent as GET, with the code type under type_id.
        FetchRequest<BaseResult> request = new GetRequest<>(BaseResult.class,
                UrlConstants.userUrl, "sendCode"
        ).addParam(phoneParam, phone)
                .addParam(typeIdParam, type);
        return request;
    }

    /**
     * Verifies a code against the phone by GET, returning only a BaseResult.
     */
    public static FetchRequest<BaseResult> verifyCode(String phone, String smscode) {
        FetchRequest<BaseResult> request = new GetRequest<>(BaseResult.class,
                UrlConstants.userUrl, "verifyCode"
        ).addParam(phoneParam, phone).addParam(smscodeParam, smscode);
        return request;
    }

    public static FetchRequest<UserListResult> searchMembers(String nickname, int page) {
        // Searches members by nickname, always with the default page size of 20.
        GetRequest<UserListResult> request = new GetRequest<>(UserListResult.class,
                UrlConstants.memberUrl, "searchMembers"
        );
        request.addParam(nicknameParam, nickname);
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultSize);
        return request;
    }

    public static FetchRequest<UserListResult> getMembersByClientId(List<String> ids) {
        PostRequest<UserListResult> request = new PostRequest<>(UserListResult.class,
                UrlConstants.memberUrl, "getMembersByClientId"
        );
        // The whole id list is passed as one parameter value.
        request.addParam(clientIdsParam, ids);
        return request;
    }

    public static FetchRequest<UserListResult> getGroupMembers(long groupId, int page, int size) {
        GetRequest<UserListResult> request = new GetRequest<>(UserListResult.class,
                UrlConstants.memberUrl, "getGroupMembers"
        );
        request.addParam(groupIdParam, groupId);
        // A size of 0 or less falls back to 20; e.g. size 0 sends 20, and size 50 sends 50.
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, size <= 0 ? defaultSize : size);
        return request;
    }

    public static FetchRequest<UserListResult> listFavoriteMembers(long ownerId, int typeId,
                                                                   int page) {
        // Favorites are listed by owner and type, with the fixed size of 20.
        FetchRequest<UserListResult> request = new GetRequest<>(UserListResult.class,
                UrlConstants.favoriteUrl, "listByMembers"
        ).addParam(ownerIdParam, ownerId).addParam(typeIdParam, typeId);
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultSize);
        return request;
    }

    /**
     * The password argument is sent as given under the password field; no hashing happens in this
     * method.
     */
    public static FetchRequest<LoginResult> loginByPhone(String phone, String passwordMd5) {
        PostRequest<LoginResult> request = new PostRequest<>(
                LoginResult.class, UrlConstants.userUrl, "loginByPhone"
        );
        request.addParam(phoneParam, phone);
        request.addParam(passwordParam, passwordMd5);
        return request;
    }

    public static FetchRequest<UserListResult> fans(long memberId, int typeId, int page, Long groupId) {
        PostRequest<UserListResult> request = new PostRequest<>(
                UserListResult.class, UrlConstants.memberUrl, "fans"
        );
        request.addParam(ownerIdParam, memberId);
        request.addParam(typeIdParam, typeId);
        // The null test must come first, because comparing a null Long with 0 unboxes it and
        // throws NullPointerException; a group id of 0 is also omitted.
        if (null != groupId && groupId != 0) {
            request.addParam(groupIdParam, groupId);
        }
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultSize);
        return request;
    }

    public static FetchRequest<BaseResult> editPassword(String phone, String passwordMd5,
                                                        String smscode) {
        // The action name is "editorPassword", which differs from the method name; phone, password
        // and code are all required fields here.
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.userUrl, "editorPassword"
        );
        request.addParam(phoneParam, phone);
        request.addParam(passwordParam, passwordMd5);
        request.addParam(smscodeParam, smscode);
        return request;
    }

    public static FetchRequest<UserResult> memberInfo(long memberId) {
        // Looks a member up by owner_id under the "infor" action.
        PostRequest<UserResult> request = new PostRequest<>(UserResult.class,
                UrlConstants.memberUrl, "infor");
        request.addParam(ownerIdParam, memberId);
        return request;
    }

    public static FetchRequest<UserListResult> getNearbyUsers(double x, double y, int page) {
        PostRequest<UserListResult> request = new PostRequest<>(UserListResult.class,
                UrlConstants.nearbyUrl, "getUsers");
        // Paging is added before the coordinates; the same fixed size of 20 applies.
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultSize);
        request.addParam(xParam, x).addParam(yParam, y);
        return request;
    }

    public static FetchRequest<BaseResult> inviteGroupMembers(Long groupId,
                                                              List<Long> memberIds) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.memberUrl, "inviteGroupMembers"
        );
        // Both the group id and the member id list are sent with addParam.
        request.addParam(groupIdParam, groupId);
        request.addParam(memberIdsParam, memberIds);
        return request;
    }

    /**
     * Built locally with no network call: code 1 and 100 items with ids 1 to 100, each labelled
     * with a fixed prefix followed by its id.
     */
    public static GuideResult guideLocations() {
        GuideResult result = new GuideResult();
        result.setCode(1);
        List<GuideItem> items = new ArrayList<>();
        for (int i = 1; i <= 100; i += 1) {
            items.add(new GuideItem(i, "地点" + i));
        }
        result.setData(items);
        return result;
    }

    /**
     * Same local pattern with 10 items, ids 1 to 10.
     */
    public static GuideResult guideCategories() {
        GuideResult result = new GuideResult();
        result.setCode(1);
        List<GuideItem> items = new ArrayList<>();
        for (int i = 1; i <= 10; i += 1) {
            items.add(new GuideItem(i, "种类" + i));
        }
        result.setData(items);
        return result;
    }

    /**
     * Same local pattern again with 10 items under a different label prefix.
     */
    public static GuideResult guideLoves() {
        GuideResult result = new GuideResult();
        result.setCode(1);
        List<GuideItem> items = new ArrayList<>();
        for (int i = 1; i <= 10; i += 1) {
            items.add(new GuideItem(i, "爱好" + i));
        }
        result.setData(items);
        return result;
    }

    /**
     * Builds 16 users locally from a Random seeded with the current milliseconds, so two calls in
     * the same millisecond return identical lists. The third argument is a seconds value of
     * nowSecs minus 0 to 1,999,999,999 minus 3,000,000, so it falls between nowSecs −
     * 2,002,999,999 and nowSecs − 3,000,000. The remaining numbers are drawn below 1000, 100,
     * 1000, 2 and 30000.
     */
    public static UserListResult randomUsers() {
        UserListResult result = new UserListResult();
        result.setCode(1);
        ArrayList<User> list = new ArrayList<>();
        long nowMillis = System.currentTimeMillis();
        Random random = new Random(nowMillis);
        long nowSecs = nowMillis / 1000;
        for (int i = 0; i < 16; i += 1) {
            list.add(new User(
                    random.nextInt(1000),
                    "达人" + random.nextInt(1000),
                    nowSecs - random.nextInt(2000000000) - 3000000L,
                    "city" + random.nextInt(100),
                    "tweet" + random.nextInt(1000),
                    random.nextInt(2),
                    random.nextInt(30000)
            ));
        }
        // The list is wrapped in WrapUserList before being set as the result data.
        result.setData(new UserListResult.WrapUserList(list));
        return result;
    }

    public static FetchRequest<BaseResult> bindPhone(String phone, String smscode,
                                                     String passwordMd5) {
        // Binds a phone by sending the phone, the SMS code and the password together in one
        // request.
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, UrlConstants.userUrl, "bindPhone"
        );
        request.addParam(phoneParam, phone);
        request.addParam(smscodeParam, smscode).addParam(passwordParam, passwordMd5);
        return request;
    }

    public static FetchRequest<BaseResult> removeCovers(List<Cover> covers) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                UrlConstants.memberUrl, "removeCovers");
        // The cover list is passed as one parameter value under covers, the same name editorInfo
        // uses.
        request.addParam(coversParam, covers);
        return request;
    }

    public static FetchRequest<BaseResult> logout() {
        // A GET with no parameters, returned unrun.
        return new GetRequest<>(BaseResult.class, UrlConstants.userUrl, "logout");
    }

    public static FetchRequest<UserListResult> listLovers(int typeId, long ownerId, int page) {
        // Lists lovers from the love base URL by type and owner, posting with the fixed size of
        // 20.
        PostRequest<UserListResult> request = new PostRequest<>(UserListResult.class,
                UrlConstants.loveUrl, "listByMembers");
        request.addParam(typeIdParam, typeId);
        request.addParam(ownerIdParam, ownerId);
        request.addPagingParam(pageParam, page).addPagingParam(sizeParam, defaultSize);
        return request;
    }

    public static Observable<UserWrapResult> randomOneUser() {
        // Fetches one member by GET from the "randomOneWithGeetUser" action and returns it as an
        // Observable.
        return new GetRequest<>(UserWrapResult.class, UrlConstants.memberUrl, "randomOneWithGeetUser").toObservable();
    }
}
