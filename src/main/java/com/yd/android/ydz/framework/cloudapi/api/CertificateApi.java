/*
 * Builds certificate requests for create, update, delete, paged list and detail, all posted to one
 * endpoint and returned unsent as FetchRequest. Create and update share fillFields, so both send
 * the same personal fields. Update differs only in adding the record's _id first.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.model.SearchParams;
import com.yd.android.ydz.framework.cloudapi.result.CertificateListResult;
import com.yd.android.ydz.framework.cloudapi.result.CertificateResult;

public class CertificateApi {
  private static final String pageKey = "page";
  private static final String sizeKey = "size";
  private static final String idKey = "id";
  private static final String typeIdKey = "type_id";

  /**
   * Page size for list; callers cannot override it.
   */
  private static final int defaultSize = 20;

  public static FetchRequest<BaseResult> create(SearchParams params) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/certificate", "createCertificate");
    fillFields(result, params);
    return result;
  }

  public static FetchRequest<BaseResult> update(SearchParams params) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/certificate", "updateCertificate");
    // Update names the record under _id, whereas delete and detail send it under idKey, which is
    // "id".
    result.addParam("_id", params.getId());
    fillFields(result, params);
    return result;
  }

  /**
   * Copies every SearchParams field into the request under its server key without any checks, so
   * an unset field is passed along exactly as its getter returns it.
   */
  private static void fillFields(FetchRequest request, SearchParams params) {
    request.addParam("sur", params.getSurname());
    request.addParam("cur", params.getGivenName());
    request.addParam("sur_ename", params.getSurnameEnglish());
    request.addParam("cur_ename", params.getGivenNameEnglish());
    request.addParam("sex", params.getSex());
    request.addParam("birth_at", params.getBirthAt());
    request.addParam("ct_type", params.getCertificateType());
    request.addParam("ct_number", params.getCertificateNumber());
    request.addParam("phone", params.getPhone());
    request.addParam("email", params.getEmail());
  }

  /**
   * Returns the delete request unsent; nothing is removed until the caller executes it.
   */
  public static FetchRequest<BaseResult> delete(long certificateId) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/certificate", "deleteCertificate");
    result.addParam(idKey, certificateId);
    return result;
  }

  /**
   * typeId filters the list, and paging uses the caller's page with the fixed size of 20.
   */
  public static FetchRequest<CertificateListResult> list(int typeId, int page) {
    PostRequest<CertificateListResult> result = new PostRequest<>(CertificateListResult.class,
        "http://api.travelapp.example/api/certificate", "list");
    result.addParam(typeIdKey, typeId);
    result.addPagingParam(pageKey, page).addPagingParam(sizeKey, defaultSize);
    return result;
  }

  public static FetchRequest<CertificateResult> detail(long certificateId) {
    PostRequest<CertificateResult> result = new PostRequest<>(CertificateResult.class,
        "http://api.travelapp.example/api/certificate", "detail");
    result.addParam(idKey, certificateId);
    return result;
  }
}
