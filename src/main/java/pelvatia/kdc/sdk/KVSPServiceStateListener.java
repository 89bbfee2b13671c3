/*
 * Callback that receives a KVSPServiceInfo carrying the service binding's state.
 */
package pelvatia.kdc.sdk;

public interface KVSPServiceStateListener {
    void onServiceStateChanged(KVSPServiceInfo info);
}
