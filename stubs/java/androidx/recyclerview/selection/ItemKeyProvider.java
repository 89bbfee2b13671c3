// Stand-in for androidx.recyclerview.selection.ItemKeyProvider (recyclerview-selection, not served): maps selection keys to adapter positions.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    /** Keys are available only for items the adapter currently holds. */
    public static final int SCOPE_MAPPED = 0;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        mScope = scope;
    }

    public abstract K getKey(int position);

    /** The position of the item with this key, or RecyclerView.NO_POSITION (-1). */
    public abstract int getPosition(K key);
}
