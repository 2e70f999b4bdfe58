/*
 * Stand-in for the unserved Huawei HMS push agent (com.huawei.android.hms.agent), written from the
 * app's callers. The HMS push service cannot be had here: told the result code of HMSAgent.connect (0 = connected).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
