/*
 * Drives SearchActivity. Each test signs in, launches the screen with a null second argument and
 * waits until its adapter has items. rows() flattens the adapter into strings so a whole result
 * list compares as one list. search() sets the query text and waits until the idle list has been
 * replaced. Tests check name matching, limiting the search to one folder checked in the backdrop,
 * that check surviving recreation, hits grouped under their folder header, opening a result's
 * details, and the recent list for an empty query.
 */
package com.ralronex.mobile.view.activity.search;

import static com.ralronex.mobile.view.activity.ScreenTests.await;
import static com.ralronex.mobile.view.activity.ScreenTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.activity.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Searching records through SearchActivity, signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = ScreenTests.SANDBOX)
public class SearchActivityTest {
    SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        activity = ScreenTests.launch(SearchActivity.class, SearchActivity.createIntent(RuntimeEnvironment.getApplication(), null));
        // Waiting for a non-empty adapter means the first list, with the recent header, is shown
        // before any test types.
        await(() -> !activity.adapter.isEmpty());
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
    }

    /** The rows listed: folder headers by name, records by name, the recent header as is. */
    List<String> rows() {
        // Folders become their name in brackets and records their plain name, so a header and a
        // record of the same name stay distinct. Anything else, such as the recent header, uses
        // toString.
        return activity.adapter.getItems().stream()
                .map(o -> o instanceof Record ? ((Record) o).getName() : o instanceof Folder ? "[" + ((Folder) o).getName() + "]" : o.toString())
                .collect(Collectors.toList());
    }

    void search(String text) throws Exception {
        activity.searchLayout.getEditText().setText(text);
        // The wait ends when no Recent header is left and the record named in the condition is
        // absent. Because the condition needs that record gone, search() only suits queries that
        // do not match it.
        await(() -> rows().stream().noneMatch("Recent"::equals) && !rows().contains("Frank Fox"));
    }

    @Test
    public void typingPartOfANameListsThatRecordOnly() throws Exception {
        search("Chen");

        // With no folder checked, the results start with their folder's header in brackets.
        assertEquals(Arrays.asList("[Contacts]", "Carol Chen"), rows());
    }

    @Test
    public void aSearchInOneFolderLeavesOutTheOtherFolders() throws Exception {
        // indexOf gives the contacts folder's adapter position, which is then used as its child
        // index in the backdrop list.
        int contacts = activity.backDropMenu.adapter.getItems().indexOf(activity.backDropMenu.adapter.getItems().stream()
                .filter(f -> "f_contacts".equals(f.getId())).findFirst().get());
        tap(activity.backDropMenu, activity.backDropMenu.getChildAt(contacts));
        search("Carol");

        // With one folder checked, no folder header is listed, only the matching record.
        assertEquals(Arrays.asList("Carol Chen"), rows());
    }

    @Test
    public void aCheckedFolderIsStillCheckedAfterTheScreenIsRecreated() throws Exception {
        int contacts = activity.backDropMenu.adapter.getItems().indexOf(activity.backDropMenu.adapter.getItems().stream()
                .filter(f -> "f_contacts".equals(f.getId())).findFirst().get());
        tap(activity.backDropMenu, activity.backDropMenu.getChildAt(contacts));
        // SCREENS.get(0) is the launched search screen. recreate builds a new activity, so the
        // field is reassigned and the checked folder has to come back from saved state.
        activity = (SearchActivity) ScreenTests.SCREENS.get(0).recreate().get();
        await(() -> activity.backDropMenu.adapter.hasSelection());

        assertEquals("f_contacts", activity.backDropMenu.getCheckedFolder().getId());
    }

    @Test
    public void everyHitOfAFolderIsListedUnderIt() throws Exception {
        search("en");

        // Each hit sits directly after its header or after the previous hit: the header is just
        // before the first hit, which is just before the second.
        assertEquals(rows().indexOf("Carol Chen") - 1, rows().indexOf("[Contacts]"));
        assertEquals(rows().indexOf("Grace Green") - 1, rows().indexOf("Carol Chen"));
    }

    @Test
    public void tappingAResultOpensItsDetails() throws Exception {
        search("Chen");
        // Child 0 is the folder header, so child 1 is the first record.
        tap(activity.itemList, activity.itemList.getChildAt(1));

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Carol Chen", ((Record) details.getParcelableExtra("record")).getName());
        // search_results is the source extra that the details screen receives.
        assertEquals("search_results", details.getStringExtra("source"));
    }

    @Test
    public void anEmptyQueryShowsTheRecentRecordsWithTheirNames() throws Exception {
        // Which records are recent depends on what the sandbox's other screen tests touched.
        await(() -> rows().size() > 1);
        assertEquals("Recent", rows().get(0));
        // skip(1) leaves out the header, and every other item must be a Record with a name.
        assertTrue(activity.adapter.getItems().stream().skip(1).allMatch(o -> o instanceof Record && ((Record) o).getName() != null));
    }
}
