/*
 * A lock-guarded set of reader flags: add, remove and exist all synchronize on the same instance,
 * so changes and checks from different threads are serialized.
 */
package pelvatia.kdc.sdk;

import java.util.EnumSet;

/** The set of SDK-side switches a KDCReader holds. */
class KDCReaderSettingManager {
    enum Setting {
        AUTO_CONNECTION_MODE,
        AUTO_USB_RECONNECTION,
        ACTIVATED,
        REINITIALIZATION_PROCESS
    }

    /**
     * Starts empty; adding a flag twice or removing an absent one changes nothing.
     */
    private final EnumSet<Setting> settings = EnumSet.noneOf(Setting.class);

    synchronized void add(Setting setting) {
        settings.add(setting);
    }

    synchronized void remove(Setting setting) {
        settings.remove(setting);
    }

    synchronized boolean exist(Setting setting) {
        return settings.contains(setting);
    }
}
