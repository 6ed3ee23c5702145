package com.youth.weibang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.ApiEvent;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Test helper: the stand-in server (started once per JVM, the app pointed at it through the
 * weibang.config.url setting) and a login through the app's own client, as LoginActivity does it.
 */
public final class ServerSession {

    private static boolean sStarted = false;

    private ServerSession() {
    }

    public static synchronized void startServer() throws Exception {
        if (!sStarted) {
            StubServer.start(0);
            StubServer.useTrustStore();
            sStarted = true;
        }
        System.setProperty("weibang.config.url", StubServer.configUrl());
    }

    /** Logs in and returns the code of the WB_LOGIN event (200 on success). */
    public static int login(String account, String password) {
        releaseMainThreadPoster();
        LoginListener listener = new LoginListener();
        EventBus.getDefault().register(listener);
        try {
            SyncManager.setPomeloKeyValue(account, password);
            await(() -> listener.mCode != -1, 30_000);
            return listener.mCode;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Robolectric empties the main looper between tests; an EventBus main-thread delivery that was
     * queued then is lost while its poster still counts itself active, so no main-thread event
     * would arrive again. This lets the next event schedule a delivery.
     */
    static void releaseMainThreadPoster() {
        try {
            java.lang.reflect.Field f = EventBus.class.getDeclaredField("mainThreadPoster");
            f.setAccessible(true);
            Object poster = f.get(EventBus.getDefault());
            java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            synchronized (poster) {
                active.setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the events of one type that the app posts, as a screen would receive them. */
    public static class EventCatcher {
        public final ApiEvent.EventType mType;
        public volatile ApiEvent mEvent = null;

        public EventCatcher(ApiEvent.EventType type) {
            mType = type;
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(ApiEvent event) {
            if (event.getType() == mType) {
                mEvent = event;
            }
        }

        /** Waits for the event, unregisters and returns it. */
        public ApiEvent await(long timeoutMs) {
            try {
                ServerSession.await(() -> mEvent != null, timeoutMs);
                return mEvent;
            } finally {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public static class LoginListener {
        volatile int mCode = -1;

        public void onEventMainThread(ApiEvent event) {
            // 7 only tells that the socket went down, which the login itself causes first.
            if (event.getType() == ApiEvent.EventType.WB_LOGIN && event.getCode() != 7) {
                mCode = event.getCode();
            }
        }
    }
}
