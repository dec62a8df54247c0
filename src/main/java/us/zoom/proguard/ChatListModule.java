package us.zoom.proguard;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A header module of the chat list. The host binds it to its fragment, orders the modules by
 * {@link #getOrder()} and puts each module's view into the list.
 */
public abstract class ChatListModule {
    private Context context;
    private Fragment hostFragment;

    public void bind(Fragment fragment) {
        hostFragment = fragment;
        context = fragment.requireContext();
    }

    public Context getContext() {
        return context;
    }

    public Fragment getHostFragment() {
        return hostFragment;
    }

    public abstract int getOrder();

    public abstract View getView();
}
