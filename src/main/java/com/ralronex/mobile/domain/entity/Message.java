/*
 * Mail message entity holding the sender, recipients, snippet, body text and timestamp.
 * getParticipants renders the recipient list as one comma-separated string through each
 * recipient's emailTo. addParticipants builds a separate list of email addresses that setTo never
 * updates, so that list reflects only the users passed to addParticipants.
 */
package com.ralronex.mobile.domain.entity;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private UserSimple from;
    private List<UserSimple> to;
    private String snippet;
    private String text;
    private long time;
    private List<String> allParticipants;

    /**
     * Appends each given user's email to allParticipants and creates the list on first use. A null
     * argument leaves the list unchanged, and repeated users are added again.
     */
    public void addParticipants(List<UserSimple> participants) {
        if(participants != null){
            if(allParticipants == null){
                allParticipants = new ArrayList<>();
            }
            for (UserSimple user : participants) {
                allParticipants.add(user.getEmail());
            }
        }
    }
    
    public List<String> getAllParticipants() {
        return allParticipants;
    }
    
    public UserSimple getFrom() {
        return from;
    }

    /**
     * With recipients rendering as A and B, the result is "A, B" with no trailing separator. Null
     * or empty recipients give null rather than an empty string.
     */
    public String getParticipants() {
        if (to == null || to.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < to.size(); i++) {
            sb.append(to.get(i).emailTo());
            if (i < to.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public String getSnippet() {
        return snippet;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public List<UserSimple> getTo() {
        return to;
    }

    public void setFrom(UserSimple from) {
        this.from = from;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTo(List<UserSimple> to) {
        this.to = to;
    }
}
