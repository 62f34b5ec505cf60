/*
 * Turns ActivityIntro data into the model objects the multi-type list renders, and into the
 * bottom-bar ActivityStatus. buildItems lays out the page in a fixed order: covers, title, tag,
 * quote, introduction, detail link, host user, notice, location, start time, then nearby
 * activities. toItem maps one intro onto an ActivityDetail and reads AppContext.currentPlace for
 * the distance text. toItems and toStatus both reuse toItem, so the nearby rows and the buy target
 * share one mapping.
 */
package com.yd.android.ydz.business.activity;

import android.net.Uri;

import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DistanceFormatter;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.CountItem;
import com.yd.android.ydz.multitype.model.LabelItem;
import com.yd.android.ydz.multitype.model.PageQuery;
import com.yd.android.ydz.multitype.model.Placeholder;
import com.yd.android.ydz.multitype.model.Rating;
import com.yd.android.ydz.multitype.model.StringList;
import com.yd.android.ydz.multitype.model.TextDraft;
import com.yd.android.ydz.multitype.model.TextList;
import com.yd.android.ydz.multitype.model.UserItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityItemFactory {

    /**
     * Sections are separated by CountItem and Placeholder entries. Covers are added only for a
     * non-null list (an empty list still adds an empty StringList), the tag only when non-empty,
     * and the location only when present. mUserInfo is dereferenced without a check, so the intro
     * must carry user info.
     */
    public static ArrayList<Object> buildItems(ActivityIntro introResult, ArrayList<ActivityIntro> introList) {
        ArrayList<Object> data = new ArrayList<>(16);
        List<ActivityIntro.CoversBean> covers = introResult.mCovers;
        if (covers != null) {
            StringList stringList = new StringList();
            for (ActivityIntro.CoversBean bean : covers) {
                stringList.add(bean.mImg);
            }
            data.add(stringList);
        }
        Rating title = new Rating();
        title.comment = introResult.mTitle;
        title.count = 0xFF333333;
        title.fontSize = 16;
        title.stars = 2;
        data.add(title);
        String tagName = introResult.mTagInfo != null ? introResult.mTagInfo.mTagName : null;
        if (StringUtils.isNotEmpty(tagName)) {
            data.add(new TextList(tagName));
        }
        PageQuery quoteItem = new PageQuery(R.drawable.ic_gray_yinhao);
        quoteItem.setMargins(0, DisplayUtils.dipToPx(10), 0, 0);
        data.add(quoteItem);
        Rating introduction = new Rating();
        introduction.comment = introResult.mIntroduction;
        introduction.count = 0xFF666666;
        introduction.stars = 0;
        data.add(introduction);
        LabelItem label = new LabelItem("查看图文详情", 0xFF666666, R.drawable.xml_bkg_round_stroke_dark_gray_4);
        label.setMargins(0, 0, 0, DisplayUtils.dipToPx(10));
        // The label's tag carries the intro's url, the target of the detail link.
        label.tag = introResult.mUrl;
        data.add(label);

        data.add(new CountItem());

        User userInfo = introResult.mUserInfo;
        TextDraft mark = new TextDraft("本期达人", "达人主页");
        // Deep link built from the user id; for example, id 42 gives a link ending in id=42.
        mark.summaryText = "yidaozou://page/userDetail?id=" + userInfo.getUserId();
        data.add(mark);

        data.add(new Placeholder());

        // 达人信息
        data.add(new UserItem(userInfo.getUserId(), userInfo.getNickname(), userInfo.getAvatarUrl(), userInfo.getTweet()));

        data.add(new CountItem());

        // 活动须知
        TextDraft textDraft = new TextDraft(R.drawable.ic_journey_title_join_xuzhi, "活动须知");
        data.add(textDraft);
        data.add(new Placeholder());

        Rating notice = new Rating(introResult.mNotice);
        notice.count = 0xFF666666;
        notice.stars = 0;
        data.add(notice);

        data.add(new CountItem());

        ActivityIntro.LocationInfoBean locationInfo = introResult.mLocationInfo;
        if (locationInfo != null) {
            TextDraft location = new TextDraft(R.drawable.ic_activity_location, locationInfo.mName);
            location.valid = true;
            location.subject = locationInfo.mAddress;
            // Coordinates are printed with six decimals and a decimal point, e.g. 31.230416, as
            // the map page parses them.
            location.body = String.format(Locale.US, "yidaozou://page/navigatorMap?lat=%.6f&lng=%.6f&name=%s&address=%s",
                    locationInfo.mLatitude, locationInfo.mLongitude, Uri.encode(locationInfo.mName), Uri.encode(locationInfo.mAddress));
            data.add(location);
        }

        data.add(new Placeholder());
        // 开始时间
        TextDraft startTime = new TextDraft(R.drawable.img_journey_start_date, TimeUtils2.DATE_MINUTE_FORMAT.format(new Date(introResult.mStartTime)) + "开始");
        data.add(startTime);

        data.add(new CountItem());

        // 附近活动
        TextDraft nearbyStarTime = new TextDraft("该活动附近还有", "更多");
        nearbyStarTime.summaryText = "yidaozou://page/nearbyActivityList";
        data.add(nearbyStarTime);
        // Nearby rows skip the current activity by id. For example, six nearby results that
        // include this activity give five rows. A null introList yields only the header.
        for (ActivityDetail item : toItems(introList)) {
            if (item.activityId != introResult.mId) {
                data.add(item);
            }
        }
        return data;
    }

    public static ActivityStatus toStatus(ActivityIntro intro) {
        ActivityStatus status = new ActivityStatus();
        status.status = intro.mStatus;
        // The price is concatenated with the currency suffix; for example, 99 becomes "99元".
        status.priceText = intro.mPrice + "元";
        // t is the item the buy screen is launched with from the detail fragment.
        status.t = toItem(intro);
        return status;
    }

    public static ArrayList<ActivityDetail> toItems(ArrayList<ActivityIntro> introList) {
        ArrayList<ActivityDetail> data = new ArrayList<>();
        // A null list gives an empty result rather than null.
        if (introList != null) {
            for (ActivityIntro activityIntro : introList) {
                data.add(toItem(activityIntro));
            }
        }
        return data;
    }

    public static ActivityDetail toItem(ActivityIntro intro) {
        ActivityDetail item = new ActivityDetail(intro.mId);
        item.date = intro.mTitle;
        item.title = intro.mTagInfo != null ? intro.mTagInfo.mTagName : null;
        // First cover's image, or null when the cover list is null or empty.
        item.subtitle = ListUtils.isEmpty(intro.mCovers) ? null : intro.mCovers.get(0).mImg;
        item.count = intro.mPrice;

        ActivityIntro.LocationInfoBean location = intro.mLocationInfo;
        item.author = location != null ? location.mName : null;
        item.coverUrl = location != null ? location.mAddress : null;

        PlaceInfo geo = AppContext.currentPlace;
        // Distance text only when both the current place and the activity location are known;
        // otherwise a fixed unknown-distance text.
        if (geo != null && location != null) {
            item.summary = (DistanceFormatter.format(geo.getLatitude(), geo.getLongitude(), location.mLongitude, location.mLatitude));
        } else {
            item.summary = "距离未知";
        }
        return item;
    }

}
