/*
 * The app fills its dependency container at start-up and keeps one field pointing at the activity
 * in front. onCreate publishes the instance statically and binds the application as the plain
 * Context. It also binds the current activity as the @ActivityContext Context, and registers
 * callbacks that keep that activity up to date.
 */
package com.elberex.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.elberex.core.annotations.ActivityContext;
import com.elberex.core.di.Assembly;

/**
 * The application: holds the app's {@link Assembly}, which the subclass fills in {@code onCreate},
 * and keeps the activity in front as the {@code @ActivityContext} Context.
 */
public class BaseApp extends Application {

    public static BaseApp application;

    private final Assembly assembly = new Assembly();
    private Activity currentActivity;

    public static BaseApp getApplication() {
        return application;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication and lazyInject read this static field, so it is null until onCreate has
        // run.
        application = this;
        assembly.bind(Context.class, () -> this);
        // bindNamed asks the lambda at every lookup, so each lookup sees the activity current at
        // that moment, or null when none is.
        assembly.bindNamed(Context.class, ActivityContext.class, () -> currentActivity);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { currentActivity = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            // Resuming also makes the activity current, so coming back to an earlier activity
            // restores it.
            @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still current; if another one was
                // resumed meanwhile, that one stays.
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }
}
