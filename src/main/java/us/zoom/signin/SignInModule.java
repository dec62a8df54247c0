/*
 * Sign-in module that only passes its name and mainboard type to ZmBaseModule through a protected
 * constructor.
 */
package us.zoom.signin;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.ZmBaseModule;

public class SignInModule extends ZmBaseModule {
    protected SignInModule(String name, ZmMainboardType type) {
        super(name, type);
    }
}
