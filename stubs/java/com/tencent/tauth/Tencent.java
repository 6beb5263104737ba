// Stands in for the QQ open SDK's Tencent. QQ sign-in and share are not available here; the
// permission flag is only kept.
package com.tencent.tauth;

public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
