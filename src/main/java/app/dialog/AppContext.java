/*
 * Gives static access to the one Context kept in Globals.sContext. getContext throws an
 * uninitialized-property exception until setContext has stored a value, so setContext must run
 * before any caller reads the context.
 */
package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.Globals;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppContext {
    public static Context getContext() {
        Context context = Globals.sContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sContext");
        throw null;
    }

    public static void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        Globals.sContext = context;
    }
}
