/*
 * Declares workspace endpoints that all post a TypeRequests body, with the query string after
 * commands naming the operation. getWorkspaces shares api/v/requests with UserApi.getUsers, and
 * only the body tells them apart.
 */
package api;

import com.ralronex.mobile.data.remote.entity.TypeRequests;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.WorkSpaceId;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WorkspaceApi {
    @POST("api/v/requests")
    Single<List<WorkSpace>> getWorkspaces(@Body TypeRequests typeRequests);
    @POST("api/v/commands?workspaces_CopyWorkspace")
    Single<WorkSpaceId> copyWorkspace(@Body TypeRequests typeRequests);
    @POST("api/v/commands?roles_AcceptInvite")
    Single<Object> acceptInvite(@Body TypeRequests acceptInvite);
    @POST("api/v/commands?roles_RejectInvite")
    Single<Object> rejectInvite(@Body TypeRequests rejectInvite);
}
