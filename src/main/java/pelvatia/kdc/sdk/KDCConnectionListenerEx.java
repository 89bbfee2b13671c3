package pelvatia.kdc.sdk;

/** Connection state changes for any kind of device; takes precedence over KDCConnectionListener. */
public interface KDCConnectionListenerEx {
    void ConnectionChangedEx(KDCDevice device, int state);
}
