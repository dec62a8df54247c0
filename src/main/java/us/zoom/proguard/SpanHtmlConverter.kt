package us.zoom.proguard

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Converts styled text to HTML and back for the clipboard, keeping the spans the config allows.
 */
object SpanHtmlConverter {

    fun toHtml(text: Spanned, config: ClipSpanConfig): String {
        return Html.toHtml(convertSpannable(text, config), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
    }

    /**
     * The paragraph that the HTML ends with leaves trailing new lines; they are dropped so that a
     * copied text is pasted as it was.
     */
    fun fromHtml(
        source: String,
        imageGetter: Html.ImageGetter?,
        tagHandler: Html.TagHandler?,
        config: ClipSpanConfig
    ): Spanned {
        val text = convertSpannable(
            Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT, imageGetter, tagHandler), config
        )
        var end = text.length
        while (end > 0 && text[end - 1] == '\n') end--
        return text.delete(end, text.length)
    }

    fun convertSpannable(text: Spanned, config: ClipSpanConfig): SpannableStringBuilder {
        val copy = SpannableStringBuilder(text)
        for (span in copy.getSpans(0, copy.length, Any::class.java)) {
            if (!config.keeps(span)) copy.removeSpan(span)
        }
        return copy
    }
}
