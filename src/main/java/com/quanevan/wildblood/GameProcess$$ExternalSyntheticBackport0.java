/*
 * Calls Throwable.addSuppressed on main through reflection, silently ignoring any exception the
 * lookup or call throws.
 */
package com.quanevan.wildblood;

public final class GameProcess$$ExternalSyntheticBackport0 {
    public static void m(Throwable main, Throwable suppressed) {
        try {
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(main, suppressed);
        } catch (Exception ignored) { }
    }
}
