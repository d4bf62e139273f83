/*
 * Provides a combo-box style text field where the user types or browses for an access list or
 * prefix list name, depending on two mode flags. Each edit marks the text as changed through a
 * document listener, so callers can test isTextChanged and reset it with clearTextChanged.
 * Switching either mode flag swaps the current text with the saved text and calls resetPopup, so
 * toggling a flag and back restores the earlier text. Before handing on the action event,
 * actionPerformed checks that the current device has at least one list of the active kind and
 * shows a message instead when it has none.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.MessageDialog;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * A combo box editor to allow entry of/selection from a existing rule list.
 */
public final class AccessListSelector extends DialogComboBox {

    /**
     * Passed to AccessListChooser each time createPopupComponent builds the access list popup.
     */
    private int aclNumber;
    /**
     * Set by every insert or remove on the text field document, including setText calls made
     * through setTextValue, and cleared only by clearTextChanged.
     */
    private boolean textChanged;
    private boolean prefixList;
    /**
     * Holds the text from before the last mode switch, for either flag; it starts null.
     */
    private String savedText;
    private boolean ipv6PrefixList;
    
    public AccessListSelector(int aclNumber) {
        this.aclNumber = aclNumber;
    }

    @Override
    protected JTextField createTextField() {
        JTextField textField = new JTextField(25);
        // Marks the selector as changed on any document edit, whether typed or set in code.
        textField.getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                AccessListSelector.this.textChanged = true;
            }
        });
        return textField;
    }
    
    @Override
    public PopupPanel createPopupComponent() {
        // IPv6 prefix list mode wins when both flags are set; the boolean given to
        // NameListSelector is true for the IPv4 prefix lists and false for the IPv6 ones.
        if (ipv6PrefixList) {
            return new BrowsePopup("Prefix List", new NameListSelector(false));
        } else if (prefixList) {
            return new BrowsePopup("Prefix List", new NameListSelector(true));
        } else {
            return new BrowsePopup("Access List", new AccessListChooser(aclNumber));
        }
    }
    
    public void setTextValue(String newText) {
        getTextField().setText(newText);
    }
    
    @Override
    public String getSelectedItem() {
        return getTextField().getText();
    }
    
    public JTextField getTextField() {
        // Casts the combo editor component, so the editor is expected to be a JTextField.
        return (JTextField)getEditor().getEditorComponent();
    }
    
    public boolean isTextChanged() {
        return textChanged;
    }
    
    public void clearTextChanged() {
        textChanged = false;
    }
    
    public int getAclNumber() {
        return aclNumber;
    }
    
    public void setAclNumber(int aclNumber) {
        this.aclNumber = aclNumber;
    }

    public boolean isPrefixList() {
        return prefixList;
    }
    
    public boolean isIpv6PrefixList() {
        return ipv6PrefixList;
    }

    public void setIpv6PrefixList(boolean ipv6PrefixList) {
        // Acts only on a real change, so repeating the same value does not swap the text twice.
        if (this.ipv6PrefixList != ipv6PrefixList) {
            this.ipv6PrefixList = ipv6PrefixList;
            // Example: in access list mode with text "101", turning the flag on stores "101" in
            // savedText and shows the earlier saved text; turning it off again brings "101" back.
            String actual = getSelectedItem();
            setTextValue(savedText);
            savedText = actual;
            resetPopup();
        }
    }
    
    public void setPrefixList(boolean prefixList) {
        if (this.prefixList != prefixList) {
            this.prefixList = prefixList;
            String actual = getSelectedItem();
            setTextValue(savedText);
            savedText = actual;
            resetPopup();
        }
    }

    public boolean isTextEmpty() {
        // Text made only of whitespace counts as empty.
        return getTextField().getText().trim().isEmpty();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Firewall device = MainFrameController.currentDevice();
        Object source = event.getSource();
        
        // if no ipv6 prefix lists are defined then we can't proceed
        if (ipv6PrefixList && device.getFirewall().getExtraSettings().getSecondPrefixList().size() == 0) {
            String message = "There are no IPV6 prefix lists configured. "
                    + "Configure a prefix list at Configuration > Device Setup > Routing > IPv6 Prefix List";
            MessageDialog.showLevel(message, 0);
            return;
        }
        
        // if no prefix lists are defined then we can't proceed
        if (prefixList && device.getFirewall().getExtraSettings().getPrefixLists().size() == 0) {
            String message = "There are no prefix lists configured. "
                    + "Configure a prefix list at Configuration > Device Setup > Routing > Prefix List";
            MessageDialog.showLevel(message, 0);
            return;
        }
        
        // if no named ACLs are defined then we can't proceed
        if (!prefixList && !ipv6PrefixList && device.getFirewall().getAccessListManager().size() == 0) {
            String message = "There are no ACLs configured. "
                    + "To configure an ACL go to Configuration > Firewall > Access Rules";
            MessageDialog.showLevel(message, 0);
            return;
        }
        
        // Reached only when the device has at least one list of the active kind.
        super.actionPerformed(event);
    }

    /**
     * Hosts an AccessRulePanel in the popup; the constructor loads it from the current device and
     * opens its add area under innerTitle, and the selection passes through the panel's input
     * field in both directions.
     */
    private final class BrowsePopup extends PopupPanel {
        private final AccessRulePanel browsePanel;

        public BrowsePopup(String innerTitle,AccessRulePanel browsePanel) {
            super(new BorderLayout());
            this.browsePanel = browsePanel;
            add(browsePanel, BorderLayout.CENTER);
            browsePanel.onRefresh(MainFrameController.currentDevice());
            browsePanel.showAddPanel(innerTitle);
            setTitle("Browse " + innerTitle);
            setBorder(Borders.DIALOG_BORDER);
            setResizable(true);
        }
        
        @Override
        public void setSelectedObject(Object selection) {
            // A null selection leaves the panel's input text as it was.
            if (selection != null) {
                browsePanel.getInputField().setText(selection.toString());
            }
        }

        @Override
        public String getSelectedObject() {
            return browsePanel.getInputText();
        }

        @Override
        public boolean isResetButtonVisible() {
            return false;
        }

        @Override
        public Component getDefaultFocusComponent() {
            // Focus goes to the input field so the user can type as soon as the popup opens.
            return browsePanel.getInputField();
        }
    }
}
