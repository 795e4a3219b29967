package api;

import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.data.remote.entity.CreateRecordRequest;
import com.ralronex.mobile.data.remote.entity.DefaultValues;
import com.ralronex.mobile.data.remote.entity.FieldValueRequest;
import com.ralronex.mobile.data.remote.entity.FolderViewId;
import com.ralronex.mobile.data.remote.entity.FolderViewRequest;
import com.ralronex.mobile.data.remote.entity.NewRequest;
import com.ralronex.mobile.data.remote.entity.RecordGroupsResult;
import com.ralronex.mobile.data.remote.entity.RecordId;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.data.remote.entity.TypeRequests;
import com.ralronex.mobile.data.remote.entity.UpdateField;
import com.ralronex.mobile.data.remote.entity.UpdateFieldValueRequest;
import com.ralronex.mobile.data.remote.entity.UploadUrl;
import com.ralronex.mobile.domain.entity.Folder;

import rx.Singles;

import java.util.List;
import java.util.Map;

import calls.Call;

import http.MultipartBody;
import http.RequestBody;
import http.ResponseBody;

import rest.Body;
import rest.Multipart;
import rest.POST;
import rest.Part;
import rest.PartMap;
import rest.Url;

/**
 * "api/v/requests" serves several calls. The body type alone decides which data comes back.
 */
public interface RecordApi {

    @POST("api/v/requests")
    Singles<List<Folder>> getFolders(@Body TypeRequests foldersRequest);

    @POST("api/v/requests")
    Singles<List<Object>> getFieldValues(@Body FieldValueRequest fieldValueRequest);

    @POST("api/v/commands?records_GetInitialFieldValues")
    Singles<DefaultValues> getDefaultValues(@Body TypeRequests request);

    @POST("api/v/commands?records_CreateRecord")
    Singles<RecordId> createRecord(@Body CreateRecordRequest request);

    @POST("api/v/commands?records_DeleteRecords")
    Singles<Object> deleteRecords(@Body TypeRequests request);

    @POST("api/v/actions")
    Singles<UpdateField> updateField(@Body UpdateFieldValueRequest updateFieldValueRequest);

    @POST("api/v/commands?views_CreateView")
    Singles<FolderViewId> createView(@Body TypeRequests request);

    @POST("api/v/commands?views_UpdateView")
    Singles<FolderViewId> updateView(@Body TypeRequests request);

    @POST("api/v/commands?views_UpdateViewPrefs")
    Singles<Object> updateViewPrefs(@Body TypeRequests request);

    @POST("api/v/commands?records_CreateRecordImageFileUpload")
    Singles<UploadUrl> getUploadUrl(@Body TypeRequests updateLogoRequest);

    @POST("api/v/commands?views_DeleteView")
    Singles<Object> deleteView(@Body TypeRequests request);

    /**
     * The "api/command" paths lack "api/v", so ApiVersionInterceptor never rewrites them. All
     * three record queries and the group lookup share this path and differ only in the request
     * body.
     */
    @POST("api/command")
    Singles<RecordGroupsResult> getRecordGroups(@Body NewRequest<Map<String, Object>> request);

    @POST("api/v/requests")
    Singles<List<FolderViewEntity>> getFolderViews(@Body FolderViewRequest request);

    @POST("api/command")
    Singles<RecordsResult> getRecords(@Body NewRequest<Map<String, Object>> newRequest);

    @POST("api/command")
    Singles<RecordsResult> queryRecords(@Body NewRequest<Map<String, Object>> newRequest);

    @POST("api/command")
    Singles<RecordsResult> searchRecords(@Body NewRequest<Map<String, Object>> newRequest);

    /**
     * Takes a complete URL in place of a relative path and returns the raw body for streaming, not
     * a parsed object.
     */
    @POST
    Call<ResponseBody> downloadFile(@Url String fieldValue);

    /**
     * Pairs with ChunkUploader: metadata takes a Chunk's params map and file takes its part, with
     * one call per chunk.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url, @PartMap Map<String, RequestBody> metadata, @Part MultipartBody.Part file);

    @POST("api/v/requests")
    Singles<Folder> getFolder(@Body TypeRequests request);

}
