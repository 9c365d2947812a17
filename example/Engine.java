// The example: plays the C++ engine against the app under Robolectric. Android creates
// AppApplication and AppActivity from the manifest (create, start, resume); the game's back-end
// stand-in listens on loopback; then each line of the calls file named on the command line is
// played, as PROJECT.md describes:
//   Class.method|arg|...   a static method of com.jalvenex, called as the engine calls it; its answer printed
//   wait|N                 N seconds pass with the main looper running (ticks, network answers)
//   result|ok, result|cancel   the screen last opened for a result returns
//   pause, resume          the activity's lifecycle
import android.app.Activity;
import android.content.Intent;

import backend.GameBackend;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Engine {

    /**
     * Takes exactly one argument, the calls file. Exits 2 on wrong usage, 1 if the test failed and
     * 0 if it passed.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: ./start CALLS_FILE");
            System.exit(2);
        }
        // JUnit builds the test class itself and passes it no arguments, so the file name goes
        // through a system property.
        System.setProperty("engine.calls", args[0]);
        Result result = JUnitCore.runClasses(Engine.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Android log lines go to standard out, between the "engine>" and "engine<" lines.
        ShadowLog.stream = System.out;
        // Integer.parseInt throws if the backend.port property is unset.
        GameBackend backend = GameBackend.start(Integer.parseInt(System.getProperty("backend.port")));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("engine.calls")))) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                System.out.println("engine> " + line);
                // The -1 limit keeps trailing empty fields, so "Class.method|a|" gives three
                // fields, not two.
                play(controller, line.split("\\|", -1));
            }
            // The activity is taken down only after every line has played. The back end stops
            // either way.
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    private static void play(ActivityController<AppActivity> controller, String[] fields) throws Exception {
        switch (fields[0]) {
            case "wait":
                passSeconds(Integer.parseInt(fields[1]));
                return;
            case "result":
                ShadowActivity activity = shadowOf(controller.get());
                ShadowActivity.IntentForResult opened = activity.getNextStartedActivityForResult();
                // Null when no screen was opened for a result. The line is then only reported.
                if (opened == null) {
                    System.out.println("engine< no screen is open for a result");
                    return;
                }
                // Any word but "ok" counts as a cancel. One second then passes so the result's
                // callbacks run.
                activity.receiveResult(opened.intent, "ok".equals(fields[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                passSeconds(1);
                return;
            case "pause":
                controller.pause();
                return;
            case "resume":
                controller.resume();
                return;
            default:
                call(fields);
        }
    }

    private static void call(String[] fields) throws Exception {
        // "Facebook.Gateway.execute" gives class "Facebook.Gateway" and method "execute". A line
        // with no dot throws StringIndexOutOfBoundsException and fails the test.
        int dot = fields[0].lastIndexOf('.');
        Class<?> gateway = Class.forName("com.jalvenex." + fields[0].substring(0, dot));
        String methodName = fields[0].substring(dot + 1);
        // The first public method with that name is used, whatever its parameter count. Overloads
        // are not told apart.
        for (Method method : gateway.getMethods()) {
            if (!method.getName().equals(methodName)) continue;
            // copyOfRange pads with null and drops extra fields. For example, "X.m|a" for a
            // three-parameter method gives ["a", null, null].
            List<String> args = Arrays.asList(Arrays.copyOfRange(fields, 1, 1 + method.getParameterCount()));
            // Missing arguments go in as "". Every argument is a String, and invoke on null needs
            // a static method.
            Object[] values = args.stream().map(arg -> arg == null ? "" : arg).toArray();
            Object answer = method.invoke(null, values);
            // A void method prints "(void)". A null answer prints "null".
            System.out.println("engine< " + (method.getReturnType() == void.class ? "(void)" : answer));
            // Runs only what is already due on the main looper, without moving its clock.
            passSeconds(0);
            return;
        }
        System.out.println("engine< no method " + fields[0]);
    }

    // time passes as on a device: the main looper's clock and the real one, a tenth of a second at a time
    private static void passSeconds(int seconds) throws InterruptedException {
        // For example, 3 seconds is 30 steps of 100 ms. Timers on System.currentTimeMillis and
        // posted tasks both see the time pass.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
