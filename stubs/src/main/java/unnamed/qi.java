// Stand-in for Volley's CacheDispatcher: the real com.android.volley.CacheDispatcher does the work.
package unnamed;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers requests from the cache and passes misses on to the network queue.
 */
public class qi extends CacheDispatcher {
    public qi(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
              Cache cache, ResponseDelivery delivery) {
        super(cacheQueue, networkQueue, cache, delivery);
    }

    /** Stops the dispatcher. */
    public void b() {
        quit();
    }
}
