/*
 * Maps route names to screen classes through NavigatorRegister: seven names go to fragments and
 * ten go to activities, and each is registered with an integer code.
 */
package com.yd.android.ydz;

import com.yd.android.ydz.navigation.NavigatorRegister;

public final class RouteRegistry {

    public static void registerRoutes() {
        // Fragment routes carry codes between 1082 and 1094, each distinct from the others.
        NavigatorRegister.registerFragment("group", com.yd.android.ydz.fragment.base.GroupHomeV3Fragment.class, 1082);
        NavigatorRegister.registerFragment("plan", com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment.class, 1083);
        // The names user and geetuser register the same UserHomeFragment under different codes,
        // 1091 and 1092, as roomlist and reservationlist do below with LiveAndAdvanceFragment.
        NavigatorRegister.registerFragment("user", com.yd.android.ydz.fragment.user.UserHomeFragment.class, 1091);
        NavigatorRegister.registerFragment("geetuser", com.yd.android.ydz.fragment.user.UserHomeFragment.class, 1092);
        NavigatorRegister.registerFragment("roomlist", com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment.class, 1089);
        NavigatorRegister.registerFragment("reservationlist", com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment.class, 1090);
        NavigatorRegister.registerFragment("tag", com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment.class, 1094);
        // Activity routes start here; room and roomreplay carry codes 1087 and 1088, which fall
        // inside the same range as the fragment codes.
        NavigatorRegister.registerActivity("room", com.yd.android.ydz.ulive.WatchLivingActivity.class, 1087);
        NavigatorRegister.registerActivity("roomreplay", com.yd.android.ydz.ulive.LivePlaybackActivity.class, 1088);
        // From here to the end, every activity route passes 0 as its code, unlike all of the
        // entries above.
        NavigatorRegister.registerActivity("activityDetail", com.yd.android.ydz.business.activity.ActivityDetailActivity.class, 0);
        NavigatorRegister.registerActivity("TestProvider", com.yd.android.ydz.multitype.TestProviderActivity.class, 0);
        NavigatorRegister.registerActivity("userDetail", com.yd.android.ydz.fragment.user.UserDetailActivity.class, 0);
        NavigatorRegister.registerActivity("nearbyActivityList", com.yd.android.ydz.business.activity.NearbyActivityListActivity.class, 0);
        NavigatorRegister.registerActivity("myOrderList", com.yd.android.ydz.business.order.MyOrderListActivity.class, 0);
        NavigatorRegister.registerActivity("orderDetail", com.yd.android.ydz.business.order.detail.OrderDetailActivity.class, 0);
        NavigatorRegister.registerActivity("payActivity", com.yd.android.ydz.business.activity.pay.PayActivityActivity.class, 0);
        NavigatorRegister.registerActivity("navigatorMap", com.yd.android.ydz.map.NavigatorMapActivity.class, 0);
    }
}
