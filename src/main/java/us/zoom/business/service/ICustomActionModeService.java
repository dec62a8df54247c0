package us.zoom.business.service;

import android.content.Context;
import android.text.Editable;

/**
 * Copy and paste of styled text for the text fields' action mode.
 */
public interface ICustomActionModeService {
    void duplicateSpannableTextExternally(Context context, CharSequence charSequence);

    CharSequence pasteSpannableText(Context context, Editable editable);
}
