// Stand-in for the Crashlytics SDK, which no registry here serves (a crash-report service): plain no-ops.
package com.crashlytics.android;

public class Crashlytics {

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }
}
