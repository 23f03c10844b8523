package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.Globals;

import R1.j_2;

/**
 * Static access to the app-wide context stored in Globals.
 */
public abstract class AppContext {
    public static Context getContext() {
        Context context = Globals.sContext;
        if (context != null) {
            return context;
        }
        // Reading the context before setContext has run raises an error instead of returning null.
        j_2.i("sContext");
        throw null;
    }

    public static void setContext(Context context) {
        j_2.e(context, "<set-?>");
        Globals.sContext = context;
    }
}
