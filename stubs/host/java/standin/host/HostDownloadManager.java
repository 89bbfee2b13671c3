// The phone's download service for the host (see AppHost.download, which does the fetching): Robolectric's
// ShadowDownloadManager keeps the requests, but its query cursor gives sizes only through getLong. This cursor holds the
// requests' values, so getInt reads them too, as on a phone.
package standin.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.stream.LongStream;

@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = Shadow.<ShadowQuery>extract(query).getIds();
        if (ids == null) ids = LongStream.range(0, getRequestCount()).toArray();
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
        for (long id : ids) {
            DownloadManager.Request request = getRequest(id);
            if (request == null) continue;
            ShadowRequest values = Shadow.extract(request);
            cursor.addRow(new Object[] {id, values.getStatus(), values.getTotalSize(), values.getBytesSoFar()});
        }
        return cursor;
    }
}
