/*
 * Edits the BGP set actions of one route-map set clause through a Swing panel of checkboxes, radio
 * buttons, fields and two prefix-list combos. The constructor registers this object as item
 * listener on the section checkboxes and radios and disables every dependent control, so
 * itemStateChanged alone decides what is enabled as the user toggles sections. activate2 copies
 * the clause into the controls, canDeactivate runs the static ClauseValidator, and deactivate
 * copies the controls back into the clause. The numeric parses in applyFields expect text that has
 * passed the validator. Cleared settings are written back as null strings, -1 numbers or false
 * flags.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.routemap.RouteMapSetClause;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

/**
 * Acts as both the Panel shown by the host dialog and the item listener of its own widgets, so one
 * instance owns one panel and one clause.
 */
final class BgpSetClauseEditor implements Panel, ItemListener {

    /**
     * Created once per editor and never replaced, so listener registrations made in the
     * constructor stay valid for the editor's lifetime.
     */
    private final BgpSetClausePanel panel;
    /**
     * Model object read by populateFields and written in place by applyFields; nothing is copied,
     * so callers see the edits directly.
     */
    private RouteMapSetClause setClause;
    /**
     * Placeholder always put at index 0 of both prefix-list combos; applyFields treats index 0 as
     * no prefix list rather than comparing this text.
     */
    private static String noneItem = "--None--";

    /**
     * Creates editor for the specified BGP set clause. Existing configuration
     * values are filled in to the editor controls when activate2() is called.
     *
     * @param setClause set clause to edit
     */
    BgpSetClauseEditor(RouteMapSetClause setClause) {
        // Only stored here; no values reach the controls until activate2 runs populateFields.
        this.setClause = setClause;
        panel = new BgpSetClausePanel();
        panel.setName("BGP Set Clause");
        panel.setBorder(Borders.DIALOG_BORDER);

        // listen to all checkbox and radio button events
        panel.setAsPathCheckBox.addItemListener(this);
        panel.prependLastAsCheckBox.addItemListener(this);
        panel.setCommunityCheckBox.addItemListener(this);
        panel.setIpv4NextHopCheckBox.addItemListener(this);
        panel.setIpv6NextHopCheckBox.addItemListener(this);
        panel.setLocalPrefCheckBox.addItemListener(this);
        panel.setOriginCheckBox.addItemListener(this);
        panel.setWeightCheckBox.addItemListener(this);
        panel.prependAsCheckBox.addItemListener(this);
        panel.specifyCommunityRadio.addItemListener(this);
        panel.internetCheckBox.addItemListener(this);
        panel.noAdvertiseCheckBox.addItemListener(this);
        panel.noExportCheckBox.addItemListener(this);
        panel.noneCommunityRadio.addItemListener(this);

        // The two specify radios toggle their own address fields; the peer-address radios need no
        // listener because the specify radio's deselect event covers that case.
        panel.specifyIpv4Radio.addItemListener(this);
        panel.specifyIpv6Radio.addItemListener(this);

        // disable most of the options to begin with
        panel.prependAsCheckBox.setEnabled(false);
        // These start disabled because their parent checkbox starts unselected; when
        // populateFields selects a parent, the resulting item event re-enables them.
        panel.prependAsField.setEnabled(false);
        panel.prependLastAsCheckBox.setEnabled(false);
        panel.prependLastCountField.setEnabled(false);
        panel.prependCountHint.setEnabled(false);
        panel.convertTagCheckBox.setEnabled(false);

        panel.specifyCommunityRadio.setEnabled(false);
        panel.communityField.setEnabled(false);
        panel.internetCheckBox.setEnabled(false);
        panel.noAdvertiseCheckBox.setEnabled(false);
        panel.noExportCheckBox.setEnabled(false);
        panel.additiveCheckBox.setEnabled(false);
        panel.noneCommunityRadio.setEnabled(false);

        panel.specifyIpv4Radio.setEnabled(false);
        panel.ipv4AddressField.setEnabled(false);
        panel.ipv4NextHopNote.setEnabled(false);
        panel.usePeerIpv4Radio.setEnabled(false);

        panel.ipv6NextHopNote.setEnabled(false);
        panel.specifyIpv6Radio.setEnabled(false);
        panel.ipv6AddressField.setEnabled(false);
        panel.usePeerIpv6Radio.setEnabled(false);

        panel.localPrefField.setEnabled(false);
        panel.localPrefHint.setEnabled(false);

        panel.localIgpRadio.setEnabled(false);
        panel.incompleteRadio.setEnabled(false);

        panel.weightField.setEnabled(false);
        panel.weightHint.setEnabled(false);
    }

