/*
 * Drives the NBSDK glue in NBSDKUnityPlayerActivity the way Unity would, through callStatic. It
 * checks the lines sent to Unity and the calls that reach the SDK, read back under the log tags
 * Unity, NBSDK and NBSDKStandIn. The tests steer the SDK through system properties. nbsdk.pfid,
 * nbsdk.uid and nbsdk.token are set before each test and cleared after; a test clears one to make
 * init or login fail, or sets nbsdk.exitGame. The static ready flag and the SDK's paid state
 * outlive a test, so setUp and tearDown reset them. exitStatus keeps System.exit from ending the
 * JVM.
 */
package com.ixderia.myStore;

import static com.ixderia.myStore.Logs.log;
import static com.ixderia.myStore.Logs.unity;
import static com.ixderia.myStore.UnityStart.callStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.nbsdk.main.NBSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NBSDKJobsTest {
    private static final Class<?> ACTIVITY = NBSDKUnityPlayerActivity.class;

    @Before
    public void setUp() throws Exception {
        System.setProperty("nbsdk.pfid", "998");
        System.setProperty("nbsdk.uid", "u1");
        System.setProperty("nbsdk.token", "t1");
        // The flag lives as long as the process, and every test here shares one.
        java.lang.reflect.Field ready = ACTIVITY.getDeclaredField("is_SDK_Ready");
        ready.setAccessible(true);
        // Set to false so that the init done by start() runs from scratch in every test.
        ready.set(null, false);
    }

    @After
    public void tearDown() {
        for (String name : new String[] {"nbsdk.pfid", "nbsdk.uid", "nbsdk.token", "nbsdk.exitGame"}) {
            System.clearProperty(name);
        }
        // Paid state lives in the SDK singleton. Without this reset, a test that pays would make
        // later purchases report success.
        NBSDK.getInstance().setPaid(false);
    }

    /**
     * setup() runs create, start and resume and makes the activity visible. Creating it also inits
     * the SDK, so in every test the init result is Unity message 0.
     */
    private static ActivityController<NBSDKUnityPlayerActivity> start() {
        return Robolectric.buildActivity(NBSDKUnityPlayerActivity.class).setup();
    }

    @Test
    public void initReportsSuccessWithPfidAndMakesTheSdkReady() throws Exception {
        start();
        assertEquals(true, callStatic(ACTIVITY, "isSDKReady"));
        assertEquals(Collections.singletonList("SingletonManagers.OnNBSDKInitSuccess(998)"), unity());
        // A second init once the SDK is ready must send nothing more, so the count stays at the
        // one success line.
        callStatic(ACTIVITY, "initNBSDK");
        assertEquals(1, unity().size());
    }

    @Test
    public void initFailureLeavesTheSdkNotReady() throws Exception {
        System.clearProperty("nbsdk.pfid");
        start();
        assertEquals(false, callStatic(ACTIVITY, "isSDKReady"));
        assertEquals(Collections.singletonList("SingletonManagers.OnNBSDKInitFailed()"), unity());
    }

    @Test
    public void loginStartsBuglyAndSendsUidAndToken() throws Exception {
        // Login installs Bugly's handler as the process-wide default, so the old handler is saved
        // and restored in finally to keep it from leaking into later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            start();
            callStatic(ACTIVITY, "loginNBSDK");
            // Index 1 skips the init line that start() produced.
            assertEquals("SingletonManagers.OnNBSDKLoginSuccess(u1,t1,,1)", unity().get(1));
            assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void loginFailureIsSentWithoutBugly() throws Exception {
        System.clearProperty("nbsdk.uid");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        start();
        callStatic(ACTIVITY, "loginNBSDK");
        assertEquals("SingletonManagers.OnNBSDKLoginFailed()", unity().get(1));
        // A failed login must leave the default handler as it was.
        assertEquals(before, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void serverAndRoleReachTheSdkUnderTheirKeys() throws Exception {
        start();
        callStatic(ACTIVITY, "submitServerAndRole", "s1", "Server 1", "r1", "Hero", "10", "1700000000", "c1");
        assertTrue(log("NBSDKStandIn").contains("submitServerAndRole {cpUid=c1, roleCreateTime=1700000000, roleId=r1,"
                + " roleLevel=10, roleName=Hero, serverId=s1, serverName=Server 1}"));
    }

    @Test
    public void purchaseReportsUnpaidPaidAndAMissingOrderId() throws Exception {
        start();
        // o1 is sent while the SDK is unpaid, so it gives the first line, a failure carrying its
        // id.
        callStatic(ACTIVITY, "purchase", "o1", "g1", "Gems", "A pack", 6, "CNY", 1, 60, "x");
        assertTrue(log("NBSDKStandIn").contains("pay cpOrderId=o1, goodsId=g1, goodsName=Gems, goodsDesc=A pack,"
                + " orderAmount=6, unitName=CNY, goodsNum=1, goinNum=60, cpExtra=x"));
        NBSDK.getInstance().setPaid(true);
        callStatic(ACTIVITY, "purchase", "o2", "g1", "Gems", "A pack", 6, "CNY", 1, 60, "x");
        // A null order id still reports success, but with an empty id. subList(1, 4) below skips
        // the init line at index 0.
        callStatic(ACTIVITY, "purchase", null, "g1", "Gems", "A pack", 6, "CNY", 1, 60, "x");
        assertEquals(Arrays.asList("SingletonManagers.OnNBSDKPayFailed(o1)", "SingletonManagers.OnNBSDKPaySuccess(o2)",
                "SingletonManagers.OnNBSDKPaySuccess()"), unity().subList(1, 4));
    }

    @Test
    public void logoutResultsAreOnlyLogged() {
        start();
        // Both codes go straight to the SDK's answer hook. Each may only add a line under NBSDK,
        // so Unity still holds just the init line.
        NBSDK.getInstance().answer(400, new HashMap<String, String>());
        NBSDK.getInstance().answer(401, new HashMap<String, String>());
        assertEquals(Arrays.asList("初始化成功:998", "登出成功", "登出失败"), log("NBSDK"));
        assertEquals(1, unity().size());
    }

    /** Catches System.exit, which would end the test JVM. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** Runs the action and gives the status that it asked the process to end with, or null. */
    private static Integer exitStatus(Runnable action) {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            action.run();
            // The main looper is idled inside the try, so an exit that was posted rather than
            // called at once also happens under the trap.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // thrown by the trap
        } finally {
            // Always removed, or every later test would run under the trap. status stays null when
            // nothing asked to exit.
            System.setSecurityManager(null);
        }
        return trap.status;
    }

    @Test
    public void backKeyUsesTheSdkExitFlowWhenItHasOne() {
        System.setProperty("nbsdk.exitGame", "true");
        final NBSDKUnityPlayerActivity activity = start().get();
        // With the SDK's own exit flow, back exits with status 0 and the game's dialog never
        // shows.
        assertEquals(Integer.valueOf(0), exitStatus(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyOtherwiseAsksWithTheGamesDialog() {
        NBSDKUnityPlayerActivity activity = start().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog without exiting and without calling the SDK's
        // exit.
        assertNull(exitStatus(() -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        assertFalse(dialog.isShowing());
        assertFalse(log("NBSDKStandIn").contains("exit: no exit flow"));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        final AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Integer.valueOf(0), exitStatus(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertTrue(log("NBSDKStandIn").contains("exit: no exit flow"));
    }

    @Test
    public void gameExitRunsTheSdkExitAndEndsTheProcess() {
        start();
        assertEquals(Integer.valueOf(0), exitStatus(() -> {
            try {
                callStatic(ACTIVITY, "gameExit");
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Reflection wraps the trap's SecurityException in InvocationTargetException.
                // Rethrowing the cause lets exitStatus catch it; any other exception fails the
                // test.
                throw (RuntimeException) e.getCause();
            } catch (Exception e) {
                fail(e.toString());
            }
        }));
        assertTrue(log("NBSDKStandIn").contains("exit: no exit flow"));
    }

    @Test
    public void lifecycleEventsReachTheSdk() {
        ActivityController<NBSDKUnityPlayerActivity> controller = start();
        NBSDKUnityPlayerActivity activity = controller.get();
        controller.windowFocusChanged(true).newIntent(new Intent("next"))
                .configurationChange(new Configuration(activity.getResources().getConfiguration()));
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        controller.pause().saveInstanceState(new Bundle()).stop();
        // finish is called between stop and destroy, so it must appear between onStop and
        // onDestroy in the log.
        activity.finish();
        controller.destroy();
        assertEquals(Arrays.asList("answer 100 {pfid=998}", "onStart", "onResume", "onAttachedToWindow",
                "onWindowFocusChanged true", "onNewIntent Intent { act=next }", "onConfigurationChanged 1",
                "onActivityResult 1 2 null", "onRequestPermissionsResult 3 [p] [0]", "onPause",
                "onSaveInstanceState", "onStop", "finish", "onDestroy"), log("NBSDKStandIn"));
    }
}
