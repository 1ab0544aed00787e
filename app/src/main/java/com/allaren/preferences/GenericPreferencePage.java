package com.allaren.preferences;

import com.allaren.data.PreferenceKeys;
import com.allaren.data.PreferenceStore;
import com.allaren.util.RCPLogger;

import invm.InVMMessenger;

import java.io.IOException;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The class extends FieldEditorPreferencePage and adds/modifies some stuff
 * 
 */


public abstract class GenericPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, PreferenceKeys {
	
	protected IWorkbench workbench;
	protected ScopedPreferenceStore preferences;

	/**
	 * Every page edits the same shared scoped store, so field editors load and save through it.
	 */
	public GenericPreferencePage() {

		super(GRID);
	
		preferences = PreferenceStore.getInstance().getScopedPreferenceStore();
		setPreferenceStore(preferences);
		
		// This runs before subclass constructors and field initializers, so implementations must
		// use only inherited state.
		setPageDescription();
		
	}

	/**
	 * Each preference page must set a preference description, for example:
	 * 
	 * 	setDescription("Account preferences.");
	 * 
	 */
	
	protected abstract void setPageDescription();
	
	/**
	 * Each preference page must implement createFieldEditors, for example:
	 *  	
	 *  Integer field editor:
	 *  
	 *  	nrRatesAllowed = new IntegerFieldEditor("MAX_NR_RATES_ALLOWED", "Maximum number of rates allowed", getFieldEditorParent(), 3);
	 *  	addField(nrRatesAllowed);
	 *
	 */

	protected abstract void createFieldEditors();

	/**
	 * Called when the page is initialized by the workbench
	 */

	@Override
	public void init(final IWorkbench workbench) {
		this.workbench = workbench;
	}

	@Override
	public boolean performOk() {
		
		// The field editors store their values first, so the save and topic "2" carry them.
		boolean ok = super.performOk();
		try {
		
			// The save happens before topic "2" is broadcast, so listeners read stored values; if
			// saving fails, no message is sent.
			preferences.save();
			InVMMessenger.sendStringMessage("2", "t");
		
		} catch (IOException e) {
			RCPLogger.error(e);
		}
		
		return ok;
	}

	/**
	 * Keeps the inherited handler, which makes the page invalid while a field editor is; subclasses
	 * that need to react override it again.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
	}

}
