/*
 * Holds a single integer constant, themeResId, fixed at compile time.
 */
package app.theme;

public final class ThemeRes {
    public static final int themeResId = 2132017435;
}
