package com.allaren.passwordmanager.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.passwordmanager.tests.harness.UI;

import invm.InVMMessenger;

/** Accounts and the accounts table, for the tests. */
final class Accounts {
	private Accounts() {
	}

	static AccountBean store(String account, String userName, String password, String comment) {
		AccountBean bean = new AccountBean();
		bean.setAccount(account);
		bean.setUserName(userName);
		bean.setPassword(password);
		bean.setComment(comment);
		Database.getInstance().storeAccount(bean);
		return bean;
	}

	/** Deletes all accounts and lets the table show that. */
	static void deleteAll() {
		for (AccountBean bean : Database.getInstance().getAccounts())
			Database.getInstance().deleteAccount(bean);
		changed();
	}

	/** Says that accounts changed, as the actions do, and lets the table reload. */
	static void changed() {
		InVMMessenger.sendStringMessage("2", "t");
		UI.sleep(400);
	}

	static Shell workbenchShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	static Table table() {
		return UI.find(workbenchShell(), Table.class, t -> true);
	}

	/** The texts of a column of the table, top to bottom. */
	static List<String> column(int index) {
		List<String> texts = new ArrayList<>();
		for (TableItem item : table().getItems())
			texts.add(item.getText(index));
		return texts;
	}

	/** Selects the rows of these account names, as a click does. */
	static void select(String... accountNames) {
		Table table = table();
		table.deselectAll();
		for (String name : accountNames)
			table.select(column(0).indexOf(name));
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** The editable text fields of a dialog, in their order. */
	static List<Text> fields(Shell shell) {
		return UI.findAll(shell, Text.class, t -> t.getEditable());
	}

	static String errorMessage(Shell wizardShell) {
		return ((WizardDialog) wizardShell.getData()).getCurrentPage().getErrorMessage();
	}
}
