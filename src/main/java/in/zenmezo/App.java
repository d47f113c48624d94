/*
 * Application subclass that initializes debug logging at construction and opens the private
 * preference file holding the premium flag in onCreate.
 */
package in.zenmezo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selneno.assets.debug.DebugLog;

public class App extends Application {

	public SharedPreferences preferences;
	private Context appContext;

	public App() {
		DebugLog.init();
	}

	/**
	 * Checks the premium flag stored in the preferences
	 * 
	 * @return {boolean} True if the premium flag is set. False otherwise.
	 */
	public final boolean isPremium() {
		// preferences is null until onCreate runs, so this must not be called earlier.
		return preferences.getBoolean("premium", false);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("MBP", Context.MODE_PRIVATE);
		appContext = getApplicationContext();
	}
}
