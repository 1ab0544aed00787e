/*
 * Preference page with three text fields for the "ACCOUNT_DEFAULT_" user name, password and
 * comment. The values are saved and topic "2" is broadcast by the inherited performOk.
 */
package com.allaren.preferences;

import org.eclipse.jface.preference.StringFieldEditor;

/**
 * The class extends GenericPreferencePage (which extends FieldEditorPreferencePage) 
 * 
 */


public class NewAccountPreferencePage extends GenericPreferencePage {
	
	private StringFieldEditor defaultUserName;
	private StringFieldEditor defaultPassword;
	private StringFieldEditor defaultComment;

	@Override
	protected void setPageDescription() {
		setDescription("Default values for new accounts.");		
	}

	@Override
	protected void createFieldEditors() {
		
		defaultUserName = new StringFieldEditor("ACCOUNT_DEFAULT_USER_NAME", "Default user name", getFieldEditorParent());
		addField(defaultUserName);

		defaultPassword = new StringFieldEditor("ACCOUNT_DEFAULT_PASSWORD", "Default password", getFieldEditorParent());
		addField(defaultPassword);

		defaultComment = new StringFieldEditor("ACCOUNT_DEFAULT_COMMENT", "Default comment", getFieldEditorParent());
		addField(defaultComment);

	}
	
}
