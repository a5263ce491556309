// Stand-in for Volley's RequestQueue: the real com.android.volley.RequestQueue and its dispatchers do the work.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Request queue whose queues and dispatchers are open to the caller: the caller starts the
 * cache dispatcher {@link #i} on {@link #c} and the network dispatchers {@link #h} on {@link #d}.
 * Replies are delivered on the main looper.
 */
public class bj extends RequestQueue {
    /** Requests that may be answered from the cache. */
    public final PriorityBlockingQueue<Request<?>> c = new PriorityBlockingQueue<>();
    /** Requests that go out over the network. */
    public final PriorityBlockingQueue<Request<?>> d = new PriorityBlockingQueue<>();
    public Cache e;
    public Network f;
    public ResponseDelivery g;
    /** Network dispatchers (none started here). */
    public wi[] h = new wi[4];
    /** Cache dispatcher (none started here). */
    public qi i;

    public bj(lj cache, jj network) {
        this(cache, network, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    private bj(Cache cache, Network network, ResponseDelivery delivery) {
        super(cache, network, 4, delivery);
        e = cache;
        f = network;
        g = delivery;
    }

    /**
     * Adds a request: cacheable ones to the cache queue, the others straight to the network queue.
     */
    public <T> Request<T> a(Request<T> request) {
        request.setRequestQueue(this);
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        if (request.shouldCache()) {
            c.add(request);
        } else {
            d.add(request);
        }
        return request;
    }
}
