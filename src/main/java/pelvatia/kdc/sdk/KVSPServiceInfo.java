package pelvatia.kdc.sdk;

/** State of the EZVSP service binding, passed to KVSPServiceStateListener. */
public class KVSPServiceInfo {
    public enum KVSPState { CONNECTED, DISCONNECTED, SERVICE_NOT_EXIST, SECURITY_PROBLEM, START_SERVICE_FAILED, NULL_POINTER, BIND_SERVICE_FAILED }

    private KVSPState stateCode = KVSPState.DISCONNECTED;

    public KVSPState GetStateCode() { return stateCode; }
    void setStateCode(KVSPState stateCode) { this.stateCode = stateCode; }
}
