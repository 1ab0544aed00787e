package com.allaren.swt;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardHelper {
	private static ClipboardHelper instance = null;

	private final Clipboard clipboard = new Clipboard(Display.getCurrent());

	public static ClipboardHelper getInstance() {
		if (instance == null) {
			instance = new ClipboardHelper();
		}
		return instance;
	}

	/**
	 * An empty text leaves the clipboard as it is.
	 */
	public void setText(String text) {
		if (!text.isEmpty()) {
			clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		}
	}
}
