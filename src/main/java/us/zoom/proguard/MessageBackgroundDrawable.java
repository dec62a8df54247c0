package us.zoom.proguard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import us.zoom.videomeetings.R;

/**
 * Fill of a message bubble. Type 5 is the framed (outlined) bubble, any other type the plain one.
 * A highlighted or selected bubble takes the highlight fill, a dimmed one half alpha.
 */
public class MessageBackgroundDrawable extends GradientDrawable {
    private static final int TYPE_FRAMED = 5;

    public MessageBackgroundDrawable(Context context, int type, boolean highlighted, boolean selected,
            boolean rounded, boolean dimmed) {
        float density = context.getResources().getDisplayMetrics().density;
        int fill;
        if (highlighted || selected) {
            fill = R.color.zm_mm_bubble_highlight;
        } else if (type == TYPE_FRAMED) {
            fill = R.color.zm_white;
        } else {
            fill = R.color.zm_mm_bubble_normal;
        }
        setColor(context.getColor(fill));
        if (type == TYPE_FRAMED) {
            setStroke(Math.round(density), context.getColor(R.color.zm_v1_gray_400));
        }
        setCornerRadius(rounded ? 8 * density : 0);
        setAlpha(dimmed ? 128 : 255);
    }
}
