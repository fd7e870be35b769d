/*
 * String constants that name entries of the shared store. FlagStore.FIRST_RUN_FLAG points at the
 * same entry as FIRST_RUN_FLAG here.
 */
package unnamed;

/**
 * Keys of the app's preferences store (see PrefsHelper).
 */
public class PrefKeys {
    public static final String FIRST_RUN_FLAG = "first_run";
    public static final String COUNTER = "counter";
    /** True once a security answer is saved, so the next setup goes straight to the PIN. */
    public static final String NEW_PASSWORD = "new_password";
}