    /**
     * Fill in existing configuration values into panel controls.
     */
    private void populateFields() {
        // Fresh models are built on each activation, so prefix lists added on the device since the
        // last activation appear.
        DefaultComboBoxModel v4Model = new DefaultComboBoxModel();
        DefaultComboBoxModel v6Model = new DefaultComboBoxModel();
        v4Model.addElement(noneItem);
        v6Model.addElement(noneItem);

        // IPv4 names come from getPrefixList and IPv6 names from getSecondPrefixList of the
        // current device's extra settings.
        for (PrefixList2 pl2 : MainFrameController.currentDevice().getExtraSettings().getPrefixList()) {
            v4Model.addElement(pl2.getName());
        }

        for (PrefixList2 pl2 : MainFrameController.currentDevice().getExtraSettings().getSecondPrefixList()) {
            v6Model.addElement(pl2.getName());
        }

        panel.ipv4PrefixCombo.setModel(v4Model);
        panel.ipv6PrefixCombo.setModel(v6Model);

        // With no clause there is nothing to load, so every other control keeps its constructor
        // defaults.
        if (setClause == null) {
            panel.ipv4PrefixCombo.setSelectedIndex(0);
            return;
        }

        // A null prefix list maps back to the placeholder, the inverse of the index-0 test in
        // applyFields.
        panel.ipv4PrefixCombo.setSelectedItem(setClause.getIpPrefixList() == null ? noneItem : setClause.getIpPrefixList());

        if (setClause == null) {
            panel.ipv6PrefixCombo.setSelectedIndex(0);
            return;
        }

        panel.ipv6PrefixCombo.setSelectedItem(setClause.getIpv6PrefixList() == null ? noneItem : setClause.getIpv6PrefixList());

        // The parent checkbox is selected before the child so that the parent's item event enables
        // the child, and the child's own event then enables its field.
        if (setClause.hasAsPathPrepend()) {
            panel.setAsPathCheckBox.setSelected(true);
            panel.prependAsCheckBox.setSelected(true);
            panel.prependAsField.setText(setClause.getAsPathPrepend());
        }

        if (setClause.hasPrependLastAs()) {
            panel.setAsPathCheckBox.setSelected(true);
            panel.prependLastAsCheckBox.setSelected(true);
            panel.prependLastCountField.setText(String.valueOf(setClause.getPrependLastAs()));
        }

        if (setClause.isAsPathTag()) {
            panel.setAsPathCheckBox.setSelected(true);
            panel.convertTagCheckBox.setSelected(true);
        }

        // The stored community string holds numeric communities and keyword flags together; it is
        // taken apart here in the reverse of how applyFields builds it.
        if (setClause.hasCommunity()) {
            panel.setCommunityCheckBox.setSelected(true);
            // The single word none selects the none radio and leaves every specify control empty.
            if (setClause.getCommunity().equals("none")) {
                panel.noneCommunityRadio.setSelected(true);
            } else {
                panel.specifyCommunityRadio.setSelected(true);
                // Each keyword found ticks its checkbox and is removed, and whatever text is left
                // becomes the number field. Example: "100:1 no-export additive" ticks no-export
                // and additive and leaves "100:1" in the field.
                String stringName = setClause.getCommunity();
                if (stringName.contains("internet")) {
                    panel.internetCheckBox.setSelected(true);
                    stringName = stringName.replace("internet", "");
                }
                if (stringName.contains("no-advertise")) {
                    panel.noAdvertiseCheckBox.setSelected(true);
                    stringName = stringName.replace("no-advertise", "");
                }
                if (stringName.contains("no-export")) {
                    panel.noExportCheckBox.setSelected(true);
                    stringName = stringName.replace("no-export", "");
                }
                if (stringName.contains("additive")) {
                    panel.additiveCheckBox.setSelected(true);
                    stringName = stringName.replace("additive", "");
                }
                // Nothing is written when only keywords were present, so the field stays empty.
                if (!stringName.trim().equals("")) {
                    panel.communityField.setText(stringName.trim());
                }
            }
        }

        panel.setIpv4NextHopCheckBox.setSelected(setClause.hasNextHop());
        // The note is enabled directly as well, since the checkbox event only fires when the
        // selection actually changes.
        panel.ipv4NextHopNote.setEnabled(setClause.hasNextHop());

        if (setClause.hasNextHop()) {
            // Any next-hop text containing peer-address chooses the peer radio; anything else is
            // shown as an explicit address.
            if (setClause.getNextHop().contains("peer-address")) {
                panel.usePeerIpv4Radio.setSelected(true);
            } else {
                panel.specifyIpv4Radio.setSelected(true);
                panel.ipv4AddressField.setText(setClause.getNextHop());
            }
        }

        panel.setIpv6NextHopCheckBox.setSelected(setClause.hasIpv6NextHop());
        panel.ipv6NextHopNote.setEnabled(setClause.hasIpv6NextHop());

        if (setClause.hasIpv6NextHop()) {
            if (setClause.getIpv6NextHop().contains("peer-address")) {
                panel.usePeerIpv6Radio.setSelected(true);
            } else {
                panel.specifyIpv6Radio.setSelected(true);
                panel.ipv6AddressField.setText(setClause.getIpv6NextHop());
            }
        }

        if (setClause.hasLocalPreference()) {
            panel.setLocalPrefCheckBox.setSelected(true);
            panel.localPrefField.setText(String.valueOf(setClause.getLocalPreference()));
        }

        if (setClause.hasOrigin()) {
            panel.setOriginCheckBox.setSelected(true);

            String origin = setClause.getOrigin();
            // Any origin other than igp is shown with the incomplete radio selected.
            if (origin.equals("igp")) {
                panel.localIgpRadio.setSelected(true);
            } else {
                panel.incompleteRadio.setSelected(true);
            }
        }

        if (setClause.hasWeight()) {
            panel.setWeightCheckBox.setSelected(true);
            panel.weightField.setText(String.valueOf(setClause.getWeight()));
        }

        panel.autoTagCheckBox.setSelected(setClause.isAutomaticTag());
    }

