/*
 * Stateless shared Func1 that casts a Places response string and hands it to
 * PoiApi.parseGooglePois, mapping the raw stream into POIs.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import rx.functions.Func1;

final class GooglePoiMapper implements Func1 {
  private static final GooglePoiMapper instance = new GooglePoiMapper();

  private GooglePoiMapper() {
  }

  public static Func1 getInstance() {
    return instance;
  }

  @Override
  public Object call(Object param) {
    String json = (String) param;
    return PoiApi.parseGooglePois(json);
  }
}
