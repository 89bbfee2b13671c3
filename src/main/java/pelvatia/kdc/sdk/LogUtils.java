/*
 * Gates Android debug logging per category: a shared EnumSet starts empty, enableDebugCategory
 * adds or removes a category, and LOGD writes through Log.d only when its category is in the set.
 */
package pelvatia.kdc.sdk;

import android.util.Log;

import java.util.EnumSet;

/** Debug logging by category; every category is off until enabled. */
public class LogUtils {
    private static final EnumSet<KDCConstants.DebugCategory> enabled = EnumSet.noneOf(KDCConstants.DebugCategory.class);

    /**
     * The two set methods share one class-level lock because EnumSet itself is not thread-safe.
     */
    public static synchronized void enableDebugCategory(KDCConstants.DebugCategory category, boolean enable) {
        if (enable)
            enabled.add(category);
        else
            enabled.remove(category);
    }

    public static synchronized boolean isDebugCategoryEnabled(KDCConstants.DebugCategory category) {
        return enabled.contains(category);
    }

    public static void LOGD(KDCConstants.DebugCategory category, String tag, String message) {
        if (isDebugCategoryEnabled(category))
            Log.d(tag, message);
    }
}
