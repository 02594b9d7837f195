package com.huawei.android.hms.agent;

/**
 * Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent, shipped by Huawei as source, not on
 * Maven Central). The stand-in connects to no HMS service, so there is nothing to release.
 */
public final class HMSAgent {

    public static void destroy() {
    }
}
