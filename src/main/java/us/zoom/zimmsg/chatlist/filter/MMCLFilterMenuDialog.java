/*
 * Lists every ChatListFilter value, in declaration order, in an AlertDialog. The tapped filter is
 * published through a MutableLiveData, and clearFilter publishes null.
 */
package us.zoom.zimmsg.chatlist.filter;

import android.app.AlertDialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import us.zoom.proguard.ChatListFilter;
import us.zoom.proguard.ChatListHostFragment;

/**
 * Menu of the chat-list filters. The chosen filter is published by {@link #getSelectedFilter()},
 * null when none is chosen.
 */
public class MMCLFilterMenuDialog {
    private final MutableLiveData<ChatListFilter> selectedFilter = new MutableLiveData<>();

    public LiveData<ChatListFilter> getSelectedFilter() {
        return selectedFilter;
    }

    public void show(ChatListHostFragment fragment) {
        ChatListFilter[] filters = ChatListFilter.values();
        CharSequence[] names = new CharSequence[filters.length];
        // names and filters share an index, so the click position which maps straight back to its
        // filter.
        for (int i = 0; i < filters.length; i++) {
            names[i] = fragment.getString(filters[i].getNameRes());
        }
        // LiveData.setValue must run on the main thread, so show and clearFilter are called there.
        // Tapping the same filter again notifies observers again.
        new AlertDialog.Builder(fragment.requireContext())
                .setItems(names, (dialog, which) -> selectedFilter.setValue(filters[which]))
                .show();
    }

    public void clearFilter() {
        selectedFilter.setValue(null);
    }
}
