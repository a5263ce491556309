// Stand-in for androidx LocalBroadcastManager: broadcasts that stay inside the app.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers intents to the receivers registered here whose filter matches, on the main thread.
 */
public class LocalBroadcaster {
    private static LocalBroadcaster instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<BroadcastReceiver> receivers = new ArrayList<>();
    public final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcaster(Context context) {
        this.context = context;
    }

    /** The broadcaster of the context's application (a new application gets a new one). */
    public static synchronized LocalBroadcaster getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalBroadcaster(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /**
     * Posts the intent to every matching receiver on the main thread.
     * @return true when at least one receiver matched.
     */
    public synchronized boolean sendBroadcast(final Intent intent) {
        String type = intent.resolveTypeIfNeeded(context.getContentResolver());
        final List<BroadcastReceiver> matched = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                    intent.getCategories(), "LocalBroadcaster") >= 0) {
                matched.add(receivers.get(i));
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : matched) {
                    receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }
}
