package us.zoom.proguard;

import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * Which spans a clip keeps. A clip of this app's own process keeps all of them; one that may come
 * from another process keeps only the text styles and links.
 */
public class ClipSpanConfig {
    private final boolean isCrossProcess;

    public ClipSpanConfig(boolean isCrossProcess) {
        this.isCrossProcess = isCrossProcess;
    }

    public boolean keeps(Object span) {
        return !isCrossProcess || span instanceof StyleSpan || span instanceof UnderlineSpan
                || span instanceof StrikethroughSpan || span instanceof TypefaceSpan
                || span instanceof URLSpan;
    }
}
