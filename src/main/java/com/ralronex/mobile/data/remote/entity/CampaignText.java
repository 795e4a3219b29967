/*
 * Holds a campaign id and its email template: sender, subject and HTML body.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.UserSimple;

public class CampaignText {
    public String campaignId;
    public Template template;

    public static class Template {
        public UserSimple from;
        public String subject;
        public String htmlText;
    }
}
