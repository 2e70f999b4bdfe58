/*
 * Stand-in for the unserved Huawei HMS push agent (com.huawei.android.hms.agent), written from the
 * app's callers. The HMS push service cannot be had here: told the result code of HMSAgent.Push.getToken (0 = a token request
 * was accepted; the token itself would come to the PushReceiver).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
