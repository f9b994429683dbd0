/*
 * launch builds the activity named by the manifest's launch intent. play reads each -Dcalls entry,
 * finds a matching static method, converts the text arguments to its parameter types, and invokes
 * it. It then idles the main looper so posted answers arrive before anything is printed.
 * printMessages keeps its place in the UnitySendMessage log, so each message is printed once,
 * right after the call that caused it.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Plays the game's scripts under Robolectric: starts the manifest's launcher activity, then calls its
 * public static methods by name as -Dcalls gives them ("name" or "name:arg,arg,...", split by ';'),
 * and prints each return value and every message sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Counts the UnitySendMessage entries already printed; JUnit makes a new instance for each
     * test, so it starts at 0.
     */
    private int printed;

    /** Starts the launcher activity of the manifest as Android does: create, start, resume. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity that the manifest marks as the launcher
        // entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void play() throws Exception {
        Class<?> game = launch().getClass();
        printMessages();
        // An unset property gives an empty string, which splits into one empty entry and is
        // skipped, as is an empty entry between two semicolons.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(":", 2);
            // The -1 limit keeps trailing empty fields, so f:a, passes a and an empty string, and
            // f: passes one empty string.
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            // Matches on name and argument count only; among overloads with the same count,
            // whichever getMethods lists first is used.
            Method method = find(game, parts[0].trim(), args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // wrap turns a primitive such as int into Integer, whose valueOf(String) parses
                // the text, so 6 becomes Integer 6. A parameter type with no static
                // valueOf(String) throws NoSuchMethodException.
                values[i] = type == String.class ? args[i]
                        : MethodType.methodType(type).wrap().returnType().getMethod("valueOf", String.class).invoke(null, args[i]);
            }
            Object result = method.invoke(null, values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + (method.getReturnType() == void.class ? "" : " returns " + result));
            printMessages();
        }
    }

    private static Method find(Class<?> game, String name, int arity) {
        for (Method method : game.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new IllegalArgumentException("no public static " + name + " with " + arity + " arguments");
    }

    private void printMessages() {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnitySendMessage");
        for (; printed < messages.size(); printed++) {
            System.out.println("  -> " + messages.get(printed).msg);
        }
    }
}
