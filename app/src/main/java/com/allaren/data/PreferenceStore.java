/*
 * Wraps one Eclipse ScopedPreferenceStore for the program's settings and checks the license stored
 * there. getInstance creates the single instance on its first call. The private constructor
 * registers defaults, so the view and password generator settings read as those defaults until a
 * value is set. Both setters write and then save, and a failed save is only logged.
 */
package com.allaren.data;

import com.allaren.crypt.SoftaCrypt;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The program's settings, in the workspace's instance scope. A value set here is saved at once.
 */
public class PreferenceStore {
	private static PreferenceStore instance = null;

	/**
	 * Instance scope keeps the values per workspace, under this node name.
	 */
	private final ScopedPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.allaren.passwordmanager");

	private PreferenceStore() {
		store.setDefault("VIEWS", "All accounts");
		store.setDefault("SELECTED_VIEW", "All accounts");
		store.setDefault("PASSWORD_GENERATOR_PASSWORD_LENGTH", 8);
		store.setDefault("PASSWORD_GENERATOR_USE_AZ", true);
		store.setDefault("PASSWORD_GENERATOR_USE_az", true);
		store.setDefault("PASSWORD_GENERATOR_USE_09", true);
	}

	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	public ScopedPreferenceStore getScopedPreferenceStore() {
		return store;
	}

	public String getString(String key) {
		return store.getString(key);
	}

	public int getInt(String key) {
		return store.getInt(key);
	}

	public boolean getBoolean(String key) {
		return store.getBoolean(key);
	}

	public void setString(String key, String value) {
		store.setValue(key, value);
		save();
	}

	public void setBoolean(String key, boolean value) {
		store.setValue(key, value);
		save();
	}

	private void save() {
		try {
			store.save();
		} catch (IOException e) {
			RCPLogger.error(e);
		}
	}

	public boolean verifyLicense() {
		// Unset keys read as the empty string, which the overload below treats as no license.
		return verifyLicense(getString("LICENSE_EMAIL"), getString("LICENSE_KEY"));
	}

	/**
	 * @return whether the key is the digest of the email
	 */
	public boolean verifyLicense(String email, String key) {
		// An empty email or key fails at once, before any digest is computed.
		if (email.isEmpty() || key.isEmpty()) {
			return false;
		}
		try {
			// The key must equal Util.toSha1 of the email exactly, including case.
			return key.equals(Util.toSha1(email, new SoftaCrypt()));
		} catch (IOException e) {
			RCPLogger.error(e);
			return false;
		}
	}
}
