// Stand-in for com.generalscan.scannersdk.core.basic.interfaces.IConnectSession (Generalscan scanner SDK, not served): a connection session to a scanner.
package com.generalscan.scannersdk.core.basic.interfaces;

public interface IConnectSession {
    void startSession();

    void setSessionListener(SessionListener listener);

    void setConnectListener(CommunicateListener listener);

    void connect();

    void sendData(String data);

    boolean isConnected();
}
