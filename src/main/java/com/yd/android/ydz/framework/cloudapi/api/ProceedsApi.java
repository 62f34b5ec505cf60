/*
 * Builds the diamond-earnings and withdrawal requests: a profit summary, one withdrawal by id, a
 * paged withdrawal history, and submitting a withdrawal. Each method builds a PostRequest and
 * returns it as an Observable. The class holds only constants.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.model.FileEntry;
import com.yd.android.ydz.framework.cloudapi.result.ProceedsInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.ProceedsInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.ProfitDetailResult;

import rx.Observable;

/**
 * <p>
 * 提现管理
 * <p>
 */
public class ProceedsApi {

    private static final String PAGE = "page";
    private static final String SIZE = "size";

    private static final int DEFAULT_PAGE_SIZE = 20; // 每页数据量

    /**
     * 钻石收益详情
     *
     * @return Observable<ProfitDetailResult>
     * {@link ProfitDetailResult}
     */
    public static Observable<ProfitDetailResult> getProfitDetail() {
        // Declared with the raw PostRequest type, so the compiler does not check that
        // ProfitDetailResult matches the return type; keep the class literal and the return type
        // in step. No parameters are sent.
        PostRequest request = new PostRequest<ProfitDetailResult>(ProfitDetailResult.class,
                "http://server.example/api/proceeds", "profitDetail");
        return request.toObservable();
    }

    /**
     * 钻石提现详情
     *
     * @return Observable<ProceedsInfoResult>
     * {@link ProceedsInfoResult}
     */
    public static Observable<ProceedsInfoResult> getProceedsDetail(long proceedsId) {
        PostRequest<ProceedsInfoResult> request = new PostRequest<>(ProceedsInfoResult.class,
                "http://server.example/api/proceeds", "detail");
        request.addParam("proceeds_id", proceedsId);
        return request.toObservable();
    }

    /**
     * 钻石提现记录
     *
     * @return Observable<ProceedsInfoListResult>
     * {@link ProceedsInfoListResult}
     */
    public static Observable<ProceedsInfoListResult> listProceeds(int page) {
        // Also raw-typed, so the ProceedsInfoListResult class and the Observable type are not
        // checked against each other; size is fixed at DEFAULT_PAGE_SIZE.
        PostRequest request = new PostRequest<>(ProceedsInfoListResult.class,
                "http://server.example/api/proceeds", "list");
        request.appendParam(PAGE, page).appendParam(SIZE, DEFAULT_PAGE_SIZE);
        return request.toObservable();
    }


    /**
     * 钻石提交申请
     *
     * @return Observable<BaseResult>
     * {@link BaseResult}
     */
    public static Observable<BaseResult> submitProceeds(FileEntry fileEntry) {
        // Fields are taken from FileEntry by position, not by name: name from url, phone from
        // localPath, sms_code from checksum, alipay_number from fileName, money from fileSize, and
        // diamond_count from modifiedTime. Callers must fill the FileEntry to match.
        PostRequest request = new PostRequest<>(BaseResult.class,
                "http://server.example/api/proceeds", "submit");
        request.addParam("name", fileEntry.url);
        request.addParam("phone", fileEntry.localPath);
        request.addParam("sms_code", fileEntry.checksum);
        request.addParam("alipay_number", fileEntry.fileName);
        request.addParam("money", fileEntry.fileSize);
        request.addParam("diamond_count", fileEntry.modifiedTime);
        return request.toObservable();
    }
}
