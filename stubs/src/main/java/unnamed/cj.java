// Stand-in for Volley's Response callback types (Response.Listener / Response.ErrorListener), as the app names them.
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback types of a request: {@link b} receives the parsed reply, {@link a} the error.
 */
public class cj {

    /**
     * Receives the parsed reply of a request on the main thread.
     */
    public interface b<T> {
        void a(T response);
    }

    /**
     * Error listener with nothing to implement: by default it logs the error.
     */
    public static class a implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.w("Volley", "request failed", error);
        }
    }
}
