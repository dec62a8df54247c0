/*
 * Lists the compose box's built-in shortcut options, each pairing a ShortcutOptItem with its rank,
 * label string resource and icon drawable. fromCode turns a rank number back into its entry.
 * getVideoShortcutAccording2Phone chooses between the two video entries by contact kind. Ranks are
 * unique across entries, which is what lets fromCode map each code to exactly one option.
 */
package us.zoom.zmsg.view.adapter.composeBox.vos

import us.zoom.proguard.ShortcutOptItem
import us.zoom.videomeetings.R

enum class LocalShortcutsOptItems(@Transient val optItem: ShortcutOptItem) {
    CAMERA(ShortcutOptItem(
            rank = 3,
            label = R.string.zm_mm_opt_camera,
            icon = R.drawable.zm_mm_opt_panel_camera_icon_big
        )
    ),

    PHOTO(ShortcutOptItem(
            rank = 2,
            label = R.string.zm_mm_opt_photo,
            icon = R.drawable.zm_mm_opt_panel_pic_icon
        )
    ),

    FILE(ShortcutOptItem(
            rank = 9,
            label = R.string.zm_mm_opt_file,
            icon = R.drawable.zm_mm_opt_panel_file_icon
        )
    ),

    GIF(ShortcutOptItem(
            rank = 10,
            label = R.string.zm_mm_opt_gif,
            icon = R.drawable.zm_mm_opt_panel_gif_icon
        )
    ),

    VIDEO_CALL(ShortcutOptItem(
            rank = 4,
            label = R.string.zm_mm_opt_video_call,
            icon = R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    /**
     * Shares the video-call icon with VIDEO_CALL and INVITE_TO_MEETING, so only its label tells
     * them apart.
     */
    VIDEO_MEETING(ShortcutOptItem(
            rank = 5,
            label = R.string.zm_btn_video_meet_272402,
            icon = R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    PHONE_CALL(ShortcutOptItem(
            rank = 6,
            label = R.string.zm_btn_audio_call_and_pbx_call,
            icon = R.drawable.zm_mm_opt_panel_voicecall_icon
        )
    ),

    AUDIO_CALL(ShortcutOptItem(
            rank = 7,
            label = R.string.zm_btn_audio_meet_272402,
            icon = R.drawable.zm_mm_opt_panel_audio_meet_icon
        )
    ),

    VIDEO_MESSAGE(ShortcutOptItem(
            rank = 8,
            label = R.string.zm_mm_opt_record_video_359510,
            icon = R.drawable.zm_mm_opt_panel_record_video_icon
        )
    ),

    INVITE_TO_MEETING(ShortcutOptItem(
            rank = 11,
            label = R.string.zm_mm_opt_invite_to_meeting_66217,
            icon = R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    /**
     * Its rank, 65535, lies far above every other entry's range of 2 to 12.
     */
    CUSTOM(ShortcutOptItem(
            rank = 65535,
            label = R.string.zm_mm_opt_customize,
            icon = R.drawable.zm_mm_opt_panel_custom_icon
        )
    ),

    /**
     * A label and icon of 0 mean this entry carries no string or drawable resource.
     */
    SCREEN_SHARE(ShortcutOptItem(
            rank = 12,
            label = 0,
            icon = 0,
        )
    );

    companion object {
        /**
         * The cases are written by hand to mirror each entry's rank; for example, 9 gives FILE,
         * while 0 or 1 give null. Adding an entry or changing a rank needs a matching case here.
         */
        fun fromCode(code: Int): LocalShortcutsOptItems? {
            return when (code) {
                3 -> CAMERA
                2 -> PHOTO
                9 -> FILE
                10 -> GIF
                4 -> VIDEO_CALL
                5 -> VIDEO_MEETING
                6 -> PHONE_CALL
                7 -> AUDIO_CALL
                8 -> VIDEO_MESSAGE
                11 -> INVITE_TO_MEETING
                65535 -> CUSTOM
                12 -> SCREEN_SHARE

                else -> null
            }
        }

        @JvmStatic
        fun getVideoShortcutAccording2Phone(isAppContact: Boolean): ShortcutOptItem{
            // App contacts get VIDEO_CALL (rank 4); all others get VIDEO_MEETING (rank 5).
            return if(isAppContact) VIDEO_CALL.optItem else VIDEO_MEETING.optItem
        }
    }
}
