/*
 * The calls the sign-in module service offers: creating its module for a mainboard, giving its
 * name, reporting a login type and receiving event messages.
 */
package us.zoom.module.api.sign;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.ZmEventMessage;

/** The sign-in module service. */
public interface IZmSignService {
    IModule createModule(ZmMainboardType type);

    String getModuleName();

    int getPTLoginType();

    <T> void onMessageReceived(ZmEventMessage<T> msg);
}
