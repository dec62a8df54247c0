/*
 * Shows a car-display screen with a fixed meeting message and a titled header, both read from the
 * app's string resources.
 */
package com.belrozo.videobox.auto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import us.zoom.videomeetings.R;

/** The meeting screen shown on the car display. */
public class ZmAutoMeetingScreen extends Screen {

    /**
     * The texts are read from this app context, not from the car context passed to Screen.
     */
    @NonNull
    private final Context appContext;

    public ZmAutoMeetingScreen(@NonNull CarContext carContext, @NonNull Context appContext) {
        super(carContext);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        // Builds a new template on each call, with the message as the body and the title in the
        // header.
        return new MessageTemplate.Builder(appContext.getString(R.string.zm_auto_meeting_message))
                .setHeader(new Header.Builder().setTitle(appContext.getString(R.string.zm_auto_meeting_title)).build())
                .build();
    }
}
