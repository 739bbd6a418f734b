package com.nbsdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.nbsdk.helper.NBPayInfo;
import com.nbsdk.helper.NBResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the NB channel SDK (sign-in, payment and exit are not rebuilt here). It answers
 * through the callback given to init, from these system properties: nbsdk.pfid (init: 100 with
 * it, 101 without), nbsdk.uid and nbsdk.token (login: 200 with them, 201 without a uid) and
 * nbsdk.exitGame (true: the SDK has its own exit flow, and exit answers 500; else exit only logs
 * and leaves ending the game to it). Payments answer 301, unpaid, unless a
 * test's own call to {@link #setPaid} marked them paid. Everything else it gets is logged under
 * the tag "NBSDKStandIn".
 */
public class NBSDK {
    private static final String TAG = "NBSDKStandIn";
    private static final NBSDK instance = new NBSDK();

    private NBResult result;
    private boolean paid;

    public static NBSDK getInstance() {
        return instance;
    }

    /** For tests only: whether pay answers 300 instead of 301. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, NBResult result) {
        this.result = result;
        String pfid = System.getProperty("nbsdk.pfid");
        Map<String, String> params = new HashMap<>();
        params.put("pfid", pfid);
        answer(pfid == null ? 101 : 100, params);
    }

    public void login() {
        String uid = System.getProperty("nbsdk.uid");
        Map<String, String> params = new HashMap<>();
        params.put("pfUid", uid);
        params.put("pfToken", System.getProperty("nbsdk.token"));
        answer(uid == null ? 201 : 200, params);
    }

    public void submitServerAndRole(Map<String, String> serverAndRole) {
        Log.d(TAG, "submitServerAndRole " + new TreeMap<>(serverAndRole));
    }

    public void pay(NBPayInfo payInfo) {
        Log.d(TAG, "pay " + payInfo);
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderId", payInfo.getCpOrderId());
        answer(paid ? 300 : 301, params);
    }

    public boolean isExitGame() {
        return Boolean.getBoolean("nbsdk.exitGame");
    }

    public void exit() {
        if (!isExitGame()) {
            Log.d(TAG, "exit: no exit flow");
            return;
        }
        answer(500, new HashMap<String, String>());
    }

    /** Answers as the SDK does on its own, e.g. the logout results (400, 401) that its own UI brings. */
    public void answer(int code, Map<String, String> params) {
        Log.d(TAG, "answer " + code + " " + params);
        if (result == null) {
            Log.d(TAG, "not initialised: no callback");
            return;
        }
        result.onResult(code, params);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void finish() {
        Log.d(TAG, "finish");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }
}
