/*
 * Builds follow requests on one endpoint. peak and disPeak post the same type and owner id pair to
 * opposite actions, and listByMembers pages a user list for that pair. Each request is turned into
 * an Observable before it is returned.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

import rx.Observable;

public class FollowApi {
  private static final String pageKey = "page";
  private static final String sizeKey = "size";
  private static final String ownerIdKey = "owner_id";
  private static final String typeIdKey = "type_id";

  private static final int defaultSize = 15;

  public static Observable<BaseResult> peak(int topicType, long id) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/follow", "peak");
    result.addParam(typeIdKey, topicType);
    result.addParam(ownerIdKey, id);
    return result.toObservable();
  }

  /**
   * Sends the same keys as peak, differing only in the action name.
   */
  public static Observable<BaseResult> disPeak(int typeId, long id) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/follow", "disPeak");
    result.addParam(typeIdKey, typeId);
    result.addParam(ownerIdKey, id);
    return result.toObservable();
  }

  public static Observable<UserListResult> listByMembers(int topicType, long id, int page) {
    PostRequest<UserListResult> result = new PostRequest<>(UserListResult.class,
        "http://api.travelapp.example/api/follow", "listByMembers");
    result.addParam(typeIdKey, topicType);
    result.addParam(ownerIdKey, id);
    // Page size is fixed at defaultSize, 15, so callers control only the page number.
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result.toObservable();
  }
}
