package com.belrozo.videobox.ptapp.mm;

/** Stand-in for the engine's contact (buddy) object: the signed-in user's jid. */
public class ZoomBuddy {
    private final String jid;

    public ZoomBuddy(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }
}
