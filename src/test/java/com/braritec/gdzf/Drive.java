package com.braritec.gdzf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the launcher activity (or -Dstart=CLASS) as Android would, with the server's
 * replacement running, and follows the steps file -Dsteps=FILE (default steps/sample.txt), one step a line:
 * click ID | type ID TEXT | pick ID N | pull ID (drag down from its top) | back | wait MS | print | shot FILE.png | answer FILE... (the user picks
 * these files in the picker or camera that the app opened for a result). Activities that the current one
 * starts are followed; launch starts the launcher again, as a later launch. login PHONE logs the app in to
 * the account of that phone (made when there is none); -Dextra.NAME=V
 * gives the started activity an extra (a list for a,b,c). tap TEXT taps the view showing that text (in
 * the screen's top dialog or popup first). push JSON hands a push, as the push service sends it, to the
 * app's push receivers. -Dstart=none starts no screen (e.g. a push opens the first one).
 * The device: the permissions that the manifest asks for are granted, and it stands at
 * -Dgdzf.position=LAT,LNG,PROVINCE,CITY (default in Guangzhou), which its geocoder names (DevicePlace).
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Drive extends AppTestBase {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty() || steps.startsWith("${")) {
            steps = "steps/sample.txt";
        }
        String start = System.getProperty("start", "");
        String place = System.getProperty("gdzf.position", "");
        DevicePlace.set(place.isEmpty() || place.startsWith("${") ? DevicePlace.GUANGZHOU : place);
        Intent launch;
        if (start.isEmpty() || start.startsWith("${")) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.braritec.gdzf", launcherName());
        } else {
            launch = new Intent().setClassName("com.braritec.gdzf", start);
        }
        // -Dextra.NAME=VALUE gives the started activity a text extra, or a list of texts for a,b,c
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                String value = System.getProperty(name);
                if (value.contains(",")) {
                    launch.putStringArrayListExtra(name.substring(6), new java.util.ArrayList<>(java.util.Arrays.asList(value.split(","))));
                } else {
                    launch.putExtra(name.substring(6), value);
                }
            }
        }
        if (!"none".equals(start)) {
            open(launch);
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            step(line.split("\\s+", 3));
            settle(600);
            follow();
        }
    }

    private String launcherName() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.braritec.gdzf");
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
    }

    private void step(String[] s) throws Exception {
        switch (s[0]) {
            case "click":
                view(s[1]).performClick();
                break;
            case "type":
                ((TextView) view(s[1])).setText(s.length > 2 ? s[2] : "");
                break;
            case "pick": {
                View v = view(s[1]);
                int n = Integer.parseInt(s[2]);
                if (v instanceof AdapterView && ((AdapterView<?>) v).getOnItemClickListener() == null) {
                    clickFirstClickable(((AdapterView<?>) v).getAdapter().getView(n, null, (AdapterView<?>) v)); // the row's own listener
                } else if (v instanceof AdapterView) {
                    AdapterView<?> a = (AdapterView<?>) v;
                    a.performItemClick(a.getAdapter().getView(n, null, a), n, a.getAdapter().getItemId(n));
                } else if (v instanceof RecyclerView) {
                    RecyclerView r = (RecyclerView) v;
                    r.scrollToPosition(n);
                    r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                    r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
                    RecyclerView.ViewHolder row = r.findViewHolderForAdapterPosition(n);
                    clickFirstClickable(row != null ? row.itemView : r.getChildAt(n));
                } else {
                    ((ViewGroup) v).getChildAt(n).performClick();
                }
                break;
            }
            case "pull": {
                // a finger put on the top of the view on the screen, dragged down and let go
                View v = view(s[1]);
                View screen = current().get().getWindow().getDecorView();
                // a pager's smooth scroll (a tab switch) moves on only when the screen is drawn, which
                // nothing does here but a shot: draw it once, so the view stands where it is shown
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f;
                float y = at[1] + 10;
                long t = android.os.SystemClock.uptimeMillis();
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 1; i <= 10; i++) {
                    screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
                }
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
                break;
            }
            case "login": {
                // the account of that phone on the server's replacement (a new one when there is none), and the app logged in to it
                com.google.gson.JsonObject user = com.braritec.gdzf.stub.Store.find("users", "phone", s[1]);
                user = user != null ? user : com.braritec.gdzf.stub.AccountArea.addUser(s[1], "");
                com.braritec.gdzf.view.user.manager.AccountManager.INSTANCE.login(user.get("token").getAsString());
                com.braritec.gdzf.view.user.manager.AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
                // and the chat, as the login screen does with the chat account that the login answer names
                String talk = com.braritec.gdzf.stub.ChatArea.openChatAccount(user);
                com.braritec.gdzf.view.user.manager.AccountManager.INSTANCE.loginTalkID(talk);
                com.hyphenate.chat.EMClient.getInstance().login(talk, com.braritec.gdzf.utils.SignUtils.stringToMd5(talk + "guodong"),
                        new com.hyphenate.EMCallBack() {
                            public void onSuccess() {
                                com.hyphenate.chat.EMClient.getInstance().chatManager().loadAllConversations();
                            }

                            public void onError(int code, String error) {
                            }

                            public void onProgress(int progress, String status) {
                            }
                        });
                // the login screen tells the open screens (the mine tab reloads the profile and its nickname)
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.braritec.gdzf.view.user.message.MsgLogin(true));
                // as when the login screen closes, the screen under it comes back
                if (current() != null && !current().get().isFinishing()) {
                    current().pause().resume();
                }
                break;
            }
            case "answer":
                answer(s.length > 2 ? (s[1] + " " + s[2]).split("\\s+") : new String[]{s[1]});
                break;
            case "launch":
                // a later launch from the launcher, as a user tapping the app's icon again
                open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName("com.braritec.gdzf", launcherName()));
                break;
            case "tap":
                tap(s.length > 2 ? s[1] + " " + s[2] : s[1]);
                break;
            case "push": {
                // a push as the push service sends it (its JSON), handed to the receivers the app registers for it
                android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
                for (android.content.pm.ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(),
                        android.content.pm.PackageManager.GET_RECEIVERS).receivers) {
                    Object receiver = Class.forName(r.name).getDeclaredConstructor().newInstance();
                    if (receiver instanceof com.huawei.hms.support.api.push.PushReceiver) {
                        ((android.content.BroadcastReceiver) receiver).onReceive(app, new Intent()
                                .putExtra("msg", (s.length > 2 ? s[1] + " " + s[2] : s[1]).getBytes(StandardCharsets.UTF_8)));
                    }
                }
                break;
            }
            case "back":
                current().get().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(s[1]));
                break;
            case "print":
                print();
                break;
            case "shot":
                shot(s[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + s[0]);
        }
    }

    /**
     * Taps the view that shows text: in the current screen's dialogs and popups (the top one first), then
     * in the screen; the tap goes to the view or the nearest one around it that takes taps (a list's row).
     */
    private void tap(String text) {
        Activity a = current().get();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        List<View> roots = new java.util.ArrayList<>();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            if (root != a.getWindow().getDecorView() && root.isShown() && activityOf(root.getContext()) == a) {
                roots.add(root);
            }
        }
        roots.add(a.getWindow().getDecorView());
        for (View root : roots) {
            View v = showing(root, text);
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                if (t.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) t.getParent();
                    int n = list.getPositionForView(t);
                    list.performItemClick(t, n, list.getItemIdAtPosition(n));
                    return;
                }
                if (t.hasOnClickListeners()) {
                    t.performClick();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no view shows " + text + " on " + a.getClass().getSimpleName());
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The shown TextView whose text is text, in v. */
    private static View showing(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = showing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A list row's own listener may sit on the row or on its first clickable child. */
    private static void clickFirstClickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) {
            v.performClick();
            return;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.hasOnClickListeners() || c instanceof ViewGroup && hasClickable((ViewGroup) c)) {
                clickFirstClickable(c);
                return;
            }
        }
        v.performClick();
    }

    private static boolean hasClickable(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.hasOnClickListeners() || c instanceof ViewGroup && hasClickable((ViewGroup) c)) {
                return true;
            }
        }
        return false;
    }

    /** Answers the activity that the app started for a result with the given files, as a picker would. */
    private void answer(String[] files) {
        Activity a = current().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        if (r == null) {
            throw new IllegalStateException("nothing waits for an answer on " + a.getClass().getSimpleName());
        }
        Intent data = new Intent();
        android.net.Uri first = android.net.Uri.fromFile(new java.io.File(files[0]).getAbsoluteFile());
        data.setData(first);
        if (files.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("files", first);
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(new java.io.File(files[i]).getAbsoluteFile())));
            }
            data.setClipData(clip);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        System.out.println("= " + cls.getName());
    }

    private ActivityController<? extends Activity> current() {
        return stack.peek();
    }

    /**
     * Follows the activity that the app started last, and goes back to the one below when the
     * current one finished. A finished activity is destroyed, as Android does, but for the main screen,
     * which ends the process when destroyed (System.exit in its onDestroy): it is only stopped.
     */
    private void follow() throws Exception {
        Intent next = null;
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // an intent by action goes to the app's activity that takes it, as Android resolves it
            android.content.pm.ResolveInfo taker = i.getComponent() == null ? app.getPackageManager().resolveActivity(i, 0) : null;
            if (taker != null && app.getPackageName().equals(taker.activityInfo.packageName)) {
                i.setClassName(app, taker.activityInfo.name);
            }
            if (i.getComponent() != null) {
                next = i;
            }
        }
        if (next != null && !stack.isEmpty() && takesNewIntent(next)) {
            return;
        }
        if (next != null) {
            if (stack.isEmpty()) {
                // no screen yet: the first one opens
            } else if (!current().get().isFinishing()) {
                current().pause().stop();
            } else {
                end(stack.pop().pause().stop());
            }
            open(next);
            settle(600);
            follow();
        } else if (!stack.isEmpty() && current().get().isFinishing() && stack.size() > 1) {
            end(stack.pop().pause().stop());
            current().restart().start().resume();
            System.out.println("= " + current().get().getClass().getName());
            follow();
        }
    }

    /**
     * A start of a single-task activity that is already in the stack goes to that activity: the ones
     * above it close and it gets the intent in onNewIntent.
     */
    private boolean takesNewIntent(Intent next) throws Exception {
        android.content.pm.ActivityInfo info = current().get().getPackageManager().getActivityInfo(next.getComponent(), 0);
        if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            return false;
        }
        ActivityController<? extends Activity> target = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(next.getComponent().getClassName())) {
                target = c;
            }
        }
        if (target == null) {
            return false;
        }
        boolean covered = current() != target;
        while (current() != target) {
            end(stack.pop().pause().stop());
        }
        target.newIntent(next);
        if (covered) {
            target.restart().start().resume();
        }
        System.out.println("= " + target.get().getClass().getName());
        return true;
    }

    /** Destroys a finished activity, but for the main screen (see follow). */
    private static void end(ActivityController<? extends Activity> c) {
        if (!(c.get() instanceof com.braritec.gdzf.main.activity.MainActivity)) {
            c.destroy();
        }
    }

    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String idName) {
        Activity a = current().get();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = null;
        List<Dialog> shown = shownDialogs();
        for (int i = shown.size() - 1; i >= 0 && v == null; i--) {
            v = shown.get(i).getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            v = a.getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private void print() {
        Activity a = current().get();
        System.out.println("screen " + a.getClass().getName());
        texts(a.getWindow().getDecorView(), "  ");
        for (Dialog d : shownDialogs()) {
            System.out.println(" dialog " + d.getClass().getName());
            texts(d.getWindow().getDecorView(), "  ");
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println(" toast: " + toast);
        }
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> out = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.add(d);
            }
        }
        return out;
    }

    private static void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((EditText) v).getHint() == null ? "" : "(hint) " + ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) {
                String name = v.getId() > 0 ? safeName(v) : "-";
                System.out.println(indent + name + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), indent);
            }
        }
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }

    private void shot(String file) throws Exception {
        View root = current().get().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        root.draw(c);
        for (Dialog d : shownDialogs()) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x66000000);
            c.save();
            c.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file + " " + w + "x" + h);
    }
}
