/*
 * Stores the application context in a static field when the process starts. The field is null
 * until onCreate has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. Keeps the application context, so PrefsHelper reaches the
 * preferences store without being given a context.
 */
public class BaseApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
