/*
 * View binding for the chat-list filter bar layout. It inflates the layout and keeps the root and
 * four of its child views, found by id.
 */
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import us.zoom.videomeetings.R;

public final class ChatListFilterBarBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivFilterIcon;
  public final LinearLayout layoutFilterName;
  public final TextView tvFilterName;
  public final ImageButton ibClearFilter;

  private ChatListFilterBarBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById answers null for an id that is absent from the layout, so any of these fields
    // may be null.
    ivFilterIcon = rootView.findViewById(R.id.iv_filter_icon);
    layoutFilterName = rootView.findViewById(R.id.layout_filter_name);
    tvFilterName = rootView.findViewById(R.id.tv_filter_name);
    ibClearFilter = rootView.findViewById(R.id.ib_clear_filter);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatListFilterBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root rather than
    // parent. The root is then added to parent only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.zm_chat_list_filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast needs the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new ChatListFilterBarBinding((LinearLayout) Objects.requireNonNull(root, "rootView"));
  }
}
