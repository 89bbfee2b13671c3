/*
 * Callback that receives NFC data wrapped in a KDCData.
 */
package pelvatia.kdc.sdk;

public interface KDCNFCDataReceivedListener {
    void NFCDataReceived(KDCData data);
}
