/*
 * LinearLayout with a dark-UI flag that is false by default and is set through setIsDarkUI. Its
 * four constructors pass straight to the matching LinearLayout constructors.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMLinearLayout extends LinearLayout {

    /**
     * Nothing here reads the flag, and setting it does not request a redraw.
     */
    protected boolean darkUI = false;

    public void setIsDarkUI(boolean isDark){
        this.darkUI = isDark;
    }

    public ZMLinearLayout(Context context) {
        super(context);
    }

    public ZMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZMLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
