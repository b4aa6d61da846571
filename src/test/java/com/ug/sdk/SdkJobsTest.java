package com.ug.sdk;

import static com.ug.sdk.bridge.unity.UGUnityActivity.*;
import static org.junit.Assert.*;

import com.ug.sdk.bridge.unity.UGUnityActivity;
import com.ug.sdk.common.http.methods.HttpGet;
import com.ug.sdk.common.http.methods.HttpPost;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private final Map<String, String> submitted = new HashMap<>();
    /**
     * Read by the server on every pay request, so a test can flip it between two calls.
     */
    private boolean paid;
    private SdkServerStub server;
    private String base;
    private ActivityController<UGUnityActivity> controller;
    private UGUnityActivity activity;

    @Before
    public void setUp() throws Exception {
        // The same port the SDK reads from ug_sdk.properties, so its requests reach this server.
        // base lets tests call HttpGet and HttpPost directly.
        int port = SdkServerStub.settingsPort();
        base = "http://127.0.0.1:" + port;
        server = new SdkServerStub(port) {
            @Override
            protected boolean paid(Map<String, String> order) {
                return paid;
            }

            @Override
            protected void submitted(Map<String, String> role) {
                submitted.putAll(role);
            }
        };
        controller = Robolectric.buildActivity(UGUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Frees the port for the next test's server.
        server.stop();
    }

    /**
     * Returns the argument part of the first line in sample.calls that starts with the method name
     * and a space. get() throws if there is no such line.
     */
    private static String sample(String method) throws Exception {
        return Files.lines(Paths.get("src/test/resources/sample.calls")).filter(line -> line.startsWith(method + " "))
                .findFirst().get().substring(method.length() + 1);
    }

    private static String sent(String callback) {
        String prefix = CALLBACK_GAMEOBJECT_NAME + " " + callback + " ";
        // Keeps the last matching message, so after a second call the newer reply wins. Gives null
        // when the callback was never sent.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().filter(item -> item.msg.startsWith(prefix))
                .reduce((first, last) -> last).map(item -> item.msg.substring(prefix.length())).orElse(null);
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    private static boolean payRefusedAsNotLoggedIn() {
        return logged("UGUnityActivity", "sdk pay failed. code:3;msg:nobody logged in");
    }

    @Test
    public void initSendsOnInitSuc() {
        assertEquals("", sent(CALLBACK_INIT));
        assertSame(activity, UGUnityActivity.getCurrConext());
    }

    @Test
    public void loginSendsTheServersUserWithTheSameIDEachTime() throws Exception {
        activity.login();
        JSONObject first = new JSONObject(sent(CALLBACK_LOGIN));
        activity.login();
        JSONObject second = new JSONObject(sent(CALLBACK_LOGIN));

        assertEquals("guest1", first.getString("username"));
        assertEquals("1", second.getString("userID"));
        // The server maps the stored deviceID to uid 1 both times but makes a new random token for
        // each login.
        assertNotEquals(first.getString("token"), second.getString("token"));
    }

    @Test
    public void loginWithTheServerDownShowsTheToast() {
        server.stop();
        activity.login();

        assertNull(sent(CALLBACK_LOGIN));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSendsOnLogoutAndForgetsTheUser() throws Exception {
        activity.login();
        activity.logout();
        activity.pay(sample("pay"));

        assertEquals("", sent(CALLBACK_LOGOUT));
        assertTrue(payRefusedAsNotLoggedIn());
    }

    @Test
    public void submitExtraDataSendsTheRoleToTheServer() throws Exception {
        activity.login();
        activity.submitExtraData(sample("submitExtraData"));

        assertEquals("1", submitted.get("uid"));
        assertEquals("north", submitted.get("serverName"));
        assertEquals("1700000000", submitted.get("createTime"));
    }

    @Test
    public void paySendsOnPaySucOnlyOnceTheServerAnswersPaid() throws Exception {
        activity.login();
        activity.pay(sample("pay"));
        assertNull(sent(CALLBACK_PAY));

        paid = true;
        activity.pay(sample("pay"));
        JSONObject result = new JSONObject(sent(CALLBACK_PAY));
        // The server counts every pay request, the unpaid one included, so the second order gets
        // id 2.
        assertEquals("2", result.getString("orderID"));
        assertEquals("cp7", result.getString("cpOrderID"));
        assertEquals(600, result.getInt("price"));
    }

    @Test
    public void nativeLogWritesToTheAndroidLog() {
        activity.nativeLog("hello");
        assertTrue(logged("UGUnityActivity", "hello"));
    }

    @Test
    public void resumeAndDestroyReachTheSdk() throws Exception {
        activity.login();
        controller.pause().stop().destroy();
        // The new activity's pay must be refused as not logged in, because onDestroy cleared the
        // user held by the shared UGPlatform instance.
        Robolectric.buildActivity(UGUnityActivity.class).setup().get().pay(sample("pay"));

        assertTrue(logged("UGPlatform", "onResume"));
        assertTrue(payRefusedAsNotLoggedIn());
    }

    @Test
    public void getAppendsItsParamsAfterAnAmpersandWhereTheURLHasAQuery() {
        // The server answers only when it finds deviceID in the query. With a second ? instead of
        // &, x would take y?deviceID=d1 as its value, the server would return 404 and execute
        // would give null.
        assertNotNull(new HttpGet(base + "/user/login?x=y", Collections.singletonMap("deviceID", "d1")).execute());
    }

    @Test
    public void anAnswerOtherThan200GivesNull() {
        assertNull(new HttpGet(base + "/nowhere").execute());
        assertNull(new HttpPost(base + "/nowhere").execute());
    }
}
