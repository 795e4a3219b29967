package api;

import com.ralronex.mobile.data.remote.entity.CheckScopes;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.data.remote.entity.Message;
import com.ralronex.mobile.data.remote.entity.NewRequest;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.data.remote.entity.TypeRequests;

import rx.Singles;

import java.util.List;

import rest.Body;
import rest.GET;
import rest.POST;
import rest.Query;

/**
 * Most calls go to "api/v/commands", with the command named in the query string.
 */
public interface CommandApi {

    @POST("api/v/commands?email_GetMessages")
    Singles<List<Message>> getMessages(@Body TypeRequests request);

    @POST("api/v/commands?gdrive_UnlinkFile")
    Singles<Object> unlinkDriveFile(@Body TypeRequests request);

    @POST("api/v/commands?conversations_DeleteConversation")
    Singles<Object> deleteConversation(@Body TypeRequests request);

    @POST("api/v/commands?conversations_CreateComment")
    Singles<Object> createComment(@Body TypeRequests request);

    @POST("api/v/commands?conversations_UpdateComment")
    Singles<Object> updateComment(@Body TypeRequests commentRequest);

    /**
     * This is the only GET here. The event payload goes as a single "data" query parameter.
     */
    @GET("stats/events")
    Singles<Object> postStatsEvent(@Query("data") String commandsApiEvents);

    @POST("api/v/commands?timeline_SetItemTags")
    Singles<Object> updateItemTags(@Body TypeRequests request);

    /**
     * The "api/commands" path has no "api/v" prefix, so ApiVersionInterceptor leaves it unchanged.
     * The array sends several events in one request.
     */
    @POST("api/commands")
    Singles<EventResult> batchCommands(@Body NewRequest<RequestBuilder.Event>[] commands);

    @POST("api/v/commands?conversations_CreateCallLog")
    Singles<Object> createCallLog(@Body TypeRequests request);

    @POST("api/v/commands?conversations_UpdateCallLog")
    Singles<Object> updateCallLog(@Body TypeRequests request);

    @POST("api/v/commands?gmail_CheckScopes")
    Singles<CheckScopes> checkScopes(@Body TypeRequests scopes);

    @POST("api/v/commands?calendar_CreateNewEvent")
    Singles<Object> createCalendarEvent(@Body TypeRequests request);

}
