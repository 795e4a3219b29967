/*
 * Data holder for one campaign message: its recipient, stats and send time, tied to a table column
 * and record. The nested type describes one user action on that message, with its type, user-agent
 * type, optional link and creation time.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.domain.entity.UserSimple;

public class CampaignEvent {

    public String columnId;
    public String recordId;

    public String id;

    public UserSimple recipient;

    public Stats stats;

    public long sentAt;

    public static class UserEvent {
        public String id;

        public long create;
        public Campaign.UserEvent.Type type;

        public Campaign.UserEvent.UserAgentType userAgent;

        public String link;
    }
}
