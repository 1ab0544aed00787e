/*
 * Shows the configured view names as a single-choice list and keeps the chosen name in step with
 * in-VM messages. ViewContentProvider fills the list from the "VIEWS" preference, and a click goes
 * to ViewSelectionListener, which posts the name on topic "1". The nested listener handles topics
 * "1" and "4" by calling selectItem, which marks the name, stores it as "SELECTED_VIEW" and posts
 * "true" on topic "3".
 */
package com.allaren.passwordmanager.views;

import com.allaren.data.PreferenceStore;

import invm.InVMMessageListenerForRCP;
import invm.InVMMessenger;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class View  extends ViewSkeleton {

	public static final String ID = "com.allaren.passwordmanager.views.View";

	private Composite top = null;
	private ListViewer listViewer;
	private List list = null;


	public View() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */

	@Override
	public void createPartControl(Composite parent) {

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;

		top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout());

		// SWT.SINGLE allows at most one selected item, so ViewSelectionListener can read index 0
		// of the selection.
		listViewer = new ListViewer(top, SWT.SINGLE);
		list = listViewer.getList();
		list.setLayoutData(gridData);

		listViewer.setContentProvider(new ViewContentProvider());
		// ViewContentProvider ignores the input object and always reads "VIEWS", so any non-null
		// input just makes the viewer load the names.
		listViewer.setInput(this);

		list.addSelectionListener(new ViewSelectionListener());

		createContextMenu("viewContextMenu", listViewer);

		// One listener instance serves both topics, and run() branches on getTopic().
		final JMSListener jmsListener = new JMSListener();
		InVMMessenger.addMessageListener("1", jmsListener, this.getClass().getName());
		InVMMessenger.addMessageListener("4", jmsListener, this.getClass().getName());
		
	}

	/**
	 * Selects the first item equal to viewName, for example index 2 of passwords|views|banking for
	 * "banking". If no item matches, the selection stays as it was, but the name is still stored
	 * and topic "3" is still sent.
	 */
	private void selectItem(final String viewName) {
		
		String[] viewNames = list.getItems();
		
		for (int i = 0; i < viewNames.length; i++) {

			String itemViewName = viewNames[i];
			if (itemViewName.equals(viewName)) {
				list.select(i);
				break;
			}
			
		}

		final PreferenceStore preferenceStore = PreferenceStore.getInstance();
		preferenceStore.setString("SELECTED_VIEW", viewName);
		
		InVMMessenger.sendStringMessage("3", "true");
				
	}
	
	
	class JMSListener extends InVMMessageListenerForRCP {
		
		public JMSListener() {
		}

		@Override
		public void run() {
			
			if (getTopic().equals("1")) {
				selectItem(messageString);	
			}
			
			if (getTopic().equals("4")) {
				// Resetting the input makes the list re-read "VIEWS" before the search, so a name
				// added since the list was built can be found.
				listViewer.setInput(this);
				selectItem(messageString);
			}
			
		}
		
	}


}
