/*
 * Tests that report() sends the reporter's fields as a GET query to the static serverUrl, with the
 * pairs sorted by key and signed with an MD5 of the values plus signKey, and that it returns true
 * only for a JSON reply whose errno is 0. setUp points the static serverUrl and signKey at a fresh
 * MockWebServer before each test, and tearDown shuts the server down. The static values are shared
 * by every reporter instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkTypeReporterTest {
    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Static fields, so every reporter built later in the test uses this server and key.
        ApkTypeReporter.serverUrl = server.url("/report").toString();
        ApkTypeReporter.signKey = "key";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void reportSendsSortedSignedQueryAndSucceedsOnErrnoZero() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        assertTrue(new ApkTypeReporter("1", "q1", "My App", "ok").report());

        RecordedRequest req = server.takeRequest();
        assertEquals("GET", req.getMethod());
        String mid = AppContext.deviceInfo.getMid(), mid2 = AppContext.deviceInfo.getMid2();
        // The signed text joins key=value pairs in key order with '#', then appends the key with
        // no name. The app name goes in raw, space included.
        String signed = "action=inst#app_name=My App#appver=151#channel=wandoujia#mid=" + mid + "#mid2=" + mid2
                + "#qcms_id=q1#status=ok#type=1#key";
        // Signum 1 keeps the digest non-negative, and %032x pads to 32 hex digits so leading zero
        // bytes still show.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        // In the URL the space becomes '+', and sign_name and sign come after the sorted pairs.
        // sign_name is not part of the signed text.
        assertEquals("/report?action=inst&app_name=My+App&appver=151&channel=wandoujia&mid=" + mid + "&mid2=" + mid2
                + "&qcms_id=q1&status=ok&type=1&sign_name=android&sign=" + md5, req.getPath());
    }

    @Test
    public void otherRepliesAndFailuresGiveFalseAndEmptyUrlThrows() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":1}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("not json"));
        // The three replies are errno 1, no errno at all, and a body that is not JSON. Each one
        // must give false.
        for (int i = 0; i < 3; i++) {
            assertFalse(new ApkTypeReporter("1", "q", "a", "ok").report());
        }
        // With the server down the connection fails, and report() returns false rather than
        // throwing.
        server.shutdown();
        assertFalse(new ApkTypeReporter("1", "q", "a", "ok").report());
        // An empty URL is the case that must throw IllegalArgumentException instead of returning
        // false.
        ApkTypeReporter.serverUrl = "";
        try {
            new ApkTypeReporter("1", "q", "a", "ok").report();
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
        }
    }
}
