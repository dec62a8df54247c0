/*
 * Stand-in for the closed native meeting engine: the per-instance-type storage of the conference instances
 * (1 default, 5 and 8 other modes). Each type has one storage, each with its own caption manager.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfLTTMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfMultiInstStorageManager {
    private static final ConfMultiInstStorageManager INSTANCE = new ConfMultiInstStorageManager();

    private final Map<Integer, Storage> mStorages = new ConcurrentHashMap<>();

    public static ConfMultiInstStorageManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Storage getStorage(int confInstType) {
        return mStorages.computeIfAbsent(confInstType, t -> new Storage());
    }

    public static class Storage {
        private final CmmConfLTTMgr mLTTMgr = new CmmConfLTTMgr();

        public CmmConfLTTMgr getConfLTTMgr() {
            return mLTTMgr;
        }
    }
}
