package com.jaltetro.shihuimiao.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.jaltetro.shihuimiao.MainActivity;

import example.shopapi.DesktopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

/**
 * Starts MainApplication and MainActivity, then plays the JS side: each line
 * "Module.method [json args]" calls that @ReactMethod (a trailing Promise is supplied), and each
 * promise settlement and each event sent to JS (by a module, or by a view through its tag) is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into the bitmaps that it hands the decoder
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Session {
    /** The app's Activities as the system started them, the front one last. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What each widget that the launcher placed shows, by widget id, as last printed. */
    private final Map<Integer, String> widgets = new HashMap<>();
    /** The widgets that the user removed from the launcher. */
    private final Set<Integer> removedWidgets = new HashSet<>();
    /** The app's widget providers. */
    private final List<ComponentName> widgetProviders = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Frames come as app time passes; the FPS and ANR monitors post one each frame, forever.
        ShadowChoreographer.setPaused(true);
        // This device's id, there before the app starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "6a2f41c09be35d17");
        // The app runs in this JVM's process.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // The device's shared storage, made empty at each run, where a session can name files.
        Path storage = Paths.get("/tmp/sdcard");
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                // Reverse order deletes the deepest paths first, so each directory is already
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(storage));
        // The app's desktop API, which the widget fetches its content from.
        DesktopServer desktop = new DesktopServer();
        // This is set before the Application exists, so the widget reads this server's address.
        System.setProperty("widget.api.host", desktop.url());
        // With lazy loading, this call creates the Application, after the storage and the API host
        // are set.
        Application app = RuntimeEnvironment.getApplication();
        // The launcher can pin the app's widgets.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        // The providers are the app's receivers for APPWIDGET_UPDATE; the launcher and
        // removeWidgets address only these.
        for (ResolveInfo provider : app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)) {
            widgetProviders.add(new ComponentName(provider.activityInfo.packageName, provider.activityInfo.name));
        }
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        // The system tells the windows that they are on screen; Robolectric's window manager doesn't.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ((ViewRootImpl) root.getParent()).dispatchAppVisibility(true);
        }
        ReactInstanceManager host = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Events that JS would receive are printed instead; promise settlements print from the
        // PromiseImpl below.
        host.getCurrentReactContext().setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> print("event " + name + " " + json(data)));
        host.getCurrentReactContext().setJSModule(RCTEventEmitter.class,
                (tag, name, data) -> print("view event " + tag + " " + name + " " + json(data)));
        print("ready");

        String script = System.getProperty("session.script", "");
        BufferedReader in = new BufferedReader(script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The split is at the first run of whitespace only, so the JSON args may hold spaces.
            // Commands other than module calls need args; without them the exception prints as an
            // error line.
            String[] call = line.split("\\s+", 2);
            // The last dot splits the module from the method, so a module name may hold dots.
            int dot = call[0].lastIndexOf('.');
            try {
                if (call[0].startsWith("User.")) {
                    user(call[0].substring(dot + 1), new JSONArray(call[1]));
                } else if (call[0].equals("System.trimMemory")) {
                    // As the system does, each Activity and then the Application (which tells its
                    // registered callbacks) hears it.
                    int level = new JSONArray(call[1]).getInt(0);
                    for (ActivityController<? extends Activity> activity : activities) {
                        activity.get().onTrimMemory(level);
                    }
                    app.onTrimMemory(level);
                } else if (call[0].equals("Server.desktopInfo")) {
                    desktop.setDesktopInfo(new JSONArray(call[1]).getJSONObject(0).toString());
                } else if (call[0].equals("Push.click")) {
                    // The push SDK hands the app the message of the notification that the user tapped.
                    BrinotiaPushManager.getInstance().deliver(app, new JSONArray(call[1]).getString(0));
                } else if (call[0].equals("Page.call")) {
                    JSONArray args = new JSONArray(call[1]);
                    WebView view = (WebView) host.getCurrentReactContext().getNativeModule(UIManagerModule.class)
                            .resolveView(args.getInt(0));
                    page(shadowOf(view).getJavascriptInterface(args.getString(1)), args.getString(2), args.getJSONArray(3));
                } else {
                    // A module call. The promise prints one resolve or reject line when it
                    // settles, and a null code means resolved.
                    host.invoke(call[0].substring(0, dot), call[0].substring(dot + 1),
                            call.length > 1 ? call[1] : null, new PromiseImpl() {
                                @Override
                                protected void onSettled() {
                                    print(code == null ? "resolve " + json(value) : "reject " + code + " " + message);
                                }
                            });
                }
            } catch (Exception e) {
                // A failing line prints an error, and the session goes on with the next line.
                print("error " + e);
            }
            // Each line gets one second of app time, so its effects print before the next line
            // runs.
            settle(1);
        }
        // Lets delayed work (reports, the launch report's 10 s wait) run before the app stops.
        settle(15);
        desktop.stop();
    }

    /**
     * What the user does beside the app: "User.install [package]" installs an app (with its
     * launcher activity), "User.tap [text]" taps the view showing text in the front-most window of
     * the app that has one (a dialog over the Activity too), or, as a touch would, its nearest
     * clickable ancestor, "User.locate [latitude, longitude]" grants the location permission and
     * gives the device that fix, "User.removeWidgets []" removes the placed widgets from the
     * launcher, and "User.away [seconds]" leaves the app for that long (as into
     * another app) and comes back.
     * First the system brings up the Activities of this app that were started (printed as
     * "activity NAME"; what they opened elsewhere prints as "opens URL-or-package").
     */
    private void user(String act, JSONArray args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Activities started since the last user action come up first, in start order, and join
        // the stack.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                String name = started.getComponent().getClassName();
                activities.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup());
                print("activity " + name);
            } else {
                // A start outside the app prints its data URI, or else its target package.
                print("opens " + (started.getData() != null ? started.getData() : started.getComponent().getPackageName()));
            }
        }
        // Finished Activities leave the stack, so the front is the last one still running.
        activities.removeIf(activity -> activity.get().isFinishing());
        ActivityController<? extends Activity> front = activities.get(activities.size() - 1);
        if (act.equals("install")) {
            // The installed app's launcher activity is PACKAGE.Main, so a query for launchable
            // apps finds it.
            ComponentName main = new ComponentName(args.getString(0), args.getString(0) + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        } else if (act.equals("tap")) {
            ArrayList<View> views = new ArrayList<>();
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // Windows are searched from the last added, the front-most, backward; the first window
            // with a match wins.
            for (int i = windows.size() - 1; i >= 0 && views.isEmpty(); i--) {
                windows.get(i).findViewsWithText(views, args.getString(0), View.FIND_VIEWS_WITH_TEXT);
            }
            View view = views.get(0);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (act.equals("removeWidgets")) {
            // As Android does, each provider hears which of its widgets were deleted, and then
            // that its last one went.
            for (ComponentName name : widgetProviders) {
                // Only widgets that the launcher placed and still shows are deleted.
                int[] placed = Arrays.stream(AppWidgetManager.getInstance(app).getAppWidgetIds(name))
                        .filter(widgets::containsKey).toArray();
                if (placed.length > 0) {
                    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(name)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, placed));
                    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(name));
                    for (int id : placed) {
                        widgets.remove(id);
                        // Removed ids are remembered because the manager still lists them, and the
                        // launcher must never place them again.
                        removedWidgets.add(id);
                    }
                }
            }
        } else if (act.equals("locate")) {
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(args.getDouble(0));
            fix.setLongitude(args.getDouble(1));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
        } else {
            // Any other act is away; only the front Activity stops and restarts.
            front.pause().stop();
            settle(args.getInt(0));
            front.restart().resume();
        }
    }

    /**
     * Runs the main looper through the given seconds of app time while the workers get real time;
     * meanwhile the launcher places the widgets that the app pinned.
     */
    private void settle(int seconds) throws InterruptedException {
        // Four 250 ms steps per second: 15 seconds is 60 steps, each also giving worker threads 50
        // ms of real time.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            // The launcher looks after every step, so new pins and widget changes print promptly.
            launcher();
        }
    }

    /**
     * Plays the launcher: a widget of the app that was pinned is placed, which the system tells its
     * provider (an update); what each placed widget shows is printed as "widget TEXT" lines, a
     * line for each text it shows, whenever that changes.
     */
    private void launcher() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        for (ComponentName name : widgetProviders) {
            for (int id : AppWidgetManager.getInstance(app).getAppWidgetIds(name)) {
                // putIfAbsent returns null only the first time an id is seen, so each widget gets
                // a single update broadcast, when it is placed.
                if (!removedWidgets.contains(id) && widgets.putIfAbsent(id, "") == null) {
                    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(name)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
                }
            }
        }
        for (Map.Entry<Integer, String> widget : widgets.entrySet()) {
            StringBuilder shown = new StringBuilder();
            texts(manager.getViewFor(widget.getKey()), shown);
            // Only a change prints, so an unchanged widget stays silent.
            if (!shown.toString().equals(widget.getValue())) {
                widget.setValue(shown.toString());
                // trim drops the last newline, since print adds its own.
                print(shown.toString().trim());
            }
        }
    }

    /**
     * Plays the page's script calling that method of an interface that its web view gave it, with
     * the arguments as strings; as on Android, only methods marked @JavascriptInterface are
     * reachable, and they run on the web view's bridge thread.
     */
    private static void page(Object pageInterface, String method, JSONArray args) throws Exception {
        // getMethods lists only public methods, inherited ones included.
        for (Method candidate : pageInterface.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length()
                    && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = args.getString(i);
                }
                FutureTask<Object> call = new FutureTask<>(() -> candidate.invoke(pageInterface, values));
                // The method runs on its own thread named like Android's bridge thread, off the
                // main looper; get waits for it and rethrows a failure wrapped in an
                // ExecutionException.
                new Thread(call, "JavaBridge").start();
                call.get();
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Adds a "widget TEXT" line for each text that view shows. */
    private static void texts(View view, StringBuilder shown) {
        // Hidden or gone views and all their children show nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("widget ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static String json(Object value) {
        // A Map prints as a JSON object; anything else, null included, prints as its string form.
        return value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : String.valueOf(value);
    }

    /**
     * Module threads, the bridge thread and the main thread all print; synchronizing keeps each
     * line whole.
     */
    private static synchronized void print(String line) {
        System.out.println(line);
    }
}
