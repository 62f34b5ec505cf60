/*
 * Builds the picture requests: uploading one image file, listing pictures by owner and type with
 * paging, and deleting one by id. Each method returns its PostRequest unsent as a FetchRequest for
 * the caller to run. An ownerId of 0 counts as no owner in both upload and list, so owner_id is
 * then left out of the form.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;

import java.io.File;

/**
 * <p>
 * 图片相关
 * <p>
 */
public class PictureApi {
    private static final String PICTURE = "picture";

    private static final String OWNER_ID = "owner_id";
    private static final String TYPE_ID = "type_id";
    private static final String PICTURE_ID = "picture_id";
    private static final String PAGE = "page";
    private static final String SIZE = "size";

    private static final int DEFAULT_PAGE_SIZE = 20; // 每页数据量

    /**
     * 上传图片
     */
    public static FetchRequest<IdUrlMsgResult> uploadPicture(String filePath, long ownerId, int typeId) {
        PostRequest<IdUrlMsgResult> request = new PostRequest<>(
                IdUrlMsgResult.class, "http://server.example/api/picture", "upload");

        request.addParam(TYPE_ID, typeId);
        // When ownerId is 0 the owner_id field is left out rather than sent as 0.
        if (0 != ownerId) {
            request.addParam(OWNER_ID, ownerId);
        }

        // filePath is wrapped as given and attached under the picture field; nothing here checks
        // that the file exists.
        File file = new File(filePath);
        request.addFile(PICTURE, file);

        return request;
    }

    /**
     * 获取图片列表
     */
    public static FetchRequest<PhotoListResult> listPictures(long ownerId, int typeId, int page, int size) {
        PostRequest<PhotoListResult> request = new PostRequest<>(
                PhotoListResult.class, "http://server.example/api/picture", "list");

        request.addParam(TYPE_ID, typeId);
        // A size of 0 or less falls back to DEFAULT_PAGE_SIZE: size 0 sends 20, while size 50 is
        // sent unchanged.
        request.appendParam(PAGE, page).appendParam(SIZE, size > 0 ? size : DEFAULT_PAGE_SIZE);

        if (0 != ownerId) {
            request.addParam(OWNER_ID, ownerId);
        }

        return request;
    }

    /**
     * 删除图片
     */
    public static FetchRequest<BaseResult> deletePicture(long pictureId) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, "http://server.example/api/picture", "delete");

        // Only the picture id is sent; no owner or type is needed to delete.
        request.addParam(PICTURE_ID, pictureId);

        return request;
    }
}
