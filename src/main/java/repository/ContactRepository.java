/*
 * Declares contact lists as Flowable, by locale or by query, plus a refresh call.
 */
package repository;

import com.ralronex.mobile.domain.entity.Contact;

import io.reactivex.Flowable;

import java.util.List;

public interface ContactRepository {

    Flowable<List<Contact>> getContacts(String locale);

    Flowable<List<Contact>> getContactsByQuery(String query);

    void refresh();
}
