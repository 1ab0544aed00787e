package com.allaren.passwordmanager.views;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * Base of the program's views: a viewer with a context menu that plugin.xml fills.
 */
public abstract class ViewSkeleton extends ViewPart {
	private StructuredViewer viewer;

	/**
	 * Registers the viewer's context menu under menuId and makes the viewer the site's selection
	 * provider.
	 */
	protected void createContextMenu(String menuId, StructuredViewer viewer) {
		this.viewer = viewer;
		MenuManager menuManager = new MenuManager();
		menuManager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuId, menuManager, viewer);
		getSite().setSelectionProvider(viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
