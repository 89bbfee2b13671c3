// Stand-in for androidx.recyclerview.selection.ItemDetailsLookup (recyclerview-selection, not served): the item under a touch.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {
    /** The details of the item under the event, or null when it is over no item. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and selection key of one item. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        public boolean hasSelectionKey() {
            return getSelectionKey() != null;
        }

        /** True when a tap at this event selects or deselects the item directly. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
