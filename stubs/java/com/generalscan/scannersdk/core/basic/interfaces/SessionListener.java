// Stand-in for com.generalscan.scannersdk.core.basic.interfaces.SessionListener (Generalscan scanner SDK, not served): session start outcome.
package com.generalscan.scannersdk.core.basic.interfaces;

public interface SessionListener {
    void onSessionReady(IConnectSession session);

    void onSessionStartTimeOut(IConnectSession session);
}
