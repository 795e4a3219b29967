/*
 * Declares Retrofit calls for folders, views, records and files. Four calls share the
 * "api/v/requests" path and differ only in body and reply type, so the body decides what comes
 * back. Record group, listing, query and search calls post a NewRequest of a plain map to the
 * unversioned "api/command" path. The rest post to named commands. File transfer takes a full URL
 * per call and returns a Retrofit Call instead of a Single, so the caller chooses when to execute
 * or enqueue it.
 */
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

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface RecordApi {

    @POST("api/v/requests")
    Single<List<Folder>> getFolders(@Body TypeRequests foldersRequest);

    @POST("api/v/requests")
    Single<List<Object>> getFieldValues(@Body FieldValueRequest fieldValueRequest);

    @POST("api/v/commands?records_GetInitialFieldValues")
    Single<DefaultValues> getDefaultValues(@Body TypeRequests request);

    @POST("api/v/commands?records_CreateRecord")
    Single<RecordId> createRecord(@Body CreateRecordRequest request);

    @POST("api/v/commands?records_DeleteRecords")
    Single<Object> deleteRecords(@Body TypeRequests request);

    @POST("api/v/actions")
    Single<UpdateField> updateField(@Body UpdateFieldValueRequest updateFieldValueRequest);

    @POST("api/v/commands?views_CreateView")
    Single<FolderViewId> createView(@Body TypeRequests request);

    @POST("api/v/commands?views_UpdateView")
    Single<FolderViewId> updateView(@Body TypeRequests request);

    @POST("api/v/commands?views_UpdateViewPrefs")
    Single<Object> updateViewPrefs(@Body TypeRequests request);

    @POST("api/v/commands?records_CreateRecordImageFileUpload")
    Single<UploadUrl> getUploadUrl(@Body TypeRequests updateLogoRequest);

    @POST("api/v/commands?views_DeleteView")
    Single<Object> deleteView(@Body TypeRequests request);

    /**
     * The four "api/command" methods share the same path and the same body shape, so only the
     * map's contents tell the requests apart.
     */
    @POST("api/command")
    Single<RecordGroupsResult> getRecordGroups(@Body NewRequest<Map<String, Object>> request);

    @POST("api/v/requests")
    Single<List<FolderViewEntity>> getFolderViews(@Body FolderViewRequest request);

    @POST("api/command")
    Single<RecordsResult> getRecords(@Body NewRequest<Map<String, Object>> newRequest);

    @POST("api/command")
    Single<RecordsResult> queryRecords(@Body NewRequest<Map<String, Object>> newRequest);

    @POST("api/command")
    Single<RecordsResult> searchRecords(@Body NewRequest<Map<String, Object>> newRequest);

    /**
     * fieldValue becomes the request URL and is resolved against the client's base URL if it is
     * relative.
     */
    @POST
    Call<ResponseBody> downloadFile(@Url String fieldValue);

    /**
     * Sends the metadata as named form parts and the file as one part of a multipart body,
     * matching the params and part of a ChunkUploader.Chunk.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url, @PartMap Map<String, RequestBody> metadata, @Part MultipartBody.Part file);

    @POST("api/v/requests")
    Single<Folder> getFolder(@Body TypeRequests request);

}
