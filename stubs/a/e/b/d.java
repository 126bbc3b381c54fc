// Stand-in for outside code that is not available here: the permission helpers
// the app calls, handed on to the framework.
package a.e.b;

import android.app.Activity;
import android.content.Context;

public final class d {

    private d() {
    }

    public static int _1dfbac2192402ff0(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void ba21d19edca9c621(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
