/*
 * Callback that receives an integer error code with the device that reported it.
 */
package pelvatia.kdc.sdk;

public interface KDCErrorListener {
    void ErrorReceived(KDCDevice<?> device, int errorCode);
}
