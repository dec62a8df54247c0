/*
 * Zoom meeting screen whose back press only finishes the activity.
 */
package com.elberex.conference.zoom

import us.zoom.sdk.NewMeetingActivity

class MyMeetingActivity : NewMeetingActivity() {
    override fun onBackPressed() {
        finish()
    }
}
