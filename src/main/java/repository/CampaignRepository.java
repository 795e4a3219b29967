package repository;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;

import ia.d_2;

import java.util.List;

/**
 * Campaign lookups are keyed by workspace and folder, except getEvents, which takes a campaign id.
 */
public interface CampaignRepository {

    d_2<Boolean> isSubscribed(String workSpaceId, String folderId);

    d_2<List<Campaign.UserEvent>> getUserEvents(String workSpaceId, String folderId);

    d_2<List<Campaign.Event>> getEvents(String campaignId);

    d_2<Campaign> getCampaign(String folderId);

    d_2<CampaignTemplate> getCampaignTemplate(String folderId);
}
