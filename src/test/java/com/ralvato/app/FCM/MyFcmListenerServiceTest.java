/*
 * Robolectric tests for MyFcmListenerService that start it with a messaging intent whose extras
 * carry the message data, as the system would deliver it. The receive helper runs the service
 * once, requires exactly one new notification and returns it. The tests then read the intent
 * wrapped in its content PendingIntent to check which screen opens and with which ids. One test
 * also registers on the default EventBus to catch the count update the service posts.
 */
package com.ralvato.app.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.ReceiveMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The FCM service, as the system hands it a message: the notification it shows and the count update it posts. */
@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /**
     * Collects the names of the ReceiveMessageEvents posted while this test instance is
     * registered.
     */
    final List<String> events = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation once register(this) has been called.
     */
    @Subscribe
    public void onEvent(ReceiveMessageEvent event) {
        events.add(event.getEventName());
    }

    Notification receive(Map<String, String> data) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications already shown, for instance by an earlier receive in the same test, are
        // counted so that only the new one is checked.
        int before = shadowOf(manager).getAllNotifications().size();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue());
        }
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(MyFcmListenerService.class, message).create().startCommand(0, 1);
        assertEquals(before + 1, shadowOf(manager).getAllNotifications().size());
        // Returns the entry at index before, just past the ones counted earlier.
        return shadowOf(manager).getAllNotifications().get(before);
    }

    @Test
    public void lookLikeShowsANotificationThatOpensTheLook() {
        // Registration wraps only the receive call, so only events posted while it runs are
        // collected.
        EventBus.getDefault().register(this);
        Map<String, String> data = new HashMap<>();
        data.put("type", "Looks Like");
        data.put("key1", "l1");
        data.put("message", "dora liked your set");
        Notification notification = receive(data);
        EventBus.getDefault().unregister(this);

        assertEquals("dora liked your set", shadowOf(notification).getContentText().toString());
        // getSavedIntent is the intent the notification's PendingIntent would launch.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Detail_Page_Looks.class.getName(), target.getComponent().getClassName());
        assertEquals("l1", target.getStringExtra("look_id"));
        // The first event collected must be the notification count update.
        assertEquals("UPDATE_NOTIF_COUNT", events.get(0));
    }

    @Test
    public void eachLookNotificationKeepsItsOwnTarget() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "Looks Like");
        data.put("key1", "l1");
        data.put("message", "dora liked your set");
        Notification first = receive(data);
        // a second one for the same screen, without text: it shows, and the first still opens its look
        data.put("key1", "l2");
        data.remove("message");
        Notification second = receive(data);

        // The second notification must not cancel the first one's PendingIntent or replace its
        // extras.
        assertFalse(shadowOf(first.contentIntent).isCanceled());
        assertEquals("l1", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("look_id"));
        assertEquals("l2", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("look_id"));
    }

    @Test
    public void shopFollowOpensTheFollowersCloset() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "Shop Follow");
        data.put("key1", "u9");
        // key2 carries the shop id, which is expected in the closet intent's "alshopid" extra.
        data.put("key2", "s9");
        data.put("key3", "u9");
        data.put("message", "dora follows you");
        Intent target = shadowOf(receive(data).contentIntent).getSavedIntent();
        assertEquals(Closet_Other_User.class.getName(), target.getComponent().getClassName());
        assertEquals("s9", target.getStringExtra("alshopid"));
    }
}
