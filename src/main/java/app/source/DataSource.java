package app.source;

import com.google.android.gms.tasks.Task;

/**
 * Source whose name is available both directly and through getNameAsync.
 */
public interface DataSource {
    Task<String> getNameAsync();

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
