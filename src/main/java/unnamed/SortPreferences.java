package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the sort order in the private "File" preferences under the key "Order".
 */
public class SortPreferences {
	
	public static SortPreferences instance;

	/**
	 * The browsers' pending paste: a copy or move clears its done flag and sets pastePending, the
	 * paste sets the flag back. fromInternal marks items chosen in InternalActivity.
	 */
	public static boolean moveDone;
	public static boolean fromInternal;
	public static boolean pastePending;
	public static boolean cardMoveDone = true;

	public static boolean copyDone = true;
	/** Set while a copy or move chosen in ExternalActivity waits to be pasted in InternalActivity. */
	public static boolean fromExternal;
	
	public static SharedPreferences prefs;

	public SortPreferences(Context context) {
	}
	
	/**
	 * The context is only needed on the first call. A null context before an instance exists
	 * throws IllegalStateException.
	 */
	public static SortPreferences getInstance(Context context) {
		if (instance == null) {
			if (context != null) {
				instance = new SortPreferences(context.getApplicationContext());
			} else {
				throw new IllegalStateException(SortPreferences.class.getSimpleName() + " is not initialized, call getInstance(Context) with a VALID Context first.");
			}
		}
		return instance;
	}

	public SortOrder getSortOrder(Context activity) {
		prefs = activity.getSharedPreferences("File",
				android.content.Context.MODE_PRIVATE);

		// Defaults to NAME when nothing is stored. A stored string that is not a SortOrder name
		// makes valueOf throw.
		return SortOrder.valueOf(prefs.getString("Order", SortOrder.NAME.name()));
		

	}

	public void setSortOrder(Context activity, SortOrder sortOrder) {
		prefs = activity.getSharedPreferences("File",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putString("Order", sortOrder.name());
		// commit writes synchronously, so the caller waits for the disk write.
		e.commit();
		

	}


}
