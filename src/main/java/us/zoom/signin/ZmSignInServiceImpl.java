/*
 * Sign-in service that creates one SignInModule on first use, names it with its own tag, and
 * reports that tag as its module name. The login type comes from SignInTypeProvider, and incoming
 * messages are ignored.
 */
package us.zoom.signin;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.SignInLogger;
import us.zoom.proguard.ZmEventMessage;
import us.zoom.proguard.SignInTypeProvider;

public class ZmSignInServiceImpl implements IZmSignService {
    private static final String TAG = "ZmSignInServiceImpl";

    private SignInModule mSignInModule;

    @Override
    public IModule createModule(ZmMainboardType type) {
        // Later calls log and return the module from the first call, ignoring the type passed now.
        if (mSignInModule != null) {
            SignInLogger.log(TAG + " createModule");
            return mSignInModule;
        }

        mSignInModule = new SignInModule(TAG, type);
        return mSignInModule;
    }

    @Override
    public String getModuleName() {
        return TAG;
    }

    @Override
    public int getPTLoginType() {
        return SignInTypeProvider.getPTLoginType();
    }

    @Override
    public <T> void onMessageReceived(ZmEventMessage<T> msg) {

    }

    /**
     * Null until createModule has run.
     */
    public SignInModule getSignInModule() {
        return mSignInModule;
    }
}
