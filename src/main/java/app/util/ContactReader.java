/*
 * Reads the device contacts database through the content resolver. One query lists the ids of
 * contacts whose phone or email data changed after a given time. Another loads one contact's name,
 * phones and emails. Phones are normalised to E.164 with the SIM country, and names are
 * size-checked. getFullContact relies on normalizePhone and sanitizeName, which are public and can
 * also be called alone.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import com.ralronex.mobile.data.local.ContactEntity;
import com.ralronex.mobile.data.local.EmailEntity;
import com.ralronex.mobile.data.local.FullContactEntity;
import com.ralronex.mobile.data.local.PhoneEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public class ContactReader {

    /**
     * Returns one entry per matching data row, newest contact update first. A contact with two
     * phones and one email therefore appears three times with the same id and timestamp.
     */
    public List<ContactEntity> getContactsUpdatedSince(long time) {
        ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        String[] projection = new String[]{
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP
        };

        final String selection = "("
                + ContactsContract.Data.MIMETYPE + "=? OR "
                + ContactsContract.Data.MIMETYPE + "=? "
                + ") "
                + "AND " + ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP + ">?";
        final String[] selectionArguments = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                String.valueOf(time)
        };

        List<ContactEntity> contacts = new ArrayList<>();
        try (Cursor cursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                selection,
                selectionArguments,
                ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP + " desc")) {
            int ID_COLUMN_INDEX = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            int LAST_STAMP_COLUMN_INDEX = cursor.getColumnIndex(ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP);
            while (cursor.moveToNext()) {
                ContactEntity contact = new ContactEntity();
                contact.setId(cursor.getString(ID_COLUMN_INDEX));
                contact.setTimeStamp(cursor.getLong(LAST_STAMP_COLUMN_INDEX));
                contacts.add(contact);
            }
        }
        return contacts;
    }

    public String getSimCountry() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The ISO code is upper-cased, so "us" becomes "US". Any failure, including a missing
            // telephony service, gives null.
            return tm.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the contact has neither a usable phone nor an email, even if it has a
     * name.
     */
    public FullContactEntity getFullContact(long contactId) {
        final ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        try (final Cursor cursor = resolver.query(
                Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                        ContactsContract.Contacts.Entity.CONTENT_DIRECTORY),
                new String[]{
                        ContactsContract.RawContacts.Entity.DATA_ID,
                        ContactsContract.RawContacts.Entity.MIMETYPE,
                        ContactsContract.RawContacts.Entity.IS_SUPER_PRIMARY,
                        ContactsContract.RawContacts.Entity.DATA1,
                        ContactsContract.RawContacts.Entity.DATA2,
                        ContactsContract.RawContacts.Entity.DATA3,
                        ContactsContract.RawContacts.Entity.DATA4,
                        ContactsContract.RawContacts.Entity.DATA5,
                        ContactsContract.RawContacts.Entity.DATA6,
                        ContactsContract.RawContacts.Entity.DATA7,
                        ContactsContract.RawContacts.Entity.DATA8,
                        ContactsContract.RawContacts.Entity.DATA9,
                        ContactsContract.RawContacts.Entity.DATA10,
                        ContactsContract.RawContacts.Entity.DATA11,
                        ContactsContract.RawContacts.Entity.DATA12,
                        ContactsContract.RawContacts.Entity.DATA13,
                        ContactsContract.RawContacts.Entity.DATA14,
                        ContactsContract.RawContacts.Entity.DATA15,
                }, null, null, null)) {

            // Places the cursor before the first row, so the loop's first moveToNext lands on row
            // 0.
            cursor.moveToPosition(-1);

            FullContactEntity contact = new FullContactEntity();
            ContactEntity contactEntity = new ContactEntity(String.valueOf(contactId));
            contact.contact = contactEntity;

            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.RawContacts.Entity.MIMETYPE));

                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String value = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
                    // If there are several name rows, the last one read wins. An empty or
                    // oversized name is stored as null.
                    contactEntity.setName(sanitizeName(value));

                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String value = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    // Numbers that fail normalisation are dropped rather than stored raw.
                    value = normalizePhone(value);
                    if (value != null) {
                        PhoneEntity phoneNumber = new PhoneEntity(value, contactEntity.getId());
                        contact.addPhone(phoneNumber);
                    }

                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String value = cursor.getString(cursor.getColumnIndex(Email.DATA));
                    if (value != null) {
                        EmailEntity phoneNumber = new EmailEntity(value, contactEntity.getId());
                        contact.addEmail(phoneNumber);
                    }
                } else {
                    // unknown mime type
                    String s = "unknown mime type:" + mimeType;
                }
            }

            if (!contact.hasPhones() && !contact.hasEmails()) {
                return null;
            }

            return contact;
        }
    }

    public String normalizePhone(String phone) {
        // Length is checked before spaces are removed, so "12 34" (5 characters) passes this test.
        if (TextUtils.isEmpty(phone) || phone.length() < 5) {
            return null;
        }

        phone = phone.replaceAll(" ", "");
        if (phone.startsWith("+")) {
            // Numbers that already start with a plus are only stripped of brackets, whitespace and
            // hyphens, not validated, so "+1 (555) 123-4567" becomes "+15551234567".
            phone = phone.replaceAll("[()\\s-]+", "");
            return phone;
        }

        String contryCode = getSimCountry();
        try {
            // Other numbers are parsed against the SIM country, so "(555) 123-4567" with "US"
            // formats as "+15551234567". With a null or unknown region, a number without a plus
            // cannot be resolved and parse throws, which gives null.
            PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, contryCode);
            return PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException ex) {
            return null;
        }
    }

    public final String sanitizeName(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The limit counts UTF-8 bytes, not characters. 129 Cyrillic letters take 258 bytes and
        // are rejected, while 256 ASCII letters pass.
        if (bytes.length > 256) {
            return null;
        }

        return value;
    }
}
