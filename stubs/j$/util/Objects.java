/*
 * Stand-in for the desugaring library's j$.util.Objects that the app's code imports: it hands each
 * call on to java.util.Objects.
 */
package j$.util;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T obj) {
        return java.util.Objects.requireNonNull(obj);
    }

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
