/*
 * Lifecycle observer base that keeps a FragmentActivity for subclasses. It clears the reference
 * when the owner is destroyed, so subclasses see null after that.
 */
package us.zoom.switchscene.datasource;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class BaseActivityLifecycleDataSorce implements DefaultLifecycleObserver {

    protected FragmentActivity activity;

    public BaseActivityLifecycleDataSorce(FragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        activity = null;
    }

}
