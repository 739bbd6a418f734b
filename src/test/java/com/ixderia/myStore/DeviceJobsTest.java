/*
 * Tests the device helpers that NBSDKUnityPlayerActivity offers Unity as static methods, each
 * reached through callStatic. callStatic also drains the main looper, so posted work has run
 * before the asserts. JUnit builds a fresh instance for each test, so each test starts a fresh
 * activity with settings and permission requests unset. The storage tests play Android's part by
 * hand through answer. answer reads the request the activity started, checks that it asks for
 * write storage alone, and delivers a result carrying the chosen grant.
 */
package com.ixderia.myStore;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.ixderia.myStore.Logs.log;
import static com.ixderia.myStore.UnityStart.callStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private static final Class<?> ACTIVITY = NBSDKUnityPlayerActivity.class;
    private final Activity activity = Robolectric.buildActivity(NBSDKUnityPlayerActivity.class).setup().get();

    @Test
    public void toastShowsTheTextShortly() throws Exception {
        callStatic(ACTIVITY, "MakeToast", "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void rotationFollowsTheSystemSettingAndIsZeroWhenUnset() throws Exception {
        // Nothing has written the setting yet, so this first call covers the unset case, which
        // must give 0.
        assertEquals(0, callStatic(ACTIVITY, "isRotationLocked"));
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(1, callStatic(ACTIVITY, "isRotationLocked"));
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertEquals(0, callStatic(ACTIVITY, "isRotationLocked"));
    }

    /** Android's answer to the pending permission request. */
    private void answer(int grant) {
        // Android's requestPermissions goes through startActivityForResult, so the pending request
        // is read from the started-for-result queue. If the activity has not asked, request is
        // null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Collections.singletonList(WRITE_EXTERNAL_STORAGE), Arrays.asList(
                request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant}));
    }

    @Test
    public void storagePermissionIsRequestedUntilGranted() throws Exception {
        assertEquals(0, callStatic(ACTIVITY, "hasPermissionWriteStorage"));
        // The later check that must return 1 reads the application's permission state. Delivering
        // a granted result does not change that state in Robolectric, so the grant is recorded
        // here as well.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList("所有权限已获取"), log("TAGWrite"));
        assertEquals(1, callStatic(ACTIVITY, "hasPermissionWriteStorage"));
        // Once the grant is in, no further request may follow.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDenialIsAskedAgainUntilItIsForGood() throws Exception {
        assertEquals(0, callStatic(ACTIVITY, "hasPermissionWriteStorage"));
        // With the rationale flag on, a denial is not final: nothing is logged, and the second
        // answer call only works because the activity asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(log("TAGWrite").isEmpty());
        // With the flag off, the next denial counts as permanent. It is logged once, and the
        // activity stops asking.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Collections.singletonList("权限申请被永久拒绝，需要手动授予权限"), log("TAGWrite"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
