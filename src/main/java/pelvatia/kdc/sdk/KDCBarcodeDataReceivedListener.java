/*
 * Callback that gets one KDCData per call for received barcode data.
 */
package pelvatia.kdc.sdk;

public interface KDCBarcodeDataReceivedListener {
    void BarcodeDataReceived(KDCData data);
}
