/*
 * A view binding whose root is a MeetingPresenceStateView inflated from the presence state layout.
 * It exposes only that root and no child views.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import us.zoom.videomeetings.R;
import us.zoom.zmeetingmsg.view.MeetingPresenceStateView;

public final class MeetingPresenceStateViewBinding implements ViewBinding {
  private final MeetingPresenceStateView rootView;

  private MeetingPresenceStateViewBinding(MeetingPresenceStateView rootView) {
    this.rootView = rootView;
  }

  @Override
  public MeetingPresenceStateView getRoot() {
    return rootView;
  }

  public static MeetingPresenceStateViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to the parent itself when asked. The parent
   * must not be null when attachToParent is true. The one-argument overload passes a null parent
   * and false.
   */
  public static MeetingPresenceStateViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewstub_meet_presence_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a null view and ClassCastException if the view is not a
   * MeetingPresenceStateView.
   */
  public static MeetingPresenceStateViewBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new MeetingPresenceStateViewBinding((MeetingPresenceStateView) rootView);
  }
}
