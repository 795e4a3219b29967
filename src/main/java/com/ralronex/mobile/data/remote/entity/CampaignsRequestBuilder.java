/*
 * Static factory for campaign service calls; each public method puts its parameters into a new
 * TypeRequests under a fixed command name and keeps no state between calls. createCampaigns builds
 * a typed Request from a folder view, turning the view id into a state filter and the view's users
 * into owner emails. The other builders pass loose parameter maps keyed by campaign id.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CampaignsRequestBuilder {
    private CampaignsRequestBuilder() {
    }

    /**
     * Builds the campaign list query. The state filter is set only when getState recognises the
     * view id, so any other view leaves states null. The single sort key is copied from the view,
     * so folderView.getSortBy() must be non-null or this throws NullPointerException.
     */
    public static TypeRequests<Request> createCampaigns(String workSpaceId, FolderView folderView, int limit) {
        Request request = new Request();
        request.workspaceId = workSpaceId;

        request.filterBy = new Request.FilterBy();
        Campaign.State state = CampaignsRequestBuilder.getState(folderView);
        if (state != null) {
            request.filterBy.states = Collections.singletonList(state);
        }
        // Owners default to an empty list rather than null; a view with users replaces it with
        // their email addresses, in list order.
        request.filterBy.owners = new ArrayList<>(0);
        if (folderView.getUsers() != null) {
            request.filterBy.owners = folderView.getUsers().stream().map(User::getEmail).collect(Collectors.toList());
        }

        request.sortBy = Collections.singletonList(new Request.SortBy(folderView.getSortBy().columnId, folderView.getSortBy().asc));
        request.limit = limit;

        TypeRequests<Request> rs = new TypeRequests<>();
        rs.addRequest("campaigns_GetCampaigns", request);
        return rs;
    }

    /**
     * Single campaign lookup; the map carries only the campaign id.
     */
    public static TypeRequests getCampaign(String campaignId) {
        TypeRequests t = new TypeRequests();
        Map param = new HashMap();
        param.put("campaignId", campaignId);
        t.addRequest("campaigns_GetCampaign", param);
        return t;
    }

    /**
     * Asks for up to 100 messages of the campaign whose status is CREATED or SENT.
     */
    public static TypeRequests getCampaignEvents(String campaignId) {
        TypeRequests t = new TypeRequests();
        Map param = new HashMap();
        param.put("campaignId", campaignId);
        param.put("limit", 100);
        param.put("statusFilters", new String[]{"CREATED", "SENT"});

        t.addRequest("campaigns_GetSelectedMessages", param);
        return t;
    }

    /**
     * Template lookup for one campaign; its result would fit CampaignText.
     */
    public static TypeRequests getCampaignTemplate(String campaignId) {
        TypeRequests t = new TypeRequests();
        Map param = new HashMap();
        param.put("campaignId", campaignId);
        t.addRequest("campaigns_GetTemplate", param);
        return t;
    }

    /**
     * History of one message in the campaign, capped at 100 entries; the caller's recordId is sent
     * under the key messageId.
     */
    public static TypeRequests getCampaignUserEvents(String campaignId, String recordId) {
        TypeRequests t = new TypeRequests();
        Map param = new HashMap();
        param.put("campaignId", campaignId);
        param.put("messageId", recordId);
        param.put("limit", 100);
        t.addRequest("campaigns_GetMessageHistory", param);
        return t;
    }

    /**
     * Maps each of six campaign folder view ids to the state it filters on, comparing by equals;
     * any other id, including null, returns null.
     */
    private static Campaign.State getState(FolderView folderView) {
        if (FolderView.CAMPAIGN_COMPLETED_ID.equals(folderView.getId())) {
            return Campaign.State.COMPLETED;
        } else if (FolderView.CAMPAIGN_SCHEDULED_ID.equals(folderView.getId())) {
            return Campaign.State.SCHEDULED;
        } else if (FolderView.CAMPAIGN_COMPOSING_ID.equals(folderView.getId())) {
            return Campaign.State.COMPOSING;
        } else if (FolderView.CAMPAIGN_FAILED_ID.equals(folderView.getId())) {
            return Campaign.State.FAILED;
        } else if (FolderView.CAMPAIGN_PAUSED_ID.equals(folderView.getId())) {
            return Campaign.State.PAUSED;
        } else if (FolderView.CAMPAIGN_SENDING_ID.equals(folderView.getId())) {
            return Campaign.State.SENDING;
        } else {
            return null;
        }
    }

    /**
     * Delete command for one campaign, keyed by campaign id.
     */
    public static TypeRequests remove(String campaignId) {
        TypeRequests t = new TypeRequests();
        Map param = new HashMap();
        param.put("campaignId", campaignId);
        t.addRequest("campaigns_DeleteCampaign", param);
        return t;
    }

    /**
     * Typed body of the campaigns_GetCampaigns query built by createCampaigns.
     */
    public static class Request {
        public FilterBy filterBy;
        public java.util.List<SortBy> sortBy;
        public int limit;
        public String workspaceId;

        /**
         * field receives the view's sort column id unchanged.
         */
        public static class SortBy {
            public String field;
            public boolean asc;

            public SortBy(String field, boolean asc) {
                this.field = field;
                this.asc = asc;
            }
        }
        public static class FilterBy {
            public List<Campaign.State> states;
            public List<String> owners;
        }
    }
}
