/*
 * Preference page for the password generator: three checkboxes for the character ranges, a text
 * field for extra characters and an integer field for the length. The inherited performOk saves
 * them all and broadcasts topic "2".
 */
package com.allaren.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;

/**
 * The class extends GenericPreferencePage (which extends FieldEditorPreferencePage) 
 * 
 */


public class PasswordGeneratorPreferencePage extends GenericPreferencePage {
	
	@Override
	protected void setPageDescription() {
	}

	@Override
	protected void createFieldEditors() {
		
		BooleanFieldEditor useAZ = new BooleanFieldEditor("PASSWORD_GENERATOR_USE_AZ", "Use A-Z in password", getFieldEditorParent());
		addField(useAZ);

		// Preference keys are case-sensitive, so this key and the "_AZ" key above are stored
		// separately.
		BooleanFieldEditor useazFieldEditor = new BooleanFieldEditor("PASSWORD_GENERATOR_USE_az", "Use a-z in password", getFieldEditorParent());
		addField(useazFieldEditor);

		BooleanFieldEditor use09FieldEditor = new BooleanFieldEditor("PASSWORD_GENERATOR_USE_09", "Use 0-9 in password", getFieldEditorParent());
		addField(use09FieldEditor);

		StringFieldEditor useOtherFieldEditor = new StringFieldEditor("PASSWORD_GENERATOR_USE_OTHER", "Other characters in password", getFieldEditorParent());
		addField(useOtherFieldEditor);

		// Accepts only whole numbers. An invalid entry makes the page invalid through the
		// inherited handling of field editor validity.
		IntegerFieldEditor passwordLengthFieldEditor = new IntegerFieldEditor("PASSWORD_GENERATOR_PASSWORD_LENGTH", "Password length", getFieldEditorParent());
		addField(passwordLengthFieldEditor);

	}
	
}
