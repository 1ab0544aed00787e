/*
 * Wraps an AddAccountDialog as a wizard page, prefilled with the stored defaults, and hands its
 * AccountBean to the wizard.
 */
package com.allaren.dialogs;

import com.allaren.data.AccountBean;
import com.allaren.util.MiscUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AddAccountWizardPage extends WizardPage {
	private AddAccountDialog dialog;

	public AddAccountWizardPage(String pageName) {
		super(pageName);
		setTitle("Add new account");
		setDescription("Enter account information.");
		setImageDescriptor(MiscUtil.getImageDescriptor("icons/id_card_add32.gif"));
	}

	/**
	 * Valid only after createControl has built the dialog; before that the dialog field is null.
	 */
	public AccountBean getAccountBean() {
		return dialog.getAccountBean();
	}
	
	public void createControl(Composite parent) {
		dialog = new AddAccountDialog(parent, SWT.NONE);
		dialog.setDefaults();
		setControl(dialog);
	}
}
