/*
 * Registers the SDK's services at app start. The page-replace service goes into the service
 * locator, and the meeting and sign-in implementations go into the module service manager.
 * ElberexApp calls register once from onCreate, before the messenger SDK starts.
 */
package com.belrozo.videobox;

import com.belrozo.videobox.provider.UriPathInterpreterServiceImpl;

import us.zoom.bridge.core.ServiceLocator;
import us.zoom.meeting.ZmMeetingServiceImpl;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.module.api.navigation.IExportablePageReplaceService;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.signin.ZmSignInServiceImpl;

/** Registers the SDK's services at the app start. */
public class ZmSdkServices {

    public static void register() {
        UriPathInterpreterServiceImpl interpreter = new UriPathInterpreterServiceImpl();
        // The bound method reference keeps this one interpreter instance alive, and lookups of the
        // page-replace service go to its translate method.
        ServiceLocator.register(IExportablePageReplaceService.class, interpreter::translate);
        ModuleServiceManager.getInstance().registerService(IZmMeetingService.class, new ZmMeetingServiceImpl());
        ModuleServiceManager.getInstance().registerService(IZmSignService.class, new ZmSignInServiceImpl());
    }
}
