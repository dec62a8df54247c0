/*
 * Turns each code element met by Html.fromHtml into a monospace TypefaceSpan over the text between
 * its tags. The handler object itself serves as a placeholder span marking where the element
 * opened; other tags are ignored.
 */
package us.zoom.proguard;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import org.xml.sax.XMLReader;

/**
 * Reads the {@code <code>} tag, which {@link Html#fromHtml} leaves out, as monospace text.
 */
public class ClipTagHandler implements Html.TagHandler {
    private final ClipSpanConfig config;

    public ClipTagHandler(ClipSpanConfig config) {
        this.config = config;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"code".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // A zero-length SPAN_MARK_MARK span stays before text appended at its point, so
            // getSpanStart later gives where the code text began.
            output.setSpan(this, output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            return;
        }
        int start = output.getSpanStart(this);
        output.removeSpan(this);
        TypefaceSpan span = new TypefaceSpan("monospace");
        // An empty element leaves start equal to the length, and a missing mark gives -1; neither
        // sets a span.
        if (start >= 0 && start < output.length() && config.keeps(span)) {
            output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
