/*
 * Declares user endpoints. getUsers is parsed by the List<User> adapter in GsonHolder, while
 * authenticate returns a plain Call and maps User by default, since no User adapter is registered.
 */
package api;

import com.ralronex.mobile.data.remote.entity.AuthRequest;
import com.ralronex.mobile.data.remote.entity.UsersRequest;
import com.ralronex.mobile.domain.entity.User;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {
    @POST("api/v/requests")
    Single<List<User>> getUsers(@Body UsersRequest request);

    @POST("api/v/security/authenticate")
    Call<User> authenticate(@Body AuthRequest entityRequest);
}
