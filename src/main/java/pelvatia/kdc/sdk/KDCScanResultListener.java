package pelvatia.kdc.sdk;

/** Results of KDCReader.StartScan, delivered on the main thread. */
public interface KDCScanResultListener {
    void onDeviceScanned(KDCDevice device);

    void onScanFailed(int errorCode);
}