    /**
     * Validates if any field contains error.
     */
    private boolean validateInput() {
        // The validator shows its own dialog for the first failing check and returns false, which
        // keeps the panel from deactivating.
        return ClauseValidator.validateAll(panel);
    }

    /**
     * Apply form changes to the model object.
     */
    private void applyFields() {

        // Each section writes either the control values or explicit cleared values, so unticking a
        // section removes that setting from the clause.
        if (panel.setAsPathCheckBox.isSelected()) {
            if (panel.prependAsCheckBox.isSelected()) {
                setClause.setAsPathPrepend(panel.prependAsField.getText());
            } else {
                setClause.setAsPathPrepend(null);
            }
            if (panel.prependLastAsCheckBox.isSelected()) {
                setClause.setPrependLastAs(Integer.parseInt(panel.prependLastCountField.getText()));
            } else {
                // -1 is the cleared value for prepend-last-AS, local preference and weight.
                setClause.setPrependLastAs(-1);
            }
            setClause.setAsPathTag(panel.convertTagCheckBox.isSelected());
        } else {
            setClause.setAsPathPrepend(null);
            setClause.setPrependLastAs(-1);
            setClause.setAsPathTag(false);
        }

        if (panel.setCommunityCheckBox.isSelected()) {
            if (panel.noneCommunityRadio.isSelected()) {
                setClause.setCommunity("none");
            } else {
                // Numbers come first, then each ticked keyword with a leading space. Example:
                // field "100:1" with internet and additive ticked gives "100:1 internet additive";
                // with an empty field and no-export ticked the result is " no-export", which
                // populateFields trims back.
                String community = "";
                if (panel.communityField.getText().length() != 0) {
                    community += panel.communityField.getText();
                }
                if (panel.internetCheckBox.isSelected()) {
                    community += " internet";
                }
                if (panel.noAdvertiseCheckBox.isSelected()) {
                    community += " no-advertise";
                }
                if (panel.noExportCheckBox.isSelected()) {
                    community += " no-export";
                }
                if (panel.additiveCheckBox.isSelected()) {
                    community += " additive";
                }
                setClause.setCommunity(community);
            }
        } else {
            setClause.setCommunity(null);
        }

        if (panel.setIpv4NextHopCheckBox.isSelected()) {
            if (panel.specifyIpv4Radio.isSelected()) {
                setClause.setNextHop(panel.ipv4AddressField.getText());
            } else {
                // The literal peer-address is what populateFields looks for when it reloads the
                // clause.
                setClause.setNextHop("peer-address");
            }
        } else {
            setClause.setNextHop(null);
        }

        if (panel.setIpv6NextHopCheckBox.isSelected()) {
            if (panel.specifyIpv6Radio.isSelected()) {
                setClause.setIpv6NextHop(panel.ipv6AddressField.getText());
            } else {
                setClause.setIpv6NextHop("peer-address");
            }
        } else {
            setClause.setIpv6NextHop(null);
        }

        if (panel.setLocalPrefCheckBox.isSelected()) {
            // Parsed as long because the validated range reaches 4294967295, which does not fit in
            // an int.
            setClause.setLocalPreference(Long.parseLong(panel.localPrefField.getText()));
        } else {
            setClause.setLocalPreference(-1);
        }

        if (panel.setOriginCheckBox.isSelected()) {
            if (panel.localIgpRadio.isSelected()) {
                setClause.setOrigin("igp");
            } else {
                setClause.setOrigin("incomplete");
            }
        } else {
            setClause.setOrigin(null);
        }

        if (panel.setWeightCheckBox.isSelected()) {
            setClause.setWeight(Integer.parseInt(panel.weightField.getText()));
        } else {
            setClause.setWeight(-1);
        }

        // Index 0 is the placeholder entry, so choosing it clears the prefix list.
        if (panel.ipv4PrefixCombo.getSelectedIndex() == 0) {
            setClause.setIpPrefixList(null);
        } else {
            setClause.setIpPrefixList(panel.ipv4PrefixCombo.getSelectedItem().toString());
        }

        if (panel.ipv6PrefixCombo.getSelectedIndex() == 0) {
            setClause.setIpv6PrefixList(null);
        } else {
            setClause.setIpv6PrefixList(panel.ipv6PrefixCombo.getSelectedItem().toString());
        }

        setClause.setAutomaticTag(panel.autoTagCheckBox.isSelected());
    }

