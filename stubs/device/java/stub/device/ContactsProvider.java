// Stand-in (test scope) for the phone's contacts provider (authority com.android.contacts), which Robolectric's
// device lacks: it serves the contacts of stubs/device/contacts.json (one raw contact per contact, numbered from 1)
// as the ContactsContract data rows app.util.ContactReader reads: ContactsContract.Data and a contact's entity.
// Register it with install() where the run or a test starts the app; install() also puts a US SIM in the device,
// whose country ContactReader reads numbers without a country code in.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Each contact in the JSON file becomes one data row for its name and one for each phone and
 * email, all with the contact's ordinal id and update time. Only the data and entity queries are
 * answered from that table.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void install(Context context) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder columns = new StringBuilder();
        for (int i = 1; i <= 15; i++) columns.append(", data").append(i).append(" TEXT");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT,"
                + " is_super_primary INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER" + columns + ")");
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/device/contacts.json")), StandardCharsets.UTF_8);
            long id = 0;
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject contact = e.getAsJsonObject();
                id++;
                long updated = contact.get("updated").getAsLong();
                add(id, updated, StructuredName.CONTENT_ITEM_TYPE, contact.get("name").getAsString());
                for (String kind : new String[]{"phones", "emails"}) {
                    if (contact.has(kind)) {
                        for (JsonElement value : contact.getAsJsonArray(kind)) {
                            add(id, updated, kind.equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE, value.getAsString());
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private void add(long contactId, long updated, String mimeType, String data1) {
        ContentValues row = new ContentValues();
        row.put("raw_contact_id", contactId);
        row.put("contact_id", contactId);
        row.put("mimetype", mimeType);
        row.put("contact_last_updated_timestamp", updated);
        row.put("data1", data1);
        db.insert("data", null, row);
    }

    /** content://com.android.contacts/data, and content://com.android.contacts/contacts/{id}/entity. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && path.get(0).equals("data")) {
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY)) {
            String[] columns = projection.clone();
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(ContactsContract.Contacts.Entity.DATA_ID)) columns[i] = "_id AS " + columns[i];
            }
            return db.query("data", columns, "contact_id=?", new String[]{path.get(1)}, null, null, sortOrder);
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri here, unlike the real contacts provider, which gives a MIME
        // type for its content uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws here, where the real contacts provider accepts inserts, updates and
        // deletes.
        throw new UnsupportedOperationException("read-only contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only contacts");
    }
}
