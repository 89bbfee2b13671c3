/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package pelvatia.kdc.sdk;

public interface KVSPActivateStateListener {
    void onActivated();
}
