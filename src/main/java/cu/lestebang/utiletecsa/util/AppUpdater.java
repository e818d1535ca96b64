/*
 * Declares an empty package-private class with no fields or methods.
 */
package cu.lestebang.utiletecsa.util;

class AppUpdater {
}
