/*
 * Builds customization requests to list, create and delete entries on one endpoint, returned
 * unsent. Creation flattens a ReportInfo into the server's form keys, so the pairing of each
 * getter with its key in createCustomization is the whole contract with the server.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.model.ReportInfo;
import com.yd.android.ydz.framework.cloudapi.result.CustomizationListResult;

public class CustomizationApi {
  private static final String topicKey = "topic";
  private static final String destinationsKey = "destinations";
  private static final String numKey = "num";
  private static final String daysKey = "days";
  private static final String extraKey = "extra";
  private static final String monthKey = "month";
  private static final String dateKey = "date";

  public static FetchRequest<CustomizationListResult> listCustomizations() {
    return new PostRequest<>(CustomizationListResult.class,
        "http://api.travelapp.example/api/customization", "list");
  }

  public static FetchRequest<BaseResult> createCustomization(ReportInfo reportInfo) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/customization", "createV2");
    // Text fields go through addStringParam and the numeric ones below through addParam. getCode
    // is sent as topic, getMessage as destinations and getLabel as extra.
    result.addStringParam(topicKey, reportInfo.getCode());
    result.addStringParam(destinationsKey, reportInfo.getMessage());
    result.addStringParam(extraKey, reportInfo.getLabel());
    result.addParam(monthKey, reportInfo.getTimestamp());
    result.addParam(dateKey, reportInfo.getLevel());
    result.addParam(daysKey, reportInfo.getTotal());
    result.addParam(numKey, reportInfo.getCount());

    // The contact fields are filled from getUrl, getSource and getRemark respectively, under
    // literal keys rather than the constants above.
    result.addParam("contact_name", reportInfo.getUrl());
    result.addParam("contact_phone", reportInfo.getSource());
    result.addParam("contact_code", reportInfo.getRemark());
    return result;
  }

  public static FetchRequest<BaseResult> deleteCustomization(long customizationId) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/customization", "delete");
    // The entry to delete is named under _id.
    result.addParam("_id", customizationId);
    return result;
  }

}
