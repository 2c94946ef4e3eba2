/*
 * Sends real Volley requests through ServiceRequest and the app's queue to the stub backend. It
 * checks what arrives in each listener and what the stub recorded. The request helper blocks until
 * either listener has written one entry to results. Each test then reads that first entry.
 */
package com.ralvato.app.volley;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** ServiceRequest on the app's queue, sent by the "ralvato.server" setting to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list. It is a
     * CopyOnWriteArrayList because Volley's listeners add to it off the test thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void servers() throws Exception {
        // Every test runs against the stub backend loaded with the server/volley fixture set.
        StubServers.start("server/volley");
    }

    /**
     * Either outcome adds to results, a response string or the word error, so the wait ends on
     * success and on failure alike.
     */
    private void request(String url, int method, HashMap<String, String> params) throws Exception {
        new ServiceRequest(RuntimeEnvironment.getApplication()).makeServiceRequest(url, method, params,
                new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        results.add(response);
                    }

                    @Override
                    public void onErrorListener() {
                        results.add("error");
                    }
                });
        StubServers.waitFor(() -> !results.isEmpty());
    }

    @Test
    public void postSendsFormAndGetsStoredDocument() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("commonId", "42");
        // The URL keeps commonId in its query with no value, while the form carries 42. The
        // recorded call checks both places separately.
        request("https://www.stylepals.example/android/json/v10/brand/list?commonId=", Request.Method.POST, params);

        // The stored document nests the list as data, then brandList, whose first entry is named
        // Acne.
        JSONObject brand = new JSONObject(results.get(0)).getJSONObject("data").getJSONArray("brandList").getJSONObject(0);
        assertEquals("Acne", brand.getString("name"));
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/brand/list");
        assertEquals("POST", call.method);
        assertEquals("", call.query.get("commonId"));
        assertEquals("42", call.form.get("commonId"));
    }

    @Test
    public void missingDocumentReachesErrorListener() throws Exception {
        // This GET ends in onErrorListener, which records error. The stub still logs the call, so
        // its method can be checked.
        request("https://www.stylepals.example/android/v10/notifications", Request.Method.GET, new HashMap<String, String>());

        assertEquals("error", results.get(0));
        assertEquals("GET", StubServers.backend().lastCall("/android/v10/notifications").method);
    }
}
