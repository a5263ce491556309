// Stand-in for appcompat's AppCompatActivity: a plain platform Activity.
package unnamed;

import android.app.Activity;

/** Base class of the hand-crop screens. */
public class BaseAppActivity extends Activity {
}
