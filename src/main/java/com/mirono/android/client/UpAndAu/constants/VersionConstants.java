/*
 * Holds a mutable version string that the no-argument getVersionCheckUrl() appends as
 * upgradeModelVn.
 */
package com.mirono.android.client.UpAndAu.constants;

public class VersionConstants {
    public static String currentVersion = "2.6.1";
}
