/*
 * Provides a combo box for network addresses whose editor is an AddressTextField and whose popup
 * is a BrowsePanel wrapping an AddressObjectBrowser. Most settings pass straight to the text
 * field, which holds the address types, allowed flags and multiple-entry mode; the popup is built
 * from those values. setManager and setAddressTypes reset the popup, and setAllowedFlags updates
 * its type filter. Choosing OK in the popup copies the browser's selection into the text field.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.AddressObjectBrowser;
import com.cisco.pdm.hint.completion.PathHintPopup;
import com.cisco.pdm.ui.db.TextComboBox;
import com.cisco.ui.widgets.RestrictedDocument;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class ServiceEditor extends TextComboBox {
    private Firewall manager;
    private ManagerApplet context;
    private int protocol;
    private boolean wildcard;

    /**
     * Uses the current device when a MainFrameController instance exists; otherwise the manager
     * starts as null and setManager can supply it later.
     */
    public ServiceEditor(final ManagerApplet context) {
        this((MainFrameController.getInstance() != null)
                        ? MainFrameController.currentDevice() : null,
                context
        );
    }

    /**
     * The manager is kept for the browse popup and also passed to the text field as its context.
     */
    public ServiceEditor(final Firewall manager, final ManagerApplet context) {
        super();
        this.context = context;
        this.manager = manager;
        getTextEditor().setContext(manager);
    }

    /**
     * Create textfield for the ComboBox Editor.
     */
    @Override
    protected JTextField createTextField() {
        return new AddressTextField();
    }

    /**
     * Each popup takes the field's current address types, allowed flags and multiple-entry mode
     * when it is built.
     */
    @Override
    public PopupPanel createPopupComponent() {
        return new BrowsePanel(getName(), getTextEditor(),
                manager, context);
    }

    /**
     * Sets the "Default as Null" mode.
     */
    public void setDefaultAsNull(boolean value) {
        getTextEditor().setDefaultAsNull(value);
    }

    /**
     * Sets the "Allow Empty" mode.
     */
    public void setAllowEmpty(boolean allow) {
        getTextEditor().setAllowEmpty(allow);
    }

    /**
     * Sets the firewall configuration used by the editor and its browse popup.
     */
    public void setManager(Firewall manager) {
        // Acts only when given a different manager instance, so passing the same one keeps the
        // current popup.
        if (this.manager != manager) {
            this.manager = manager;
            resetPopup();
            getTextEditor().setContext(manager);
        }
    }

    /**
     * Retrieves the enabled address types of this component.
     */
    public int getAddressTypes() {
        return getTextEditor().getAddressTypes();
    }

    /**
     * Sets the enabled address types of this component.
     */
    public void setAddressTypes(int types) {
        // An unchanged value returns early; otherwise the popup is reset before the text field
        // receives the new types.
        if (types == getAddressTypes()) return;
        resetPopup();
        getTextEditor().setAddressTypes(types);
    }

    /**
     * Restores the default allowed flags.
     */
    public void resetToDefault() {
        setAllowedFlags(786439);
    }

    public int getAllowedFlags() {
        return getTextEditor().getAllowedFlags();
    }

    /**
     * The popup's type filter follows the new flags, and its browser reloads only when the value
     * differs; with no popup yet, only the text field changes.
     */
    public void setAllowedFlags(int flags) {
        getTextEditor().setAllowedFlags(flags);
        BrowsePanel panel = (BrowsePanel) getPopupPanel();
        if (panel != null) panel.setColumnsIndex(flags);
    }

    public boolean isMultipleAllowed() {
        return getTextEditor().isMultipleAllowed();
    }

    public void setMultipleAllowed(boolean allow) {
        getTextEditor().setMultipleAllowed(allow);
    }

    /**
     * Limits the length of the text that can be typed into the field.
     */
    public void setMaxLength(int length) {
        new RestrictedDocument(null, null, getTextEditor(), length);
    }

    /**
     * Sets how many addresses the field accepts: more than one allows a list.
     */
    public void setMaxEntries(int count) {
        // Counts of one, zero or less all turn multiple entries off.
        setMultipleAllowed(count > 1);
    }

    /**
     * Sets the protocol of the traffic the addresses of this field describe (6 = TCP).
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getTypeFlags() {
        return getTextEditor().getTypeFlags();
    }

    public void setAddress(AbstractNetworkObject addr) {
        getTextEditor().setAddress(addr);
    }

    public AbstractNetworkObject parseAddress(int index) {
        return getTextEditor().parseAddress(index);
    }

    public void setColumns(int columns) {
        getTextEditor().setColumns(columns);
    }

    public AddressTextField getTextEditor() {
        return (AddressTextField) getEditor().getEditorComponent();
    }

    public void setContext(ManagerApplet context) {
        this.context = context;
    }

    public boolean isEmpty() {
        // Text that is only whitespace counts as empty.
        String t = getEditorText().trim();
        return t.isEmpty();
    }

    /**
     * Lets the field take "any" as a match-all entry (see isAny).
     */
    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    /**
     * True when the wildcard is allowed and the text is "any".
     */
    public boolean isAny() {
        return wildcard && getEditorText().trim().equalsIgnoreCase("any");
    }

    /**
     * Stops typing into the field; an address can still be picked from the browse popup.
     */
    public void lockEditing() {
        setEditable(false);
    }

    /**
     * Matches "default" without regard to case, after trimming.
     */
    public boolean isDefault() {
        String t = getTextEditor().getText().trim();
        return t.equalsIgnoreCase("default");
    }

    public String getEditorText() {
        return getTextEditor().getText();
    }

    public void setEditorText(String text) {
        getTextEditor().setText(text);
    }

    @Override
    protected Action getDialogOKAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden and marked OK before the selection is read.
                if (_dialog != null) {
                    _dialog.setVisible(false);
                    _dialog.setDialogResult(JOptionPane.OK_OPTION);
                }
                if (getEditor() != null) {
                    Object selection = _popupPanel.getSelectedObject();
                    // An address object's type flags go to the text field before its address is
                    // set. Any selection, including null or another type, is still passed to the
                    // editor's setItem.
                    if (selection instanceof AbstractNetworkObject) {
                        final AbstractNetworkObject address = (AbstractNetworkObject) selection;
                        getTextEditor().setTypeFlags(address.getTypeFlags());
                        setAddress(address);
                    }
                    getEditor().setItem(selection);
                    ((Component) getEditor()).repaint();
                }
            }
        };
    }

    static class BrowsePanel extends PopupPanel {
        private final Firewall manager;
        private final AddressObjectBrowser browser;
        private boolean firstSelection;

        public BrowsePanel(final String name, final AddressTextField addressField,
                    final Firewall manager, final ManagerApplet context) {
            super(new BorderLayout());
            this.manager = manager;
            browser = new AddressObjectBrowser(
                    addressField.getAddressTypes(), addressField.getAllowedFlags(),
                    false, context, false
            );
            add(browser, BorderLayout.CENTER);
            browser.onRefresh(manager);
            browser.setSectionName(name);
            browser.setTokenInputEnabled(addressField.isMultipleAllowed());
            new PathHintPopup(
                    browser.getInputField(),
                    addressField.getAllowedFlags(), addressField.getAddressTypes());
            setTitle(MessageFormat.format("Browse {0}", name));
            setBorder(Borders.DIALOG_BORDER);
            setResizable(true);
        }

        @Override
        public void setSelectedObject(Object obj) {
            if (obj != null) {
                browser.showSelection(obj);
            }
        }

        @Override
        public Object getSelectedObject() {
            // firstSelection is false only on the first call, so the browser receives false once
            // and true on every later call.
            Object retValue = browser.getInputValue(firstSelection);
            firstSelection = true;
            return retValue;
        }

        @Override
        public boolean isResetButtonVisible() {
            return false;
        }

        @Override
        public Component getDefaultFocusComponent() {
            return browser.getInputField();
        }

        /**
         * The browser reloads only when the type filter actually changes, so the same flags do not
         * reload it.
         */
        public void setColumnsIndex(int index) {
            if (browser.getTypeFilter() != index) {
                browser.setTypeFilter(index);
                browser.onRefresh(manager);
            }
        }
    }
}
