package com.allaren.passwordmanager;

import com.allaren.passwordmanager.views.AccountTableView;
import com.allaren.passwordmanager.views.View;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The list of views on the left, the accounts table on the right, above the editor area where
 * account pages open.
 */
public class Perspective implements IPerspectiveFactory {
	public static final String ID = "com.allaren.passwordmanager.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.addStandaloneView(View.ID, true, IPageLayout.LEFT, 0.22f, editorArea);
		layout.addStandaloneView(AccountTableView.ID, true, IPageLayout.TOP, 0.75f, editorArea);
		layout.getViewLayout(View.ID).setCloseable(false);
		layout.getViewLayout(AccountTableView.ID).setCloseable(false);
	}
}
