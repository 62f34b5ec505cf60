/*
 * Builds activity requests against one backend: a detail lookup by id and a paged nearby list by
 * coordinates. Each request is turned into an Observable before it is returned, so callers get a
 * ready stream rather than a request object.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroListResult;
import com.yd.android.ydz.framework.cloudapi.result.ActivityIntroResult;

import rx.Observable;

public class ActivityIntroApi {
  private static final String pageKey = "page";
  private static final String sizeKey = "size";
  private static final String xKey = "x";
  private static final String yKey = "y";

  private static final int defaultSize = 15;

  public static Observable<ActivityIntroResult> fetchDetail(long id) {
    PostRequest<ActivityIntroResult> result = new PostRequest<>(ActivityIntroResult.class,
        "http://api.travelapp.example/api/activity", "detail");
    result.addParam("_id", id);
    return result.toObservable();
  }

  public static Observable<ActivityIntroListResult> fetchNearbyList(double longitude, double latitude, int page,
                                                                    int size) {
    FetchRequest<ActivityIntroListResult> result = new PostRequest<>(ActivityIntroListResult.class,
        "http://api.travelapp.example/api/nearby", "getActivityList");
    // A non-positive size falls back to defaultSize, so size 0 or -3 sends 15, while 30 passes
    // through unchanged.
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, size > 0 ? size : defaultSize);
    // Longitude goes out as x and latitude as y.
    result.addParam(xKey, longitude).addParam(yKey, latitude);
    return result.toObservable();
  }
}
