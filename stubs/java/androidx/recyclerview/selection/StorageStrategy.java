// Stand-in for androidx.recyclerview.selection.StorageStrategy (recyclerview-selection, not served): the type of the selection keys.
package androidx.recyclerview.selection;

public class StorageStrategy<K> {
    private final Class<K> mType;

    private StorageStrategy(Class<K> type) {
        mType = type;
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>(String.class);
    }
}
