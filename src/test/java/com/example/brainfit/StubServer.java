package com.example.brainfit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.brainfit.screens.login.view.LoginActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the stub server (stubs/server) at the address that the system property
 * "brainfit.server" names, unless it already runs there, and waits on the main looper for the
 * app's asynchronous answers.
 */
public final class StubServer {
    private static Process process;

    private StubServer() {
    }

    /** Starts the stub server once per test JVM; it stops when the JVM ends. */
    public static synchronized void start() throws Exception {
        URI uri = URI.create(System.getProperty("brainfit.server"));
        if (process != null || reachable(uri)) {
            return;
        }
        ProcessBuilder builder = new ProcessBuilder("node", "server.js", String.valueOf(uri.getPort()))
                .directory(new File("stubs/server")).redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log"));
        builder.environment().put("PORT", String.valueOf(uri.getPort()));
        process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !reachable(uri); i++) {
            Thread.sleep(100);
        }
        assertTrue("stub server did not start, see target/stub-server.log", reachable(uri));
    }

    private static boolean reachable(URI uri) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Signs in on the sign-in screen as a user does and returns the intent of the screen that it
     * opens (the main screen).
     */
    public static Intent signIn(String username, String password) throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds, failing after ten
     * seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
