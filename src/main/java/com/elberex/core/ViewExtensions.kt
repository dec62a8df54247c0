/*
 * Small helpers for views: visibility, keyboard hiding, ellipsis checks, Markdown and HTML text,
 * dp-to-pixel sizes, background image loading and plural strings. The image loader fetches on a
 * plain thread and posts back to the view, using the tag to drop results that arrive late.
 */
package com.elberex.core

import android.content.Context
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.core.text.HtmlCompat
import androidx.core.view.doOnLayout
import com.elberex.common_api.data.model.ImageModel
import kotlinx.coroutines.suspendCancellableCoroutine
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import java.net.URL
import kotlin.concurrent.thread
import kotlin.coroutines.resume

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Whether the last shown line is cut; waits for the text to be laid out first. */
suspend fun TextView.isEllipsized(): Boolean = suspendCancellableCoroutine { continuation ->
    doOnLayout {
        val layout = layout
        // Checks only the last line. A missing layout or an empty text gives false.
        continuation.resume(layout != null && lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0)
    }
}

fun TextView.toMarkDown(text: String) {
    // Parses the Markdown to HTML with commonmark, then to styled text. The trimEnd drops the
    // trailing newlines that the paragraph tags leave.
    val html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(text))
    setText(html.toHtml().trimEnd())
}

fun String.toHtml(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

@JvmName("toPxOf")
fun Context.toPx(dp: Float): Int = toPx(this, dp)

/**
 * Multiplies by the screen density and truncates, so 1.5dp at density 1.5 gives 2.25, then 2.
 */
fun toPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/** Shows the placeholder, then the image's original file once it has been fetched. */
fun ImageView.setImage(image: ImageModel?, @DrawableRes placeholder: Int) {
    setImageResource(placeholder)
    val url = image?.origin?.url?.takeIf { it.isNotEmpty() }
    // The tag records the wanted URL. A bitmap from an earlier call is shown only if the tag still
    // matches, so a newer image request or a null image wins.
    tag = url
    if (url == null) return
    // Each call starts its own thread, with no cache, so repeated calls fetch again.
    thread {
        // A network or decode failure gives null, and the placeholder stays.
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        if (bitmap != null) post { if (tag == url) setImageBitmap(bitmap) }
    }
}

fun quantityString(context: Context, @PluralsRes resource: Int, quantity: Int, vararg args: Any): String =
    context.resources.getQuantityString(resource, quantity, *args)

/**
 * The JvmName is needed because this array form and the vararg form have the same JVM signature.
 */
@JvmName("quantityStringOf")
fun quantityString(context: Context, @PluralsRes resource: Int, quantity: Int, args: Array<out Any>): String =
    context.resources.getQuantityString(resource, quantity, *args)
