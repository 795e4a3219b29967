package api;

import com.ralronex.mobile.data.remote.entity.AuthRequest;
import com.ralronex.mobile.data.remote.entity.UsersRequest;
import com.ralronex.mobile.domain.entity.User;

import ia.s_2;

import java.util.List;

import wd.b_2;
import zd.a_2;
import zd.o_2;

public interface UserApi {
    /**
     * Shares its path with getWorkspaces. The List<User> return type selects UsersDeserializer,
     * and the body is written by UsersRequestSerializer.
     */
    @o_2("api/v/requests")
    s_2<List<User>> getUsers(@a_2 UsersRequest request);

    /**
     * The body is written by AuthRequestSerializer.
     */
    @o_2("api/v/security/authenticate")
    b_2<User> authenticate(@a_2 AuthRequest entityRequest);
}
