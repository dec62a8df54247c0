package us.zoom.proguard;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;

/** Base of the modules: the name and the mainboard type they were created with. */
public class ZmBaseModule implements IModule {
    protected final String mName;
    protected final ZmMainboardType mMainboardType;

    protected ZmBaseModule(String name, ZmMainboardType type) {
        mName = name;
        mMainboardType = type;
    }
}