    @Override
    public void activate2() {
        // Called when the panel is shown; it loads the clause and device prefix lists into the
        // controls.
        populateFields();
    }

    @Override
    public void deactivate() {
        // Called when the panel is left; it writes the controls into the clause. The host
        // framework pairs it with canDeactivate, which validates first.
        applyFields();
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // Returning false keeps the user on this panel after the validator's error dialog.
        return validateInput();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return null;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // True for a SELECTED event and false for DESELECTED, so the same branch handles both
        // ticking and unticking.
        boolean enable = event.getStateChange() == ItemEvent.SELECTED;
        Object source = event.getSource();

        // AS Path check box
        if (source == panel.setAsPathCheckBox) {
            // Child fields are enabled only if their checkbox is both enabled and ticked, so
            // re-ticking a section restores the earlier sub-choices instead of enabling
            // everything.
            panel.prependAsCheckBox.setEnabled(enable);
            panel.prependAsField.setEnabled(panel.prependAsCheckBox.isEnabled()
                    && panel.prependAsCheckBox.isSelected());
            panel.prependLastAsCheckBox.setEnabled(enable);
            panel.prependLastCountField.setEnabled(panel.prependLastAsCheckBox.isEnabled()
                    && panel.prependLastAsCheckBox.isSelected());
            panel.convertTagCheckBox.setEnabled(enable);
        } else if (source == panel.setCommunityCheckBox) {
            // community check box
            panel.specifyCommunityRadio.setEnabled(enable);
            // The specify radio's selection is carried over, so when the section is re-ticked, its
            // sub-controls follow the radio's remembered state.
            panel.communityField.setEnabled(panel.specifyCommunityRadio.isEnabled()
                    && panel.specifyCommunityRadio.isSelected());
            panel.internetCheckBox.setEnabled(panel.specifyCommunityRadio.isEnabled()
                    && panel.specifyCommunityRadio.isSelected());
            panel.noAdvertiseCheckBox.setEnabled(panel.specifyCommunityRadio.isEnabled()
                    && panel.specifyCommunityRadio.isSelected());
            panel.noExportCheckBox.setEnabled(panel.specifyCommunityRadio.isEnabled()
                    && panel.specifyCommunityRadio.isSelected());
            panel.additiveCheckBox.setEnabled(panel.specifyCommunityRadio.isEnabled()
                    && panel.specifyCommunityRadio.isSelected());
            // On ticking the section, the specify radio is chosen by default unless none was
            // already chosen; selecting it fires its own event, which enables the number field and
            // keyword boxes.
            if (enable && !panel.noneCommunityRadio.isSelected()) {
                panel.specifyCommunityRadio.setSelected(enable);
            }
            panel.noneCommunityRadio.setEnabled(enable);
        } else if (source == panel.setIpv4NextHopCheckBox) {
            //ipv4 nexthop check box
            panel.specifyIpv4Radio.setEnabled(enable);
            panel.ipv4AddressField.setEnabled(panel.specifyIpv4Radio.isEnabled()
                    && panel.specifyIpv4Radio.isSelected());
            panel.ipv4NextHopNote.setEnabled(enable);
            panel.usePeerIpv4Radio.setEnabled(enable);
            // On ticking the section, an explicit address is the default choice unless the peer
            // radio is already selected.
            if (enable && !panel.usePeerIpv4Radio.isSelected()) {
                panel.specifyIpv4Radio.setSelected(enable);
            }
        } else if (source == panel.setIpv6NextHopCheckBox) {
            panel.specifyIpv6Radio.setEnabled(enable);
            panel.ipv6AddressField.setEnabled(panel.specifyIpv6Radio.isEnabled()
                    && panel.specifyIpv6Radio.isSelected());
            panel.ipv6NextHopNote.setEnabled(enable);
            panel.usePeerIpv6Radio.setEnabled(enable);
            if (enable && !panel.usePeerIpv6Radio.isSelected()) {
                panel.specifyIpv6Radio.setSelected(enable);
            }
        } else if (source == panel.setLocalPrefCheckBox) {
            panel.localPrefField.setEnabled(enable);
            panel.localPrefHint.setEnabled(enable);
        } else if (source == panel.setOriginCheckBox) {
            panel.localIgpRadio.setEnabled(enable);
            panel.incompleteRadio.setEnabled(enable);
            // On ticking the origin section, igp is chosen by default unless incomplete is already
            // selected.
            if (enable && !panel.incompleteRadio.isSelected()) {
                panel.localIgpRadio.setSelected(enable);
            }
        } else if (source == panel.setWeightCheckBox) {
            panel.weightField.setEnabled(enable);
            panel.weightHint.setEnabled(enable);
        } else if (source == panel.prependAsCheckBox) {
            // Reached from direct clicks and from populateFields selecting the box.
            panel.prependAsField.setEnabled(enable);
        } else if (source == panel.prependLastAsCheckBox) {
            panel.prependLastCountField.setEnabled(enable);
            panel.prependCountHint.setEnabled(enable);
        } else if (source == panel.specifyCommunityRadio) {
            panel.communityField.setEnabled(enable);
            panel.internetCheckBox.setEnabled(enable);
            panel.noAdvertiseCheckBox.setEnabled(enable);
            panel.noExportCheckBox.setEnabled(enable);
            panel.additiveCheckBox.setEnabled(enable);
        } else if (source == panel.specifyIpv4Radio) {
            panel.ipv4AddressField.setEnabled(enable);
        } else if (source == panel.specifyIpv6Radio) {
            panel.ipv6AddressField.setEnabled(enable);
        } else if (source == panel.setLocalPrefCheckBox) {
            panel.localPrefField.setEnabled(enable);
        }
    }

