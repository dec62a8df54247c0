package us.zoom.proguard;

/** An event message sent to a module service, carrying a payload of type T. */
public class ZmEventMessage<T> {
}
