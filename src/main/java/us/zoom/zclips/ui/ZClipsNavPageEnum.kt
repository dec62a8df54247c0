package us.zoom.zclips.ui

/**
 * Route strings identify the pages, so each must stay distinct from the others.
 */
enum class ZClipsNavPageEnum(val route: String) {

    // Recording loading page
    LoadingPage("zclips_page_loading"),

    // Recording page
    RecordingPage("zclips_page_recording"),

    // Limitation page
    LimitationPage("zclips_page_limitation"),

    // Recording error page
    ErrorPage("zclips_page_error"),
}
