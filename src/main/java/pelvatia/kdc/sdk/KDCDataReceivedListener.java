package pelvatia.kdc.sdk;

public interface KDCDataReceivedListener {
    void DataReceived(KDCData data);
}
