/*
 * Runs the app as an Android for Cars service and keeps a shared "auto connected" flag in step
 * with the car link. Only hosts listed in an allowlist resource may bind. Each new session watches
 * the car connection type once its first screen is built, and sets the flag when the type is
 * projection. Destroying the service clears the flag. Both writes happen only on Android S or
 * later.
 */
package com.belrozo.videobox.auto;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.connection.CarConnection;
import androidx.car.app.validation.HostValidator;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.StringIntJoiner;
import us.zoom.proguard.ZmAutoConnectStateManager;
import us.zoom.videomeetings.R;

public final class ZmAutoMeetingServiceV2 extends CarAppService {

    private static final String TAG = "ZmAutoMeetingServiceV2";

    @Nullable
    private AutoSession session;

    @Override
    public @NonNull HostValidator createHostValidator() {
        return new HostValidator.Builder(getApplicationContext())
                .addAllowedHosts(R.array.auto_hosts_allowlist)
                .build();
    }

    @NonNull
    @Override
    public Session onCreateSession(@NonNull SessionInfo sessionInfo) {
        ZMLog.d(TAG, "onCreateSession");
        // The field holds only the most recent session, so each new host session replaces the
        // reference to the previous one.
        session = new AutoSession();
        return session;
    }

    @Override
    public void onDestroy() {
        ZMLog.d(TAG, "onDestroy");
        // The same SDK check guards the write of true in handleConnectionStatus, so the flag is
        // read and written only on S or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ZmAutoConnectStateManager.getInstance().setIsAutoConnected(false);
        }
        super.onDestroy();
    }

    public class AutoSession extends Session {
        private CarConnection carConnection;

        /**
         * Any status other than projection leaves the shared flag as it is, so a non-projection
         * status does not clear an earlier true.
         */
        private void handleConnectionStatus(int status) {
            ZMLog.d(TAG, StringIntJoiner.join("onCarConnectionStatusChanged: ", status));

            if (status == CarConnection.CONNECTION_TYPE_PROJECTION
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ZMLog.d(TAG, "setIsAutoConnected:  connected");
                ZmAutoConnectStateManager.getInstance().setIsAutoConnected(true);
            }
        }

        @NonNull
        @Override
        public androidx.car.app.Screen onCreateScreen(@NonNull Intent intent) {
            // The observer is bound to this session's lifecycle, so LiveData stops delivering
            // connection types once the session is destroyed.
            carConnection = new CarConnection(getCarContext());
            carConnection.getType().observe(this, this::handleConnectionStatus);
            return new ZmAutoMeetingScreen(getCarContext(), getApplicationContext());
        }

    }
}
