/*
 * Checks that the page-replace proxy translates fixed page paths through the service held in
 * ServiceLocator. It also checks that, with no service registered, the proxy returns null and logs
 * one error.
 */
package us.zoom.module.api.navigation.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import us.zoom.bridge.core.ServiceLocator;
import us.zoom.module.api.navigation.IExportablePageReplaceService;
import us.zoom.proguard.AppRoutes;
import us.zoom.proguard.CalendarRoutes;
import us.zoom.proguard.MailRoutes;

@RunWith(RobolectricTestRunner.class)
public class ExportablePageReplaceProxyTest {

    @Test
    public void fixedPathsAreTranslatedThroughTheRegisteredService() {
        assertEquals(MailRoutes.getPath(), ExportablePageReplaceProxy.translate("/videobox/fragment/mail"));
        assertEquals(CalendarRoutes.getPath(), ExportablePageReplaceProxy.translate("/videobox/fragment/calendar"));
        assertEquals(AppRoutes.ROUTE.getPath(), ExportablePageReplaceProxy.translate("/videobox/fragment/app"));
        // Matching is case-sensitive: a path that differs only in case comes back unchanged.
        assertEquals("/videobox/fragment/Mail", ExportablePageReplaceProxy.translate("/videobox/fragment/Mail"));
    }

    @Test
    public void noServiceGivesNullAndAnError() {
        ServiceLocator.register(IExportablePageReplaceService.class, null);
        // Clears earlier log lines, so the count below covers only this translate call, which must
        // log exactly one entry under the tag Error.
        ShadowLog.clear();
        assertNull(ExportablePageReplaceProxy.translate("/videobox/fragment/mail"));
        assertEquals(1, ShadowLog.getLogsForTag("Error").size());
    }
}
