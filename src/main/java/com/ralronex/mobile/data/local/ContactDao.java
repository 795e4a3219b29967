package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.ralronex.mobile.domain.entity.Contact;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts copied from the phone book, with their phone numbers and emails.
 */
public abstract class ContactDao {
    public abstract void delete(List<ContactEntity> items);

    public abstract List<ContactEntity> getContacts();

    public abstract void insertContact(ContactEntity contact);

    public abstract void insertEmails(List<EmailEntity> items);

    public abstract void insertPhones(List<PhoneEntity> items);

    public abstract void updateContacts(List<ContactEntity> items);

    public abstract Flowable<List<Contact>> searchContactsByEmail(SimpleSQLiteQuery query);

    public abstract Flowable<List<Contact>> searchContactsByPhone(SimpleSQLiteQuery query);

    /**
     * Writes each contact, then its phones and emails.
     */
    public void insert(List<FullContactEntity> contacts) {
        for (FullContactEntity contact : contacts) {
            insertContact(contact.contact);
            if (contact.hasPhones()) {
                insertPhones(contact.phones);
            }
            if (contact.hasEmails()) {
                insertEmails(contact.emails);
            }
        }
    }

    /**
     * One row per phone number. A non-empty text keeps the numbers that contain it or belong to a
     * contact whose name does.
     */
    public Flowable<List<Contact>> searchContactsByPhone(String text) {
        return searchContactsByPhone(searchQuery("SELECT c.id, c.name, p.phone FROM ContactEntity c"
                + " JOIN PhoneEntity p ON p.contactId=c.id", "p.phone", text));
    }

    /**
     * One row per email, filtered like searchContactsByPhone.
     */
    public Flowable<List<Contact>> searchContactsByEmail(String text) {
        return searchContactsByEmail(searchQuery("SELECT c.id, c.name, e.email FROM ContactEntity c"
                + " JOIN EmailEntity e ON e.contactId=c.id", "e.email", text));
    }

    private static SimpleSQLiteQuery searchQuery(String select, String column, String text) {
        StringBuilder query = new StringBuilder(select);
        List<Object> params = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            query.append(" WHERE ").append(column).append(" LIKE ? OR c.name LIKE ?");
            params.add(QueryUtils.escapeSearchQuery(text));
            params.add(QueryUtils.escapeSearchQuery(text));
        }
        query.append(" ORDER BY c.name");
        return new SimpleSQLiteQuery(query.toString(), params.toArray());
    }
}
