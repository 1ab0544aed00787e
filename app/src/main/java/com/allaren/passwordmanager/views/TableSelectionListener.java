package com.allaren.passwordmanager.views;

import com.allaren.data.AccountBean;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Keeps the accounts selected in the accounts table.
 */
public class TableSelectionListener implements ISelectionChangedListener {
	private static final TableSelectionListener instance = new TableSelectionListener();

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public static TableSelectionListener getInstance() {
		return instance;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		selection = (IStructuredSelection) event.getSelection();
	}

	/**
	 * @return the selected account, null when none or several are selected
	 */
	public AccountBean getSelectedAccount() {
		return selection.size() == 1 ? (AccountBean) selection.getFirstElement() : null;
	}

	/**
	 * @return the selected accounts, null when none is selected
	 */
	@SuppressWarnings("unchecked")
	public List<AccountBean> getSelectedAccounts() {
		return selection.isEmpty() ? null : (List<AccountBean>) selection.toList();
	}
}
