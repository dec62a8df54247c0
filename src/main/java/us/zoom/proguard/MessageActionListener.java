package us.zoom.proguard;

/**
 * Receives the actions taken on a message view.
 */
public interface MessageActionListener {
}
