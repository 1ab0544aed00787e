package com.allaren.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Displays a message dialog on the display thread.
 *
 * <p>Class Constructor accepts title, message and type.
 * Member methods allows to display error and information message boxes.</p>
 */

public class AsyncMessageDialog implements Runnable
{
	/**
	 * Error message box type.
	 */

	final static public int ERROR = 0;


	/**
	 * Information message box type.
	 */

	final static public int INFORMATION = 1;


	// Dialog title
	private String title = "";


	// Message to be displayed
	private String message = "";


	// Dialog type (ERROR or INFORMATION)
	private int type = ERROR;


	/**
	 * Constructor.
	 *
	 * @param title dialog title.
	 * @param message message.
	 * @param type dialog type, either AsyncMessageDialog.ERROR or AsyncMessageDialog.INFORMATION.
	 */

	private AsyncMessageDialog(String title, String message, int type)
	{
		// Private: instances are made only by show.
		this.title = title;
		this.message = message;
		this.type = type;
	}


	/**
	 * Displays message dialog with the given title, message and type.
	 *
	 * @param title dialog title.
	 * @param message message.
	 * @param type dialog type, either AsyncMessageDialog.ERROR or AsyncMessageDialog.INFORMATION.
	 */

	static public void show(String title, String message, int type)
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		// syncExec blocks the caller until the user closes the message box. It also works when
		// called from the display thread.
		display.syncExec(new AsyncMessageDialog(title, message, type));
	}


	/**
	 * Called by Display.syncExec method to display message box.
	 */

	public void run()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = null;

		// With no active workbench window, the message box is parented to a new shell on the
		// workbench display.
		if (window == null)
		{
			shell = new Shell(PlatformUI.getWorkbench().getDisplay());
		}
		else
		{
			shell = window.getShell();
		}

		// A type other than ERROR or INFORMATION shows nothing.
		if (type == INFORMATION)
		{
			MessageDialog.openInformation(shell, title, message);
		}

		if (type == ERROR)
		{
			MessageDialog.openError(shell, title, message);
		}

		// A shell made here is only the message box's parent.
		if (window == null)
		{
			shell.dispose();
		}
	}
}
