/*
 * Copies the device contacts into a local ContactDao and answers phone and email searches from it.
 * refresh checks READ_CONTACTS on a background thread and registers a ContentObserver on the
 * contacts URI unless one is already registered. It runs a sync only if none has happened since
 * the class was loaded. After that, each change the observer reports can trigger another
 * background sync. The static flags syncing, lastSyncTime and observing are shared by every
 * instance, so only one sync runs at a time and syncs start at least one second apart.
 */
package app.repository;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ralronex.mobile.data.local.ContactDao;
import com.ralronex.mobile.data.local.ContactEntity;
import com.ralronex.mobile.data.local.FullContactEntity;
import com.ralronex.mobile.domain.entity.Contact;

import androidx.core.content.ContextCompat;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.util.AppPrefs;
import app.util.ContactReader;

import repository.ContactRepository;

import util.MainThread;
import app.AppContextHolder;

public class ContactSyncRepository implements ContactRepository {

    /**
     * These are shared across the process. A lastSyncTime of 0 means no sync has started since the
     * class was loaded.
     */
    public static final AtomicBoolean syncing = new AtomicBoolean();
    public static final AtomicLong lastSyncTime = new AtomicLong();
    public static final AtomicBoolean observing = new AtomicBoolean(false);

    public final ContactDao dao;
    public final ContactsObserver observer;

    public ContactSyncRepository(ContactDao dao) {
        this.dao = dao;
        this.observer = new ContactsObserver();
    }

    private void syncIfPermitted() {
        if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            registerObserver();

            // Only the first permitted refresh syncs here; later syncs come from the observer.
            if (lastSyncTime.get() == 0) {
                performSync();
            }
        }
    }

    @Override
    public void refresh() {
        MainThread.runInBackground(ContactSyncRepository.this::syncIfPermitted);
    }

    @Override
    public Flowable<List<Contact>> getContacts(String phone) {
        return dao.searchContactsByPhone(phone);
    }

    @Override
    public Flowable<List<Contact>> getContactsByQuery(String query) {
        return dao.searchContactsByEmail(query);
    }

    /**
     * Unregisters when the instance is garbage-collected and resets the shared observing flag, so
     * a later refresh can register again.
     */
    @Override
    public void finalize() throws Throwable {
        unregisterObserver();
        super.finalize();
    }

    public final boolean shouldSync() {
        // Example: a sync at 10000 ms and now 10600 gives a diff of 600, below 1000, so no sync.
        // With lastSyncTime still 0 the diff is the whole epoch time and passes.
        long diff = System.currentTimeMillis() - lastSyncTime.get();
        return !syncing.get() && diff >= 1000;
    }

    public final void registerObserver() {
        // compareAndSet lets only one caller register, even when several threads run refresh at
        // once.
        if (observing.compareAndSet(false, true)) {
            ContentResolver cr = AppContextHolder.getContext().getContentResolver();
            cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
    }

    public final void performSync() {
        // shouldSync is only a pre-check. The compareAndSet is what claims the sync, so two
        // callers that both pass shouldSync cannot both run.
        if (shouldSync() && syncing.compareAndSet(false, true)) {
            try {
                // The time is stamped at the start, so a sync that fails still counts for the
                // one-second gap and for the first-sync check.
                lastSyncTime.set(System.currentTimeMillis());

                ContactReader contactReader = new ContactReader();
                final List<ContactEntity> updated;
                final List<FullContactEntity> dbContacts;

                // Only contacts changed after the stored timestamp are read.
                updated = contactReader.getContactsUpdatedSince(AppPrefs.getLastContactsUpdateTime());

                if (updated != null && !updated.isEmpty()) {
                    dbContacts = new ArrayList<>();

                    // Contacts are written in batches of 64.
                    for (int i = 0; i < updated.size(); i++) {
                        ContactEntity contactEntity = updated.get(i);
                        // The id is parsed as a long. A non-numeric id throws
                        // NumberFormatException and ends the sync, and the finally still clears
                        // the flag.
                        FullContactEntity fullContactEntity = contactReader.getFullContact(Long.parseLong(contactEntity.getId()));
                        if (fullContactEntity != null) {
                            // The change timestamp from the update list is copied onto the full
                            // entity before it is stored.
                            fullContactEntity.contact.setTimeStamp(contactEntity.getTimeStamp());
                            dbContacts.add(fullContactEntity);
                        }
                        // Example: 150 updated contacts that all resolve give inserts of 64, 64
                        // and then 22 after the loop. Contacts whose full entity is null are
                        // skipped and do not count toward a batch.
                        if (dbContacts.size() == 64) {
                            dao.insert(dbContacts);
                            dbContacts.clear();
                        }
                    }

                    if (!dbContacts.isEmpty()) {
                        dao.insert(dbContacts);
                    }

                    // The first updated contact's timestamp becomes the new watermark, so the
                    // reader's ordering decides which time is saved. It is written only after
                    // every insert has finished.
                    AppPrefs.setLastContactsUpdateTime(updated.get(0).getTimeStamp());
                }
            } finally {
                // Cleared even when reading or inserting throws, so later syncs are not locked
                // out.
                syncing.compareAndSet(true, false);
            }
        }
    }

    public final void unregisterObserver() {
        if (observing.compareAndSet(true, false)) {
            AppContextHolder.getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    public class ContactsObserver extends ContentObserver {
        public ContactsObserver() {
            // Callbacks arrive on the main looper. onChange only checks the timing and hands the
            // sync to a background thread.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            if (ContactSyncRepository.this.shouldSync()) {
                MainThread.runInBackground(() -> ContactSyncRepository.sync(ContactSyncRepository.this));
            }
        }
    }

    public static boolean canSync(ContactSyncRepository repository) {
        return repository.shouldSync();
    }

    public static void sync(ContactSyncRepository repository) {
        repository.performSync();
    }
}
