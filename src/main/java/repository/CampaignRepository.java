/*
 * Declares campaign lookups, each returning a Flowable: subscription state and user events by
 * workspace and folder, events by campaign id, and the campaign and its template by folder id.
 */
package repository;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;

import io.reactivex.Flowable;

import java.util.List;

public interface CampaignRepository {

    Flowable<Boolean> isSubscribed(String workSpaceId, String folderId);

    Flowable<List<Campaign.UserEvent>> getUserEvents(String workSpaceId, String folderId);

    Flowable<List<Campaign.Event>> getEvents(String campaignId);

    Flowable<Campaign> getCampaign(String folderId);

    Flowable<CampaignTemplate> getCampaignTemplate(String folderId);
}
