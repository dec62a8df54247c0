package us.zoom.proguard;

/**
 * Data of an action on a view, passed to {@link ViewActionListener}.
 */
public class ViewEventData {
}
