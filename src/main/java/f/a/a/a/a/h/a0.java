/*
 * b passes an error message and its throwable to Log.e.
 */
package f.a.a.a.a.h;

import android.util.Log;

public class a0 {

    public static void b(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
