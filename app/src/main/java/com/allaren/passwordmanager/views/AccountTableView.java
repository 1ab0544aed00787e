/*
 * Shows the accounts of the selected view in a six-column table and keeps it current. The content
 * provider asks Database for accounts whenever the input is set. reload sets the input, frees the
 * favicons of the previous fill and writes the count to the status bar. Clicking a header sorts by
 * that column, and a second click on the same header inverts the sort. Double-clicking runs the
 * edit action, and a JMSListener on three topics reloads or empties the table.
 */
package com.allaren.passwordmanager.views;

import com.allaren.actions.ActionAdapter2;
import com.allaren.actions.EditAccountAction;
import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.swt.AbstractInvertableTableSorter;
import com.allaren.swt.AccountSorter;
import com.allaren.swt.StatusBarItem;
import com.allaren.util.IconUtil;
import com.allaren.util.Util;

import invm.InVMMessageListenerForRCP;
import invm.InVMMessenger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The accounts of the selected view. Topics "2" and "3" reload it, "5" (the program is locked)
 * empties it.
 */
public class AccountTableView extends ViewSkeleton {

	public static final String ID = "com.allaren.passwordmanager.views.AccountTableView";

	/**
	 * COLUMNS and SORT_FIELDS are read with the same index, so both must keep the same order and
	 * length.
	 */
	private static final String[] COLUMNS = { "Account name or URL", "User name", "Password", "Comment", "Created", "Last modified" };
	private static final int[] SORT_FIELDS = { AccountSorter.ACCOUNT_NAME, AccountSorter.USER_NAME, AccountSorter.PASSWORD,
			AccountSorter.COMMENT, AccountSorter.CREATED_TIME, AccountSorter.LAST_MODIFIED_TIME };

	private TableViewer viewer;
	private AbstractInvertableTableSorter sorter;
	// favicons shown since the last reload, disposed after the next one
	private List<Image> icons = new ArrayList<Image>();

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < COLUMNS.length; i++) {
			final TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(COLUMNS[i]);
			// The first column is wider, at 220 pixels against 120 for the others.
			column.setWidth(i == 0 ? 220 : 120);
			// Copied into a final local so each column's listener keeps its own field.
			final int sortField = SORT_FIELDS[i];
			column.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> sortBy(column, sortField)));
		}
		viewer.setContentProvider(new GenericContentProvider() {
			public Object[] getElements(Object inputElement) {
				PreferenceStore preferenceStore = PreferenceStore.getInstance();
				// Two lookups happen here: SELECTED_VIEW holds a view name, and that name is
				// itself a preference key whose value is the view's clause. If that key holds
				// nothing, the empty string selects every account.
				return Database.getInstance().getAccounts(preferenceStore.getString(preferenceStore.getString("SELECTED_VIEW")));
			}
		});
		viewer.setLabelProvider(new AccountLabelProvider());
		viewer.addSelectionChangedListener(TableSelectionListener.getInstance());
		// A new EditAccountAction is made on each double-click and initialized with this view's
		// window.
		viewer.addDoubleClickListener(event -> {
			EditAccountAction editAccountAction = new EditAccountAction();
			editAccountAction.init(getSite().getWorkbenchWindow());
			new ActionAdapter2(editAccountAction).run();
		});
		createContextMenu("accountsContextMenu", viewer);
		// The table is filled before the listeners are added, so the first load never comes from a
		// message.
		reload();

		JMSListener jmsListener = new JMSListener();
		InVMMessenger.addMessageListener("2", jmsListener, getClass().getName());
		InVMMessenger.addMessageListener("3", jmsListener, getClass().getName());
		InVMMessenger.addMessageListener("5", jmsListener, getClass().getName());
	}

	private void sortBy(TableColumn column, int sortField) {
		Table table = viewer.getTable();
		// A second click on the sorted column switches to the inverse sorter; a click on another
		// column starts a new sort in the up direction.
		if (sorter != null && table.getSortColumn() == column) {
			sorter = sorter.getInverseSorter();
		} else {
			sorter = new AccountSorter(sortField);
		}
		viewer.setSorter(sorter);
		table.setSortColumn(column);
		// The header arrow follows the sorter: SWT.UP for a new sorter and SWT.DOWN for its
		// inverse.
		table.setSortDirection(sorter.getSortDirection());
	}

	private void reload() {
		// The old list is swapped out before setInput, so new favicons go into a fresh list while
		// the old images are still shown; the old ones are disposed only after the table holds the
		// new ones.
		List<Image> shown = icons;
		icons = new ArrayList<Image>();
		viewer.setInput(this);
		shown.forEach(Image::dispose);
		// Counts the table rows after setInput, for example "12 accounts".
		StatusBarItem.getInstance().setText(viewer.getTable().getItemCount() + " accounts");
	}

	@Override
	public void dispose() {
		// Favicons of the current fill are still owned here, so they are disposed along with the
		// view.
		icons.forEach(Image::dispose);
		super.dispose();
	}

	class AccountLabelProvider extends LabelProvider implements ITableLabelProvider {

		public String getColumnText(Object element, int columnIndex) {
			AccountBean account = (AccountBean) element;
			switch (columnIndex) {
			case 0:
				return account.getAccount();
			case 1:
				return account.getUserName();
			case 2:
				// Passwords are masked unless clear-text display is on; the setting is read for
				// each cell, so a refresh picks up a change.
				return PreferenceStore.getInstance().getBoolean("USER_INTERFACE_DISPLAY_PASSWORD_AS_CLEAR_TEXT") ? account.getPassword() : "********";
			case 3:
				return account.getComment();
			case 4:
				return Util.formatDate(account.getCreatedTime());
			// default serves column 5, the last modified time.
			default:
				return Util.formatDate(account.getLastModified());
			}
		}

		public Image getColumnImage(Object element, int columnIndex) {
			// Favicons appear only in the first column, and only when enabled.
			if (columnIndex != 0 || !PreferenceStore.getInstance().getBoolean("USER_INTERFACE_SHOW_FAVICONS")) {
				return null;
			}
			Image icon = IconUtil.getFavIcon((AccountBean) element);
			if (icon != null) {
				// Every favicon handed to the table is recorded, so reload and dispose can free
				// it.
				icons.add(icon);
			}
			return icon;
		}
	}

	class JMSListener extends InVMMessageListenerForRCP {

		@Override
		public void run() {
			// A message can arrive after the view has closed; the disposed table is then left
			// alone.
			if (viewer.getTable().isDisposed()) {
				return;
			}
			if (getTopic().equals("5")) {
				// removeAll empties the rows without calling the content provider, so no accounts
				// are read while the program is locked.
				viewer.getTable().removeAll();
				StatusBarItem.getInstance().setText("Locked");
			} else {
				reload();
			}
		}
	}
}
