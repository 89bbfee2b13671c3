/*
 * Callback that receives an unsolicited payment-module frame as a KPOSData.
 */
package pelvatia.kdc.sdk;

public interface KPOSDataReceivedListener {
    void POSDataReceived(KPOSData data);
}
