// Stand-in for an outside download SDK that cannot be had here: it does nothing.
package app.download;

import android.app.Activity;

public class Sdk {
    public static void initDelayed(Activity activity) {
    }
}
