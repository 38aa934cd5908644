// Stand-in for androidx.multidex (not served here). Android 5 and later load every dex file of an
// app themselves, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
