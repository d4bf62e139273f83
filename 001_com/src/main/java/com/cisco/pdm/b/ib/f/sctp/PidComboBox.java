/*
 * A combo box whose editable text field holds an SCTP payload PID, and whose popup lists known
 * payload types in a PropertyBrowser. Both the combo and its popup report the typed text as the
 * selection rather than a list item, so a value typed by hand and one picked from the table both
 * arrive as plain text.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JTextField;

public class PidComboBox
    extends DialogComboBox
{

    @Override
    public PopupPanel createPopupComponent()
    {
        return new PidBrowserPopup("SCTP Payload pid");
    }

    public JTextField getTextField()
    {
        // Each call sets the editor field back to 25 columns; the cast assumes the editor
        // component is a JTextField.
        JTextField textField = (JTextField) getEditor().getEditorComponent();
        textField.setColumns(25);
        return textField;
    }

    public void setPidText(String pid)
    {
        getTextField().setText(pid);

    }

    @Override
    public Object getSelectedItem()
    {
        // Returns the typed text, so a value entered by hand counts as selected even if it is not
        // in the list.
        return getTextField().getText();
    }

    static class PidBrowserPopup
        extends PopupPanel
    {
        PropertyBrowser browser = new PropertyBrowser();

        public PidBrowserPopup(String title)
        {
            super(new BorderLayout());

            add(browser, BorderLayout.CENTER);
            // Entries are loaded into the browser table once, when the popup is constructed.
            browser.loadEntries();
            browser.showAddPanel(title);
            setTitle(MessageFormat.format("Browse {0}", new Object[] { title }));
            setBorder(Borders.DIALOG_BORDER);
            setResizable(true);

        }

        /**
         * Shows the given object's text in the input field; null is ignored.
         *
         * @param object the new selected object
         *
         */
        @Override
        public void setSelectedObject(Object object)
        {
            if (object != null)
            {
                browser.getInputField().setText(object.toString());
            }
        }

        @Override
        public Object getSelectedObject()
        {
            // Reads the browser's input field, which PropertyBrowser.onAdd fills when a table row
            // is picked.
            return browser.getInputField().getText();
        }

        @Override
        public boolean isResetButtonVisible()
        {
            return false;
        }

        @Override
        public Component getDefaultFocusComponent()
        {
            return browser.getInputField();
        }

    }
}
