// The Android host for the start command and the tests: runs the app inside Robolectric (the Android host here), the way the
// launcher does on a phone: the application from the manifest, its launcher activity, then each activity the app starts.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.seltevo.daelimlogisapp.database.DBManager;

import standin.server.DaelimServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private static DaelimServer server;

    /** Starts the server stand-in once per JVM on a free local port and points the app at it. */
    public static synchronized DaelimServer server() throws Exception {
        if (server == null) {
            server = DaelimServer.start(0, Path.of("stubs/server/seed.json"));
            System.setProperty("daelim.server.url", server.baseUrl());
        }
        return server;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** The application is already created by Robolectric from the manifest; this opens its launcher activity. */
    public static AppHost launch() throws Exception {
        server();
        AppHost host = new AppHost();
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

    public Activity current() {
        return stack.peek().get();
    }

    /** Runs the main looper, opens started activities and closes finished ones until nothing happens for a while. */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis(), end = quietSince + 10_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                    busy = true;
                } else {
                    System.out.println("host: started outside the app: " + next);
                }
            }
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                busy = true;
            }
            if (busy) quietSince = System.currentTimeMillis();
            Thread.sleep(10);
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
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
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
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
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
