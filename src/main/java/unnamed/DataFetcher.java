/*
 * Contract for fetching one item of data: loadData reports to a ResultCallback2, and cancel and
 * cleanup stop or release the fetch.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher {

    void cancel();

    void cleanup();

    Class getDataClass();

    DataSource getDataSource();

    void loadData(Priority priority, ResultCallback2 callback);
}
