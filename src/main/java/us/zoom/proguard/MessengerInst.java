package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** The messenger instance as the chat-app parts see it. */
public interface MessengerInst {
    ZoomMessenger getZoomMessenger();

    ZoomMessageTemplate getZoomMessageTemplate();
}
