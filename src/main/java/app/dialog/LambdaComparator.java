/*
 * Adapts a two-argument function into a Comparator: each kind takes the same path, checking that
 * the function is set, calling it and converting its Number result to int.
 */
package app.dialog;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaComparator implements Comparator {
    public final int kind;

    public final Function2 function;

    public LambdaComparator(Function2 function, int kind) {
        this.kind = kind;

        this.function = function;
    }

    @Override
    public final int compare(Object p1, Object p2) {
        switch (kind) {
            case 0: Intrinsics.checkNotNullParameter(function, "$tmp0");
                // The function must return a Number; for example, an Integer of -1 gives -1 and
                // ranks p1 before p2, while any other result type fails the cast.
                return ((Number) function.invoke(p1, p2)).intValue();
            case 1: Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Number) function.invoke(p1, p2)).intValue();
            case 2: Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Number) function.invoke(p1, p2)).intValue();
            default: Intrinsics.checkNotNullParameter(function, "$tmp0");
                return ((Number) function.invoke(p1, p2)).intValue();

        }
    }
}
