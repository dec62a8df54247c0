/*
 * Stand-in for the closed native meeting engine: the conference instance and the objects it holds.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ProductionStudioMgr;

public class ConfInstanceManager {
    private static final ConfInstanceManager INSTANCE = new ConfInstanceManager();

    private final ConfInst mConfInstance = new ConfInst();

    public static ConfInstanceManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ConfInst getConfInstance() {
        return mConfInstance;
    }

    public static class ConfInst {
        @Nullable
        private volatile ProductionStudioMgr mPSObj;

        /** Null while the conference has no production studio. */
        @Nullable
        public ProductionStudioMgr getPSObj() {
            return mPSObj;
        }

        public void setPSObj(@Nullable ProductionStudioMgr psObj) {
            mPSObj = psObj;
        }
    }
}
