/*
 * Robolectric tests drive VipFeedbackActivity against the local AppServer that TestSupport starts.
 * Every test begins with no user logged in and a freshly built activity. Helpers fill the
 * EditTexts and fake the image picker: they answer the activity's pending for-result request with
 * content URIs, and the shadow content resolver serves each URI's bytes. The first test follows a
 * submission with uploads and then a failing upload. The second covers the validation order, the
 * screenshot limit and deletion, and a refusal while the server is down.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.param.RxHttp;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VipFeedbackActivityTest {
    private AppServer server;
    /**
     * Reassigned partway through the first test, so the helpers always act on the most recently
     * built activity.
     */
    private VipFeedbackActivity a;

    @Before
    public void setUp() {
        // The server starts and the user is logged out before the activity is built, so every test
        // opens on a logged-out screen, which the first check of the second test relies on.
        server = TestSupport.startServer();
        UserManager.getInstance().logout();
        a = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A User with only a username is enough for the activity's login check in these tests;
     * UserManager keeps it across activities built later in the same test.
     */
    private static void login() {
        User user = new User();
        user.setUsername("rider");
        UserManager.getInstance().saveUser(user);
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The first URI creates the ClipData and later ones are added as items, so the result carries
     * all names in pick order. Each URI serves its own name as bytes, which lets uploaded files be
     * compared to the names afterwards.
     */
    private void pick(String... names) {
        a.findViewById(R.id.addImg).performClick();
        Intent data = new Intent();
        for (String name : names) {
            Uri uri = Uri.parse("content://media/external/images/media/" + name);
            shadowOf(App.getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(name.getBytes()));
            if (data.getClipData() == null) data.setClipData(ClipData.newRawUri("", uri));
            else data.getClipData().addItem(new ClipData.Item(uri));
        }
        // This needs the click on addImg to have started an activity for result.
        // getNextStartedActivityForResult consumes that request, so every pick answers exactly one
        // request.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sendsFeedbackWithUploadedScreenshots() throws Exception {
        login();
        type(R.id.content, "已付款未开通");
        type(R.id.contact, "13800000000");
        pick("shot1.png", "shot2.png");
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Upload and submit run asynchronously, so the test waits until the activity finishes,
        // which happens only on success.
        TestSupport.runUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = server.feedback().get(0);
        assertTrue(sent.contains("已付款未开通"));
        // Takes the value of the JSON string field imgs and splits it on commas, e.g.
        // "imgs":"u1,u2" gives [u1, u2].
        String[] imgs = sent.replaceAll(".*\"imgs\":\"([^\"]*)\".*", "$1").split(",");
        assertEquals(2, imgs.length);
        // Each URL must serve the bytes registered in pick, so imgs[0] reads "shot1.png"; this
        // proves the uploads kept the pick order.
        for (int i = 0; i < 2; i++) assertEquals("shot" + (i + 1) + ".png", new String(new URL(imgs[i]).openStream().readAllBytes()));

        // Another picture while api/upload answers HTTP 500: the earlier upload's cached reply does not stand in.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> chain.request().url().encodedPath().endsWith("api/upload")
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("down")
                        .body(ResponseBody.create("", MediaType.get("text/plain"))).build()
                : chain.proceed(chain.request())).build());
        // The first activity has finished, so a new one is built; the login from earlier in the
        // test still holds.
        a = Robolectric.buildActivity(VipFeedbackActivity.class).setup().get();
        type(R.id.content, "已付款未开通");
        type(R.id.contact, "13800000000");
        pick("shot3.png");
        a.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.runUntil(() -> inDialog("图片上传失败") != null);
        // After the failure, no dialog that is still showing may contain "请稍后".
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && TestSupport.find(d.getWindow().getDecorView(), "请稍后") != null);
        // Still one entry: the failed upload kept the second feedback from being sent.
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void checksInOrderLimitsScreenshotsAndReportsRefusal() {
        // The checks run in a fixed order (login, content, contact), and each click with a missing
        // item shows its dialog and stops there.
        View send = a.findViewById(R.id.top_bar_right_image);
        send.performClick();
        assertNotNull(inDialog("您还未登录哦"));
        login();
        send.performClick();
        assertNotNull(inDialog("请输入反馈内容"));
        type(R.id.content, "没开通");
        send.performClick();
        assertNotNull(inDialog("请输入联系方式"));

        // Two picks (two images, then one) fill all three slots.
        pick("a.png", "b.png");
        pick("c.png");
        assertTrue(shown(R.id.img3Layout));
        a.findViewById(R.id.addImg).performClick();
        assertNotNull(inDialog("最多上传3张截图哦"));
        // At the limit, the add click only shows the dialog and starts no picker.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        a.findViewById(R.id.img2Delete).performClick();
        // Deleting the middle image leaves two, shown in slots 1 and 2, so the remaining images
        // fill the lowest slots.
        assertTrue(shown(R.id.img2Layout) && !shown(R.id.img3Layout));
        a.findViewById(R.id.img1Delete).performClick();
        // Two deletes of slot 1 remove both remaining images.
        a.findViewById(R.id.img1Delete).performClick();
        assertFalse(shown(R.id.img1Layout));

        type(R.id.contact, "qq 1");
        // Stopping the server makes the send fail; the activity must then show the failure dialog
        // and stay open.
        server.stop();
        send.performClick();
        TestSupport.runUntil(() -> inDialog("提交失败，请稍后再试") != null);
        assertFalse(a.isFinishing());
    }
}
