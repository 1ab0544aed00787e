package com.allaren.data;

/**
 * Marks the classes that read and write the program's preferences.
 */
public interface PreferenceKeys {
}
