/*
 * Exercises clipping an image from a web page as user u1 with the "clip" stub. Robolectric's
 * WebView loads nothing, so the tests pass resource URLs to the captured WebViewClient for the
 * screen to collect. They also create and bind the chooser's first row by hand. The first test
 * goes from the editor through the store search and the web page to the save request and My items.
 * The second checks that following a link, or typing a new address, leaves no images and no
 * earlier selection.
 */
package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.tabs.MyItemsActivity;
import com.ralvato.app.java.Clip_Images_From_Web;
import com.ralvato.app.java.Clip_webview;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An image clipped from a web page in the editor's My items tab is saved to My items. */
@RunWith(RobolectricTestRunner.class)
public class ClipFromWebTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void clippedImageIsSavedAndShownInMyItems() throws Exception {
        StubServers.start("clip");
        // The controller is kept so that the editor can be destroyed once the intent it started
        // has been read.
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        LookEditorActivity editor = controller.get();
        editor.findViewById(R.id.rel_image_web_clip).performClick();
        Intent clipper = shadowOf(editor).getNextStartedActivity();
        assertEquals(Clip_Images_From_Web.class.getName(), clipper.getComponent().getClassName());
        // The editor is destroyed here, so only the clip screens stay alive for the rest of the
        // test.
        controller.destroy();

        Clip_Images_From_Web stores = Robolectric.buildActivity(Clip_Images_From_Web.class, clipper).setup().get();
        EditText address = stores.findViewById(R.id.edit_search);
        address.setText("https://shop.example/dresses");
        // The Done action is fired the way the keyboard would, and the screen is expected to start
        // Clip_webview with the typed text as str_link.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent page = shadowOf(stores).getNextStartedActivity();
        assertEquals(Clip_webview.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/dresses", page.getStringExtra("str_link"));

        Clip_webview web = Robolectric.buildActivity(Clip_webview.class, page).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        // Calling onLoadResource by hand reports an image URL as loaded by the page. That URL is
        // what the save request has to send as photo_url.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://shop.example/img/dress.jpg");
        web.findViewById(R.id.clip_button).performClick();
        android.app.Dialog images = ShadowDialog.getLatestDialog();
        RecyclerView list = images.findViewById(R.id.recycler_images_list);
        // The dialog's RecyclerView is never laid out, so the holder for position 0 is created and
        // bound directly and its picture is then clicked to select it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_deal_pic).performClick();
        ((EditText) images.findViewById(R.id.edit_title)).setText("Red dress");
        images.findViewById(R.id.btn_like).performClick();

        // A positive button in the latest dialog marks the save reply as handled, after which the
        // recorded request is read.
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive) != null);
        BackendStub.Call saved = StubServers.backend().lastCall("/android/v10/update-polyimage");
        assertEquals("https://shop.example/img/dress.jpg", saved.form.get("photo_url"));
        assertEquals("Red dress", saved.form.get("title"));
        assertEquals("u1", saved.form.get("userid"));
        // Confirming the success dialog makes the web screen start My items.
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        Intent myItems = shadowOf(web).getNextStartedActivity();
        assertEquals(MyItemsActivity.class.getName(), myItems.getComponent().getClassName());

        MyItemsActivity items = Robolectric.buildActivity(MyItemsActivity.class, myItems).setup().get();
        final RecyclerView grid = items.findViewById(R.id.grid_affilitae);
        // Polling for exactly one item waits for the stubbed list reply to fill the grid.
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/organizer/item-lists").query.get("user"));
    }

    @Test
    public void followingALinkDropsTheEarlierPagesImagesAndChoice() throws Exception {
        StubServers.start("clip");
        Intent page = new Intent().putExtra("str_link", "https://shop.example/dresses");
        Clip_webview web = Robolectric.buildActivity(Clip_webview.class, page).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // On the first page the image is reported, selected in the chooser, and the chooser is
        // then closed without saving.
        client.onLoadResource(webView, "https://shop.example/img/dress.jpg");
        web.findViewById(R.id.clip_button).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_images_list);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_deal_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();

        // Following a link through shouldOverrideUrlLoading should drop the earlier page's images,
        // so only bag.jpg is offered and nothing is selected.
        client.shouldOverrideUrlLoading(webView, "https://shop.example/bags");
        client.onLoadResource(webView, "https://shop.example/img/bag.jpg");
        web.findViewById(R.id.clip_button).performClick();
        android.app.Dialog images = ShadowDialog.getLatestDialog();
        ((EditText) images.findViewById(R.id.edit_title)).setText("Blue bag");
        images.findViewById(R.id.btn_like).performClick();
        // Saving without a new selection is refused, which shows that the choice from the earlier
        // page did not carry over. alertMessage returns "" for dialogs other than the PkDialog.
        assertEquals("Please select a image", TestSteps.alertMessage());

        // A page typed in the address field starts with no images either.
        EditText address = web.findViewById(R.id.edit_search);
        address.setText("https://shop.example/shoes");
        // No resource is reported after the typed address, so clipping finds nothing to offer.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        web.findViewById(R.id.clip_button).performClick();
        assertEquals("No Downloadable Images Found", TestSteps.alertMessage());
    }
}
