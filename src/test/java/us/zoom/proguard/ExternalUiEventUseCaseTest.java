/*
 * Checks that the use case shows the attendees-waiting tip only when AttendeeTipManager reports
 * waiting attendees. Before a count is set nothing is shown; after setting 2, one tip is recorded
 * with the value true.
 */
package us.zoom.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExternalUiEventUseCaseTest {

    @Test
    public void waitingTipShowsOnlyWhenTheManagerSaysSo() {
        AttendeeTipManager tips = new AttendeeTipManager();
        ExternalUiEventUseCase useCase = new ExternalUiEventUseCase(tips);
        useCase.checkToShowAttendeesWaitingTip(true);
        assertTrue(tips.getShownTips().isEmpty());
        tips.setWaitingCount(2);
        useCase.checkToShowAttendeesWaitingTip(true);
        assertEquals(Collections.singletonList(true), tips.getShownTips());
    }
}
