/*
 * Paged list of nearby users loaded through the event bus. onReloadData posts a NEARBY_USER_INTRO
 * command with the coordinates and position. onLoadCommandMap routes UPDATE_NEARBY_USER_INTRO to
 * updateUserListCommand(UserListResult) by reflection. Rows use a view holder that shows each
 * user's formatted distance.
 */
package com.yd.android.ydz.fragment.nearby;

import android.content.Context;
import android.view.View;

import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.error.DistanceFormatter;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

import java.lang.reflect.Method;
import java.util.Map;

public class NearbyUserFragment extends UserListFragment {

    private static final String TAG = "NearbyUserFragment";
    /**
     * Taken from AppContext.currentPlace only when position 1 loads, so every later page is
     * requested with the first page's coordinates.
     */
    private PlaceInfo mGpsInfo;

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // The method is looked up by name and UserListResult parameter on the runtime class.
        // Renaming updateUserListCommand or changing its parameter breaks this string-based
        // mapping.
        map.put(RequestType.UPDATE_NEARBY_USER_INTRO, ReflectUtils.findMethod(getClass(), "updateUserListCommand", UserListResult.class));
    }

    @Override protected boolean canDragUpdate() {
        return true;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, totalCount 30 gives 附近共有30位用户.
        return String.format("附近共有%d位用户", totalCount);
    }

    @Override protected void onReloadData(int position) {
        if (1 == position) {
            mGpsInfo = AppContext.currentPlace;
        }
        // Latitude comes before longitude here, the reverse of the group request. Each is 0.0 when
        // no place was captured.
        EventBus2.getInstance().post(new CommandRequest(RequestType.NEARBY_USER_INTRO,
                null != mGpsInfo ? mGpsInfo.getLatitude() : 0.0,
                null != mGpsInfo ? mGpsInfo.getLongitude() : 0.0, position));
    }

    @Override
    public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View convertView) {
        return new NearbyUserViewHolder(convertView);
    }

    private static class NearbyUserViewHolder extends UserListAdapter.UserListViewHolder {

        private NearbyUserViewHolder(View convertView) {
            super(convertView, false, null);
        }

        @Override protected void onBindRowListener(View.OnClickListener listener) {
            super.onBindRowListener(listener);
            // Makes the distance view visible each time the row listener is bound; onBindUser
            // fills in its text.
            distanceView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onBindUser(Context context, User user) {
            super.onBindUser(context, user);
            distanceView.setText(DistanceFormatter.format(user.getDistance()));
        }
    }
}
