/*
 * Runs a one-page wizard that collects a new account from AddAccountWizardPage and stores it
 * through the Database singleton when the user finishes.
 */
package com.allaren.dialogs;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;

import org.eclipse.jface.wizard.Wizard;

public class AddAccountWizard extends Wizard {
	private AddAccountWizardPage page;

	public AddAccountWizard() {
		setWindowTitle("Add new account");
	}
	
	/**
	 * Returning false keeps the wizard open with the error shown. The name is not trimmed, so only
	 * the exact empty string is rejected.
	 */
	public boolean performFinish() {
		AccountBean accountBean = page.getAccountBean();
		if (accountBean.getAccount().equals("")) {
			page.setErrorMessage("Enter account name.");
			return false;
		}
		Database.getInstance().storeAccount(accountBean);
		return true;
	}

	public void addPages() {
		page = new AddAccountWizardPage("addAccount");
		addPage(page);
	}
}
