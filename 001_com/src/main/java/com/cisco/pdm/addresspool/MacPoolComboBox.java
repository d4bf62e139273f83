/*
 * Combo box for MAC address pools, built like the IP pool box. It has a 20-column text editor and
 * a popup wrapping MacPoolSelectDialog, seeded with the typed text. Validation checks the popup's
 * chooser while its dialog is visible and the editor text otherwise. The popup receives the
 * context current when it is created, so a popup already built keeps the context it was given.
 */
package com.cisco.pdm.addresspool;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public class MacPoolComboBox extends DialogComboBox
{
	private ManagerApplet context;

	public MacPoolComboBox(ManagerApplet context)
	{
		this.context = context;
	}
	
    @Override
    protected JTextField createTextField() {
    	JTextField field = new JTextField();
        field.setColumns(20);
        return field;
    }
    
    @Override
    public PopupPanel createPopupComponent()
    {
        return new MacPoolPopup(context);
    }    

    public JTextField getEditorField()
    {
        return (JTextField)this.getEditor().getEditorComponent();
    }
    
    public void setContext( ManagerApplet context)
    {
    	this.context = context;
    }

	@Override
	public boolean validateSelection()
    {
        if( _dialog != null && _dialog.isVisible() )
            return ((MacPoolPopup) _popupPanel).validateSelection();
        else
            return MacPoolSelectDialog.validateAssignment( getEditorField() );
    }
    
    class MacPoolPopup extends PopupPanel
    {
		private MacPoolSelectDialog chooser;

		public MacPoolPopup(ManagerApplet context)
		{
		    super(new BorderLayout());

		    chooser = new MacPoolSelectDialog(context, true);
		    chooser.setInitialText(getEditorField().getText());
		    add(chooser.getContent(), BorderLayout.CENTER);
		    setResizable(true);
		    setTitle("Select MAC Address Pool");
		}

		@Override
		public String getSelectedObject()
		{
		    // Returns the chooser's assigned pools as text, which is what this popup reports as
		    // its selection.
		    return chooser.getAssignedMacPools();
		}

		public boolean validateSelection()
		{
		    return chooser.isActive();
		}
    }
}
