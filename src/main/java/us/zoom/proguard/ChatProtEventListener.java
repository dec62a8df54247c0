package us.zoom.proguard;

import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;

import us.zoom.core.interfaces.IListener;

/** Receives chat-protocol events; higher priorities are asked first, true consumes the event. */
public interface ChatProtEventListener extends IListener {
    boolean onChatProtEvent(ChatProtEventType type, ChatProtEventParams params, UrlLaunchErrorCode errorCode);

    int getPriority();
}
