package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: delete one of my own sets from My Sets, after confirming. */
@RunWith(RobolectricTestRunner.class)
public class MySetsJobTest {

    @Test
    public void ownSetIsDeletedAfterConfirming() throws Exception {
        StubServers.start("part4/mysets");
        TestSteps.login();
        Intent opener = new Intent(RuntimeEnvironment.getApplication(), MyFragmentContainer.class).putExtra("show", "mysets");
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, opener).setup().get();
        final RecyclerView sets = page.findViewById(R.id.list_contents);
        StubServers.waitFor(() -> sets.getAdapter() != null && sets.getAdapter().getItemCount() == 1);
        sets.measure(0, 0);
        sets.layout(0, 0, 1000, 3000);
        assertEquals("My first set", ((TextView) sets.getChildAt(0).findViewById(R.id.prod_name)).getText().toString());

        sets.getChildAt(0).findViewById(R.id.imgSetMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.pk_dialog_positive).performClick();

        StubServers.waitFor(() -> sets.getAdapter().getItemCount() == 0);
        assertEquals("l5", StubServers.backend().lastCall("/android/json/v10/looks/delete-set").form.get("id"));
    }
}
