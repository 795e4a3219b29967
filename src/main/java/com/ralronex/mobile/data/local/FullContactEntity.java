/*
 * Groups a contact with its emails and phones. Each list is created on the first add, so both stay
 * null until something is added. The has methods treat null and empty lists alike, returning true
 * only when at least one item is present.
 */
package com.ralronex.mobile.data.local;

import java.util.ArrayList;
import java.util.List;

public class FullContactEntity {
    public ContactEntity contact;

    public List<EmailEntity> emails;

    public List<PhoneEntity> phones;

    public void addEmail(EmailEntity mail) {
        if (emails == null) {
            emails = new ArrayList<>();
        }
        emails.add(mail);
    }

    public void addPhone(PhoneEntity phone) {
        if (phones == null) {
            phones = new ArrayList<>();
        }
        phones.add(phone);
    }

    public boolean hasEmails() {
        return emails != null && !emails.isEmpty();
    }

    public boolean hasPhones() {
        return phones != null && !phones.isEmpty();
    }
}
