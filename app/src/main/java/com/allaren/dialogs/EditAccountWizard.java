/*
 * Single-page wizard for editing an account: addPages creates the page, and on Finish the page's
 * bean goes to the database's storeAccount and the wizard closes.
 */
package com.allaren.dialogs;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;

import org.eclipse.jface.wizard.Wizard;

public class EditAccountWizard extends Wizard
{
	private EditAccountWizardPage page;

	public EditAccountWizard()
	{
		setWindowTitle("Edit account");
	}

	public boolean performFinish()
	{
		AccountBean accountBean = page.getAccountBean();
		Database.getInstance().storeAccount(accountBean);
		return true;
	}

	public void addPages()
	{
		page = new EditAccountWizardPage("EditAccount");
		addPage(page);
	}
}
