/*
 * Wizard dialog whose Finish button is shown with the label OK.
 */
package com.allaren.swt;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class MyWizardDialog extends WizardDialog {
    
    public MyWizardDialog(Shell parentShell, IWizard newWizard)
    {
        super ( parentShell, newWizard );
    }

    /**
     * Every lookup of the finish button sets its label to OK again. Whenever the base dialog or a
     * caller fetches it, the button therefore shows OK rather than the default Finish text.
     */
    protected Button getButton (int id)
    {
        if ( id == IDialogConstants.FINISH_ID )
        {
            Button b = super.getButton(IDialogConstants.FINISH_ID);
            b.setText("OK");
            return b;            
        }
        
        return super.getButton(id);
    }
    
        
}
