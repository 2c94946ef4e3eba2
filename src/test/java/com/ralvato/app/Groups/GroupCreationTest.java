/*
 * Drives the group creation screen through Robolectric against the "groups" and
 * "community_refused" scenarios of StubServers, checking what it shows, what it posts and how it
 * reacts. Each test starts a scenario and logs in through TestSteps. It then builds
 * Group_Creation, with or without an edit intent, and drives its views. Before asserting, it waits
 * on StubServers for the asynchronous request or view change. The first test also follows the
 * intent the screen starts into Search_AddTag and comes back, reading the calls the backend
 * recorded from both activities.
 */
package com.ralvato.app.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Create a group with a popular tag and one found through Search_AddTag. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreationTest {

    /**
     * Walks the whole create flow: it picks a popular tag, opens the tag search, picks the single
     * search result, then fills the form and checks the posted JSON and the success dialog.
     */
    @Test
    public void createsGroupWithPickedAndSearchedTags() throws Exception {
        StubServers.start("groups");
        TestSteps.login();
        ActivityController<Group_Creation> controller = Robolectric.buildActivity(Group_Creation.class).setup();
        final Group_Creation create = controller.get();
        assertEquals("Create a Group", TestSteps.text(create, R.id.text_name_center));
        final ViewGroup tags = create.findViewById(R.id.tagcontainerLayout);
        // The container fills only after the tag list request returns. Child 0 is a popular tag,
        // and the last child is the one whose click starts Search_AddTag, as the started intent
        // read below shows.
        StubServers.waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();

        // The intent the creation screen started is replayed into a real Search_AddTag build, so
        // that activity receives the same extras.
        Intent search = shadowOf(create).getNextStartedActivity();
        final Search_AddTag addTag = Robolectric.buildActivity(Search_AddTag.class, search).setup().get();
        ((EditText) addTag.findViewById(R.id.ed_searchtag)).setText("Vin");
        final ListView found = addTag.findViewById(R.id.lv_Search);
        // Typing starts the search request, and the wait holds until exactly one match is listed;
        // the query sent is then checked to carry the typed "Vin".
        StubServers.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("Vin", StubServers.backend().lastCall("/android/organizer/search-tag-lists").query.get("name"));
        // Choosing row 0 and saving must finish Search_AddTag; isFinishing confirms the save path
        // ran instead of the screen staying open.
        shadowOf(found).performItemClick(0);
        addTag.findViewById(R.id.txtsavebutton).performClick();
        assertTrue(addTag.isFinishing());

        // The pause and resume mimic returning from Search_AddTag, after which the payload is
        // expected to hold "Vintage" beside "Boho".
        controller.pause().resume();
        ((EditText) create.findViewById(R.id.ed_title)).setText("Denim Club");
        ((EditText) create.findViewById(R.id.ed_description)).setText("All about jeans");
        // The create button sends a form whose "data" field is a JSON string, parsed here; "u1" is
        // the id the logged-in session carries throughout these tests.
        create.findViewById(R.id.lin_create_group).performClick();
        BackendStub.Call sent = StubServers.awaitCall("/android/v10/create-group");
        JSONObject data = new JSONObject(sent.form.get("data"));
        assertEquals("Denim Club", data.getString("title"));
        assertEquals("u1", data.getString("userId"));
        // The tagname entries follow the order of picking: the popular tag first, then the
        // searched one.
        assertEquals("Boho", data.getJSONArray("tagname").getJSONObject(0).getString("name"));
        assertEquals("Vintage", data.getJSONArray("tagname").getJSONObject(1).getString("name"));

        // On success a dialog appears; its positive button moves to MyFragmentContainer with the
        // extra "show" set to "group".
        Dialog done = TestSteps.pkDialog();
        assertEquals("Group has created sucessfully", TestSteps.message(done));
        done.findViewById(R.id.pk_dialog_positive).performClick();
        Intent list = shadowOf(create).getNextStartedActivity();
        assertEquals(MyFragmentContainer.class.getName(), list.getComponent().getClassName());
        assertEquals("group", list.getStringExtra("show"));
    }

    /**
     * In edit mode the intent carries the group id, title, description, the saved tags as a JSON
     * array string and type "edit"; the header then reads "Update Group".
     */
    @Test
    public void editShowsEveryPopularTagBesideTheSavedOnes() throws Exception {
        StubServers.start("groups");
        TestSteps.login();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Group_Creation.class)
                .putExtra("groupid", "g1").putExtra("title", "Street Style").putExtra("descp", "Daily looks")
                .putExtra("tags", "[{\"id\":\"t7\",\"name\":\"Street\"}]").putExtra("type", "edit");
        Group_Creation create = Robolectric.buildActivity(Group_Creation.class, edit).setup().get();
        assertEquals("Update Group", TestSteps.text(create, R.id.text_name_center));
        final ViewGroup tags = create.findViewById(R.id.tagcontainerLayout);
        StubServers.waitFor(() -> tags.getChildCount() > 0);
        // Each chip is a ViewGroup whose first child is the TextView holding its label, so reading
        // the chips in order gives their labels as shown.
        String[] shown = new String[tags.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString();
        }
        // The two popular tags come first, then the saved "Street", then the trailing "Add +"
        // chip, so a saved tag is added beside the popular ones instead of replacing them.
        assertEquals("[Boho, Denim, Street, Add +]", Arrays.toString(shown));
    }

    /**
     * The "community_refused" scenario rejects the create request; the button must become enabled
     * again and the latest dialog must not be showing.
     */
    @Test
    public void refusedCreateLeavesTheFormUsable() throws Exception {
        StubServers.start("community_refused");
        TestSteps.login();
        Group_Creation create = Robolectric.buildActivity(Group_Creation.class).setup().get();
        ((EditText) create.findViewById(R.id.ed_title)).setText("Denim Club");
        ((EditText) create.findViewById(R.id.ed_description)).setText("All about jeans");
        final View button = create.findViewById(R.id.lin_create_group);
        button.performClick();
        StubServers.awaitCall("/android/v10/create-group");
        // The wait passes once the button is enabled after the refused response has been handled.
        StubServers.waitFor(() -> button.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Validation runs before any request: with the title empty, the dialog says "Enter Title".
     */
    @Test
    public void missingTitleIsRefusedWithoutRequest() throws Exception {
        StubServers.start("groups");
        TestSteps.login();
        Group_Creation create = Robolectric.buildActivity(Group_Creation.class).setup().get();
        ((EditText) create.findViewById(R.id.ed_description)).setText("All about jeans");
        create.findViewById(R.id.lin_create_group).performClick();
        assertEquals("Enter Title", TestSteps.message(TestSteps.pkDialog()));
        // A null lastCall for the create path shows that no request left the form.
        assertNull(StubServers.backend().lastCall("/android/v10/create-group"));
    }
}
