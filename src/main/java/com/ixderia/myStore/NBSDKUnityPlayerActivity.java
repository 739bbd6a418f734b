/*
 * Connects the Unity game to NBSDK for init, login, role reporting, payment and exit. onCreate
 * registers one NBResult callback that turns SDK result codes into UnitySendMessage calls on the
 * SingletonManagers object, with fields joined by commas. The lifecycle overrides pass each
 * Android event to the SDK after the superclass has handled it. Static methods give Unity its
 * entry points: some post work to the UI thread, others call the SDK on the caller's thread.
 * is_SDK_Ready is the one piece of shared state; the init callback sets it and isSDKReady reads
 * it.
 */
package com.ixderia.myStore;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nbsdk.helper.NBPayInfo;
import com.nbsdk.helper.NBResult;
import com.nbsdk.main.NBSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NBSDKUnityPlayerActivity extends MyUnityPlayerActivity {
    private static final String s_UnitySplit = ","; // 和Unity自己约定的分隔符
    private static final String s_UnityTargetObject = "SingletonManagers"; // 回报给Unity时候的接收物体
    /**
     * Static, so it outlives any one activity instance. It is set true only by init code 100, and
     * nothing in this class sets it back to false.
     */
    private static boolean is_SDK_Ready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first so the Unity player is set up. init is given
        // UnityPlayer.currentActivity rather than this.
        super.onCreate(savedInstanceState);
        /**
         * SDK初始化
         */
        NBSDK.getInstance().init(UnityPlayer.currentActivity,
                new NBResult() {
                    @Override
                    public void onResult(int code, Map<String, String> params) {
                        // Only the two pay cases use it; no other case writes it.
                        String cpOrderId = "";
                        // Codes come in pairs: 100/101 init, 200/201 login, 300/301 pay, 400/401
                        // logout. 500 is exit, and any other code is ignored.
                        switch (code) {
                            case 100:
                                String pfid = params.get("pfid");
                                Log.d("NBSDK", "初始化成功:" + pfid);
                                // The flag is set before OnNBSDKInitSuccess is sent, so a Unity
                                // handler for that message that calls isSDKReady gets true.
                                is_SDK_Ready = true;
                                pfid.equals("998");
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKInitSuccess", pfid);
                                break;
                            case 101:
                                Log.d("NBSDK", "初始化失败");
                                // Failure messages carry an empty string because there is no data
                                // to send.
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKInitFailed", "");
                                break;
                            case 200:
                                String pfUid = params.get("pfUid");
                                String pfToken = params.get("pfToken");
                                try{
                                    // Crash reporting starts only after a successful login. Any
                                    // exception is logged and the login is still reported to
                                    // Unity.
                                    CrashReport.initCrashReport(UnityPlayer.currentActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                                }catch (Exception e){
                                    Log.e("myStore", "CrashReport", e);
                                }
                                Log.d("NBSDK", "登录成功:");
                                // The payload has four comma-separated fields. For example, pfUid
                                // "u1" and pfToken "t9" give "u1,t9,,1"; the third field is always
                                // empty and the fourth is always "1". A missing key becomes the
                                // text "null" through string concatenation.
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKLoginSuccess", pfUid + s_UnitySplit + pfToken + s_UnitySplit + "" + s_UnitySplit + "1");
                                break;
                            case 201:
                                Log.d("NBSDK", "登录失败");
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKLoginFailed", "");
                                break;
                            case 300:
                                cpOrderId = params.get("cpOrderId");
                                // A missing order id becomes "", so Unity always receives a string
                                // and never null.
                                if (null == cpOrderId)
                                    cpOrderId = "";
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKPaySuccess", cpOrderId);
                                break;
                            case 301:
                                cpOrderId = params.get("cpOrderId");
                                if (null == cpOrderId)
                                    cpOrderId = "";
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnNBSDKPayFailed", cpOrderId);
                                break;
                            // Logout results are only logged; Unity is not told about them.
                            case 400:
                                Log.d("NBSDK", "登出成功");
                                break;
                            case 401:
                                Log.d("NBSDK", "登出失败");
                                break;
                            case 500:
                                // SDK退出游戏
                                Log.d("NBSDK", "SDK已成功退出");
                                // Ends the whole process at once, so no further lifecycle
                                // callbacks, and none of their SDK forwarding, run after this.
                                System.exit(0);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Each lifecycle override below calls super first and then the SDK method of the same name, so
     * the SDK always sees an event after Unity has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NBSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSDK.getInstance().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        NBSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NBSDK.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBSDK.getInstance().onDestroy();
    }

    @Override
    public void finish() {
        // Runs whenever finish() is called in code; the SDK is told after the superclass finish
        // request.
        super.finish();
        NBSDK.getInstance().finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NBSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NBSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NBSDK.getInstance().onAttachedToWindow();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NBSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NBSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NBSDK.getInstance().onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the superclass at the end.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                NBSDK nb = NBSDK.getInstance();
                // Two exit paths exist: when isExitGame() is true the SDK handles exit alone,
                // otherwise the game shows its own dialog.
                if (nb.isExitGame()) {
                    // Nothing in this branch ends the process. Only the init callback's code 500
                    // calls System.exit.
                    nb.exit();
                } else {
                    // 游戏自己的退出确认窗口
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("退出提示");
                    builder.setMessage("确认要退出游戏吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming also goes through the SDK exit, then ends the process, as
                            // gameExit does without an SDK exit flow.
                            NBSDK.getInstance().exit();
                            System.exit(0);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog, and the game keeps running.
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // Consuming the back key stops the default back handling, which would finish the
                // activity, in both branches.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //----------------------以下的函数都是提供给Unity调用的----------------------
    private static void initNBSDK() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Returns false until init has reported code 100. Because the flag is static, a later activity
     * instance sees the value an earlier one set.
     */
    private static boolean isSDKReady() {
        return is_SDK_Ready;
    }

    private static void loginNBSDK() {
        // The login result does not come back here; it arrives as code 200 or 201 in the init
        // callback registered in onCreate.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                //调用登录
                NBSDK.getInstance().login();
            }
        });
    }

    /**
     * Unlike loginNBSDK, this is not posted to the UI thread and runs on the caller's thread.
     * Every value goes into the map as given, null included, under fixed keys.
     */
    private static void submitServerAndRole(
            final String serverId,
            final String serverName,
            final String roleId,
            final String roleName,
            final String roleLevel,
            final String roleCreateTime,
            final String cpUid
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("serverId", serverId);// 服务器id
        map.put("serverName", serverName);// 服务器名字
        map.put("roleId", roleId);// 角色id
        map.put("roleName", roleName);// 角色名字
        map.put("roleLevel", roleLevel);// 角色等级
        map.put("roleCreateTime", roleCreateTime);// 角色创建时间
        map.put("cpUid", cpUid);// CP用户id

        NBSDK.getInstance().submitServerAndRole(map);
    }

    /**
     * Runs on the caller's thread. The outcome arrives later as code 300 or 301 in the init
     * callback, which forwards the cpOrderId found in the SDK's result map.
     */
    private static void purchase(
            final String cpOrderId,
            final String goodsId,
            final String goodsName,
            final String goodsDesc,
            final int orderAmount,
            final String unitName,
            final int goodsNum,
            final int goinNum,
            final String cpExtra
    ) {
        NBPayInfo payInfo = new NBPayInfo();
        payInfo.setCpOrderId(cpOrderId);// CP订单号
        payInfo.setGoodsId(goodsId);// 商品id
        payInfo.setGoodsName(goodsName);// 商品名称
        payInfo.setGoodsDesc(goodsDesc);// 商品描述
        payInfo.setOrderAmount(orderAmount);// 订单总金额
        payInfo.setUnitName(unitName);
        payInfo.setGoodsNum(goodsNum);// 商品数量
        payInfo.setGoinNum(goinNum);
        payInfo.setCpExtra(cpExtra);
        NBSDK.getInstance().pay(payInfo);
    }

    /**
     * Posted to the UI thread because a Toast must be created on a thread with a Looper.
     */
    private static void MakeToast(final String content) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Not posted to the UI thread. Both branches call exit(). When isExitGame() is false the
     * process is also ended right away, without waiting for any SDK result.
     */
    private static void gameExit() {
        NBSDK nb = NBSDK.getInstance();
        if (nb.isExitGame()) {
            nb.exit();
        } else {
            nb.exit();
            System.exit(0);
        }
    }

    /**
     * Returns 1 when the permission is already granted. Otherwise it starts an asynchronous
     * request and returns 0 at once. The request callbacks only log and never report to Unity, so
     * Unity must call again to see whether access was granted.
     */
    private static int hasPermissionWriteStorage() {
        int result = 0;
        boolean granted = XXPermissions.hasPermission(UnityPlayer.currentActivity, WRITE_EXTERNAL_STORAGE);
        if (!granted) {
            //请求外部存储读写权限
            XXPermissions.with(UnityPlayer.currentActivity)
                    .constantRequest()
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // isAll is true only when every requested permission was granted.
                            if (isAll) {
                                Log.d("TAGWrite", "所有权限已获取");
                            } else {
                                Log.d("TAGWrite", "部份权限申请被永久拒绝");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // Only a permanent denial is logged; an ordinary denial does nothing
                            // here.
                            if (quick) {
                                Log.d("TAGWrite", "权限申请被永久拒绝，需要手动授予权限");
                            }
                        }
                    });
        } else {
            result = 1;
        }
        return result;
    }

    // 读取系统的自动旋转设置
    public static int isRotationLocked (){
        // Returns the auto-rotate setting: 1 when auto-rotate is on, 0 when it is off. It also
        // returns 0 when the setting is missing, because of the default argument.
        return Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
    }
}
