/*
 * Hosts an AddCustomViewDialog as a wizard page and converts between its widgets and the stored
 * where clause. getSearchParams gives the wizard either a single sql entry or the three field
 * patterns. When editing, createControl parses the stored clause back into the widgets and then
 * clears the EDIT_VIEW flag.
 */
package com.allaren.dialogs;

import com.allaren.data.PreferenceStore;
import com.allaren.util.MiscUtil;
import com.allaren.util.RuntimeVariables;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AddCustomViewWizardPage extends WizardPage {
	private AddCustomViewDialog dialog;

	public AddCustomViewWizardPage(String pageName) {
		super(pageName);
		if (RuntimeVariables.getBoolean(RuntimeVariables.EDIT_VIEW)) {
			setTitle("Edit custom view");
			setDescription("Edit custom view. Use '%' as wild card.");
			setImageDescriptor(MiscUtil.getImageDescriptor("icons/window_edit32.gif"));
		} else {
			setTitle("Add custom view");
			setDescription("Add custom view. Use '%' as wild card.");
			setImageDescriptor(MiscUtil.getImageDescriptor("icons/window_add32.gif"));
		}
	}

	public String getViewName() {
		return dialog.getViewName();
	}

	/**
	 * A trimmed value other than the bare marker means SQL was typed; in that case the field
	 * patterns are not collected at all.
	 */
	public Map<String,String> getSearchParams() {
		Map<String,String> searchParams = new Hashtable<String,String>();
		String sql = dialog.getSQL().trim();
		if (!sql.equals("SQL")) {
			// SQL
			searchParams.put("sql", sql);
		} else {
			// UI
			searchParams.put("account_name", dialog.getAccountName());
			searchParams.put("user_name", dialog.getUserName());
			searchParams.put("comment", dialog.getComment());
		}
		return searchParams;
	}

	public void createControl(Composite parent) {
		dialog = new AddCustomViewDialog(parent, SWT.NONE);
		// When the EDIT_VIEW flag is set, the page is filled from the clause stored for SELECTED_VIEW.
		// The constructor has already chosen the edit titles by then.
		if (RuntimeVariables.getBoolean(RuntimeVariables.EDIT_VIEW)) {
			String selectedView = PreferenceStore.getInstance().getString("SELECTED_VIEW");
			dialog.setViewName(selectedView);
			// A stored clause that starts with the marker goes to the SQL area; anything else is
			// parsed as field conditions.
			String viewParams = PreferenceStore.getInstance().getString(selectedView);
			if (!viewParams.startsWith("SQL")) {
				// UI
				String[] searchParams = viewParams.split(" and (?=(account_name|user_name|comment) like ')");
				// The split above breaks only at " and " followed by a field name and " like '",
				// so " and " inside a pattern stays intact.
				for (String param : searchParams) {
					// A view saved with no field filter has no condition to show.
					if (param.indexOf("'") == -1) {
						continue;
					}
					// Takes the text between the first and last quote and undoes the quote
					// doubling. For example, account_name like 'O''Neil' gives O''Neil, which
					// becomes O'Neil.
					String condition = param.substring(param.indexOf("'") + 1, param.lastIndexOf("'"));
					condition = condition.replace("''", "'");
					if (param.startsWith("account_name")) {
						dialog.setAccountName(condition);
					}
					if (param.startsWith("user_name")) {
						dialog.setUserName(condition);
					}
					if (param.startsWith("comment")) {
						dialog.setComment(condition);
					}
				}
			} else {
				// SQL
				dialog.setSQL(viewParams);
			}
			// Cleared after use, so a later wizard opens in add mode unless the flag is set again.
			RuntimeVariables.removeBoolean(RuntimeVariables.EDIT_VIEW);
		}
		setControl(dialog);
	}
}
