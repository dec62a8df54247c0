package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the engine's chat session: records the commands sent into the session. */
public class ZoomChatSession {
    public final List<String> commands = new ArrayList<>();

    public void sendAddonCommand(String commandId, String commandParams) {
        commands.add("sendAddonCommand " + commandId + " " + commandParams);
    }
}