    /**
     * Class to validate all values in the BgpSetClause panel.
     */
    private static class ClauseValidator {
        static BgpSetClausePanel panel;

        static boolean validateAll(BgpSetClausePanel bscp) {
            panel = bscp;
            // The && chain stops at the first failing check, so at most one error dialog is shown
            // per attempt.
            return (validateAsPath()
                    && validateCommunity()
                    && validateLocalPref()
                    && validateWeight()
                    && validateOrigin()
                    && validateNextHop());
        }

        /**
         * AS Path validation
         */
        private static boolean validateAsPath() {
            if (panel.setAsPathCheckBox.isSelected()) {
                // Ticking the AS path section without choosing any of its three options is
                // rejected.
                if (!panel.prependAsCheckBox.isSelected()
                        && !panel.prependLastAsCheckBox.isSelected()
                        && !panel.convertTagCheckBox.isSelected()) {
                    StandardDialog2.showMessage(panel, "AS path cannot be empty. Choose one of the option.", 2);
                    return false;
                }

                // Prepend AS path
                if (panel.prependAsCheckBox.isSelected()) {
                    // cannot be empty
                    if (panel.prependAsField.getText().length() == 0) {
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.prependAsField,
                                "Prepend AS path cannot be empty.");
                        return false;
                    }

                    // can have maximum of 10 AS numbers
                    final StringTokenizer st = new StringTokenizer(panel.prependAsField.getText());

                    final int numAsPath = st.countTokens();
                    // More than 10 tokens is rejected before any token is parsed.
                    if (numAsPath > 10) {
                        // more than 10 AS paths
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.prependAsField,
                                "Cannot have more than 10 AS paths prepended");
                        return false;
                    } else {
                        for (int i = 0; i < numAsPath; i++) {
                            String nextAs = st.nextToken();
                            // Dotted AS numbers are checked twice: the double range test alone
                            // passes "1.70000" (read as 1.7), so the part after the dot is also
                            // parsed and must not exceed 65535.
                            if (nextAs.contains(".")) {
                                try {
                                    Double asNum = Double.parseDouble(nextAs.trim());
                                    String[] asParts = nextAs.trim().split("\\.");
                                    if (asNum < 1.0 || asNum > 65535.65535
                                            || (asParts.length > 1 && Integer.parseInt(asParts[1]) > 65535)) {
                                        MessageDialogs.showErrorAndFocus(panel,
                                                panel.prependAsField,
                                                "Prepend AS path must be between 1.0 and 65535.65535.");
                                        return false;
                                    }
                                } catch (NumberFormatException e) {
                                    MessageDialogs.showErrorAndFocus(panel,
                                            panel.prependAsField,
                                            "Prepend AS path must be in format of 1.0-XX.YY.");
                                    return false;
                                }
                            } else {
                                try {
                                    // A plain AS number must be 1 to 4294967295; a long is needed
                                    // because the upper bound exceeds int range.
                                    Long asNum = Long.parseLong(nextAs.trim());
                                    if (asNum < 1 || asNum > 4294967295L) {
                                        MessageDialogs.showErrorAndFocus(panel,
                                                panel.prependAsField,
                                                "Prepend AS path must be between 1 and 4294967295.");
                                        return false;
                                    }
                                } catch (NumberFormatException e) {
                                    MessageDialogs.showErrorAndFocus(panel,
                                            panel.prependAsField,
                                            "Prepend AS path must be a number.");
                                    return false;
                                }

                            }
                        }
                    }
                }

