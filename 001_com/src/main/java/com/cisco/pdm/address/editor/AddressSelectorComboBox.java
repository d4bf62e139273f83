/*
 * Lets the user pick users or user groups, either by typing into the text field or by choosing in
 * a browse popup built around a DomainIdentityPanel. The firewall context is fixed at
 * construction, and the identity source can be changed later. Objects are shown as comma-separated
 * display names. Typed text is kept as a plain String until getSelectedAddress parses it against
 * the firewall into an inline group. Before the popup opens, showPopupPanel checks the firewall's
 * identity config and may offer to jump to Identity Options instead.
 */
package com.cisco.pdm.address.editor;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.HelpButton;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.DomainIdentityPanel;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.EnumSet;

import javax.swing.JDialog;

/**
 * a Combo with a Popup for selecting an user or a usergroup<br> to see the
 * AddressBrowsePopup, click the arrow at the right of combo.
 *
 */
public final class AddressSelectorComboBox extends DialogComboBox {
    /**
     * Every parse and every popup works against this firewall; it is null when the chained
     * constructor found no MainFrameController instance.
     */
    private final Firewall context;
    /**
     * Only read when an AddressBrowsePopup is constructed, so a popup built earlier keeps the
     * source it was given.
     */
    private ManagerApplet identitySource;

    public AddressSelectorComboBox() {
        this(null);
    }

    /**
     * constructor
     *
     * @param identitySource
     */
    public AddressSelectorComboBox(ManagerApplet identitySource) {
        // Uses the current device only when getInstance2 returns an instance; otherwise the
        // context is null.
        this(MainFrameController.getInstance2() != null ? MainFrameController.currentDevice() : null, identitySource);
    }

    /**
     * constructor with an explicit firewall
     *
     * @param firewall
     * @param identitySource
     */
    public AddressSelectorComboBox(Firewall firewall, ManagerApplet identitySource) {
        this.identitySource = identitySource;
        this.context = firewall;
    }

    @Override
    public EditorComponent createEditorComponent() {
        return new AddressEditorComponent();
    }

    @Override
    public AddressBrowsePopup createPopupComponent() {
        return new AddressBrowsePopup(getName());
    }

    @Override
    protected NetworkObjectTextField createTextField() {
        return new NetworkObjectTextField();
    }

    /**
     * refresh the tree
     */
    public void refreshPopup() {
        // The cast relies on the popup panel having been created by createPopupComponent; the
        // refresh is skipped while no popup exists.
        AddressBrowsePopup popup = (AddressBrowsePopup) this.getPopupPanel();
        if (popup != null) {
            popup.refresh();
        }
    }

    /**
     * add a help button to the popup dialog
     *
     * @param dialog
     */
    @Override
    protected void customizeDialogLocation(JDialog dialog) {
        super.customizeDialogLocation(dialog);
        // Nothing is added when there is no button panel; otherwise the help button, with topic
        // browse_user, goes into the ALTERNATIVE group.
        ButtonPanel bp = _dialog.getButtonPanel();
        if (bp != null) {
            bp.addButton(new HelpButton("Help", "browse_user"), "ALTERNATIVE");
        }
    }

    /**
     * check if "AAA-server" and "directory-agent" are configured<br> ask the user
     * to set up if not; the warning can be switched off by the user.
     */
    @Override
    protected void showPopupPanel() {
        UserIdentityConfig cfg = context.getObjectStore();
        // The warning needs a missing AAA server or an empty domain map, and the
        // warn_user_not_configured preference still set; in every other case the popup opens
        // normally.
        if ((cfg.getAaaServer() == null || cfg.getDomainMap().isEmpty()) && UserPreferences.getBoolean("warn_user_not_configured")) {
            Window parent = BaseDialog.findWindow(this, 1);
            // Only an enclosing JDialog gets the extra sentence below and is hidden if the user
            // agrees to configure.
            JDialog dialog = parent instanceof JDialog ? (JDialog) parent : null;
            final StringBuilder buf = new StringBuilder("To use User Identity requires both an Active Directory Server and an Active Directory Agent.  These can be configured by going to Configuration > Firewall > Identity Options.\n");
            buf.append("Would you like to configure them now?");
            if (dialog != null) {
                buf.append("  Any changes that have been made in the current dialog will be ignored.");
            }
            final ConfirmDialog confirmDialog = ConfirmDialog.showPanelDialog(this, "User Identity Not Configured", buf.toString(), 1, "Yes", "No", true);
            int result = confirmDialog.showAndGetResult();
            // The opt-out is stored whatever button was pressed, so the check is skipped on later
            // opens.
            if (confirmDialog.isDontShowAgainSelected()) {
                UserPreferences.setBoolean("warn_user_not_configured", false);
            }
            if (result == ConfirmDialog.RESULT_OK) {
                // Need to cancel this dialog since the user no longer needs to use it.
                firePopupMenuCanceled();
                // Hiding the enclosing dialog drops its pending edits, which the added sentence
                // warned about.
                if (dialog != null) {
                    dialog.setVisible(false);
                }
                // Jumps to the Identity Options page, and the return keeps the popup from opening.
                BrowseHistory.visit("Context!Configuration!Firewall!Identity Options");
                return;
            }
        }
        // Reached when the identity config is complete, the warning is turned off, or the user
        // answered No.
        super.showPopupPanel();
    }

    public void setIdentitySource(ManagerApplet identitySource) {
        this.identitySource = identitySource;
    }

