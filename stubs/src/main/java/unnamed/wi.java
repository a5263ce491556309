// Stand-in for Volley's NetworkDispatcher: the real com.android.volley.NetworkDispatcher does the work.
package unnamed;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that takes requests from the network queue, performs them and delivers the replies.
 * Set {@link #f} and then call interrupt() to stop it.
 */
public class wi extends NetworkDispatcher {
    /** Quit flag: once set, the next interrupt() stops the dispatcher for good. */
    public volatile boolean f;
    private boolean quitting;

    public wi(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        super(queue, network, cache, delivery);
    }

    /**
     * With {@link #f} set this quits (NetworkDispatcher.quit(), which interrupts again and lands
     * in the plain interrupt below); otherwise it is a plain interrupt, which the loop ignores.
     */
    @Override
    public void interrupt() {
        if (f && !quitting) {
            quitting = true;
            quit();
            return;
        }
        super.interrupt();
    }
}
