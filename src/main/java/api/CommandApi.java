/*
 * Declares Retrofit calls for message, drive-file, conversation, comment, call-log, tag,
 * scope-check and calendar commands. Most post a TypeRequests body to "api/v/commands", named by
 * the query string, and return an RxJava Single. Replies typed as Object are not mapped to a
 * model.
 */
package api;

import com.ralronex.mobile.data.remote.entity.CheckScopes;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.data.remote.entity.Message;
import com.ralronex.mobile.data.remote.entity.NewRequest;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.data.remote.entity.TypeRequests;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommandApi {

    @POST("api/v/commands?email_GetMessages")
    Single<List<Message>> getMessages(@Body TypeRequests request);

    @POST("api/v/commands?gdrive_UnlinkFile")
    Single<Object> unlinkDriveFile(@Body TypeRequests request);

    @POST("api/v/commands?conversations_DeleteConversation")
    Single<Object> deleteConversation(@Body TypeRequests request);

    @POST("api/v/commands?conversations_CreateComment")
    Single<Object> createComment(@Body TypeRequests request);

    @POST("api/v/commands?conversations_UpdateComment")
    Single<Object> updateComment(@Body TypeRequests commentRequest);

    /**
     * A GET to "stats/events" that carries the event payload as the "data" query parameter rather
     * than a body. The path has no "api/v" segment, so the version interceptor leaves it
     * unchanged.
     */
    @GET("stats/events")
    Single<Object> postStatsEvent(@Query("data") String commandsApiEvents);

    @POST("api/v/commands?timeline_SetItemTags")
    Single<Object> updateItemTags(@Body TypeRequests request);

    /**
     * Sends an array of event requests in one POST to the unversioned "api/commands" path and
     * returns one EventResult for the whole batch.
     */
    @POST("api/commands")
    Single<EventResult> batchCommands(@Body NewRequest<RequestBuilder.Event>[] commands);

    @POST("api/v/commands?conversations_CreateCallLog")
    Single<Object> createCallLog(@Body TypeRequests request);

    @POST("api/v/commands?conversations_UpdateCallLog")
    Single<Object> updateCallLog(@Body TypeRequests request);

    @POST("api/v/commands?gmail_CheckScopes")
    Single<CheckScopes> checkScopes(@Body TypeRequests scopes);

    @POST("api/v/commands?calendar_CreateNewEvent")
    Single<Object> createCalendarEvent(@Body TypeRequests request);

}
