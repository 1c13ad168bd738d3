/*
 * Checks the policy, agreement, VIP-notes and about screens reached from the mine tab or opened
 * with a type extra. Js replaces WebView.evaluateJavascript and records each script, so tests can
 * check which fill-in calls a bundled page gets without running JavaScript. open waits for a URL
 * to be loaded and then fires onPageFinished by hand, which is when those calls are made. The
 * local server is started in setUp and stopped in tearDown, and the tests stop it to reach the
 * bundled fallbacks.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyActivityTest.Js.class)
public class PrivacyActivityTest {

    @Implements(WebView.class)
    public static class Js extends ShadowWebView {
        /**
         * Static and shared by all WebViews, so setUp and assertFilled clear it to keep one page's
         * calls from counting for the next.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            calls.add(script);
        }
    }

    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Clears calls left by earlier tests in the same JVM.
        Js.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent mineRow(int icon) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView rows = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).requireView().findViewById(R.id.recycler_mine);
        // Finds the row whose adapter item is the given icon id and clicks the child at that
        // index, which relies on every row being laid out in adapter order.
        rows.getChildAt(((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().indexOf(icon)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String open(Intent intent) {
        WebView web = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView);
        TestSupport.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // No page actually loads here, so the client's finish callback is called by hand to
        // trigger the fill-in scripts.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void assertFilled(String page) throws Exception {
        // Joins the bundled page and page.js into one text, so a function defined in either
        // counts.
        String html = Files.readString(Path.of("src/main/assets", page)) + Files.readString(Path.of("src/main/assets/page.js"));
        assertTrue(Js.calls.containsAll(List.of("setCompany('YOUR_COMPANY_NAME')", "textModify('摩托车驾照考试')")));
        // Each recorded call must name a function in that text; the substring keeps the name with
        // its opening parenthesis, e.g. "setCompany(" from "setCompany('YOUR_COMPANY_NAME')".
        for (String call : Js.calls) assertTrue(call, html.contains("function " + call.substring(0, call.indexOf('(') + 1)));
        Js.calls.clear();
    }

    @Test
    public void policyFromServerAgreementBundledAndFilled() throws Exception {
        // The policy row opens the server copy, whose page already carries the app and company
        // names and has no empty title marks, so it gets no fill-in calls.
        String policy = open(mineRow(R.drawable.ic_line_privacy));
        assertEquals(server.baseUrl() + "m/policy.html", policy);
        String page = new String(new URL(policy).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("《摩托车驾照考试》由YOUR_COMPANY_NAME提供") && !page.contains("《》"));
        assertTrue(Js.calls.isEmpty());
        // The agreement is always the bundled asset, filled in by script calls.
        assertEquals("file:///android_asset/user_agreement.html", open(mineRow(R.drawable.ic_line_file)));
        assertFilled("user_agreement.html");
    }

    @Test
    public void failedServerFallsBackToBundledPolicyAndVipNotesAreBundled() throws Exception {
        server.stop();
        // With the server stopped, type 0 falls back to the bundled policy; type 2 opens the
        // bundled VIP notes.
        assertEquals("file:///android_asset/privacy_policy.html", open(new Intent().putExtra("type", 0)));
        assertFilled("privacy_policy.html");
        assertEquals("file:///android_asset/vip.html", open(new Intent().putExtra("type", 2)));
        assertFilled("vip.html");
    }

    private static AboutUsActivity about() {
        return Robolectric.buildActivity(AboutUsActivity.class, mineRow(R.drawable.ic_line_service)).setup().get();
    }

    @Test
    public void aboutUsShowsServiceRowsFromServerConfig() throws Exception {
        // Makes the launcher run AppConfig's own fetch, so the about screen reads the service
        // settings from the server config.
        AppConfig.pendingInit = true;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.runUntil(launcher::isFinishing);
        AboutUsActivity about = about();
        assertEquals("关于我们", ((QMUITopBarLayout) about.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals("V1.9.2", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("客服QQ: 100000000", ((TextView) about.findViewById(R.id.tv_customer_service)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_service_des)).getText().toString().startsWith("客服工作时间"));

        // With the server down, the same request (no files) answers from the reply cache.
        server.stop();
        AppConfig.isServiceEnabled = false;
        AppConfig.init();
        TestSupport.runUntil(() -> AppConfig.isServiceEnabled);

        File config = File.createTempFile("config", ".properties");
        // Blanks every line that mentions serviceQq (the dot never matches a line break), leaving
        // the rest of the config unchanged.
        Files.writeString(config.toPath(), Files.readString(Path.of("stubs/server/config.properties")).replaceAll(".*serviceQq.*", ""));
        server = TestSupport.startServer(config);
        AppConfig.init();
        // Without the service number the config turns the service off, and the about screen hides
        // both service rows.
        TestSupport.runUntil(() -> !AppConfig.isServiceEnabled);
        about = about();
        assertEquals(View.GONE, about.findViewById(R.id.tv_customer_service).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tv_service_des).getVisibility());
    }
}
