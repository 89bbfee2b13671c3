/*
 * Callback that receives magnetic stripe data wrapped in a KDCData.
 */
package pelvatia.kdc.sdk;

public interface KDCMSRDataReceivedListener {
    void MSRDataReceived(KDCData data);
}
