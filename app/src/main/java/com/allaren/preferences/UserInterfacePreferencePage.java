/*
 * Preference page for user interface options: system tray, favicons, clear-text passwords and
 * encrypted import/export. The minimize checkbox starts enabled only if the tray option is stored
 * as on, and both tray options are disabled when the display has no system tray. Encrypted
 * import/export is disabled when the license does not verify. propertyChange keeps the minimize
 * checkbox in step with the tray checkbox while the page is open, and it offers to load favicons
 * when that option is turned on.
 */
package com.allaren.preferences;

import com.allaren.data.PreferenceStore;
import com.allaren.swt.LoadFavIconsJob;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.PlatformUI;

/**
 * The class extends GenericPreferencePage (which extends FieldEditorPreferencePage) 
 * 
 */


public class UserInterfacePreferencePage extends GenericPreferencePage {

	private BooleanFieldEditor enableSystray;
	private BooleanFieldEditor minimizeToSystray;
	
	private BooleanFieldEditor showFavIcons;
	private BooleanFieldEditor displayPasswordAsClearText;
	private BooleanFieldEditor importExportEncrypted;
	
	@Override
	protected void setPageDescription() {

	}

	@Override
	protected void createFieldEditors() {

		enableSystray = new BooleanFieldEditor("USER_INTERFACE_ENABLE_SYSTRAY", "Enable system tray (requires restart)", getFieldEditorParent());
		addField(enableSystray);
				
		minimizeToSystray = new BooleanFieldEditor("USER_INTERFACE_MINIMIZE_TO_SYSTRAY", "Minimize window to system tray", getFieldEditorParent());
		addField(minimizeToSystray);
		// The starting state comes from the stored value rather than the editor, because no user
		// change has been made yet.
		minimizeToSystray.setEnabled(preferences.getBoolean("USER_INTERFACE_ENABLE_SYSTRAY"), getFieldEditorParent());

		// no system tray available on this platform
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay().getSystemTray() == null) {
			// A null system tray disables both tray options, whatever the stored values are.
			enableSystray.setEnabled(false, getFieldEditorParent());
			minimizeToSystray.setEnabled(false, getFieldEditorParent());
		}
				
		showFavIcons = new BooleanFieldEditor("USER_INTERFACE_SHOW_FAVICONS", "Show account favicons (if available)", getFieldEditorParent());
		addField(showFavIcons);

		displayPasswordAsClearText = new BooleanFieldEditor("USER_INTERFACE_DISPLAY_PASSWORD_AS_CLEAR_TEXT", "Display password as clear text in table view", getFieldEditorParent());
		addField(displayPasswordAsClearText);

		importExportEncrypted = new BooleanFieldEditor("USER_INTERFACE_IMPORT_EXPORT_ENCRYPTED", "Import/export accounts encrypted", getFieldEditorParent());
		addField(importExportEncrypted);

		final PreferenceStore preferenceStore = PreferenceStore.getInstance();
		boolean isLicense = preferenceStore.verifyLicense();
		if (isLicense == false) {
			// Disabled only when the license fails, and otherwise left enabled.
			importExportEncrypted.setEnabled(isLicense, getFieldEditorParent());
		}
		
		// Routes changes from these editors to propertyChange below.
		enableSystray.setPropertyChangeListener(this);
		showFavIcons.setPropertyChangeListener(this);
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		// Events are matched to editors by object identity.
		if (event.getSource() == enableSystray) {
			
			if (enableSystray.getBooleanValue() == true) {
				// Follows the checkbox at once, before OK is pressed, so minimize can be set in
				// the same visit.
				minimizeToSystray.setEnabled(true, getFieldEditorParent());
			} else {
				minimizeToSystray.setEnabled(false, getFieldEditorParent());
			}
		}
		
		if (event.getSource() == showFavIcons) {
			
			if (showFavIcons.getBooleanValue() == true) {
				// Asks each time the box is turned on. The job starts right away, even if the page
				// is then cancelled, and turning the box off does nothing.
				boolean loadIcons = MessageDialog.openQuestion(getShell(), "Load favicons", "Load/reload account favicons?");
				if (loadIcons == true) {
					LoadFavIconsJob.start();
				}
			}
		}
	}
	
}
