/*
 * Turns a byte count into a short label, taking the unit index from a base-1024 logarithm.
 */
package unnamed;

import java.util.Locale;

/**
 * Sizes for people: bytes below 1 KB, otherwise one decimal in the largest fitting unit, e.g.
 * 1536 gives "1.5 KB".
 */
public class SizeFormatter {

    public static String format(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // 1048576 gives unit 2 and "1.0 MB". Long.MAX_VALUE gives 6, the last letter E, so charAt
        // stays in range.
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
