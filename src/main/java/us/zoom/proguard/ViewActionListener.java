/*
 * Callback that receives a view together with the event data for an action on it.
 */
package us.zoom.proguard;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(View view, ViewEventData state);
}
