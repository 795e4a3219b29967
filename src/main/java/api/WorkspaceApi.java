package api;

import com.ralronex.mobile.data.remote.entity.TypeRequests;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.WorkSpaceId;

import ia.s_2;

import java.util.List;

import zd.a_2;
import zd.o_2;

public interface WorkspaceApi {
    /**
     * The List<WorkSpace> return type selects WorkSpacesDeserializer.
     */
    @o_2("api/v/requests")
    s_2<List<WorkSpace>> getWorkspaces(@a_2 TypeRequests typeRequests);
    /**
     * The command name is carried in the query string. The WorkSpaceId return type selects
     * WorkSpaceIdDeserializer.
     */
    @o_2("api/v/commands?workspaces_CopyWorkspace")
    s_2<WorkSpaceId> copyWorkspace(@a_2 TypeRequests typeRequests);
    /**
     * These return Object, so the response is parsed without any registered adapter.
     */
    @o_2("api/v/commands?roles_AcceptInvite")
    s_2<Object> acceptInvite(@a_2 TypeRequests acceptInvite);
    @o_2("api/v/commands?roles_RejectInvite")
    s_2<Object> rejectInvite(@a_2 TypeRequests rejectInvite);
}
