package dcube.com.fpstracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The app's AsyncTasks run on real threads: tests idle the main looper until their results show.
 * Robolectric fakes Thread.sleep and the clocks, so the waits park and count.
 */
final class Await {

    static void until(BooleanSupplier done) {
        boolean met = false;
        // The condition is checked before each idle, so one already true costs no wait. The worst
        // case is 300 rounds of about 50 ms, roughly 15 s, and met keeps the last answer for the
        // assertion.
        for (int i = 0; i < 300 && !(met = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(50_000_000L);
        }
        assertTrue("timed out", met);
    }

    /** The next activity that the given one starts, once it has started it. */
    static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        // The lambda keeps the Intent it got, because getNextStartedActivity removes it from the
        // queue and a second call would not return it.
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits until the stand-in that the build started listens on the host's port. */
    static void listening(String host, int port) {
        // Up to 100 tries, each with a 500 ms connect timeout and a 200 ms pause after a failure,
        // so it gives up after at most about 70 s.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 500);
                return;
            } catch (java.io.IOException e) {
                LockSupport.parkNanos(200_000_000L);
            }
        }
        throw new AssertionError(host + " is not listening");
    }
}
