// Stand-in for androidx.recyclerview.selection.SelectionTracker (recyclerview-selection, not served): tap-to-select items of a RecyclerView.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionTracker<K> {
    /** Payload of the adapter notifications sent when an item's selected state changes. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(K key);

    /** Deselects every item; returns false when nothing was selected. */
    public abstract boolean clearSelection();

    /** Decides which items may be selected. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private SelectionPredicate<K> mSelectionPredicate = SelectionPredicates.createSelectAnything();

        /**
         * The library rejects a null or blank selectionId and uses storage to save and restore the
         * selection; this builder ignores both.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            mSelectionPredicate = predicate;
            return this;
        }

        /** Makes the tracker and hooks it to the RecyclerView's touches and its adapter's changes. */
        public SelectionTracker<K> build() {
            final DefaultSelectionTracker<K> tracker =
                    new DefaultSelectionTracker<>(mRecyclerView.getAdapter(), mKeyProvider, mSelectionPredicate);
            // Only single taps are handled here. The library also selects an item on a long press,
            // and once a selection exists it toggles a tapped item even outside its hotspot; this
            // stub always requires the hotspot.
            final GestureDetector detector = new GestureDetector(mRecyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return tracker.onTap(mDetailsLookup.getItemDetails(e), e);
                        }
                    });
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }

    private static final class DefaultSelectionTracker<K> extends SelectionTracker<K> {
        private final Selection<K> mSelection = new Selection<>();
        private final RecyclerView.Adapter<?> mAdapter;
        private final ItemKeyProvider<K> mKeyProvider;
        private final SelectionPredicate<K> mPredicate;

        DefaultSelectionTracker(RecyclerView.Adapter<?> adapter, ItemKeyProvider<K> keyProvider,
                SelectionPredicate<K> predicate) {
            mAdapter = adapter;
            mKeyProvider = keyProvider;
            mPredicate = predicate;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        onDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        if (!SELECTION_CHANGED_MARKER.equals(payload)) {
                            onDataSetChanged();
                        }
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        onDataSetChanged();
                    }
                });
            }
        }

        /** A tap on an item whose hotspot was hit toggles it. */
        boolean onTap(ItemDetailsLookup.ItemDetails<K> item, MotionEvent e) {
            if (item == null || !item.hasSelectionKey() || !item.inSelectionHotspot(e)) {
                return false;
            }
            K key = item.getSelectionKey();
            return isSelected(key) ? deselect(key) : select(key);
        }

        @Override
        public Selection<K> getSelection() {
            return mSelection;
        }

        @Override
        public boolean isSelected(K key) {
            return mSelection.contains(key);
        }

        private boolean select(K key) {
            if (mSelection.contains(key) || !mPredicate.canSetStateForKey(key, true)) {
                return false;
            }
            if (!mPredicate.canSelectMultiple()) {
                clearSelection();
            }
            mSelection.mSelection.add(key);
            notifyItemChanged(key);
            return true;
        }

        private boolean deselect(K key) {
            if (!mSelection.contains(key) || !mPredicate.canSetStateForKey(key, false)) {
                return false;
            }
            mSelection.mSelection.remove(key);
            notifyItemChanged(key);
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (mSelection.mSelection.isEmpty()) {
                return false;
            }
            List<K> keys = new ArrayList<>(mSelection.mSelection);
            mSelection.mSelection.clear();
            for (K key : keys) {
                notifyItemChanged(key);
            }
            return true;
        }

        /** Drops the selected keys whose items the adapter no longer holds. */
        private void onDataSetChanged() {
            mSelection.mSelection.removeIf(key -> mKeyProvider.getPosition(key) == RecyclerView.NO_POSITION);
        }

        private void notifyItemChanged(K key) {
            int position = mKeyProvider.getPosition(key);
            if (mAdapter != null && position != RecyclerView.NO_POSITION) {
                mAdapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
            }
        }
    }
}
