package us.zoom.core.interfaces;

/** Marker for objects kept in a {@link us.zoom.core.data.ListenerList}. */
public interface IListener {
}
