/*
 * Follows a look set from creation to deletion, then checks a like on an unpublished set. The
 * first test publishes a set from LookEditorActivity with one text and a category, and opens My
 * Sets in the fragment container. It then edits the set through its menu and deletes it after
 * confirming. The second test binds one view holder to two sets in turn, to show that the
 * unpublished set's state does not carry back to the published one.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.Activity_Look_Share;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.editor.LookEditorTest;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit a set made in the editor from My Sets, then delete it, after confirming. */
@RunWith(RobolectricTestRunner.class)
public class MySetsJobTest {

    @Test
    public void ownSetIsEditedThenDeletedAfterConfirming() throws Exception {
        StubServers.start("mysets");
        TestSteps.login();
        ActivityController<LookEditorActivity> made = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        // The text added here is read back later, when the set is opened again for editing.
        LookEditorTest.addText("Beach day");
        made.get().findViewById(R.id.tvPublish).performClick();
        Dialog publish = ShadowDialog.getLatestDialog();
        final GridView categories = publish.findViewById(R.id.grid_category);
        StubServers.waitFor(() -> categories.getAdapter() != null);
        // A category is picked before publishing; the categories load asynchronously, hence the
        // wait above.
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.rel_item).performClick();
        ((EditText) publish.findViewById(R.id.edt_look_title)).setText("My first set");
        publish.findViewById(R.id.tvPublishSet).performClick();
        // Publishing finishes the editor and starts the share screen. The editor is destroyed
        // afterwards so it does not linger into the screens that follow.
        StubServers.waitFor(() -> made.get().isFinishing());
        assertEquals(Activity_Look_Share.class.getName(), shadowOf(made.get()).getNextStartedActivity().getComponent().getClassName());
        made.destroy();

        Intent opener = new Intent(RuntimeEnvironment.getApplication(), MyFragmentContainer.class).putExtra("show", "mysets");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, opener).setup().get();
        final RecyclerView sets = page.findViewById(R.id.list_contents);
        StubServers.waitFor(() -> sets.getAdapter() != null && sets.getAdapter().getItemCount() == 1);
        // Under Robolectric a RecyclerView has no child views until it is measured and laid out.
        // The bounds given are large enough for the single row to be attached, so getChildAt(0)
        // returns it.
        sets.measure(0, 0);
        sets.layout(0, 0, 1000, 3000);
        assertEquals("My first set", ((TextView) sets.getChildAt(0).findViewById(R.id.prod_name)).getText().toString());

        sets.getChildAt(0).findViewById(R.id.imgSetMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals("l5", edit.getStringExtra("lookId"));
        ActivityController<LookEditorActivity> editor = Robolectric.buildActivity(LookEditorActivity.class, edit).setup();
        // The editor rebuilds the set from its look id, so the text added at creation shows again.
        assertEquals("Beach day", ((TextView) editor.get().findViewById(R.id.tvPhotoEditorText)).getText().toString());
        editor.destroy();

        sets.getChildAt(0).findViewById(R.id.imgSetMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.pk_dialog_positive).performClick();

        // The row leaves the list once the delete request has been answered, and that request
        // carries the set's id "l5".
        StubServers.waitFor(() -> sets.getAdapter().getItemCount() == 0);
        assertEquals("l5", StubServers.backend().lastCall("/android/json/v10/looks/delete-set").form.get("id"));
    }

    @Test
    public void likeOnAnUnpublishedSetLeavesTheSetShownBeforeAlone() throws Exception {
        StubServers.start("mysets_pending");
        TestSteps.login();
        Intent opener = new Intent(RuntimeEnvironment.getApplication(), MyFragmentContainer.class).putExtra("show", "mysets");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, opener).setup().get();
        final RecyclerView sets = page.findViewById(R.id.list_contents);
        StubServers.waitFor(() -> sets.getAdapter() != null && sets.getAdapter().getItemCount() == 2);
        // One row holder shows the published set, then is reused for the unpublished one, as scrolling does.
        RecyclerView.ViewHolder holder = sets.getAdapter().createViewHolder(sets, 0);
        // Binding position 0 and then position 1 to the same holder copies what recycling does,
        // without a real scroll.
        sets.getAdapter().bindViewHolder(holder, 0);
        sets.getAdapter().bindViewHolder(holder, 1);
        CheckBox like = holder.itemView.findViewById(R.id.img_detail_likeproduct);
        // The checkbox is marked pressed before the click, as a finger would leave it.
        like.setPressed(true);
        like.performClick();
        assertEquals("This set is not yet published, please check back after some time", ShadowToast.getTextOfLatestToast());

        // Rebinding the published set must show it as before; a visible like count would mean the
        // refused like leaked into it.
        sets.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_detail_like_count).getVisibility());
    }
}
