/*
 * Turns a click in the view list into a topic "1" message carrying the selected name. Default
 * selection, such as a double-click, sends nothing.
 */
package com.allaren.passwordmanager.views;

import invm.InVMMessenger;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.List;

public class ViewSelectionListener implements SelectionListener {

	public void widgetSelected(final SelectionEvent e) {
		
		final List list = (List)e.getSource();
		final String selectedViewName = list.getSelection()[0];
		
		InVMMessenger.sendStringMessage("1", selectedViewName);
		
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
