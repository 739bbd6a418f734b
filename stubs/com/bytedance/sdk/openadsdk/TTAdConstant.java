package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's constants (the ad service is not rebuilt here). */
public interface TTAdConstant {
    int NETWORK_STATE_3G = 3;
    int NETWORK_STATE_WIFI = 4;
}
