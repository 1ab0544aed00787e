/*
 * Saves a custom view when its wizard finishes. It turns the page's search parameters into a where
 * clause, records the view name in the pipe-separated VIEWS preference, and stores the clause
 * under a preference keyed by the view name. The same wizard serves both add and edit, chosen by
 * the EDIT_VIEW runtime flag.
 */
package com.allaren.dialogs;

import com.allaren.data.PreferenceStore;
import com.allaren.util.RuntimeVariables;

import invm.InVMMessenger;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.Wizard;

public class AddCustomViewWizard extends Wizard {
	private AddCustomViewWizardPage page;

	/**
	 * The flag is read here, before the page's createControl removes it, so the title matches the
	 * page's mode.
	 */
	public AddCustomViewWizard() {
		if (RuntimeVariables.getBoolean(RuntimeVariables.EDIT_VIEW)) {
			setWindowTitle("Edit custom view");
		} else {
			setWindowTitle("Add custom view");
		}
	}
	
	public boolean performFinish() {
		String viewName = page.getViewName();
		if (viewName == null || viewName.equals("")) {
			page.setErrorMessage("Enter the name of the view.");
			return false;
		}
		Map<String,String> searchParams = page.getSearchParams();
		StringBuffer viewWhereClause = new StringBuffer();
		// Field mode: each non-empty value becomes "key like 'value'", joined with " and ". For
		// example, account_name "%mail%" with the other fields empty gives "account_name like
		// '%mail%'". Quotes in a value are doubled. Key order follows the map's iteration order.
		if (!searchParams.containsKey("sql")) {
			// UI
			Set<String> keys = searchParams.keySet();
			String[] keyArray = keys.toArray(new String[searchParams.size()]);
			for (int i = 0; i < keyArray.length; i++) {
				String key = keyArray[i];
				String value = searchParams.get(key);
				if (value == null || value.equals("")) {
					continue;
				}
				if (i > 0 && !viewWhereClause.toString().equals("")) {
					viewWhereClause.append(" and ");
				}
				viewWhereClause.append(key);
				viewWhereClause.append(" like ");
				viewWhereClause.append("'");
				viewWhereClause.append(value.replace("'", "''"));
				viewWhereClause.append("'");
			}
		} else {
			// SQL
			viewWhereClause.append(searchParams.get("sql"));
		}
		// The view name is appended only when it is not already a whole entry, because both
		// strings are wrapped in pipes. With VIEWS "|mail|work", the test for "mai" looks for
		// "|mai|" in "||mail|work|", fails, and adds the name.
		PreferenceStore prefs = PreferenceStore.getInstance();
		String currentViews = prefs.getString("VIEWS");
		if (("|" + currentViews + "|").indexOf("|" + viewName + "|") == -1) {
			currentViews += "|" + viewName;
			prefs.setString("VIEWS", currentViews);
		}
		// Written even when the name already exists, so editing a view replaces its clause. A
		// field form with every field empty stores an empty clause.
		prefs.setString(viewName, viewWhereClause.toString());
		// Sends the view name over the in-VM messenger once the preferences hold the new clause.
		InVMMessenger.sendStringMessage("4", viewName);
		return true;
	}

	public void addPages() {
		page = new AddCustomViewWizardPage("addCustomView");
		addPage(page);
	}
}
