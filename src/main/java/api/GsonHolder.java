/*
 * Builds, once at class initialisation, the two Gson instances the API layer uses: one with a
 * custom adapter for each response and request type, and a lenient plain one with none. Loading
 * the class runs the static block, so the first call to getGson, from ApiClient's constructor,
 * pays for building both. Each adapter is looked up by the exact declared type Gson is asked to
 * read or write, so a Retrofit method's return or @Body type decides which adapter runs.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.data.remote.deserializer.CampaignDeserializer;
import com.ralronex.mobile.data.remote.deserializer.CampaignEventsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.CampaignTextDeserializer;
import com.ralronex.mobile.data.remote.deserializer.CampaignUserEventsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.CampaignsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.CheckScopesDeserializer;
import com.ralronex.mobile.data.remote.deserializer.ColorDeserializer;
import com.ralronex.mobile.data.remote.deserializer.ColumnsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.DefaultValuesDeserializer;
import com.ralronex.mobile.data.remote.deserializer.EventsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.FieldValueDeserializer;
import com.ralronex.mobile.data.remote.deserializer.FolderDeserializer;
import com.ralronex.mobile.data.remote.deserializer.FolderViewIdDeserializer;
import com.ralronex.mobile.data.remote.deserializer.FolderViewsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.FoldersDeserializer;
import com.ralronex.mobile.data.remote.deserializer.MessagesDeserializer;
import com.ralronex.mobile.data.remote.deserializer.RecordGroupsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.RecordIdDeserializer;
import com.ralronex.mobile.data.remote.deserializer.RecordsDeserializer;
import com.ralronex.mobile.data.remote.deserializer.UpdateFieldDeserializer;
import com.ralronex.mobile.data.remote.deserializer.UploadUrlDeserializer;
import com.ralronex.mobile.data.remote.deserializer.UsersDeserializer;
import com.ralronex.mobile.data.remote.deserializer.WorkSpaceIdDeserializer;
import com.ralronex.mobile.data.remote.deserializer.WorkSpacesDeserializer;
import com.ralronex.mobile.data.remote.entity.AuthRequest;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.data.remote.entity.CampaignText;
import com.ralronex.mobile.data.remote.entity.CheckScopes;
import com.ralronex.mobile.data.remote.entity.CreateRecordRequest;
import com.ralronex.mobile.data.remote.entity.DefaultValues;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.data.remote.entity.FieldValueRequest;
import com.ralronex.mobile.data.remote.entity.FolderViewId;
import com.ralronex.mobile.data.remote.entity.FolderViewRequest;
import com.ralronex.mobile.data.remote.entity.Message;
import com.ralronex.mobile.data.remote.entity.PaginationResult;
import com.ralronex.mobile.data.remote.entity.RecordGroupsResult;
import com.ralronex.mobile.data.remote.entity.RecordId;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.data.remote.entity.UpdateField;
import com.ralronex.mobile.data.remote.entity.UpdateFieldValueRequest;
import com.ralronex.mobile.data.remote.entity.UploadUrl;
import com.ralronex.mobile.data.remote.entity.UserRequest;
import com.ralronex.mobile.data.remote.entity.UsersRequest;
import com.ralronex.mobile.data.remote.serializer.AuthRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.CreateRecordRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.FieldValueRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.FolderViewRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.UpdateFieldValueRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.UserRequestSerializer;
import com.ralronex.mobile.data.remote.serializer.UsersRequestSerializer;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.WorkSpaceId;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class GsonHolder{

    /**
     * This is the adapter-aware instance handed to Retrofit. It is public and non-final, and
     * GsonConverterFactory keeps the instance it was given, so reassigning it only affects clients
     * built afterwards.
     */
    public static Gson gson;
    /**
     * Uses default field-by-field mapping and is lenient like gson, for JSON that must not go
     * through the custom adapters.
     */
    public static Gson plainGson;

    static {
        // Every custom adapter for API bodies goes on this one builder,
        // and the result becomes the gson used by Retrofit in ApiClient.
        GsonBuilder apiBuilder = new GsonBuilder();
        // A TypeToken subclass captures the full generic type, so this adapter serves List<User>
        // only; a List of another element type, or a raw List, does not match it.
        apiBuilder.registerTypeAdapter(new TypeToken<List<User>>(){}.getType(), new UsersDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<List<WorkSpace>>(){}.getType(), new WorkSpacesDeserializer());
        apiBuilder.registerTypeAdapter(WorkSpaceId.class, new WorkSpaceIdDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<List<Folder>>() {}.getType(), new FoldersDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<List<FolderViewEntity>>() {}.getType(), new FolderViewsDeserializer());
        // For a non-generic class the TypeToken type equals RecordsResult.class, so this is the
        // same as passing the class directly.
        apiBuilder.registerTypeAdapter(new TypeToken<RecordsResult>() {}.getType(), new RecordsDeserializer());
        // It is registered for the array type, so it applies where Column[] is declared, not to a
        // List of columns or to a single Column.
        apiBuilder.registerTypeAdapter(Column[].class, new ColumnsDeserializer());
        apiBuilder.registerTypeAdapter(Color.class, new ColorDeserializer());
        // This matches every value declared as List<Object> in any parsed response, not just one
        // model, so a change here reaches all of them.
        apiBuilder.registerTypeAdapter(new TypeToken<List<Object>>(){}.getType(), new FieldValueDeserializer());
        apiBuilder.registerTypeAdapter(RecordGroupsResult.class, new RecordGroupsDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<RecordId>(){}.getType(), new RecordIdDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<DefaultValues>(){}.getType(), new DefaultValuesDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<List<Message>>() {}.getType(), new MessagesDeserializer());
        // It is keyed to PaginationResult<CampaignEntity>; pages of any other element type get
        // default mapping.
        apiBuilder.registerTypeAdapter(new TypeToken<PaginationResult<CampaignEntity>>(){}.getType(), new CampaignsDeserializer());
        apiBuilder.registerTypeAdapter(new TypeToken<List<CampaignEvent>>(){}.getType(), new CampaignEventsDeserializer());
        // A nested class needs its own token; registering List<CampaignEvent> above does not cover
        // lists of UserEvent.
        apiBuilder.registerTypeAdapter(new TypeToken<List<CampaignEvent.UserEvent>>() {}.getType(), new CampaignUserEventsDeserializer());
        apiBuilder.registerTypeAdapter(CampaignEntity.class, new CampaignDeserializer());
        apiBuilder.registerTypeAdapter(CampaignText.class, new CampaignTextDeserializer());
        apiBuilder.registerTypeAdapter(EventResult.class, new EventsDeserializer());
        apiBuilder.registerTypeAdapter(UploadUrl.class, new UploadUrlDeserializer());
        apiBuilder.registerTypeAdapter(FolderViewId.class, new FolderViewIdDeserializer());
        apiBuilder.registerTypeAdapter(UpdateField.class, new UpdateFieldDeserializer());
        // Folder has both this element adapter and the List<Folder> one above. A declared
        // List<Folder> goes to the list adapter, and a lone Folder goes to this one.
        apiBuilder.registerTypeAdapter(Folder.class, new FolderDeserializer());
        apiBuilder.registerTypeAdapter(CheckScopes.class, new CheckScopesDeserializer());
        // From here on the adapters are for request models. UserApi sends UsersRequest and
        // AuthRequest as @Body, so Retrofit writes those bodies through these adapters.
        apiBuilder.registerTypeAdapter(UserRequest.class, new UserRequestSerializer());
        apiBuilder.registerTypeAdapter(FolderViewRequest.class, new FolderViewRequestSerializer());
        apiBuilder.registerTypeAdapter(UsersRequest.class, new UsersRequestSerializer());
        apiBuilder.registerTypeAdapter(FieldValueRequest.class, new FieldValueRequestSerializer());
        apiBuilder.registerTypeAdapter(UpdateFieldValueRequest.class, new UpdateFieldValueRequestSerializer());
        apiBuilder.registerTypeAdapter(AuthRequest.class, new AuthRequestSerializer());
        apiBuilder.registerTypeAdapter(CreateRecordRequest.class, new CreateRecordRequestSerializer());

        // Lenient reading accepts JSON that strict parsing rejects, such as unquoted names or
        // single-quoted strings. create copies the builder's state, so registering on apiBuilder
        // after this line would not change gson.
        gson = apiBuilder.setLenient().create();
        // It is built from a fresh builder, so none of the adapters above apply to plainGson.
        plainGson = new GsonBuilder().setLenient().create();
    }

    public static Gson getGson(){
        return gson;
    }
    public static Gson getPlainGson(){
        return plainGson;
    }
}
