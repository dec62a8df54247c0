/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the meeting's audio controller (its error type only). */
package us.zoom.sdk;

public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {
    }
}
