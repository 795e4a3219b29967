/*
 * Holds a campaign id with a from User, a subject and an HTML string as a plain mutable object
 * with value equality. There is only the implicit no-argument constructor, so every field starts
 * null until its setter runs.
 */
package com.ralronex.mobile.domain.entity;

import java.util.Objects;

public class CampaignTemplate {

    private String campaignId;
    private User from;
    private String subject;
    private String html;

    /**
     * Two templates are equal when all four fields are equal, and Objects.equals lets fields that
     * are both null match. hashCode draws on the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CampaignTemplate that = (CampaignTemplate) o;
        return Objects.equals(campaignId, that.campaignId) &&
                Objects.equals(from, that.from) &&
                Objects.equals(subject, that.subject) &&
                Objects.equals(html, that.html);
    }

    @Override
    public int hashCode() {
        return Objects.hash(campaignId, from, subject, html);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public User getFrom() {
        return from;
    }

    public String getHtml() {
        return html;
    }

    public String getSubject() {
        return subject;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
