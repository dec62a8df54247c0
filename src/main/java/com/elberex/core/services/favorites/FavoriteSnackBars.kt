package com.elberex.core.services.favorites

import android.view.View
import com.elberex.core.R
import com.google.android.material.snackbar.Snackbar

/** Tells that the item was added to the favourites. */
class FavoriteAddedSnackBar(root: View) {
    init {
        Snackbar.make(root, R.string.common_favorite_added_text, Snackbar.LENGTH_SHORT).show()
    }
}

/** Tells that the item was taken out of the favourites. */
class FavoriteRemovedSnackBar(root: View) {
    init {
        Snackbar.make(root, R.string.common_favorite_removed_text, Snackbar.LENGTH_SHORT).show()
    }
}
