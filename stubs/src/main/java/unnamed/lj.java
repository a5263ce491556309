// Stand-in for Volley's DiskBasedCache: the real com.android.volley.toolbox.DiskBasedCache does the work.
package unnamed;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Response cache kept in files under the given folder.
 */
public class lj extends DiskBasedCache {
    public lj(File rootDirectory) {
        super(rootDirectory);
    }
}
