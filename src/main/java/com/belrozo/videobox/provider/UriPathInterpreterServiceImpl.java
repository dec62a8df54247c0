/*
 * Rewrites three fixed fragment paths to the paths their route objects currently report, and
 * returns any other string unchanged. URIs pass through as given.
 */
package com.belrozo.videobox.provider;

import android.net.Uri;

import us.zoom.bridge.core.interfaces.service.IUriPathInterpreterService;
import us.zoom.proguard.AppRoutes;
import us.zoom.proguard.CalendarRoutes;
import us.zoom.proguard.MailRoutes;

/**
 * Maps fixed fragment paths to their current route paths.
 */
public class UriPathInterpreterServiceImpl implements IUriPathInterpreterService {
    @Override
    public String translate(String path) {
        // Calls equals on the argument, so a null path throws NullPointerException instead of
        // reaching the pass-through branch.
        if (path.equals("/videobox/fragment/mail")) {
            return MailRoutes.getPath();
        } else if (path.equals("/videobox/fragment/calendar")) {
            return CalendarRoutes.getPath();
        } else if (path.equals("/videobox/fragment/app")) {
            return AppRoutes.ROUTE.getPath();
        } else {
            return path;
        }
    }

    @Override
    public Uri translate(Uri uri) {
        return uri;
    }
}
