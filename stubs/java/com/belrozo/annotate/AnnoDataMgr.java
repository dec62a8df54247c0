/*
 * Stand-in for the closed native meeting engine: the data of the running annotation session: the tool in use
 * and the tool kept from the end of the last session.
 */
package com.belrozo.annotate;

import androidx.annotation.Nullable;

public class AnnoDataMgr {
    @Nullable
    private AnnoToolType mCurToolType;
    @Nullable
    private AnnoToolType mLastToolTypeWhenEnd;

    @Nullable
    public AnnoToolType getCurToolType() {
        return mCurToolType;
    }

    public void setCurToolType(@Nullable AnnoToolType toolType) {
        mCurToolType = toolType;
    }

    @Nullable
    public AnnoToolType getLastToolTypeWhenEnd() {
        return mLastToolTypeWhenEnd;
    }

    public void setLastToolTypeWhenEnd(@Nullable AnnoToolType toolType) {
        mLastToolTypeWhenEnd = toolType;
    }
}
