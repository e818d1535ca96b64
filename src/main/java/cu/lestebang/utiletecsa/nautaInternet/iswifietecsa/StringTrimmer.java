package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

/**
 * Utility class for string trimming (removal of matched left and right strings from a source string)
 */
class StringTrimmer {
    /**
     * Removes every leading and trailing run of the character, such as "--a-b--" with '-' giving
     * "a-b".
     */
    public static String trim(String string, char trimwith) {
        return trim(string, trimwith, trimwith);
    }

    private static String trim(String string, char leftTrimWith, char rightTrimWith) {
        // The character goes straight into a regex character class, so ']', '\\' or '^' change
        // what the pattern means or make it invalid.
        return string.replaceAll("^[" + leftTrimWith + "]+|[" + rightTrimWith + "]+$", "");
    }

    public static String trim(String string, String trimwith) {
        return trim(string, trimwith, trimwith);
    }

    private static String trim(String string, String leftTrimWith, String rightTrimWith) {
        // The string is used as a regex, not literally; "." would match any character, so callers
        // need to pass Pattern.quote output for literal text.
        return string.replaceAll("^(" + leftTrimWith + ")+|(" + rightTrimWith + ")+$", "");
    }
}
