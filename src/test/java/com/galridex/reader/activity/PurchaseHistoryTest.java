/*
 * Sets up three purchases against a backend started once for the class: a course order marked paid
 * on the backend, a second order left unpaid, and a free video added from its store page. The test
 * then opens PurchaseHistoryActivity and reads its laid-out text. It expects the paid order id and
 * the video title to be there, and the unpaid order id to be absent.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.civilstaphimachal.courses.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The purchase history screen lists what the learner bought (an order the gateway marked paid) and
 * what they added for free (a free video added from its store page); a gateway attempt left unpaid is no purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Posts a pretransaction whose transaction JSON goes as a form field together with apiVersion
     * "2", asserts a 200 status and returns the generated order id.
     */
    private static String placeOrder(String courseId, String title) throws Exception {
        // The nanoTime suffix gives each order its own id, so the paid and unpaid orders can be
        // told apart in the listed text.
        String orderId = "order-history-" + System.nanoTime();
        JSONObject transaction = new JSONObject().put("ORDERID", orderId).put("paymentGateway", "razorpay").put("currencyCode", "INR")
                .put("items", new JSONArray().put(new JSONObject().put("id", courseId).put("title", title).put("type", "courses")));
        Map<String, String> order = new HashMap<>();
        order.put("transaction", transaction.toString());
        order.put("apiVersion", "2");
        assertTrue(ApiClient.httpPost("pretransactions", order).getStatusCode() == 200);
        return orderId;
    }

    @Test
    public void listsPaidOrdersAndFreeItemsOnly() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        String paid = placeOrder("course-chem-02", "Chemistry Essentials");
        // Only the first order is marked paid; the second stays an unpaid gateway attempt.
        BackendServer.markOrderPaid(paid);
        String unpaid = placeOrder("course-maths-03", "Algebra Practice");

        Activity video = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StoreVideoDetailActivity.class)
                .putExtra("VIDEO_WEB_URL", "video-units-02")));
        Steps.waitUntil("the free video's page loads", () -> AppDriver.visibleText(video).contains("Units and Measures"));
        // Buying from the free video's page adds it to the member's library, which is checked on
        // the backend's user record.
        video.findViewById(R.id.video_buy_btn).performClick();
        Steps.waitUntil("the free video is in asha's library",
                () -> ((java.util.List<?>) BackendServer.user("asha@learners.example").get("courses")).contains("video-units-02"));

        PurchaseHistoryActivity screen = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        String[] listed = {""};
        // The decor view is measured and laid out at 1080 by 4000 px on every poll, so rows that
        // arrive later are laid out before their text is read.
        Steps.waitUntil(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            listed[0] = AppDriver.visibleText(screen);
            return listed[0].contains(paid) && listed[0].contains("Units and Measures");
        });
        String shown = listed[0];
        assertTrue("the paid order and the free video are listed: " + shown + BackendServer.log(),
                shown.contains(paid) && shown.contains("Units and Measures"));
        // The unpaid order's id must not appear in the laid-out text.
        assertFalse("the unpaid attempt is not: " + shown, shown.contains(unpaid));
    }
}
