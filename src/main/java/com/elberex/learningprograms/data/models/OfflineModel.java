/*
 * Holds two immutable flags, and both equals and hashCode use exactly these two. Equal models
 * therefore hash alike, and LearningItemModel, which holds one, compares by these flags.
 */
package com.elberex.learningprograms.data.models;

import java.util.Objects;

/** Whether an item can be taken offline and whether it is downloaded. */
public class OfflineModel {
    private final boolean available;
    private final boolean downloaded;

    public OfflineModel(boolean available, boolean downloaded) {
        this.available = available;
        this.downloaded = downloaded;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        return o instanceof OfflineModel && ((OfflineModel) o).available == available && ((OfflineModel) o).downloaded == downloaded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(available, downloaded);
    }
}
