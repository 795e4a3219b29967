/*
 * Exercises the Room database that DBManager hands out, under Robolectric. Before each test the
 * static instance field of DBManager is cleared. Every DAO write then goes through run on one
 * background executor, and every read goes through call on the same executor. The database is
 * closed after the test. The helper methods build domain folders, records, workspaces and contacts
 * with just the fields the queries below read back. Because call and run block on the executor's
 * future, a DAO failure reaches the test as an ExecutionException rather than being lost on the
 * worker thread.
 */
package com.ralronex.mobile.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContextHolder;

/** The Room database as DBManager opens it; Room refuses the main thread, so calls run on IO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDataBaseTest {
    /**
     * A single thread keeps all DAO calls in submission order, so a write from run has finished
     * before a later call reads. It is static, so every test in the class shares it.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // AppContextHolder gets this test's application before anything in the test calls db().
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Nulling the private static field keeps a manager built in an earlier test from being
        // reused. set(null, null) works without an object because the field is static.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // This pairs with the reset in setUp: db() here returns the manager that the test itself
        // caused to be opened.
        db().close();
    }

    @Test
    public void foldersViewsAndRecordsReadBack() throws Exception {
        FolderDao dao = db().folderDao();
        Folder folder = folder("f1", "ws1");
        Folder tasks = folder("t1", "ws1");
        // With role type 3 this folder's record is not returned by the workspace-wide search
        // below, even though its name matches the query.
        tasks.setFolderRoleType(3);
        run(() -> {
            dao.insertFolder(new FolderEntity(folder));
            dao.insertFolder(new FolderEntity(tasks));
            // Each folder gets its stage column at index 0, which is the index getFullRecord's
            // getValue(0) reads back below.
            dao.insertColumns("t1", Collections.singletonList(new ColumnEntity("t1", new Column("stage", "t1", 0, "Stage"))));
            dao.insertRecord(record(tasks, "t-r1", "Globex call", "open"));
            dao.insertColumns("f1", Collections.singletonList(new ColumnEntity("f1", new Column("stage", "f1", 0, "Stage"))));
            dao.insertFolderView(new FolderViewEntity("v1", "All", "f1", null, null));
            dao.insertRecords(Arrays.asList(record(folder, "r1", "Acme", "won"), record(folder, "r2", "Globex", "lost")));
        });

        // Both folders were inserted under ws1, so the workspace lists exactly 2.
        assertEquals(2, call(() -> dao.getFolders("ws1")).size());
        assertEquals("Deals", call(() -> dao.getFolder("ws1", "f1")).name);
        // getFolderViews returns a stream rather than a list, and blockingFirst waits for its
        // first emission on the test thread instead of going through call.
        assertEquals("v1", dao.getFolderViews("f1").blockingFirst().get(0).id);
        // This reads column 0 of r1, which is the stage value "won" that record() put there.
        assertEquals("won", call(() -> dao.getFullRecord("ws1", "f1", "r1")).getValue(0));
        // "Glob" matches r2's name in f1 but not r1's, so the search has exactly one hit.
        List<RecordEntityWithColumn> found = call(() -> dao.searchRecords("ws1", "f1", "Glob"));
        assertEquals(1, found.size());
        assertEquals("r2", found.get(0).recordId);
        // Without a folder the search spans the workspace, tasks left out.
        found = call(() -> dao.searchRecords("ws1", null, "Glob"));
        // There is still one hit: t-r1's name also matches, but it sits in the role-3 folder that
        // this search leaves out.
        assertEquals(1, found.size());
        assertEquals("r2", found.get(0).recordId);
    }

    @Test
    public void selectedWorkspaceAndAccountRemoval() throws Exception {
        User me = new User();
        me.setId("u1");
        me.setMe(true);
        FolderDao folders = db().folderDao();
        WorkSpaceDao spaces = db().workSpaceDao();
        run(() -> {
            db().userDao().insert(new UserEntity(me));
            // u2's workspace ws3, inserted next, is the control that removing u1's account must
            // leave untouched.
            spaces.insertWorkSpace("u1", Arrays.asList(workSpace("ws1", "u1"), workSpace("ws2", "u1")), true);
            spaces.insertWorkSpace("u2", Collections.singletonList(workSpace("ws3", "u2")), true);
            // ws2 is marked as u1's selected workspace, which getSelectedWorkSpace reads back
            // below.
            spaces.selectedWorkSpace("u1", "ws2");
            folders.insertFolder(new FolderEntity(folder("f1", "ws1")));
            folders.insertFolder(new FolderEntity(folder("f3", "ws3")));
            folders.insertColumns("f1", Collections.singletonList(new ColumnEntity("f1", new Column("stage", "f1", 0, "Stage"))));
            folders.insertFolderView(new FolderViewEntity("v1", "All", "f1", null, null));
        });
        assertEquals("u1", call(() -> db().userDao().getCurrentUser()).id);
        assertEquals("ws2", call(() -> spaces.getSelectedWorkSpace("u1")).getId());

        // Removing u1 must also drop u1's workspaces and the folders, columns and views under
        // them, while u2 keeps ws3 and f3, as the asserts that follow check.
        run(() -> db().clearDao().removeAccount("u1"));

        assertTrue(call(() -> spaces.getWorkSpaces("u1")).isEmpty());
        assertTrue(call(() -> folders.getFolders("ws1")).isEmpty());
        assertTrue(call(() -> folders.getColumns("f1")).isEmpty());
        assertTrue(folders.getFolderViews("f1").blockingFirst().isEmpty());
        assertEquals(1, call(() -> spaces.getWorkSpaces("u2")).size());
        assertEquals(1, call(() -> folders.getFolders("ws3")).size());
    }

    @Test
    public void contactFoundByPhoneNumber() throws Exception {
        ContactDao contacts = db().contactDao();
        run(() -> contacts.insert(Arrays.asList(contact("7", "Ann", "+380501112233", "ann@example.com"),
                contact("8", "Bob", "+14155550100", "bob@example.com"))));

        // A run of digits from inside the first number finds only that contact. blockingFirst
        // takes the first emission directly on the test thread.
        List<Contact> found = contacts.searchContactsByPhone("50111").blockingFirst();
        assertEquals(1, found.size());
        assertEquals("Ann", found.get(0).getName());
        assertEquals("+380501112233", found.get(0).getPhone());
    }

    /**
     * This always goes through DBManager, so after the reset in setUp the first call in a test
     * gets the database for that test.
     */
    private static AppDataBase db() {
        return DBManager.getInstance().getDataBase();
    }

    private static Folder folder(String id, String workspaceId) {
        Folder folder = new Folder();
        folder.setId(id);
        folder.setWorkspaceId(workspaceId);
        folder.setName("Deals");
        return folder;
    }

    /**
     * Each record carries one stage column bound to its folder's id and holding the given value.
     * setValue's result is the element placed in the list.
     */
    private static Record record(Folder folder, String id, String name, String stage) {
        Record record = new Record();
        record.setId(id);
        record.setName(name);
        record.setFolder(folder);
        record.setColumns(Collections.singletonList(new Column("stage", folder.getId(), 0, "Stage").setValue(stage)));
        return record;
    }

    private static WorkSpaceEntity workSpace(String id, String userId) {
        WorkSpaceEntity entity = new WorkSpaceEntity();
        entity.setId(id);
        entity.setUserId(userId);
        return entity;
    }

    /**
     * The phone and email are keyed to the contact by the same id as its ContactEntity.
     */
    private static FullContactEntity contact(String id, String name, String phone, String email) {
        FullContactEntity contact = new FullContactEntity();
        contact.contact = new ContactEntity(id);
        contact.contact.setName(name);
        contact.addPhone(new PhoneEntity(phone, id));
        contact.addEmail(new EmailEntity(email, id));
        return contact;
    }

    /**
     * This blocks until the executor has run the work. get rethrows any failure wrapped in an
     * ExecutionException.
     */
    private static <T> T call(Callable<T> callable) throws Exception {
        return IO.submit(callable).get();
    }

    private static void run(Runnable runnable) throws Exception {
        IO.submit(runnable).get();
    }
}
