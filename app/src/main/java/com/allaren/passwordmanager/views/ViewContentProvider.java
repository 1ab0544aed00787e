package com.allaren.passwordmanager.views;

import com.allaren.data.PreferenceStore;

public class ViewContentProvider extends GenericContentProvider {
	
	/**
	 * Retrieves a String representation of the views and then converts this to 
	 * a String[] by tokenizing it. The views String is of format: passwords|views|banking
	 * 
	 */

	@Override
	public Object[] getElements(final Object inputElement) {
		
		final PreferenceStore preferenceStore = PreferenceStore.getInstance();
		final String viewsString = preferenceStore.getString("VIEWS");

		// The pipe is escaped because split takes a regex; "a||b" keeps an empty middle entry,
		// while trailing empty entries are dropped.
		return viewsString.split("\\|");
		
	}

		
}
