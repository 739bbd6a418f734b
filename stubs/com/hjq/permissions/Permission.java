package com.hjq.permissions;

import android.Manifest;

/** Part of the small working replacement of the XXPermissions library: permission names. */
public final class Permission {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
