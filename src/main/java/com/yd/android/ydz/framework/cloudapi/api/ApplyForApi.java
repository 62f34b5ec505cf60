/*
 * Sends an apply request carrying a type id, an owner id and free-text content, and returns it as
 * an Observable.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.PostRequest;

import rx.Observable;

public class ApplyForApi {
  private static final String ownerIdKey = "owner_id";
  private static final String typeIdKey = "type_id";
  private static final String pageKey = "page";
  private static final String sizeKey = "size";

  private static final int defaultSize = 15;

  /**
   * typeId and ownerId travel under type_id and owner_id, the same keys the follow and love
   * requests use to name a target.
   */
  public static Observable<BaseResult> apply(int typeId, long ownerId, String content) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/applyFor", "apply");
    result.addParam(typeIdKey, typeId);
    result.addParam(ownerIdKey, ownerId);
    result.addParam("content", content);
    return result.toObservable();
  }

}
