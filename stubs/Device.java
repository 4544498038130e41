/*
 * Device stand-in (not a phone): boots the app under Robolectric (SDK 35), starts the launcher activity
 * that the manifest names and lets a person use it from standard input, one command a line:
 *   type ID TEXT   puts TEXT into the field ID          enter ID   presses Enter in ID, as the scanner does
 *   click ID       clicks the button ID                 back       presses Back
 *   png FILE       saves a picture of the screen        quit
 * After each command it runs the main looper, opens what the app starts on top, closes what finishes,
 * and prints the screen on top: its views by id, the latest toast and a sound that has started.
 * Start, after mvn -q test-compile: mvn -q exec:exec@device
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<MediaPlayer> heard = new HashSet<>();
    private Toast lastToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void use() throws Exception {
        CloseGuard.setEnabled(false); // a phone logs leaked cursors to logcat, not to its screen
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        Context app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            Activity top = stack.peek().get();
            switch (words[0]) {
                case "type":
                    ((EditText) find(top, words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "enter":
                    View field = find(top, words[1]);
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    break;
                case "click":
                    find(top, words[1]).performClick();
                    break;
                case "back":
                    top.onBackPressed();
                    break;
                case "png":
                    View screen = top.getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                    screen.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(words[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + words[1]);
                    continue;
                case "quit":
                    return;
                default:
                    System.out.println("commands: type ID TEXT | enter ID | click ID | back | png FILE | quit");
                    continue;
            }
            follow();
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return view;
    }

    private void open(Intent intent) throws ReflectiveOperationException {
        // Android pauses the old activity, creates and shows the new one, and only then stops the
        // old one; here the old one is stopped before the new one exists. Intent flags and launch
        // modes are not applied, so every start pushes another activity.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        follow();
    }

    /** Runs the main looper, then moves along the activity stack as Android would, and prints the top. */
    private void follow() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = stack.peek().get();
        Intent started = shadowOf(top).getNextStartedActivity();
        if (started != null) {
            open(started);
            return;
        }
        // A finishing activity is dropped only while another sits below it. On Android the last
        // activity finishing closes the app, but here it stays on top and is printed. No activity
        // result is passed to the activity resumed below.
        if (top.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().start().resume();
            follow();
            return;
        }
        System.out.println("== " + top.getClass().getSimpleName());
        print(top.findViewById(android.R.id.content));
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        printSounds(top);
    }

    private void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && view.getId() != View.NO_ID) {
            TextView text = (TextView) view;
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            String hint = text.getText().length() == 0 && text.getHint() != null ? "  (" + text.getHint() + ")" : "";
            System.out.println("  " + kind + " " + view.getResources().getResourceEntryName(view.getId()) + ": " + shown + hint);
        }
    }

    /** Names each newly started MediaPlayer of the activity by the raw resource that it plays. */
    private void printSounds(Activity top) throws ClassNotFoundException, IllegalAccessException {
        for (Class<?> type = top.getClass(); type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != MediaPlayer.class) continue;
                field.setAccessible(true);
                MediaPlayer player = (MediaPlayer) field.get(top);
                if (player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && heard.add(player)) {
                    System.out.println("  sound: " + rawName(top, shadowOf(player).getDataSource()));
                }
            }
        }
    }

    private static String rawName(Activity activity, DataSource source) throws ClassNotFoundException, IllegalAccessException {
        for (Field raw : Class.forName(activity.getPackageName() + ".R$raw").getFields()) {
            AssetFileDescriptor afd = activity.getResources().openRawResourceFd(raw.getInt(null));
            if (DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()).equals(source)) {
                return raw.getName();
            }
        }
        return source.toString();
    }
}
