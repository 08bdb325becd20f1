package app.source;

import g5.i_2;

/**
 * Source whose name is available both directly and through getNameAsync.
 */
public interface DataSource {
    i_2<String> getNameAsync();

    /**
     * Sets the listener for this data source.
     */
    void setListener(Listener listener);

    String getName();

    /**
     * Listener passed to {@link #setListener(Listener)}.
     */
    interface Listener {
    }
}
