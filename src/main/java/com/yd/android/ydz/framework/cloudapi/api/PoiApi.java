/*
 * Builds requests for places and search: reverse geo lookup, country and city lists, place and
 * keyword search, love marks, tags, GPS updates, comment categories and adverts. Most are returned
 * as unsent FetchRequests with a shared page size of 20. Nearby search is the exception:
 * fetchNearbyGooglePois queries the Google Places web service directly over HTTP inside an
 * Observable, and GooglePoiMapper then passes each response string to parseGooglePois, which turns
 * it into GeoInfo.Poi objects. h5Url only formats a link, using the current user id from
 * AppContext.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import android.net.Uri;

import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.AppContext;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;
import com.yd.android.ydz.framework.cloudapi.result.AdvertResult;
import com.yd.android.ydz.framework.cloudapi.result.CityListResult;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;
import com.yd.android.ydz.framework.cloudapi.result.CountryListResult;
import com.yd.android.ydz.framework.cloudapi.result.DreamPlaceResult;
import com.yd.android.ydz.framework.cloudapi.result.GeoInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.GooglePoiResult;
import com.yd.android.ydz.framework.cloudapi.result.PlaceListResult;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class PoiApi {
  private static final String ownerIdKey = "owner_id";
  private static final String typeIdKey = "type_id";
  private static final String isLoveKey = "is_love";
  private static final String isHotKey = "is_hot";
  private static final String countryIdKey = "country_id";
  private static final String provinceIdKey = "province_id";
  private static final String keywordKey = "keyword";
  private static final String pageKey = "page";
  private static final String sizeKey = "size";
  private static final String xKey = "x";
  private static final String yKey = "y";
  private static final String longitudeKey = "longitude";
  private static final String latitudeKey = "latitude";

  /**
   * Page size used by every paged call in this class except searchFirstByType.
   */
  private static final int defaultSize = 20;

  private static final String logTag = "GlobalApi";

  public static FetchRequest<GeoInfoResult> getGeoInfo(double longitude, double latitude, int page) {
    PostRequest<GeoInfoResult> result = new PostRequest<>(GeoInfoResult.class,
        "http://api.travelapp.example/api/poi", "getGeoInfo");
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    // This endpoint takes coordinates under longitude and latitude, unlike updateGps, which sends
    // them as x and y.
    result.addParam(longitudeKey, longitude).addParam(latitudeKey, latitude);

    return result;
  }

  public static Observable<List<GeoInfo.Poi>> fetchNearbyGooglePois(final double longitude, final double latitude, String keyword) {
    // Without a keyword the search covers 1000 m. A non-empty keyword widens it to 50 * 1000 =
    // 50000 m and appends the URL-encoded term, so "tea house" becomes &keyword=tea%20house.
    int radius = 1000;
    String apiKeyWord = "";
    if (StringUtils.isNotEmpty(keyword)) {
      radius = 50 * 1000;
      apiKeyWord = "&keyword=" + Uri.encode(keyword);
    }
    // Locale.US keeps a dot as the decimal separator, and %.4f rounds each coordinate to four
    // places, so latitude 31.23456 becomes 31.2346. Latitude is written before longitude, the
    // reverse of the parameter order.
    String fmt = String.format(Locale.US,
        "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%.4f,%.4f&radius=%d&key=YOUR_GOOGLE_API_KEY",
        latitude, longitude, radius) + apiKeyWord;

    final String url = fmt;
    // The network call runs only when something subscribes, on the subscribing thread. The
    // unsubscribe check skips it entirely if the subscriber has already gone.
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        if (!subscriber.isUnsubscribed()) {
          HttpUtil.HttpResult httpResult = HttpUtil.doGet(url, null, null);
          try {
            // On success the whole body is read into one string, logged, emitted once and followed
            // by completion.
            String result = StringUtils.readStream(httpResult.getContent());
            Logger.info(logTag, "lookGoogle " + result);
            subscriber.onNext(result);
            subscriber.onCompleted();
          } catch (Throwable throwable) {
            // Any failure while reading closes the response stream, swallowing a failure to close
            // so that the original error still reaches onError.
            if (httpResult != null) {
              try {
                httpResult.getContent().close();
              } catch (Throwable e) {
                e.printStackTrace();
              }
            }
            Logger.info(logTag, "lookGoogle " + throwable.getMessage());
            subscriber.onError(throwable);
          }

        }
      }
    }).map(GooglePoiMapper.getInstance());
  }

  /**
   * Converts a Google Places nearby-search response into POIs.
   */
  static List parseGooglePois(String json) {
    // If parsing gives null data or no POI list, the loop is skipped and an empty list is
    // returned, so this method never returns null.
    GooglePoiResult data = JsonUtils.fromJson3(json, GooglePoiResult.class);
    List<GeoInfo.Poi> result = new ArrayList<>();
    if (data != null && data.getPoiList() != null) {
      for (GooglePoiResult.Poi p : data.getPoiList()) {
        // Each entry keeps only address, name, longitude and latitude, in that constructor order.
        GeoInfo.Poi temp = new GeoInfo.Poi(p.getAddress(), p.getName(), p.getLng(), p.getLat());
        result.add(temp);
      }
    }
    return result;
  }

  public static FetchRequest<CountryListResult> getCountries(boolean isHot, int page) {
    PostRequest<CountryListResult> result = new PostRequest<>(CountryListResult.class,
        "http://api.travelapp.example/api/poi", "getCountries");
    // Booleans go out as 1 or 0, so isHot true sends is_hot=1.
    result.addParam(isHotKey, isHot ? 1 : 0);
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result;
  }

  public static FetchRequest<CityListResult> getCities(Long countryOrProvinceId, boolean isIdOfCountry, boolean isHot,
                                                       int page) {
    PostRequest<CityListResult> result = new PostRequest<>(CityListResult.class,
        "http://api.travelapp.example/api/poi", "getCities");

    // The single id is sent under country_id or province_id depending on isIdOfCountry; the other
    // key is left out.
    if (isIdOfCountry) {
      result.addParam(countryIdKey, countryOrProvinceId);
    } else {
      result.addParam(provinceIdKey, countryOrProvinceId);
    }

    result.addParam(isHotKey, isHot ? 1 : 0);

    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result;
  }

  public static FetchRequest<CityListResult> searchCity(String keyword, int page) {
    PostRequest<CityListResult> result = new PostRequest<>(CityListResult.class,
        "http://api.travelapp.example/api/poi", "searchCity");
    result.addParam(keywordKey, keyword);

    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result;
  }

  public static Observable<PlaceListResult> searchPlace(String query, String city, int page) {
    PostRequest<PlaceListResult> result = new PostRequest<>(PlaceListResult.class,
        "http://api.travelapp.example/api/poi", "searchPlace");
    // query is sent as address and city narrows it; unlike most lookups here, the result comes
    // back as an Observable.
    result.addParam("address", query);
    result.addParam("city", city);

    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result.toObservable();
  }

  public static FetchRequest<BaseResult> lovePeak(long id, int topicType, boolean isLove) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/love", "peak");

    result.addParam(typeIdKey, topicType);
    result.addParam(ownerIdKey, id);
    // isLove travels as 1 or 0 on the same peak action, so one method covers both values.
    result.addParam(isLoveKey, isLove ? 1 : 0);

    return result;
  }

  public static FetchRequest<TagListResult> groupTags() {
    // Tag lists are fetched with GetRequest and no parameters, unlike the posted requests
    // elsewhere.
    return new GetRequest<>(TagListResult.class, "http://api.travelapp.example/api/tag", "groupTags");
  }

  public static FetchRequest<DreamPlaceResult> dreamPlaceTags() {
    return new GetRequest<>(DreamPlaceResult.class, "http://api.travelapp.example/api/tag", "dreamPlaceTags");
  }

  public static FetchRequest<BaseResult> updateGps(Double longitude, Double latitude) {
    FetchRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/nearby", "updateGps");

    // The boxed Double values are passed straight through as x for longitude and y for latitude.
    result.addParam(xKey, longitude).addParam(yKey, latitude);

    return result;
  }

  public static FetchRequest<SearchDataResult> searchByTypePaged(String keyword, int topicType, int page) {

    PostRequest<SearchDataResult> result = new PostRequest<>(SearchDataResult.class,
        "http://api.travelapp.example/api/search", "byType");
    // Same byType action as searchFirstByType, but with the caller's type and page at the standard
    // size.
    result.addParam(keywordKey, keyword).addParam(typeIdKey, topicType);
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);

    return result;
  }

  public static FetchRequest<SearchDataResult> searchFirstByType(String keyword) {
    PostRequest<SearchDataResult> result = new PostRequest<>(SearchDataResult.class,
        "http://api.travelapp.example/api/search", "byType");

    // Requests a single item: type 1, page 1, size 1.
    result.addParam(keywordKey, keyword).addParam(typeIdKey, 1);
    result.addPagingParam(pageKey, 1).addPagingParam(sizeKey, 1);

    return result;
  }

  public static String h5Url(long topicId) {
    // A null tokenInfo yields userId 0, so the link is still built; topic 12 with no token gives
    // .../H5/12?userId=0&platform=android.
    long userId = AppContext.tokenInfo != null ? AppContext.tokenInfo.getNewId() : 0;
    return String.format("http://www.travelapp.example/api/redirect/H5/%d?userId=%d&platform=android", topicId, userId);
  }

  public static FetchRequest<CommentCategoryListResult> commentCategories(int typeId) {
    PostRequest<CommentCategoryListResult> result = new PostRequest<>(CommentCategoryListResult.class,
        "http://api.travelapp.example/api/comment", "category");
    result.addParam(typeIdKey, typeId);
    return result;
  }

  public static Observable<AdvertResult> fetchAdverts() {
    // Adverts are requested with no parameters and returned as an Observable.
    PostRequest<AdvertResult> result = new PostRequest<>(AdvertResult.class,
        "http://api.travelapp.example/api/advert/mrydz", "get");
    return result.toObservable();
  }

}
