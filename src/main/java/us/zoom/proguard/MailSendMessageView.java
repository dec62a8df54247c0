/*
 * A message row for sent mail messages that inflates its own layout. It picks its background, text
 * color, sending spinner and failure icon from the bound item's flags and messageState codes.
 * setMessageItem is the entry point: after the base class binds the item, it works out sending and
 * failed flags and pushes them to the views held by MessageBaseView.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.mm.MMMessageItem;

public class MailSendMessageView extends MessageBaseView {
    public MailSendMessageView(Context context, MessageActionListener listener) {
        super(context, listener);
    }

    @Override
    protected void inflateContentView() {
        inflate(getContext(), R.layout.zm_message_mail_send_view, this);

    }

    @Override
    protected Drawable getMesageBackgroudDrawable() {
        // Framed or embedded items get a background built with 5 as its second argument instead of
        // 0. A null item falls back to the 0 variant with highlight and dim both off.
        if (messageItem != null && (messageItem.useFramedBackground || messageItem.useEmbeddedBackground)){
            return new MessageBackgroundDrawable(getContext(), 5, messageItem.isBackgroundHighlighted, false,
                    true, messageItem.isBackgroundDimmed);
        }
        return  new MessageBackgroundDrawable(getContext(), 0, messageItem != null ? messageItem.isBackgroundHighlighted : false, false, true, messageItem != null ? messageItem.isBackgroundDimmed : false);
    }

    @Override
    protected int getTextColor() {
        // Only items with hasSendStatus can change color. States 8 and 9 use the destructive
        // color, and every other state keeps primary. For example, state 11 keeps primary text
        // even though setMessageItem marks it failed.
        int id = R.color.zm_v2_txt_primary;
        if (messageItem != null && messageItem.hasSendStatus) {
            switch (messageItem.messageState) {
                case 9:
                case 8:
                    id = R.color.zm_v2_txt_desctructive;
                    break;
                case 3:
                case 11:
                case 13:
                    id = R.color.zm_v2_txt_primary;
                    break;
            }
        }
        return getResources().getColor(id);
    }

    /**
     * The same fail drawable is passed either way, and the boolean decides whether the status
     * image is shown.
     */
    public void setFailed(boolean failed) {
        if (failed) {
            setStatusImage(true, R.drawable.zm_mm_msg_state_fail);
        } else {
            setStatusImage(false, R.drawable.zm_mm_msg_state_fail);
        }
    }

    @Override
    public void setMessageItem(MMMessageItem item) {
        super.setMessageItem(item);
        // State 1 always counts as sending, while state 3 counts only when the item has a send
        // status.
        boolean sending = (item.messageState == 1 || (item.hasSendStatus && item.messageState == 3));
        setSending(sending);

        // The sending states 1 and 3 are not in this list, so one item never turns on both the
        // spinner and the fail icon.
        boolean isFail = (item.messageState == 4
                || item.messageState == 5
                || item.messageState == 8
                || item.messageState == 12
                || item.messageState == 11
                || item.messageState == 13);
        setFailed(isFail);
    }

    /**
     * While sending, shows the spinner and makes the text and content views unclickable. Each view
     * is skipped when it is null.
     */
    public void setSending(boolean sending) {
        ProgressBar progressBar = sendingProgressBar;
        if (progressBar != null) {
            progressBar.setVisibility(sending ? VISIBLE : GONE);
        }

        TextView textView = messageTextView;
        if (textView != null) {
            textView.setClickable(!sending);
        }

        View contentView = messageContentView;
        if (contentView != null) {
            contentView.setClickable(!sending);
        }
    }
}
