package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.entity.LocalMedia;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host on this machine: launches the manifest's launcher activity under Robolectric through the
 * real Application, prints each screen's visible views, saves a PNG of it, and reads plain commands from
 * standard input (see README). Run by tools/start.sh, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp", shadows = {HostMicrophone.class, HostToast.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File shots = new File(System.getProperty("host.screenshots", "target/screenshots"));
    private int screen;
    private int screenHeight;
    /** Each activity started for a result: the activity that asked, and the intent it asked with. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private final Set<Object> permissionsAnswered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<View> surfaced = Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /** The services the app started, each created once, as a phone keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The app opened the system's draw-over-apps settings page; `grant` turns the permission on there. */
    private boolean overlayAsked;

    @Test
    public void run() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        HostMicrophone.install();
        openJavaIo();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("The manifest names no launcher activity.");
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap": tap(words.length > 1 ? line.substring(4).trim() : ""); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "enter": enter(words[1]); break;
                    case "longtap": longTap(line.substring(7).trim()); break;
                    case "hold": hold(line.substring(4, line.lastIndexOf(' ')).trim(), Long.parseLong(line.substring(line.lastIndexOf(' ') + 1))); break;
                    case "drag": drag(line.substring(4).trim()); break;
                    case "scroll": scroll(line.substring(6).trim()); break;
                    case "pick": pick(line.substring(4).trim().split("\\s+")); break;
                    case "grant": grant(); break;
                    case "back": back(); break;
                    case "idle": idle(words.length > 1 ? Long.parseLong(words[1]) : 0); break;
                    case "show": break;
                    case "relaunch":
                        // The next launch: every screen closes, the launcher opens again over what the app stored.
                        for (ActivityController<? extends Activity> c : stack) c.pause().stop().destroy();
                        stack.clear();
                        start(main);
                        break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + words[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("== the app has finished");
                return;
            }
            show();
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        start(intent, null);
    }

    /** Starts an activity; a caller is the activity that asked for its result, which reaches it when it finishes. */
    private void start(Intent intent, Activity caller) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on a phone: the screen below pauses, the new one comes up, and only then does the one below stop.
        ActivityController<? extends Activity> below = stack.peek();
        int mode = launchMode(cls);
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() != cls || c.get().isFinishing()) continue;
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                bringBack(c, intent, mode == ActivityInfo.LAUNCH_SINGLE_TASK);
                return;
            }
        }
        if (below != null) markPaused(below.pause().get(), true);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) below.stop();
        if (caller != null) callers.put(top(), new Object[] {caller, intent});
        settle();
    }

    /**
     * A running singleTask or singleInstance screen comes back to the top with the new intent; a singleTask one closes
     * the screens of its task above it (a singleInstance screen keeps a task of its own).
     */
    private void bringBack(ActivityController<? extends Activity> c, Intent intent, boolean singleTask) {
        ActivityController<? extends Activity> below = stack.peek();
        for (ActivityController<? extends Activity> above : stack) {
            if (above == c) break;
            if (singleTask && launchMode(above.get().getClass()) != ActivityInfo.LAUNCH_SINGLE_INSTANCE) above.get().finish();
        }
        if (c == below) {
            c.pause().newIntent(intent).resume();
        } else {
            markPaused(below.pause().get(), true);
            stack.remove(c);
            stack.push(c);
            markPaused(c.restart().newIntent(intent).resume().get(), false);
            below.stop();
        }
        settle();
    }

    private static int launchMode(Class<?> cls) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** A window the app put over every screen (the draw-over-apps kind, as a call's float). */
    private static boolean isOverlay(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * The soft keyboard: while the app has it shown, the screen's visible part (what the window's visible
     * display frame reports) ends above it, as on a phone.
     */
    private void syncKeyboard() {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        Display display = ((android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (screenHeight == 0) screenHeight = display.getHeight();
        int visible = shadowOf(imm).isSoftInputVisible() ? screenHeight * 3 / 5 : screenHeight;
        if (display.getHeight() != visible) shadowOf(display).setHeight(visible);
    }

    /** Each TextureView on screen gets a surface once, as a phone's window gives it, so a player on it prepares. */
    private void giveSurfaces() {
        for (View v : stack.isEmpty() ? new ArrayList<View>() : textureViews()) {
            android.view.TextureView.SurfaceTextureListener l = ((android.view.TextureView) v).getSurfaceTextureListener();
            if (l != null && surfaced.add(v)) l.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), v.getWidth(), v.getHeight());
        }
    }

    private List<View> textureViews() {
        List<View> out = new ArrayList<>(), todo = new ArrayList<>(windows());
        while (!todo.isEmpty()) {
            View v = todo.remove(todo.size() - 1);
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof android.view.TextureView) out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    /** Runs the main looper, starts the activities the app asked for and drops the finished ones. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            syncKeyboard();
            giveSurfaces();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            while ((next = nextStarted()) != null) {
                if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.intent.getAction())) {
                    overlayAsked = true;
                    System.out.println("  (the system's draw-over-apps settings page opened: `grant` turns the permission on)");
                }
                if (next.intent.getComponent() == null) continue;
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) c.get().finish();
                }
                try {
                    if (!reorderToFront(next.intent) && !clearTop(next.intent)) start(next.intent, next.requestCode >= 0 && !stack.isEmpty() ? top() : null);
                } catch (ClassNotFoundException e) {
                    System.out.println("! not in the build yet: " + next.intent.getComponent().getClassName());
                }
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getComponent() != null) runService(service);
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c == stack.peek();
                    c.pause();
                    stack.remove(c);
                    Object[] asked = callers.remove(c.get());
                    if (asked != null && activitiesToAsk().contains((Activity) asked[0])) {
                        shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1],
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) markPaused(stack.peek().restart().resume().get(), false);
                    c.stop().destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /** FLAG_ACTIVITY_REORDER_TO_FRONT, as on a phone: an open screen of that class comes to the top again with the intent; false if none is open. */
    private boolean reorderToFront(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0) return false;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing() || !c.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            bringBack(c, intent, false);
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP, as on a phone: the screens above an open one of that class close, and it takes the intent
     * where single top applies (true); else it closes too and a new one starts (false, as when none is open).
     */
    private boolean clearTop(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing() || !c.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(c.get().getClass()) != ActivityInfo.LAUNCH_MULTIPLE) {
                bringBack(c, intent, true);
                return true;
            }
            for (ActivityController<? extends Activity> above : stack) {
                above.get().finish();
                if (above == c) break;
            }
            return false;
        }
        return false;
    }

    /** Marks the activity's record in ActivityThread paused or resumed, as a phone's ActivityThread does (the app finds the screen on top by it). */
    private static void markPaused(Activity activity, boolean paused) {
        Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        Object record = records.get(ReflectionHelpers.getField(activity, "mToken"));
        if (record != null) ReflectionHelpers.setField(record, "paused", paused);
    }

    /**
     * Robolectric closes the app's file descriptors (BitmapFactory.decodeFile) through java.io's private fields:
     * java.io is opened as {@code --add-opens java.base/java.io=ALL-UNNAMED} would, so any start of the host runs it.
     */
    private static void openJavaIo() throws Throwable {
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field implLookup = java.lang.invoke.MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        java.lang.invoke.MethodHandles.Lookup lookup = (java.lang.invoke.MethodHandles.Lookup)
                unsafe.getObject(unsafe.staticFieldBase(implLookup), unsafe.staticFieldOffset(implLookup));
        lookup.findVirtual(Module.class, "implAddOpens", java.lang.invoke.MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    /** Runs a service the app started, as a phone would: created on its first start, then each start hands it the intent. */
    private void runService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) services.put(name, c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            c.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            System.out.println("! not in the build yet: " + name);
        }
    }

    /** The next activity the app started (Robolectric keeps them in one list, with or without a request code). */
    private ShadowActivity.IntentForResult nextStarted() {
        if (stack.isEmpty()) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null ? null : new ShadowActivity.IntentForResult(i, -1);
        }
        ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
        if (asked != null) shadowOf(top()).getNextStartedActivity();
        return asked;
    }

    private List<Activity> activitiesToAsk() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** The app's time runs on as the user waits, for its timers and for the answers of its background calls alike. */
    private void idle(long ms) throws InterruptedException {
        for (long step = Math.min(ms, 100); ms > 0; ms -= step, step = Math.min(ms, 100)) {
            Thread.sleep(step);
            syncKeyboard();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    @SuppressWarnings("unchecked")
    private List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.getVisibility() == View.VISIBLE && ownerIsTop(v)) out.add(v);
            }
            // An overlay shows over every screen but takes no keys: the top window stays the app's own. The screen's own
            // window lies under its dialogs and popups, also under one it showed before it came up, as on a phone.
            View base = stack.isEmpty() ? null : top().getWindow().peekDecorView();
            out.sort(java.util.Comparator.comparingInt(v -> isOverlay(v) ? 0 : v == base ? 1 : 2));
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A screen below the top one is hidden, with its dialogs and popups. */
    private boolean ownerIsTop(View root) {
        if (isOverlay(root)) return true;
        for (Activity a : activitiesToAsk()) {
            if (a != top() && a.getWindow() != null && a.getWindow().peekDecorView() == root) return false;
        }
        Context c = root.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == top() || !activitiesToAsk().contains(c) && !((Activity) c).isDestroyed();
    }

    /** Every view on the screen under root with this id name or text. */
    private void collect(View root, String key, List<View> hits) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root.getGlobalVisibleRect(new android.graphics.Rect()) && matches(root, key)) hits.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), key, hits);
        }
    }

    private boolean matches(View v, String key) {
        return key.equals(idName(v)) || v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim());
    }

    /** The view with this id name or text under root, the last one first; with onScreen, only one the user sees. */
    private View find(View root, String key, boolean onScreen) {
        if (root.getVisibility() != View.VISIBLE) return null;
        boolean seen = !onScreen || root.getGlobalVisibleRect(new android.graphics.Rect());
        if (seen && matches(root, key)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View hit = find(g.getChildAt(i), key, onScreen);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private View findOnTop(String key) {
        List<View> roots = windows();
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) @(\\d+)").matcher(key);
        if (nth.matches()) {
            // KEY @N: the N-th of the views on the top window's screen that match, read from the top left.
            List<View> hits = new ArrayList<>();
            collect(roots.get(roots.size() - 1), nth.group(1), hits);
            int[] a = new int[2], b = new int[2];
            hits.sort((x, y) -> {
                x.getLocationOnScreen(a);
                y.getLocationOnScreen(b);
                return a[1] != b[1] ? Integer.compare(a[1], b[1]) : Integer.compare(a[0], b[0]);
            });
            int n = Integer.parseInt(nth.group(2));
            if (n < 1 || n > hits.size()) throw new IllegalArgumentException(hits.size() + " views on the screen match \"" + nth.group(1) + "\"");
            return hits.get(n - 1);
        }
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View root : touchable(roots)) {
                View hit = find(root, key, onScreen);
                if (hit == null) continue;
                if (!onScreen) System.out.println("! \"" + key + "\" is off the screen");
                return hit;
            }
        }
        throw new IllegalArgumentException("no visible view with id name or text \"" + key + "\"");
    }

    /**
     * The windows a finger reaches, the top first, as on a phone: the overlays over every screen, then the app's own
     * down to the first touch-modal one (a dialog's, a focusable popup's); one that lets touches through
     * (FLAG_NOT_TOUCH_MODAL, FLAG_NOT_FOCUSABLE) leaves those below reachable, and a FLAG_NOT_TOUCHABLE one takes none.
     */
    private static List<View> touchable(List<View> roots) {
        List<View> order = new ArrayList<>(roots), out = new ArrayList<>();
        Collections.reverse(order);
        order.sort((x, y) -> Boolean.compare(!isOverlay(x), !isOverlay(y)));
        for (View root : order) {
            int flags = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) out.add(root);
            if ((flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break;
        }
        return out;
    }

    private void tap(String key) {
        View v = findOnTop(key);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                // A row of a plain list (a dialog's choices): the list hears which row was tapped.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int row = list.getPositionForView(v);
                list.performItemClick(v, row, list.getItemIdAtPosition(row));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Back goes to the topmost window as a phone's back key: an open dialog or popup closes, else the top screen hears it. */
    private void back() {
        List<View> roots = windows();
        View window = roots.get(roots.size() - 1);
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    private void longTap(String key) {
        View v = findOnTop(key);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
    }

    /** hold KEY MS: a finger presses the view, stays down that long (the app's time runs on), and lifts. */
    private void hold(String key, long ms) throws InterruptedException {
        View v = findOnTop(key);
        long down = android.os.SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, 0, 0);
        idle(ms);
        touch(v, down, MotionEvent.ACTION_UP, 0, 0);
    }

    /** drag KEY DX DY: a finger goes down on the view's middle, moves DX, DY pixels in ten steps over 200 ms and lifts. */
    private void drag(String args) throws InterruptedException {
        String[] parts = args.split("\\s+");
        int n = parts.length;
        View v = findOnTop(String.join(" ", Arrays.copyOf(parts, n - 2)));
        float dx = Float.parseFloat(parts[n - 2]), dy = Float.parseFloat(parts[n - 1]);
        long down = android.os.SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, 0, 0);
        for (int step = 1; step <= 10; step++) {
            idle(20);
            touch(v, down, MotionEvent.ACTION_MOVE, dx * step / 10, dy * step / 10);
        }
        touch(v, down, MotionEvent.ACTION_UP, dx, dy);
        idle(20);
    }

    private void touch(View v, long down, int action, float dx, float dy) {
        // The finger lands on the window at the view's place, so what lies around it (a wheel under its row) sees it too.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f + dx, at[1] + v.getHeight() / 2f + dy, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** scroll [id name or text] PIXELS: scrolls the nearest scrolling view around it (else the largest on top) down, or up if negative. */
    private void scroll(String args) {
        int cut = args.lastIndexOf(' ');
        int dy = Integer.parseInt(args.substring(cut + 1));
        View v = cut < 0 ? largestScroller(windows().get(windows().size() - 1)) : findOnTop(args.substring(0, cut).trim());
        while (v != null && !v.canScrollVertically(dy) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null || !v.canScrollVertically(dy)) throw new IllegalArgumentException("nothing there scrolls that way");
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
        else v.scrollBy(0, dy);
    }

    private View largestScroller(View root) {
        View best = root.canScrollVertically(1) || root.canScrollVertically(-1) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                View found = child.getVisibility() == View.VISIBLE ? largestScroller(child) : null;
                if (found != null && (best == null || found.getWidth() * found.getHeight() > best.getWidth() * best.getHeight())) best = found;
            }
        }
        return best;
    }

    /** Ticks these files in the open picture picker, as the user would in its list, then taps its done button unless it returned at once or keeps it disabled. */
    private void pick(String[] paths) {
        PictureCommonFragment picker = null;
        if (top() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof PictureCommonFragment) picker = (PictureCommonFragment) f;
            }
        }
        if (picker == null) throw new IllegalStateException("no picture picker is open");
        for (String path : paths) {
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) throw new IllegalArgumentException("no such file: " + path);
            giveVideoItsLength(file);
            int refused = picker.confirmSelect(LocalMedia.generateLocalMedia(top(), file.getPath()), false);
            if (refused != 0) System.out.println("! the picker refused " + path);
        }
        settle();
        // A finger can't press the done button while the picker keeps it disabled (nothing was accepted).
        if (top() instanceof FragmentActivity && ((FragmentActivity) top()).getSupportFragmentManager().getFragments().contains(picker)
                && findOnTop("ps_complete_select").isEnabled()) tap("ps_complete_select");
    }

    /** A picked MP4 gets its real length (its mvhd box) in Robolectric's media metadata, which reads none from a file,
     *  and a plain frame at its start (Robolectric's no-argument getFrameAtTime asks for 1 µs). */
    private static void giveVideoItsLength(File file) {
        byte[] b;
        try {
            b = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        int at = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("mvhd");
        if (at < 0) return;
        java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(b, at + 4, b.length - at - 4);
        boolean wide = box.get() == 1;
        box.position(box.position() + 3 + (wide ? 16 : 8));
        long scale = box.getInt() & 0xFFFFFFFFL, length = wide ? box.getLong() : box.getInt() & 0xFFFFFFFFL;
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length * 1000 / scale));
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF5C6BC0);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, frame);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
    }

    /** Answers the app's open permission request: every permission it asked for is granted. */
    private void grant() {
        if (overlayAsked) {
            overlayAsked = false;
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            return;
        }
        for (Activity a : activitiesToAsk()) {
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked == null || !permissionsAnswered.add(asked)) continue;
            shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            return;
        }
        throw new IllegalStateException("no permission request is open");
    }

    private void type(String key, String text) {
        View v = findOnTop(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is not a text field");
        // The user touches the field first: its own touch handling and the app's listeners see the finger.
        long now = android.os.SystemClock.uptimeMillis();
        touch(v, now, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, now, MotionEvent.ACTION_UP, 0, 0);
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    /** The keyboard's action key (search, send, done) on a text field: its editor action, as the IME sends it. */
    private void enter(String key) {
        View v = findOnTop(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is not a text field");
        ((EditText) v).onEditorAction(((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show() throws Exception {
        screen++;
        List<View> roots = windows();
        System.out.println("== screen " + screen + ": " + top().getClass().getName()
                + (roots.size() > 1 ? " (+" + (roots.size() - 1) + " window)" : ""));
        for (View root : roots) print(root, 1);
        for (String text : HostToast.SHOWN) System.out.println("  toast: \"" + text + "\"");
        HostToast.SHOWN.clear();
        View base = top().getWindow().getDecorView();
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The activity's own window first, then the dialogs and popups over it.
        roots.remove(base);
        roots.add(0, base);
        // The host has no GPU: a TextureView shows nothing of its frames, so what lies under it shows.
        List<View> textures = textureViews();
        for (View t : textures) t.setVisibility(View.INVISIBLE);
        for (View root : roots) {
            int save = canvas.save();
            if (isOverlay(root)) {
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                android.graphics.Rect at = new android.graphics.Rect();
                android.view.Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
                canvas.translate(at.left, at.top);
            } else if (root != base) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            finishExitAnimations(root);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        for (View t : textures) t.setVisibility(View.VISIBLE);
        shots.mkdirs();
        File png = new File(shots, String.format("%02d-%s.png", screen, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    /**
     * As a phone's frame does: a removed view whose exit animation has run out leaves its parent's drawing.
     * Robolectric runs view animations on its clock and clears a finished one from its view, so the drawing's
     * own end check (which frees the parent's disappearing child) never sees it end, and the view stayed drawn.
     */
    private void finishExitAnimations(View v) {
        if (!(v instanceof ViewGroup)) return;
        List<View> leaving = ReflectionHelpers.getField(v, "mDisappearingChildren");
        for (View c : leaving == null ? new ArrayList<View>() : new ArrayList<>(leaving)) {
            if (c.getAnimation() != null && !c.getAnimation().hasEnded()) continue;
            ReflectionHelpers.callInstanceMethod(v, "finishAnimatingView", ReflectionHelpers.ClassParameter.from(View.class, c),
                    ReflectionHelpers.ClassParameter.from(android.view.animation.Animation.class, c.getAnimation()));
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishExitAnimations(((ViewGroup) v).getChildAt(i));
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) line.append(" #").append(id);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                line.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            } else if (t.length() > 0) {
                line.append(" \"").append(t.toString().replace('\n', ' ')).append('"');
            }
        }
        if (v instanceof android.webkit.WebView) line.append(" url=\"").append(((android.webkit.WebView) v).getUrl()).append('"'); // the page it shows
        int[] at = new int[2];
        v.getLocationInWindow(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
