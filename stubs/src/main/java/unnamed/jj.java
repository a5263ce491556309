// Stand-in for Volley's BasicNetwork: the real com.android.volley.toolbox.BasicNetwork does the work.
package unnamed;

import com.android.volley.toolbox.BasicNetwork;

/**
 * Network that performs requests through the given HTTP stack.
 */
public class jj extends BasicNetwork {
    public jj(oj stack) {
        super(stack);
    }
}
