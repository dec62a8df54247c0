package us.zoom.zmsg.view.mm;

/**
 * One chat message as the message views show it.
 */
public class MMMessageItem {
    public CharSequence message;
    public int messageState;
    public boolean hasSendStatus;
    public boolean useFramedBackground;
    public boolean useEmbeddedBackground;
    public boolean isBackgroundHighlighted;
    public boolean isBackgroundDimmed;
}
