/*
 * Combo box whose popup is a browse panel holding a WellKnownCodeTable, so a code can be picked
 * from a table or typed directly. The editor text field holds the value: getSelectedItem returns
 * its text, not a list entry, and the popup reads and writes the table's own input field.
 * messageType chooses which table the popup builds.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class BrowseComboBox extends DialogComboBox 
    {
    /**
     * Read only in the BrowsePanel constructor, so setMessageType must be called before
     * createPopupComponent runs for the new type to show.
     */
    int messageType = 0;


    public PopupPanel createPopupComponent()
	{
	return new BrowsePanel();
	}

    public JTextField getEditorField()
	{
	JTextField editorField = (JTextField) getEditor().getEditorComponent();
	// The width of 25 columns is set again on each call, so every caller gets the same field
	// width.
	editorField.setColumns(25);
	return editorField;
	}

    public void setEditorText(String text)
	{
	getEditorField().setText(text);
	}

    public Object getSelectedItem()
	{
	return getEditorField().getText();
	}
    
    public void setMessageType(int messageType)
        {
        this.messageType = messageType;
        }

    class BrowsePanel extends PopupPanel
	{
	WellKnownCodeTable browser;
	public BrowsePanel()
	    {
	    super(new BorderLayout());

        String browserName;
        // type 1 browses application IDs, anything else command codes
        if(messageType == 1)
            {
            browserName = "Application ID ";
            }
        else
            {
            browserName = "Command code";
            }
	    // The table loads its entries before its heading is set, and the heading and the popup
	    // title share the text chosen above.
	    browser = new WellKnownCodeTable(messageType);
	    add(browser, BorderLayout.CENTER);
        browser.loadEntries();
        browser.setHeading(browserName);
        setTitle(MessageFormat.format("Browse {0}", new String[]{browserName}));
	    setBorder(Borders.DIALOG_BORDER);
        setResizable(true);
	    }

	public void setSelectedObject(Object value)
	    {
	    if(value != null)
		{
		browser.getInputField().setText(value.toString());
		}
	    }

	public Object getSelectedObject()
	    {
	    return browser.getInputField().getText();
	    }

        @Override        
        public boolean isResetButtonVisible()
            {
            return false;
            }
                
	public Component getDefaultFocusComponent()
	    {
	    return browser.getInputField();
	    }

	} // End of class BrowsePanel

    } // End of class BrowseComboBox
