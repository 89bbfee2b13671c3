// Stand-in for com.generalscan.scannersdk.core.basic.interfaces.CommunicateListener (Generalscan scanner SDK, not served): connection state and scanner data.
package com.generalscan.scannersdk.core.basic.interfaces;

public interface CommunicateListener {
    void onConnected();

    void onConnectFailure(String errorMessage);

    void onDisconnected();

    /** Scanner text: each line's text, then "\r\n" on its own when the line ends. */
    void onDataReceived(String data);

    /** Each byte as it arrives. */
    void onRawDataReceived(byte data);

    void onRawDataReceiveError(String errorMessage, String source);

    void onBatteryDataReceived(String voltage, String percentage);

    void onCommandCallback(String name, String data);

    void onCommandNoResponse(String errorMessage);
}
