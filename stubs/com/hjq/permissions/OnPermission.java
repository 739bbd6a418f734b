package com.hjq.permissions;

import java.util.List;

/** Part of the small working replacement of the XXPermissions library: the answer to a request. */
public interface OnPermission {
    /** Some or all of the permissions are granted; isAll when none was denied. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some of the permissions are denied; quick when Android will not ask for them again. */
    void noPermission(List<String> denied, boolean quick);
}
