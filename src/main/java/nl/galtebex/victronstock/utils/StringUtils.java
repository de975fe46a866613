package nl.galtebex.victronstock.utils;

/**
 * String Utilities
 */
public class StringUtils {
    private static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * True only when there is at least one value and none of them is null or empty.
     */
    public static boolean isNoneEmpty(CharSequence... css) {
        if (ArrayUtils.isEmpty(css)) {
            return false;
        }
        for (CharSequence cs : css) {
            if (isEmpty(cs)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the default when the string is null, empty or only whitespace.
     */
    public static String defaultIfBlank(String str, String defaultStr) {
        return str == null || str.trim().isEmpty() ? defaultStr : str;
    }
}
