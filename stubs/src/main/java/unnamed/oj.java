// Stand-in for Volley's HurlStack: the real com.android.volley.toolbox.HurlStack (HttpURLConnection) does the work.
package unnamed;

import com.android.volley.toolbox.HurlStack;

/**
 * HTTP stack over HttpURLConnection.
 */
public class oj extends HurlStack {
    public oj() {
        super();
    }
}
