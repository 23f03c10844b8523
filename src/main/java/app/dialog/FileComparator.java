/*
 * Compares two files by last-modified time and serves as a two-argument function through invoke,
 * which casts both arguments to File and delegates to compareFiles. The instance with order 0
 * sorts oldest first, while orders 1, 2, 3 and any other value sort newest first.
 */
package app.dialog;

import java.io.File;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FileComparator extends Lambda implements Function2 {
    public static final FileComparator oldestFirst = new FileComparator(0);
    public static final FileComparator newestFirst = new FileComparator(1);
    public static final FileComparator newestFirstAlt = new FileComparator(2);
    public static final FileComparator newestFirstDefault = new FileComparator(3);

    public final int order;

    public FileComparator(int order) {
        super(2);

        this.order = order;
    }

    public final Integer compareFiles(File a, File b) {
        switch (order) {
            case 0: Intrinsics.checkNotNullParameter(a, "lFile1");
                Intrinsics.checkNotNullParameter(b, "lFile2");

                // Example: with a modified at 100 and b at 200, order 0 gives a negative result,
                // so a sorts first; a missing file reports 0 and sorts as oldest.
                return Intrinsics.compare(a.lastModified(), b.lastModified());
            case 1: Intrinsics.checkNotNullParameter(a, "lFile1");
                Intrinsics.checkNotNullParameter(b, "lFile2");

                // Swapping the arguments reverses the order, so the same two files give a positive
                // result here.
                return Intrinsics.compare(b.lastModified(), a.lastModified());
            case 2: Intrinsics.checkNotNullParameter(a, "lFile1");
                Intrinsics.checkNotNullParameter(b, "lFile2");

                return Intrinsics.compare(b.lastModified(), a.lastModified());
            default: Intrinsics.checkNotNullParameter(a, "lFile1");
                Intrinsics.checkNotNullParameter(b, "lFile2");

                return Intrinsics.compare(b.lastModified(), a.lastModified());
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (order) {
            case 0: return compareFiles((File) p1, (File) p2);
            case 1: return compareFiles((File) p1, (File) p2);
            case 2: return compareFiles((File) p1, (File) p2);
            default: return compareFiles((File) p1, (File) p2);

        }
    }
}
