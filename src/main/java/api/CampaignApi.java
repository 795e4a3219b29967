/*
 * Declares Retrofit calls for campaign commands. Each posts a TypeRequests body to
 * "api/v/commands" with the command name as the query string, and yields one RxJava Single with
 * the parsed reply. When ApiVersionInterceptor is on the client, it fills the bare "api/v" prefix
 * with a version number.
 */
package api;

import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.data.remote.entity.CampaignText;
import com.ralronex.mobile.data.remote.entity.PaginationResult;
import com.ralronex.mobile.data.remote.entity.TypeRequests;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CampaignApi {

    @POST("api/v/commands?campaigns_GetCampaigns")
    Single<PaginationResult<CampaignEntity>> getCampaigns(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetSelectedMessages")
    Single<List<CampaignEvent>> getSelectedMessages(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetMessageHistory")
    Single<List<CampaignEvent.UserEvent>> getMessageHistory(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetTemplate")
    Single<CampaignText> getTemplate(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_DeleteCampaign")
    Single<Object> deleteCampaign(@Body TypeRequests key);

    @POST("api/v/commands?campaigns_GetCampaign")
    Single<CampaignEntity> getCampaign(@Body TypeRequests request);

}
