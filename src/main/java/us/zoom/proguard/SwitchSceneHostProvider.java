package us.zoom.proguard;

import androidx.annotation.Nullable;

import us.zoom.module.api.meeting.ISwitchSceneHost;

/** Holds the switch-scene host while a meeting screen is up; null otherwise. */
public class SwitchSceneHostProvider {
    @Nullable
    private static volatile ISwitchSceneHost sHost;

    @Nullable
    public static ISwitchSceneHost getHost() {
        return sHost;
    }

    public static void setHost(@Nullable ISwitchSceneHost host) {
        sHost = host;
    }
}