                // Prepend last AS
                if (panel.prependLastAsCheckBox.isSelected()) {
                    // cannot be empty
                    if (panel.prependLastCountField.getText().length() == 0) {
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.prependLastCountField,
                                "Prepend last as path cannot be empty.");
                        return false;
                    }

                    // The count must be 1 to 10.
                    int count = Integer.parseInt(panel.prependLastCountField.getText());
                    if (count < 1 || count > 10) {
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.prependLastCountField,
                                "Prepend last as path must be between 1 and 10.");
                        return false;
                    }

                }
            }
            return true;
        }

        private static boolean validateCommunity() {
            // No community section, or the none radio, leaves nothing to check.
            if (!panel.setCommunityCheckBox.isSelected()) {
                return true;
            }
            if (!panel.specifyCommunityRadio.isSelected()) {
                return true;
            }
            // An empty number field is allowed only when internet, no-advertise or no-export is
            // ticked; additive alone does not count.
            if (panel.communityField.getText().length() == 0 && !(panel.internetCheckBox.isSelected() || panel.noAdvertiseCheckBox.isSelected() || panel.noExportCheckBox.isSelected())) {
                MessageDialogs.showErrorAndFocus(panel,
                        panel.communityField,
                        "Specify community number and/or choose well known communities.");
                return false;
            }
            if (panel.communityField.getText().length() != 0) {
                // Each whitespace-separated entry is checked as either aa:nn or a plain number.
                String[] commities = panel.communityField.getText().trim().split("\\s");
                for (int i = 0; i < commities.length; i++) {
                    String comm = commities[i];
                    if (comm.contains(":")) {
                        try {
                            // More than two colon parts is rejected; otherwise each part must be 0
                            // to 65535. Example: "100:200" passes, "1:2:3" and "70000:1" are
                            // rejected.
                            String[] commParts = comm.split(":");
                            if (commParts.length > 2) {
                                MessageDialogs.showErrorAndFocus(panel, panel.communityField, "Community must be either a number or in the format aa:nn");
                                return false;
                            }
                            for (int p = 0; p < commParts.length; p++) {
                                Integer s = Integer.parseInt(commParts[p]);
                                if (s < 0 || s > 65535) {
                                    MessageDialogs.showErrorAndFocus(panel, panel.communityField, "Comminity must be between 0 and 65535 for aa:nn format.");
                                    return false;
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            MessageDialogs.showErrorAndFocus(panel, panel.communityField, "Community must be either a number or in the format aa:nn");
                            return false;
                        }
                    } else {
                        try {
                            // A plain community must be 1 to 4294967295.
                            Long s = Long.parseLong(comm.trim());
                            if (s < 1 || s > 4294967295L) {
                                MessageDialogs.showErrorAndFocus(panel, panel.communityField, "Community must be between 1 and 4294967295.");
                                return false;
                            }
                        } catch (NumberFormatException nfe) {
                            MessageDialogs.showErrorAndFocus(panel, panel.communityField, "Community must be either a number or in the format aa:nn");
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        private static boolean validateNextHop() {

            if (panel.setIpv4NextHopCheckBox.isSelected()) {
                if (panel.specifyIpv4Radio.isSelected()) {
                    if (panel.ipv4AddressField.getText().length() == 0) {
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.ipv4AddressField,
                                "Next hop IP Address cannot be empty.");
                        return false;
                    }
                    // Each whitespace-separated address is wrapped in a temporary text field
                    // because validateAddressField checks one field at a time; its name is what
                    // the error dialog reports.
                    String[] ip4Addresses = panel.ipv4AddressField.getText().trim().split("\\s");

                    for (int i = 0; i < ip4Addresses.length; i++) {
                        String ip4AddrText = ip4Addresses[i];

                        JTextField textField = new JTextField(ip4AddrText);
                        textField.setName("Next Hop IP Address");
                        // The shared address validator shows its own error, so this only stops on
                        // failure.
                        if (!MessageDialogs.validateAddressField(panel, textField, 512)) {
                            return false;
                        }
                    }
                }
            }
            // Same per-address check as IPv4, but with the IPv6 argument to validateAddressField.
            if (panel.setIpv6NextHopCheckBox.isSelected() && panel.specifyIpv6Radio.isSelected()) {
                if (panel.ipv6AddressField.getText().length() == 0) {
                    MessageDialogs.showErrorAndFocus(panel,
                            panel.ipv6AddressField,
                            "Next hop IPv6 Address cannot be empty.");
                    return false;
                }
                String[] ipAddresses = panel.ipv6AddressField.getText().trim().split("\\s");
                for (int i = 0; i < ipAddresses.length; i++) {
                    String ipAddrText = ipAddresses[i];

                    JTextField textField = new JTextField(ipAddrText);
                    textField.setName("Next Hop IP Address");
                    if (!MessageDialogs.validateAddressField(panel, textField, 1536)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private static boolean validateLocalPref() {
            if (panel.setLocalPrefCheckBox.isSelected()) {
                if (panel.localPrefField.getText().length() == 0) {
                    MessageDialogs.showErrorAndFocus(panel,
                            panel.localPrefField,
                            "Local preference cannot be empty.");
                    return false;
                }
                // Local preference must be 0 to 4294967295, parsed as long for the same range
                // reason as in applyFields.
                Long s = Long.parseLong(panel.localPrefField.getText());
                if (s < 0 || s > 4294967295L) {
                    MessageDialogs.showErrorAndFocus(panel,
                            panel.localPrefField,
                            "Local preference must be between 0 and 4294967295.");
                    return false;
                }
            }
            return true;
        }

        private static boolean validateOrigin() {
            // nothing to do here
            return true;
        }

        private static boolean validateWeight() {
            if (panel.setWeightCheckBox.isSelected()) {
                if (panel.weightField.getText().length() == 0) {
                    MessageDialogs.showErrorAndFocus(panel,
                            panel.weightField,
                            "Weight cannot be empty.");
                    return false;
                }
                // Weight must be 0 to 65535.
                Integer s = Integer.parseInt(panel.weightField.getText());
                if (s < 0 || s > 65535) {
                    MessageDialogs.showErrorAndFocus(panel,
                            panel.weightField,
                            "Weight must be between 0 and 65535.");
                    return false;
                }
            }
            return true;
        }
    }
}
