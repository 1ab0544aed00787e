/*
 * Checks that Help > Help contents opens a browser editor whose input tooltip ends with
 * help/index.html, which is where HelpUI.displayHelp leads through the first table of contents.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.allaren.passwordmanager.tests.harness.UI;

class HelpTest {

	@Test
	void helpContentsOpensTheHelpPage() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		UI.clickMenu("Help", "Help contents");
		// Gives the editor time to open before the active editor is read.
		UI.sleep(500);
		try {
			IEditorPart editor = page.getActiveEditor();
			assertNotNull(editor, "no editor opened");
			String tooltip = editor.getEditorInput().getToolTipText();
			assertTrue(tooltip.endsWith("help/index.html"), tooltip);
		} finally {
			// Closes the browser editor even if an assertion failed, so later tests that count
			// editors start from none.
			page.closeAllEditors(false);
		}
	}
}
