/*
 * Stand-in for com.hjq.permissions.OnPermission (XXPermissions 8.x / 9.x request callback).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * Some or all of the requested permissions are granted; all tells which.
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some are denied; never is true when the system will not ask the user again.
     */
    void noPermission(List<String> denied, boolean never);
}
