/*
 * Checks Mysale_Tab end to end. The all-orders fragment loads with the shop id and status "10",
 * and another tab asks for status "2". Marking an order shipped requires a tracking number, sends
 * change-order-status and restarts the sales screen. The asked helper scans the recorded backend
 * calls to tell which status requests were made.
 */
package com.ralvato.app.java.My_Sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.My_Sales_Fragment.All_Mysales_fragment_page;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My sales by order state, and marking an order shipped. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    /**
     * Finds the first shop-orders call with the given status and returns whether it carried shopId
     * "s9". Later calls with the same status are not examined, and no matching call gives false.
     */
    private static boolean asked(String status) {
        for (BackendStub.Call call : StubServers.backend().calls()) {
            if (call.path.equals("/android/v10/shop-orders") && status.equals(call.form.get("status"))) {
                return "s9".equals(call.form.get("shopId"));
            }
        }
        return false;
    }

    @Test
    public void salesTabsLoadByStateAndAnOrderIsMarkedShipped() throws Exception {
        TestSteps.login();
        StubServers.start("sales");
        final Mysale_Tab sales = Robolectric.buildActivity(Mysale_Tab.class).setup().get();
        Fragment all = null;
        // The all-orders fragment is found by type among the fragments of the activity's fragment
        // manager, and the list is read from its view.
        for (Fragment fragment : sales.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof All_Mysales_fragment_page) {
                all = fragment;
            }
        }
        final ListView list = all.getView().findViewById(R.id.mysale_all);
        StubServers.waitFor(() -> list.getAdapter() != null);
        assertTrue(asked("10"));
        // The answer for status "10" holds two orders in this stub set.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((TextView) row.findViewById(R.id.txt_buyer)).getText().toString());
        assertEquals("processed", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());

        ((TabLayout) sales.findViewById(R.id.tab)).getTabAt(2).select();
        // Selecting the tab at index 2 causes a new shop-orders request with status "2", which is
        // awaited here.
        StubServers.waitFor(() -> asked("2"));

        row.findViewById(R.id.lnr_status_dropdown).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_tak_photo).performClick();
        Dialog shipped = ShadowDialog.getLatestDialog();
        shipped.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty tracking number only shows this toast.
        assertEquals("Please enter tracker number ", ShadowToast.getTextOfLatestToast());
        ((EditText) shipped.findViewById(R.id.edt_dialog_trackno)).setText("TRK1");
        ((EditText) shipped.findViewById(R.id.edt_dialog_comment)).setText("Sent today");
        shipped.findViewById(R.id.btn_submit).performClick();
        // Success shows up as the activity starting a screen, so the request is read only after
        // that.
        StubServers.waitFor(() -> shadowOf(sales).peekNextStartedActivity() != null);
        BackendStub.Call change = StubServers.backend().lastCall("/android/v10/change-order-status");
        assertEquals("o7", change.form.get("orderId"));
        assertEquals("shipped", change.form.get("order_type"));
        assertEquals("TRK1", change.form.get("tracking_no"));
        // The screen starts Mysale_Tab again and finishes the old instance.
        assertEquals(Mysale_Tab.class.getName(), shadowOf(sales).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sales.isFinishing());
    }
}
