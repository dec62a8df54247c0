/*
 * Checks that the sign-in service from ModuleServiceManager creates its module once and returns
 * that same instance for every mainboard type. It also checks that the service reads its login
 * type from SignInTypeProvider.
 */
package us.zoom.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.SignInTypeProvider;

@RunWith(RobolectricTestRunner.class)
public class ZmSignInServiceImplTest {

    @After
    public void tearDown() {
        // Resets the global login type so the value set in the test does not leak into later
        // tests.
        SignInTypeProvider.setPTLoginType(0);
    }

    @Test
    public void moduleIsCreatedOnceAndLoginTypeComesFromTheEngine() {
        IZmSignService service = ModuleServiceManager.getInstance().getService(IZmSignService.class);
        IModule first = service.createModule(ZmMainboardType.PT_APP);
        assertSame(first, service.createModule(ZmMainboardType.CONF_APP));
        assertSame(first, ((ZmSignInServiceImpl) service).getSignInModule());
        assertEquals("ZmSignInServiceImpl", service.getModuleName());
        SignInTypeProvider.setPTLoginType(2);
        assertEquals(2, service.getPTLoginType());
    }
}
