/*
 * Data holder for one email message: recipient, copy and sender lists, a text snippet, the HTML
 * body and a long date value.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.UserSimple;

import java.util.List;

public class Message{
    public java.util.List<UserSimple> to;
    public java.util.List<UserSimple> cc;
    public java.util.List<UserSimple> from;
    public String snippet;
    public String htmlText;
    public long date;
}
