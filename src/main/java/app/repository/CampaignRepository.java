/*
 * Wraps CampaignApi calls for single campaigns, their events and their templates as Rx streams,
 * mapping network entities to domain objects. The local campaign table is kept in step when a
 * campaign is fetched or deleted. User references in events and templates are resolved by email
 * through the user repository from RepositoryProvider while mapping. getCampaign combines the
 * cached and network copies in one stream.
 */
package app.repository;

import com.ralronex.mobile.data.local.CampaignDao;
import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.data.remote.entity.CampaignText;
import com.ralronex.mobile.data.remote.entity.CampaignsRequestBuilder;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.CampaignTemplate;
import com.ralronex.mobile.domain.entity.User;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

import api.CampaignApi;

public class CampaignRepository implements repository.CampaignRepository {

    public final CampaignApi campaignApi;
    public final CampaignDao campaignDao;

    public CampaignRepository(CampaignApi campaignApi, CampaignDao campaignDao) {
        this.campaignApi = campaignApi;
        this.campaignDao = campaignDao;
    }

    private void insertCampaign(CampaignEntity campaign) {
        campaignDao.insert(Collections.singletonList(campaign));
    }

    /**
     * Copies the template fields directly; the sender is resolved by the from email each time a
     * template is mapped, as a blocking call inside the Rx map.
     */
    private static CampaignTemplate toTemplate(CampaignText text) {
        CampaignTemplate campaignTemplate = new CampaignTemplate();
        campaignTemplate.setCampaignId(text.campaignId);
        campaignTemplate.setSubject(text.template.subject);
        campaignTemplate.setHtml(text.template.htmlText);
        User sender = RepositoryProvider.getUser()
                .getUser(text.template.from.getEmail());
        campaignTemplate.setFrom(sender);
        return campaignTemplate;
    }

    /**
     * Copies event fields unchanged and resolves the recipient by email, the same way toTemplate
     * resolves the sender.
     */
    private static Campaign.Event toEvent(CampaignEvent event) {
        Campaign.Event e = new Campaign.Event();
        e.setId(event.id);
        e.setColumnId(event.columnId);
        e.setRecordId(event.recordId);
        User recipient = RepositoryProvider.getUser()
                .getUser(event.recipient.getEmail());
        e.setRecipient(recipient);
        e.setStats(event.stats);
        e.setSentAt(event.sentAt);
        return e;
    }

    private static Campaign.UserEvent toUserEvent(CampaignEvent.UserEvent event) {
        Campaign.UserEvent e = new Campaign.UserEvent();
        e.setId(event.id);
        e.setType(event.type);
        e.setUserAgent(event.userAgent);
        e.setLink(event.link);
        e.setCreate(event.create);
        return e;
    }

    /**
     * Called from isSubscribed only after the server deletion succeeds, so a failed remote delete
     * keeps the local row.
     */
    private void removeCampaign(String workspaceId, String campaignId, Object _v) {
        campaignDao.remove(workspaceId,
                campaignId);
    }

    @Override
    public Flowable<Boolean> isSubscribed(String workspaceId, String campaignId) {
        return campaignApi.deleteCampaign(CampaignsRequestBuilder.remove(campaignId))
                .doOnSuccess(e -> removeCampaign(workspaceId,
                        campaignId,
                        e))
                .map(e -> Boolean.TRUE)
                .toFlowable();
    }

    @Override
    public Flowable<List<Campaign.UserEvent>> getUserEvents(String workspaceId, String campaignId) {
        return campaignApi.getMessageHistory(CampaignsRequestBuilder.getCampaignUserEvents(workspaceId,
                campaignId))
                .flattenAsFlowable(list -> list)
                .map(CampaignRepository::toUserEvent)
                .toList()
                .toFlowable();
    }

    @Override
    public Flowable<List<Campaign.Event>> getEvents(String workspaceId) {
        return campaignApi.getSelectedMessages(CampaignsRequestBuilder.getCampaignEvents(workspaceId))
                .flattenAsFlowable(list -> list)
                .map(CampaignRepository::toEvent)
                .toList()
                .toFlowable();
    }

    /**
     * concat subscribes to the network request only after the cache part completes, so a cached
     * campaign arrives first and the fresh copy follows as a second item.
     */
    @Override
    public Flowable<Campaign> getCampaign(String campaignId) {
        // campaignDao.get runs on subscription, and a campaign not cached locally emits nothing.
        // The network copy is stored before being mapped.
        return Flowable.concat(Maybe.fromCallable(() -> campaignDao.get(campaignId))
                        .map(EntityMapper::toCampaign)
                        .toFlowable(),
                campaignApi.getCampaign(CampaignsRequestBuilder.getCampaign(campaignId))
                        .doOnSuccess(this::insertCampaign)
                        .map(EntityMapper::toCampaign)
                        .toFlowable());
    }

    @Override
    public Flowable<CampaignTemplate> getCampaignTemplate(String campaignId) {
        return campaignApi.getTemplate(CampaignsRequestBuilder.getCampaignTemplate(campaignId))
                .map(CampaignRepository::toTemplate)
                .toFlowable();
    }
}
