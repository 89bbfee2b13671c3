package pelvatia.kdc.sdk;

/** Progress of GetStoredDataSingle: onProgress(total, index) after each record. */
public interface KDCProgressListener {
    void onStarted();

    void onProgress(int total, int index);

    void onCompleted();

    void onFailed(int index);
}