    /**
     * get the edited address
     *
     * @return
     */
    public AbstractNetworkObject getSelectedAddress() {
        final Object item = this.getEditor().getItem();
        // An object set through setSelectedAddress or picked in the popup is returned unchanged.
        if (item instanceof AbstractNetworkObject) {
            return (AbstractNetworkObject) item;
        } else if (item instanceof String) {
            try {
                // Typed text is parsed with ALLOW_ANY and ALLOW_NONE, the same options the popup
                // picker is built with, and the entries are wrapped by createInlineGroup.
                return UserGroup.createInlineGroup(NetworkObjectTextField.parseEntries((String) item, context,
                        EnumSet.of(NetworkObjectTextField.ParseOption.ALLOW_ANY, NetworkObjectTextField.ParseOption.ALLOW_NONE)), context);
            } catch (IllegalArgumentException iae) {
                // The combo's name is prefixed to the parse message, so a name "Users" and a
                // message "invalid user" give "Users contains an invalid user".
                throw new IllegalArgumentException(getName() + " contains an " + iae.getMessage());
            }
        }
        // Any other item type, including null, yields null.
        return null;
    }

    /**
     * set selected users.
     *
     * @param identity the identity or null to erase
     */
    public void setSelectedAddress(AbstractNetworkObject identity) {
        // Passing null empties the editor.
        this.getEditor().setItem(identity);
    }

    public NetworkObjectTextField getAddressTextField() {
        return (NetworkObjectTextField) getEditor().getEditorComponent();
    }

    /**
     * text editor component showing the selected identities
     */
    private final class AddressEditorComponent extends DefaultTextFieldEditorComponent {
        public AddressEditorComponent() {
            // Elements are typed as String, and convertStringToElement returns the text unchanged,
            // so parsing waits until getSelectedAddress.
            super(String.class);
        }

        /**
         * convert an identity to text; group members are separated by commas
         * @param value = item
         * @return
         */
        @Override
        protected String convertElementToString(Object value) {
            if (value instanceof AbstractNetworkObject) {
                AbstractNetworkObject identity = (AbstractNetworkObject) value;
                // A security-name object is shown as its members rather than itself, e.g. members
                // A and B give "A, B".
                if (identity.isSecurityName()) {
                    StringBuilder buf = new StringBuilder();
                    for (AbstractNetworkObject obj : identity.getMembers()) {
                        if (buf.length() > 0) {
                            buf.append(", ");  // relevent field-list-separator
                        }
                        // Each display name goes through quoteIfContains with the same ", " used
                        // as the separator.
                        buf.append(Validator2.quoteIfContains(RuleTableCellRenderer.displayName(obj, true), ", "));
                    }
                    return buf.toString();
                } else {
                    return Validator2.quoteIfContains(RuleTableCellRenderer.displayName(identity, true), ", ");
                }
            }
            // Values that are not network objects use the default conversion.
            return super.convertElementToString(value);
        }

        @Override
        protected Object convertStringToElement(String item) {
            return item;
        }

        /**
         * get preferred size
         *
         * @return
         */
        @Override
        public Dimension getPreferredSize() {
            // Reports the inner text field's preferred size as the editor's own.
            return _textField.getPreferredSize();
        }

    }

    /**
     * a Popup Panel for browsing identities
     *
     * @see DomainIdentityPanel
     */
    private final class AddressBrowsePopup extends PopupPanel {
        private final DomainIdentityPanel addressPicker;

        /**
         * constructor
         *
         * @param objectName name shown in the title
         */
        public AddressBrowsePopup(String objectName) {
            super(new BorderLayout());
            // Built with the current identitySource and the same ALLOW_ANY/ALLOW_NONE options used
            // when typed text is parsed.
            addressPicker = new DomainIdentityPanel(identitySource, EnumSet.of(NetworkObjectTextField.ParseOption.ALLOW_ANY, NetworkObjectTextField.ParseOption.ALLOW_NONE));
            this.add(addressPicker, BorderLayout.CENTER);
            addressPicker.setDevice(context);
            // The title takes the combo's name at popup creation time.
            this.setTitle("Browse " + objectName);
            this.setBorder(Borders.DIALOG_BORDER);
            this.setResizable(true);
        }

        /**
         * refresh the tree
         */
        public void refresh() {
            addressPicker.reload();
        }

        @Override
        public AbstractNetworkObject getSelectedObject() {
            // The picker's resolved identity becomes the value handed back to the combo.
            return addressPicker.getResolvedIdentity();
        }

        /**
         * select a string or AbstractNetworkObject in the picker
         *
         * @param value
         */
        @Override
        public void setSelectedObject(Object value) {
            if (value instanceof AbstractNetworkObject) {
                addressPicker.addIdentity((AbstractNetworkObject) value);
            } else if (value instanceof String) {
                // Adds IGNORE_ERRORS to the parse options used by getSelectedAddress, so loading
                // typed text into the picker is more lenient than reading the selection.
                addressPicker.addIdentities(NetworkObjectTextField.parseEntries((String) value, context,
                        EnumSet.of(NetworkObjectTextField.ParseOption.ALLOW_ANY, NetworkObjectTextField.ParseOption.ALLOW_NONE, NetworkObjectTextField.ParseOption.IGNORE_ERRORS)));
            }
        }

        @Override
        public boolean isResetButtonVisible() {
            // The popup offers no reset button.
            return false;
        }
    }
}
