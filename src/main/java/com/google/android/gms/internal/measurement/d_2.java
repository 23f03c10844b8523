package com.google.android.gms.internal.measurement;

import android.content.Context;

import java.util.List;

import app.dialog.DialogUtils;

/**
 * The app's own string helpers, under the minified name and package its callers use (this is not
 * a Play services class): a string resource read, a string resource added to a list, and parts
 * joined into one text.
 */
public final class d_2 {
    private d_2() {
    }

    /** The string resource pResId; pExpression names it in the error raised if there is no text. */
    public static String g(Context pContext, int pResId, String pExpression) {
        return DialogUtils.getString(pContext, pResId, pExpression);
    }

    /** Adds the string resource pResId to pList. */
    public static void n(Context pContext, int pResId, List<String> pList) {
        pList.add(pContext.getResources().getString(pResId));
    }

    /** The parts joined in their order. */
    public static String j(String... pParts) {
        return String.join("", pParts);
    }
}
