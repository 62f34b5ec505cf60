/*
 * Creates the version-check request and returns it unsent, so the caller decides when and how to
 * execute it.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.AppVersionResult;

public class AppVersionApi {
  public static FetchRequest<AppVersionResult> checkVersion() {
    return new PostRequest<>(AppVersionResult.class, "http://api.travelapp.example/api/version", "check");
  }
}
