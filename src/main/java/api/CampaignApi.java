package api;

import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.data.remote.entity.CampaignText;
import com.ralronex.mobile.data.remote.entity.PaginationResult;
import com.ralronex.mobile.data.remote.entity.TypeRequests;

import rx.Singles;

import java.util.List;

import rest.Body;
import rest.POST;

/**
 * The bare "api/v" prefix is the form ApiVersionInterceptor completes. The command name travels in
 * the query string, so every call shares one path.
 */
public interface CampaignApi {

    @POST("api/v/commands?campaigns_GetCampaigns")
    Singles<PaginationResult<CampaignEntity>> getCampaigns(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetSelectedMessages")
    Singles<List<CampaignEvent>> getSelectedMessages(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetMessageHistory")
    Singles<List<CampaignEvent.UserEvent>> getMessageHistory(@Body TypeRequests request);

    @POST("api/v/commands?campaigns_GetTemplate")
    Singles<CampaignText> getTemplate(@Body TypeRequests request);

    /**
     * The response body is not modelled, so callers get only success or failure.
     */
    @POST("api/v/commands?campaigns_DeleteCampaign")
    Singles<Object> deleteCampaign(@Body TypeRequests key);

    @POST("api/v/commands?campaigns_GetCampaign")
    Singles<CampaignEntity> getCampaign(@Body TypeRequests request);

}
