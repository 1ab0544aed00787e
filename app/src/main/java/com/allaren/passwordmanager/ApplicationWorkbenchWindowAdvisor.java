/*
 * Sets up the main window: its size, toolbar, status line and title before it opens, and a system
 * tray icon after it opens when USER_INTERFACE_ENABLE_SYSTRAY is on. createTrayItem wraps the
 * open, hide and exit actions as tray menu items and ties the icon's click and menu events to
 * them. It also listens for the window being minimized. It is public and static and takes the
 * window as its argument.
 */
package com.allaren.passwordmanager;

import com.allaren.actions.ActionAdapter;
import com.allaren.actions.ActionAdapter2;
import com.allaren.actions.ExitAction;
import com.allaren.actions.HideWindowAction;
import com.allaren.actions.OpenWindowAction;
import com.allaren.data.PreferenceStore;
import com.allaren.util.MiscUtil;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(900, 600));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle(Application.NAME);
	}

	public void postWindowOpen() {
		// The systray setting is read once, when the window opens.
		if (PreferenceStore.getInstance().getBoolean("USER_INTERFACE_ENABLE_SYSTRAY")) {
			createTrayItem(getWindowConfigurer().getWindow());
		}
	}

	/**
	 * The tray icon shows the window; its menu shows, hides and exits. When so set, minimizing
	 * the window hides it.
	 * 
	 * @return the tray icon, null when the display has no tray
	 */
	public static TrayItem createTrayItem(IWorkbenchWindow window) {
		Tray tray = window.getShell().getDisplay().getSystemTray();
		// When the display has no tray, neither the menu nor the minimize listener is set up.
		if (tray == null) {
			return null;
		}
		// open and hide are kept in final variables because the icon and minimize listeners below
		// call them directly.
		final ActionAdapter2 open = trayAction(new OpenWindowAction(), window, "Open");
		final ActionAdapter2 hide = trayAction(new HideWindowAction(), window, "Hide");
		MenuManager menuManager = new MenuManager();
		menuManager.add(open);
		menuManager.add(hide);
		menuManager.add(trayAction(new ExitAction(), window, "Exit"));
		// The context menu is built once on the window's shell and made visible on each MenuDetect
		// event on the icon.
		final Menu menu = menuManager.createContextMenu(window.getShell());
		TrayItem trayItem = new TrayItem(tray, SWT.NONE);
		trayItem.setImage(MiscUtil.getImageDescriptor("icons/safe16_2.gif").createImage());
		trayItem.setToolTipText(Application.NAME);
		// A click on the icon runs the same action as the Open menu item.
		trayItem.addListener(SWT.Selection, event -> open.run());
		trayItem.addListener(SWT.MenuDetect, event -> menu.setVisible(true));
		window.getShell().addShellListener(new ShellAdapter() {
			public void shellIconified(ShellEvent e) {
				// The minimize-to-tray setting is read on each minimize, so a change takes effect
				// at once.
				if (PreferenceStore.getInstance().getBoolean("USER_INTERFACE_MINIMIZE_TO_SYSTRAY")) {
					hide.run();
				}
			}
		});
		return trayItem;
	}

	private static ActionAdapter2 trayAction(ActionAdapter action, IWorkbenchWindow window, String text) {
		// init gives the action its window before use; ActionAdapter2 then wraps it so the
		// MenuManager can hold it as a menu item with this text.
		action.init(window);
		ActionAdapter2 trayAction = new ActionAdapter2(action);
		trayAction.setText(text);
		return trayAction;
	}
}
