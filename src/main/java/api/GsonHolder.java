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

/**
 * Holds the two shared Gson instances. Both are built once, when the class is first loaded, and
 * the fields stay public and reassignable.
 */
public class GsonHolder{

    public static Gson gson;
    public static Gson plainGson;

    static {
        // The name is misleading: every custom adapter for API bodies goes on this one builder,
        // and the result becomes the gson used by Retrofit in ApiClient.
        GsonBuilder eventsBuilder = new GsonBuilder();
        // Gson matches adapters by exact type. A deserializer keyed on List<User> is used only
        // where exactly List<User> is requested, never for a raw List or another element type.
        eventsBuilder.registerTypeAdapter(new TypeToken<List<User>>(){}.getType(), new UsersDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<WorkSpace>>(){}.getType(), new WorkSpacesDeserializer());
        eventsBuilder.registerTypeAdapter(WorkSpaceId.class, new WorkSpaceIdDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<Folder>>() {}.getType(), new FoldersDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<FolderViewEntity>>() {}.getType(), new FolderViewsDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<RecordsResult>() {}.getType(), new RecordsDeserializer());
        // This is keyed on the array type, so it applies only to Column[] and not to List<Column>.
        eventsBuilder.registerTypeAdapter(Column[].class, new ColumnsDeserializer());
        eventsBuilder.registerTypeAdapter(Color.class, new ColorDeserializer());
        // Every value or field declared as List<Object> goes through FieldValueDeserializer, so
        // any new List<Object> field parsed with gson is handled by it too.
        eventsBuilder.registerTypeAdapter(new TypeToken<List<Object>>(){}.getType(), new FieldValueDeserializer());
        eventsBuilder.registerTypeAdapter(RecordGroupsResult.class, new RecordGroupsDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<RecordId>(){}.getType(), new RecordIdDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<DefaultValues>(){}.getType(), new DefaultValuesDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<Message>>() {}.getType(), new MessagesDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<PaginationResult<CampaignEntity>>(){}.getType(), new CampaignsDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<CampaignEvent>>(){}.getType(), new CampaignEventsDeserializer());
        eventsBuilder.registerTypeAdapter(new TypeToken<List<CampaignEvent.UserEvent>>() {}.getType(), new CampaignUserEventsDeserializer());
        // The single-campaign adapter is separate from the PaginationResult<CampaignEntity>
        // adapter above. Each one covers only its own exact type.
        eventsBuilder.registerTypeAdapter(CampaignEntity.class, new CampaignDeserializer());
        eventsBuilder.registerTypeAdapter(CampaignText.class, new CampaignTextDeserializer());
        eventsBuilder.registerTypeAdapter(EventResult.class, new EventsDeserializer());
        eventsBuilder.registerTypeAdapter(UploadUrl.class, new UploadUrlDeserializer());
        eventsBuilder.registerTypeAdapter(FolderViewId.class, new FolderViewIdDeserializer());
        eventsBuilder.registerTypeAdapter(UpdateField.class, new UpdateFieldDeserializer());
        eventsBuilder.registerTypeAdapter(Folder.class, new FolderDeserializer());
        eventsBuilder.registerTypeAdapter(CheckScopes.class, new CheckScopesDeserializer());
        // The same registerTypeAdapter call carries the request serializers. Gson uses them when
        // writing these types into request bodies, not when reading.
        eventsBuilder.registerTypeAdapter(UserRequest.class, new UserRequestSerializer());
        eventsBuilder.registerTypeAdapter(FolderViewRequest.class, new FolderViewRequestSerializer());
        eventsBuilder.registerTypeAdapter(UsersRequest.class, new UsersRequestSerializer());
        eventsBuilder.registerTypeAdapter(FieldValueRequest.class, new FieldValueRequestSerializer());
        eventsBuilder.registerTypeAdapter(UpdateFieldValueRequest.class, new UpdateFieldValueRequestSerializer());
        eventsBuilder.registerTypeAdapter(AuthRequest.class, new AuthRequestSerializer());
        eventsBuilder.registerTypeAdapter(CreateRecordRequest.class, new CreateRecordRequestSerializer());

        gson = eventsBuilder.setLenient().create();
        // plainGson shares the builder setting but has no custom adapters, so its output differs
        // from gson for every type registered above.
        plainGson = new GsonBuilder().setLenient().create();
    }

    public static Gson getGson(){
        return gson;
    }
    public static Gson getPlainGson(){
        return plainGson;
    }
}
