/*
 * Copies styled text to the system clipboard as both plain text and HTML, and reads the newest
 * clip item back as styled text, either returned alone or appended to an existing editable. When
 * copying, the clip is marked sensitive on newer Android and an extra cross-process flag is set to
 * false. When pasting, that flag is read back, defaulting to true when absent, and used to build
 * the ClipSpanConfig that converts HTML or spannable text into spans. Both methods catch any
 * exception and log it. A failed copy leaves the clipboard as it was, and a failed paste returns
 * the editable or null.
 */
package us.zoom.zmsg.provider

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.text.Editable
import android.text.Spannable
import android.text.Spanned

import us.zoom.business.service.ICustomActionModeService
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.ClipSpanConfig
import us.zoom.proguard.ClipTagHandler
import us.zoom.proguard.SpanHtmlConverter
import us.zoom.proguard.StringHelper

class CustomActionModeProvider : ICustomActionModeService {

    val TAG = ICustomActionModeService::class.java.name

    companion object {
        // Boolean key in the clip description's extras telling whether the
        // clipped data may come from another process.
        private const val LABEL_IS_CROSS_PROCESS = "isCrossProcess"
    }

    private fun getClipboardService(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Only Spanned input is copied; any other CharSequence leaves the clipboard untouched. The
     * clip carries the plain string plus HTML built by SpanHtmlConverter with
     * ClipSpanConfig(false).
     */
    override fun duplicateSpannableTextExternally(context: Context, charSequence: CharSequence) {
        try {
            val clipboardManager = getClipboardService(context)
            if (charSequence is Spanned) {
                val clipData = ClipData.newHtmlText(
                    "duplicate",
                    charSequence.toString(),
                    SpanHtmlConverter.toHtml(charSequence, config = ClipSpanConfig(false)).toString()
                )
                // EXTRA_IS_SENSITIVE asks the system clipboard UI to hide the content in previews.
                // This step replaces the extras with a fresh bundle.
                if (ZmOsUtils.isAtLeastT()) {
                    clipData.description.extras = PersistableBundle().apply {
                        putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                    }
                }
                // Setting description extras needs API 24. If the sensitive bundle was set above,
                // the flag is added to it so the sensitive mark survives. Clips made here
                // therefore read as not cross-process when pasted on API 24 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (clipData.description.extras == null) {
                        clipData.description.extras = PersistableBundle().apply {
                            putBoolean(LABEL_IS_CROSS_PROCESS, false)
                        }
                    } else {
                        clipData.description.extras?.putBoolean(LABEL_IS_CROSS_PROCESS, false)
                    }
                }
                clipboardManager.setPrimaryClip(clipData)
            }
        } catch (e: Exception) {
            ZMLog.e(ICustomActionModeService::class.java.name, "Duplicate failed!")
        }
    }

    /**
     * Returns null when the clipboard holds no clip or no items, and reads only the last item. It
     * tries that item's HTML first, then spannable text, then raw text. If the editable has
     * content, it is mutated: a newline and the result are appended, and the editable itself is
     * returned. For example, editable "hi" with clip text "yo" becomes "hi\nyo".
     */
    override fun pasteSpannableText(context: Context, editable: Editable?): CharSequence? {
        try {
            val clipboardManager = getClipboardService(context)
            val clipData = clipboardManager.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                // On API 24 and up, clips from elsewhere that lack the flag count as
                // cross-process. Below API 24 the flag is not read and false is used.
                val isCrossProcess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    clipData.description.extras?.getBoolean(
                        LABEL_IS_CROSS_PROCESS, true
                    ) ?: true
                } else {
                    false
                }
                val clipConfig = ClipSpanConfig(isCrossProcess)
                val htmlText = clipData.getItemAt(clipData.itemCount - 1).htmlText
                // HTML that is null or empty (per StringHelper) falls through to the text checks
                // below.
                if (htmlText != null && !StringHelper.isEmptyString(htmlText)) {
                    val spanned = SpanHtmlConverter.fromHtml(
                        htmlText, null, ClipTagHandler(clipConfig), clipConfig
                    )
                    // The editable counts as empty or null per StringHelper.isEmptyOrNull. In that
                    // case the converted spans are returned on their own.
                    return if (StringHelper.isEmptyOrNull(editable)) {
                        spanned
                    } else {
                        editable!!.append("\n").append(spanned)
                    }
                }
                val text = clipData.getItemAt(clipData.itemCount - 1).text
                // Covers clips that carry spans but no HTML; their spans are rebuilt through the
                // same clip config.
                if (text is Spannable) {
                    val spanned = SpanHtmlConverter.convertSpannable(text, clipConfig)
                    return if (StringHelper.isEmptyOrNull(editable)) {
                        spanned
                    } else {
                        editable!!.append("\n").append(spanned)
                    }
                }
                // Last fallback: the item's text is used unconverted and may itself be null.
                return if (StringHelper.isEmptyOrNull(editable)) {
                    clipData.getItemAt(clipData.itemCount - 1).text
                } else {
                    editable!!.append("\n").append(clipData.getItemAt(clipData.itemCount - 1).text)
                }
            }
            return null
        } catch (e: Exception) {
            ZMLog.e(ICustomActionModeService::class.java.name, "Paste failed!")
            // On failure the caller gets the editable back as it stands, or null when it is empty,
            // so existing input is not replaced.
            return if (StringHelper.isEmptyOrNull(editable)) {
                null
            } else {
                editable
            }
        }
    }
}
