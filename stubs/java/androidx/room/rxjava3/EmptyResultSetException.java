// Stand-in for androidx.room.rxjava3.EmptyResultSetException (room-rxjava3, not served): a single-row query found no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
