package us.zoom.proguard;

import android.content.Context;

import com.belrozo.videobox.ptapp.mm.DraftSyncAdapter;

import us.zoom.core.helper.ZMLog;

/**
 * Starts the SDK's messenger parts in the host app: the uncaught-exception handler that the
 * engine callbacks report to, the engine library, and draft sync on the messenger instance,
 * loaded on each sign-in and released on sign-out as the engine reports them.
 */
public final class ZmSdkStart {
    private static final String TAG = "ZmSdkStart";
    private static Context appContext;

    private ZmSdkStart() {
    }

    static Context getAppContext() {
        return appContext;
    }

    public static void start(Context context, ZmMessengerInst messengerInst, String engineLibraryPath) {
        appContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof LoggingHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new LoggingHandler(previous));
        }
        System.load(engineLibraryPath);
        DraftSyncAdapter.getInstance().inject(messengerInst);
        messengerInst.getMessengerUIListenerMgr().addListener(new MessengerUIListenerMgr.SignInListener() {
            @Override
            public void onSignIn() {
                DraftSyncAdapter.getInstance().InitIfNotInitialized();
            }

            @Override
            public void onSignOut() {
                DraftSyncAdapter.ReleaseIfInitialized(messengerInst);
            }
        });
    }

    /** Logs an uncaught exception, then hands it to the handler that was there before. */
    private static final class LoggingHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        LoggingHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            ZMLog.e(TAG, e, "uncaught exception in " + thread.getName());
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
