package us.zoom.zmsg.dataflow.filter;

/**
 * Decides which items of a data flow pass, and tells its kind of filter.
 */
public interface DataFilter<T> {
    boolean accept(T item);

    int getFilterType();
}
