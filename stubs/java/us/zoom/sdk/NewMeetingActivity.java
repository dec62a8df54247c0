/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the engine's meeting screen, which an app may subclass. */
package us.zoom.sdk;

import android.app.Activity;

public class NewMeetingActivity extends Activity {
}
