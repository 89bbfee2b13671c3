// The Android host for the start command and the tests: runs the app inside Robolectric (the Android host here), the way the
// launcher does on a phone: the application from the manifest, its launcher activity, then each activity the app starts.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.seltevo.daelimlogisapp.database.DBManager;

import standin.server.DaelimServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private static DaelimServer server;

    /** Starts the server stand-in once per JVM on a free local port and points the app at it. */
    public static synchronized DaelimServer server() throws Exception {
        if (server == null) {
            server = DaelimServer.start(0, Path.of(System.getProperty("standin.server.seed", "stubs/server/seed.json")));
            System.setProperty("daelim.server.url", server.baseUrl());
        }
        return server;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What the app started outside itself (the dialer, the settings...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** Downloads the app enqueued that the host has fetched, and when it fetched the last one. */
    private int downloads;
    private long downloadedAt;

    /** The application is already created by Robolectric from the manifest; this opens its launcher activity. */
    public static AppHost launch() throws Exception {
        server();
        AppHost host = new AppHost();
        // The phone's SIM number (the system property standin.host.line1 names another).
        shadowOf(host.app.getSystemService(TelephonyManager.class)).setLine1Number(System.getProperty("standin.host.line1", "+821012345678"));
        host.open(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
        host.settle();
        return host;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** The user taps "allow" on the permission dialog the current activity asked for. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Runs a service the app started, as the system does: created on its first start, a start command each time, ended by stopSelf. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        ServiceController<? extends Service> service = services.get(name);
        service.withIntent(intent).startCommand(0, ++startId);
        if (shadowOf(service.get()).isStoppedBySelf()) services.remove(name).destroy();
    }

    /** The running instance of that service the app started, or null. */
    public Service service(Class<? extends Service> type) {
        return services.containsKey(type.getName()) ? services.get(type.getName()).get() : null;
    }

    public Activity current() {
        return stack.peek().get();
    }

    /** Runs the main looper, opens started activities and closes finished ones until nothing happens for a while. */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis(), end = quietSince + 10_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                    busy = true;
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allow();
                    busy = true;
                } else {
                    System.out.println("host: started outside the app: " + next + (next.getData() == null ? "" : " data " + next.getDataString()));
                    outside.add(next);
                }
            }
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                busy = true;
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
                busy = true;
            }
            while (downloads < shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount()) {
                download(downloads++);
                busy = true;
            }
            // The app polls a download's progress on its own clock (SettingViewModel: once a second): let it see the end.
            if (System.currentTimeMillis() - downloadedAt < 2_500) busy = true;
            if (busy) quietSince = System.currentTimeMillis();
            Thread.sleep(10);
        }
    }

    /** The DownloadManager's part: fetches the request's URI into its destination file, then marks it complete. */
    private void download(long id) throws IOException {
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("host: downloaded " + request.getUri() + " to " + file + " (" + file.length() + " bytes)");
        request.setTotalSize(file.length());
        request.setBytesSoFar(file.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadedAt = System.currentTimeMillis();
    }

    private final android.graphics.Canvas canvas = new android.graphics.Canvas();

    /** Draws the shown windows as a phone's frame does, so animations that move on in draw() (a drawer sliding open) go on. */
    private void draw() {
        for (View root : windows()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            canvas.setBitmap(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            root.draw(canvas);
        }
    }

    /** The app's windows, bottom first: the activities' and the dialogs' views. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        // As on a phone, a dialog shown while its activity starts (added before the activity's window) lies above it.
        roots.sort(java.util.Comparator.comparing(root -> root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return roots;
    }

    /** The visible texts of the top window (and the latest toast), one per line. */
    public String screen() {
        List<View> roots = windows();
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        if (!roots.isEmpty()) texts(roots.get(roots.size() - 1), out);
        if (ShadowToast.getTextOfLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = view.getId() == View.NO_ID ? "" : idName(view.getId());
            if (view instanceof EditText) out.append("input ").append(id).append(": ").append(text).append('\n');
            else if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ").append(text).append('\n');
            else if (view instanceof Button) out.append("button ").append(id).append(": ").append(text).append('\n');
            else if (text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** The shown view with that id name, or else with that text, searched from the top window down. */
    public View find(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? roots.get(i).findViewById(id) : null;
            if (found == null) found = byText(roots.get(i), idOrText);
            if (found != null && found.isShown()) return found;
        }
        throw new AssertionError("nothing shown is called " + idOrText + "\n" + screen());
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().replace('\n', ' '))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public AppHost type(String id, String text) throws Exception {
        ((TextView) find(id)).setText(text);
        settle();
        return this;
    }

    public AppHost click(String idOrText) throws Exception {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {
            // A row of a list (a spinner's drop-down too): the list reports the tap on that row.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else view.performClick();
        settle();
        return this;
    }

    /** A finger taps the middle of the shown view with that id or text (through the window's touch events, unlike click). */
    public AppHost tap(String idOrText) throws Exception {
        View view = find(idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 1)); // not a double tap
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return this;
    }

    /** The keyboard's Done key on the text field with that id. */
    public AppHost done(String id) throws Exception {
        ((TextView) find(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        return this;
    }

    /** The Enter key pressed in the view with that id. */
    public AppHost enter(String id) throws Exception {
        View view = find(id);
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        settle();
        return this;
    }

    /** The camera scanner (barcode_scanner) reads text: its decode callback gets the result the decoder would hand on. */
    public AppHost scan(String text) throws Exception {
        com.journeyapps.barcodescanner.BarcodeView view = ((com.journeyapps.barcodescanner.DecoratedBarcodeView) find("barcode_scanner")).getBarcodeView();
        java.lang.reflect.Field callback = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((com.journeyapps.barcodescanner.BarcodeCallback) callback.get(view)).barcodeResult(new com.journeyapps.barcodescanner.BarcodeResult(
                new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.CODE_128), null));
        settle();
        return this;
    }

    /** Time passes on the phone's clock too (the looper's), as it does while a user waits. */
    public AppHost pass(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
        return this;
    }

    public AppHost back() throws Exception {
        current().onBackPressed();
        settle();
        return this;
    }

    /** Closes every activity, then what the process keeps (Koin, the database) so the next test starts like a new process. */
    public void close() throws Exception {
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        org.koin.core.context.DefaultContextExtKt.stopKoin();
        java.lang.reflect.Field instance = DBManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((DBManager) instance.get(null)).close();
        instance.set(null, null);
    }
}
