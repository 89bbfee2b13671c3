/*
 * Callback that receives GPS data wrapped in a KDCData.
 */
package pelvatia.kdc.sdk;

public interface KDCGPSDataReceivedListener {
    void GPSDataReceived(KDCData data);
}
