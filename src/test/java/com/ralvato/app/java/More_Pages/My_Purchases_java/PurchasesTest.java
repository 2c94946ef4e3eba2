/*
 * Walks one purchase through My_purchases: the list request, the row texts, a cancel dialog that
 * refuses to send without a chosen reason, the cancel request and the row's new status. It then
 * builds the order detail screen from the intent that the row click starts. Login happens before
 * the stubs start.
 */
package com.ralvato.app.java.More_Pages.My_Purchases_java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My purchases, cancelling an order, and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Test
    public void purchaseIsListedCancelledAndOpensItsDetail() throws Exception {
        TestSteps.login();
        StubServers.start("purchases");
        final My_purchases purchases = Robolectric.buildActivity(My_purchases.class).setup().get();
        final ListView list = purchases.findViewById(R.id.my_purchases_list);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // The purchases list is fetched with the user id in the query string, unlike the form
        // fields of the other requests here.
        assertEquals("u1", StubServers.backend().lastCall("/android/json/v10/user/purchases").query.get("userId"));
        final View row = list.getAdapter().getView(0, null, list);
        assertEquals("Red Dress", ((TextView) row.findViewById(R.id.purchases_prcd_txt)).getText().toString());
        assertEquals("$43", ((TextView) row.findViewById(R.id.purchases_price_txt)).getText().toString());
        assertEquals("Cancel Order", ((TextView) row.findViewById(R.id.btn_purch_return)).getText().toString());

        row.findViewById(R.id.btn_purch_return).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("Changed my mind");
        dialog.findViewById(R.id.purch_message_btn).performClick();
        // With no reason checked, only a toast appears and no dispute request is sent, as the next
        // line confirms.
        assertEquals("Nothing selected from Radio Group.", ShadowToast.getTextOfLatestToast());
        assertNull(StubServers.backend().lastCall("/android/v10/user-dispute-order"));

        RadioGroup reasons = dialog.findViewById(R.id.purch_radio);
        // The first reason in the group is checked, and its text "Ordered by mistake" is what the
        // request carries as reason.
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.purch_message_btn).performClick();
        // The success toast shows that the cancel response has been handled, so the request and
        // the row are checked only after it.
        StubServers.waitFor(() -> "Order cancel request sent".equals(ShadowToast.getTextOfLatestToast()));
        BackendStub.Call cancel = StubServers.backend().lastCall("/android/v10/user-dispute-order");
        assertEquals("o1", cancel.form.get("orderId"));
        assertEquals("Ordered by mistake", cancel.form.get("reason"));
        assertEquals("Changed my mind", cancel.form.get("comment"));
        // A fresh view is built for position 0 so that it reflects the adapter's data after the
        // cancel.
        View updated = list.getAdapter().getView(0, null, list);
        assertEquals("Cancelled", ((TextView) updated.findViewById(R.id.purchases_stat_txt)).getText().toString());

        // The earlier row view still takes clicks, and this one opens the details of the same
        // order.
        row.findViewById(R.id.lin_profile_detil).performClick();
        Intent detail = shadowOf(purchases).getNextStartedActivity();
        assertEquals(MYPurchase_Order_details.class.getName(), detail.getComponent().getClassName());
        final MYPurchase_Order_details order = Robolectric.buildActivity(MYPurchase_Order_details.class, detail).setup().get();
        // Detail fields fill in only after the order-details response, so the order number is
        // awaited before the other fields are read.
        StubServers.waitFor(() -> text(order, R.id.txt_order_number).equals("ORD1"));
        assertEquals("o1", StubServers.backend().lastCall("/android/v10/order-details").form.get("orderId"));
        assertEquals("$43.00", text(order, R.id.txt_total));
        assertEquals("Shop One", text(order, R.id.txt_shop_name));
    }
}
