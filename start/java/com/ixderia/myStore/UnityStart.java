/*
 * Runs as a JUnit test only so that Robolectric supplies Android; it asserts nothing. start boots
 * the activity and replays the call file through callStatic. The other tests use find and
 * callStatic the same way to reach static glue.
 */
package com.ixderia.myStore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Android (Robolectric) launches an activity, the manifest's launcher or the one that
 * -Dstart.activity names, then this plays the Unity scripts' part. It reads the file that
 * -Dstart.calls names, one call a line, tab-separated: class (simple name), static method,
 * arguments; calls each as Unity's CallStatic does, lets the main looper run and prints what the
 * method returned. The log, with every UnitySendMessage, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    @Test
    public void start() throws Exception {
        // Set before anything starts, so log lines from launch are printed too.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        String activity = System.getProperty("start.activity");
        Intent intent = activity == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, "com.ixderia.myStore." + activity);
        Class<?> activityClass = Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(activityClass.asSubclass(android.app.Activity.class), intent).setup();
        System.out.println("started " + activityClass.getSimpleName());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The -1 limit keeps trailing empty fields. For example,
            // "OpenAdUnityPlayerActivity\tinitAD\t" gives three parts and calls initAD with one
            // empty argument.
            String[] parts = line.split("\t", -1);
            Class<?> owner = Class.forName("com.ixderia.myStore." + parts[0]);
            Class<?>[] types = find(owner, parts[1], parts.length - 2).getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int parameters are parsed, by Integer.valueOf, which throws on text that is
                // not a number. Every other parameter gets the text as is.
                args[i] = types[i] == int.class ? Integer.valueOf(parts[i + 2]) : parts[i + 2];
            }
            System.out.println(parts[0] + "." + parts[1] + " returned " + callStatic(owner, parts[1], args));
        }
    }

    /** Calls a static method as Unity's CallStatic does, private ones too, and lets the main looper run. */
    static Object callStatic(Class<?> owner, String name, Object... args) throws Exception {
        Object result = find(owner, name, args.length).invoke(null, args);
        // Draining the main looper after each call lets posted work, such as ad loads or dialogs,
        // run before the result is used.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Matches by name and argument count only, searching the class and then its superclasses, and
     * takes the first hit. Overloads with the same count are not told apart, and
     * getDeclaredMethods gives them in no set order.
     */
    private static Method find(Class<?> owner, String name, int argumentCount) throws NoSuchMethodException {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(owner.getSimpleName() + "." + name + " with " + argumentCount + " arguments");
    }
}
