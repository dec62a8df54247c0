/*
 * Builds a message view in three steps. Construction has the subclass inflate its layout, then
 * looks up the text, content, progress and status views by id. setMessageItem stores the item and
 * asks the subclass for the text colour and the background of the current item. setStatusImage
 * shows or hides the status image.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.mm.MMMessageItem;

/**
 * Base of the chat message views. A subclass inflates its content layout, which holds the views
 * with the ids looked up here (any of them may be absent), and chooses text colour and background.
 */
public abstract class MessageBaseView extends LinearLayout {
    protected MMMessageItem messageItem;
    protected MessageActionListener actionListener;
    protected TextView messageTextView;
    protected View messageContentView;
    protected ProgressBar sendingProgressBar;
    private ImageView statusImageView;

    public MessageBaseView(Context context, MessageActionListener listener) {
        super(context);
        actionListener = listener;
        // Java runs this before the subclass's field initialisers, so inflateContentView cannot
        // rely on them. The lookups below only find views once it has added the layout to this
        // view.
        inflateContentView();
        messageTextView = findViewById(R.id.zm_message_text);
        messageContentView = findViewById(R.id.zm_message_content);
        sendingProgressBar = findViewById(R.id.zm_message_sending_progress);
        statusImageView = findViewById(R.id.zm_message_status_image);
    }

    protected abstract void inflateContentView();

    protected abstract Drawable getMesageBackgroudDrawable();

    protected abstract int getTextColor();

    /**
     * The item is stored before the subclass getters run, so they may read messageItem. Where the
     * text view exists, a null item throws here.
     */
    public void setMessageItem(MMMessageItem item) {
        messageItem = item;
        if (messageTextView != null) {
            messageTextView.setText(item.message);
            messageTextView.setTextColor(getTextColor());
        }
        if (messageContentView != null) {
            messageContentView.setBackground(getMesageBackgroudDrawable());
        }
    }

    public void setStatusImage(boolean show, @DrawableRes int res) {
        if (statusImageView == null) {
            return;
        }
        // Hiding leaves the last image in place; only the visibility changes.
        if (show) {
            statusImageView.setImageResource(res);
        }
        statusImageView.setVisibility(show ? VISIBLE : GONE);
    }
}
