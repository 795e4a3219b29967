package repository;

import com.ralronex.mobile.domain.entity.Contact;

import ia.d_2;

import java.util.List;

public interface ContactRepository {

    /**
     * Contacts are fetched either by locale or by free-text query.
     */
    d_2<List<Contact>> getContacts(String locale);

    d_2<List<Contact>> getContactsByQuery(String query);

    void refresh();
}
