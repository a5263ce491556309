// Stand-in for Volley's StringRequest: the real com.android.volley.toolbox.StringRequest does the work.
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Request whose reply is read as a string. The form parameters come from {@link #c()}.
 */
public class qj extends StringRequest {

    public qj(int method, String url, final cj.b<String> listener, cj.a errorListener) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, errorListener);
    }

    /** Form parameters of a POST or PUT; none by default. */
    public Map<String, String> c() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return c();
    }
}
