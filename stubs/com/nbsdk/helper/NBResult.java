package com.nbsdk.helper;

import java.util.Map;

/** Stand-in for the NB channel SDK's result callback: every answer of the SDK comes here. */
public interface NBResult {
    void onResult(int code, Map<String, String> params);
}
