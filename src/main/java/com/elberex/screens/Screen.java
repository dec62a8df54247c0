package com.elberex.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.routing.ScreenRouterState;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of the stack: built by the router from its class with the arguments it is opened with
 * ({@code A}), owned by a module router ({@code R}). Its view ({@code V}) is made the first time it is
 * shown, in the context ({@code C}) of the container that shows it; {@code S} is the router state
 * type of its module.
 */
public abstract class Screen<A extends ScreenArguments, R, V extends View, C extends Context, S extends ScreenRouterState> {

    /** Told each time the screen comes to the front. */
    public interface LifecycleListener {
        default void onShowed() {
        }
    }

    private A arguments;
    private R router;
    private V root;
    private C context;
    private final List<LifecycleListener> listeners = new ArrayList<>();

    public A getArguments() {
        return arguments;
    }

    public V getRoot() {
        return root;
    }

    public C getContext() {
        return context;
    }

    protected R getRouter() {
        return router;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    protected abstract V onCreateView(LayoutInflater layoutInflater, ViewGroup container);

    protected void onCreate() {
    }

    protected void onResume() {
    }

    protected void onDestroy() {
    }

    /** Called by the router when it builds the screen. */
    @SuppressWarnings("unchecked")
    public final void init(ScreenArguments arguments, Object router) {
        this.arguments = (A) arguments;
        this.router = (R) router;
    }

    /** Puts the screen into {@code container}, making its view on the first call. */
    @SuppressWarnings("unchecked")
    public final void show(ViewGroup container) {
        if (root == null) {
            context = (C) container.getContext();
            root = onCreateView(LayoutInflater.from(context), container);
            onCreate();
        }
        container.addView(root);
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onShowed();
        onResume();
    }

    /** Called by the router when the screen leaves the stack. */
    public final void destroy() {
        listeners.clear();
        onDestroy();
    }
}
