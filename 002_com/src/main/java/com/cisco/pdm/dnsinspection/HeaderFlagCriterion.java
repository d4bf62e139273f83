/*
 * Edits a DNS header flag criterion in a HeaderFlagPanel, where the flags are given either as
 * named checkboxes or as a hex number. An item listener on the two mode radios keeps only the
 * active mode's widgets enabled. loadValue turns a stored flag string into widget state, validate
 * checks the current entries, and buildCriterion encodes them back into a string. That string is
 * either space-separated names such as "AA RD " or "0x" followed by the typed hex digits.
 * getCriterion returns whatever buildCriterion last stored.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.firewall.inspectmaps.common.MatchCriteriaPage;
import com.cisco.pdm.pdmdata.model.inspect.common.MatchCriterion;
import com.cisco.pdm.pdmdata.model.inspect.dns.DnsHeaderFlagCriterion;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JComponent;

///////////////////////////////////////////////////////////////////////////////////////////////////
class HeaderFlagCriterion extends MatchCriteriaPage.CriterionEditor implements ItemListener {
    ///////////////////////////////////////////////////////////////////////////////////////////////
    HeaderFlagPanel   criterionPanel = new HeaderFlagPanel();
    /**
     * Set only by buildCriterion; loadValue reads its argument without keeping it.
     */
    MatchCriterion   criterion;
    ///////////////////////////////////////////////////////////////////////////////////////////////
    HeaderFlagCriterion(String name) {
        super(name);
        // Both radios are watched because a switch fires a deselect on one and a select on the
        // other, so both widget groups get updated.
        criterionPanel.headerFlagNameRadio.addItemListener(this);
        criterionPanel.headerFlagValueRadio.addItemListener(this);
        criterionPanel.flagValueField.setEnabled(false);
        criterionPanel.flagValueField.setEditable(false);
        criterionPanel.hexPrefixLabel.setEnabled(false);
        // Selecting the name radio after the listeners are attached fires itemStateChanged, which
        // enables the flag checkboxes.
        criterionPanel.headerFlagNameRadio.setSelected(true);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void loadValue(MatchCriterion criterion) {
        // A null criterion resets the panel to defaults: Equals, name mode, an empty hex field and
        // no flags checked.
        if (criterion == null) {
            criterionPanel.flagValueField.setText("");
            criterionPanel.equalsRadio.setSelected(true);
            criterionPanel.headerFlagNameRadio.setSelected(true);
            criterionPanel.aaCheck.setSelected(false);
            criterionPanel.tcCheck.setSelected(false);
            criterionPanel.raCheck.setSelected(false);
            criterionPanel.qrCheck.setSelected(false);
            criterionPanel.rdCheck.setSelected(false);
            return;
        }
        // Any non-null criterion is cast to DnsHeaderFlagCriterion, so another type fails with
        // ClassCastException.
        DnsHeaderFlagCriterion flagMatch = (DnsHeaderFlagCriterion)criterion;
        criterionPanel.equalsRadio.setSelected(flagMatch.isMatchEquals());
        criterionPanel.containsRadio.setSelected(!flagMatch.isMatchEquals());
        String flagValue = flagMatch.getFlagValue();
        // The "0x" prefix marks the hex form and is stripped because hexPrefixLabel already shows
        // it; for example, "0x8180" puts "8180" in the field.
        if (flagValue.startsWith("0x")) {
            criterionPanel.headerFlagValueRadio.setSelected(true);
            criterionPanel.flagValueField.setText(flagValue.substring(2));
        }
        else {
            criterionPanel.headerFlagNameRadio.setSelected(true);
            // Unknown tokens are ignored. Checkboxes are cleared first, then set from the tokens.
            criterionPanel.aaCheck.setSelected(false);
            criterionPanel.tcCheck.setSelected(false);
            criterionPanel.raCheck.setSelected(false);
            criterionPanel.qrCheck.setSelected(false);
            criterionPanel.rdCheck.setSelected(false);
            // Tokens are split on spaces, so the trailing space left by buildCriterion yields no
            // extra token; for example, "QR RD " checks qrCheck and rdCheck.
            StringTokenizer st = new StringTokenizer(flagValue, " ");
            while (st.hasMoreTokens()) {
                String p = st.nextToken();
                if (p.equals("AA"))
                    criterionPanel.aaCheck.setSelected(true);
                else if (p.equals("QR"))
                    criterionPanel.qrCheck.setSelected(true);
                else if (p.equals("RA"))
                    criterionPanel.raCheck.setSelected(true);
                else if (p.equals("RD"))
                    criterionPanel.rdCheck.setSelected(true);
                else if (p.equals("TC"))
                    criterionPanel.tcCheck.setSelected(true);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void buildCriterion(boolean logCriterion) {
        // Contains is the only other radio in matchGroup, so Equals being unselected means a
        // contains match.
        boolean match = criterionPanel.equalsRadio.isSelected();
        String flagValue;
        // Names are written in the fixed order AA, QR, RA, RD, TC, each followed by a space, so
        // checking AA and TC gives "AA TC ".
        if (criterionPanel.headerFlagNameRadio.isSelected())
            flagValue = (criterionPanel.aaCheck.isSelected() ? "AA " : "")+
                       (criterionPanel.qrCheck.isSelected() ? "QR " : "")+
                       (criterionPanel.raCheck.isSelected() ? "RA " : "")+
                       (criterionPanel.rdCheck.isSelected() ? "RD " : "")+
                       (criterionPanel.tcCheck.isSelected() ? "TC " : "");
        else
            flagValue = "0x"+criterionPanel.flagValueField.getText();
        // The hex text is used exactly as typed; range checking happens only in validate.
        criterion = new DnsHeaderFlagCriterion(flagValue, match, logCriterion);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public MatchCriterion getCriterion() {
        return criterion;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean validate(boolean logCriterion) {
        // Name mode needs at least one flag checked. Value mode needs hex text between 0 and
        // 65535, that is, up to FFFF.
        if (criterionPanel.headerFlagNameRadio.isSelected()) {
            if (!criterionPanel.aaCheck.isSelected() &&
                     !criterionPanel.qrCheck.isSelected() &&
                     !criterionPanel.raCheck.isSelected() &&
                     !criterionPanel.tcCheck.isSelected() &&
                     !criterionPanel.rdCheck.isSelected()) {
                InputValidator.showErrorAndFocus(criterionPanel, criterionPanel, "Select at least one header-flag type");
                return false;
            }
        }
        else if (criterionPanel.headerFlagValueRadio.isSelected())
            return InputValidator.validateHexField(criterionPanel, criterionPanel.flagValueField, 0, 65535);
        // Reached when name mode has a flag checked, or when neither mode radio is selected.
        return true;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public JComponent getComponent() {
        return criterionPanel;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Any event not from the name radio is treated as coming from the value radio, the only
        // other source this listener is registered on.
        if (evt.getSource() == criterionPanel.headerFlagNameRadio)
            setHeaderFlagsEnabled(criterionPanel.headerFlagNameRadio.isSelected());
        else
            setValueEnabled(criterionPanel.headerFlagValueRadio.isSelected());
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void reset() {
        // Re-syncs both widget groups with the current radio state without waiting for an item
        // event.
        setHeaderFlagsEnabled(criterionPanel.headerFlagNameRadio.isSelected());
        setValueEnabled(criterionPanel.headerFlagValueRadio.isSelected());
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void setHeaderFlagsEnabled(boolean ok) {
        criterionPanel.aaCheck.setEnabled(ok);
        criterionPanel.qrCheck.setEnabled(ok);
        criterionPanel.raCheck.setEnabled(ok);
        criterionPanel.rdCheck.setEnabled(ok);
        criterionPanel.tcCheck.setEnabled(ok);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void setValueEnabled(boolean ok) {
        // The "0x" label is dimmed together with the field, so the hex row enables and disables as
        // one unit.
        criterionPanel.flagValueField.setEditable(ok);
        criterionPanel.flagValueField.setEnabled(ok);
        criterionPanel.hexPrefixLabel.setEnabled(ok);
    }
}
