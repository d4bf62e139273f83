/*
 * Edits one message ID match criterion, either a single value or a lower/upper range, optionally
 * tagged with a protocol version. setCriterion loads an existing GtpMessageMatch, or blanks for
 * null, into the GtpVersionPanel fields, and checkMatch validates those fields. setMatch then
 * parses them into a new GtpMessageMatch stored in value, which getCriterion returns. setMatch
 * parses with Integer.parseInt and no guard, so it relies on checkMatch having passed. The version
 * radios are read only when the current device reports support for feature 297.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch.MessageVersion;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;

import javax.swing.JComponent;

class GtpMessageIdPage extends CriterionControl {
    GtpVersionPanel panel = null;
    /**
     * Holds the match last built by setMatch; it stays null until setMatch runs, so getCriterion
     * returns null before then.
     */
    InspectMatch value;
    /**
     * Evaluated once when the page is constructed, against whichever device is current at that
     * moment.
     */
    private boolean versionSupported = MainFrameController.currentDevice().supportsFeature(297);
    
    protected GtpMessageIdPage(String label) {
        super(label);
        panel = new GtpVersionPanel();
        panel.valueField.setName("message ID value");
        panel.lowerField.setName("message ID lower range");
        panel.upperField.setName("message ID upper range");
        // v1 is preselected so a version is already chosen when no stored criterion sets one.
        panel.gtpV1Radio.setSelected(true);
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl#getCriterion()
     */
    @Override
    public InspectMatch getCriterion() {
        return value;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl#getComponent()
     */
    @Override
    public JComponent getComponent() {
        return panel;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl#setMatch(boolean)
     */
    @Override
    public void setMatch(boolean isNotMatch) {
        int lowerVal = 0;
        int upperVal = 0;
        // Stays VERSION_NONE when the device lacks the feature, in which case the radio state is
        // ignored.
        MessageVersion version = MessageVersion.VERSION_NONE;
        
        if (versionSupported) {
            // Any state other than the v1 radio being selected maps to v2.
            version = panel.gtpV1Radio.isSelected() ? MessageVersion.v1 : MessageVersion.v2;
        }
        
        // The range radio picks the constructor: lower "10" and upper "20" give a range match,
        // while value "7" gives the single-ID form.
        if (panel.rangeRadio.isSelected()) {
            lowerVal = Integer.parseInt(panel.lowerField.getText().trim());
            upperVal = Integer.parseInt(panel.upperField.getText().trim());
            value = new GtpMessageMatch(version, lowerVal, upperVal, isNotMatch);
        } else {
            lowerVal = Integer.parseInt(panel.valueField.getText().trim());
            value = new GtpMessageMatch(version, lowerVal, isNotMatch);
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl#setCriterion(com.cisco.pdm.pdmdata.classmatch.InspectMatch)
     */
    @Override
    public void setCriterion(InspectMatch match) {
        String val = new String();
        String val2 = new String();
        MessageVersion version = MessageVersion.VERSION_NONE;
        
        // A stored low bound of -1 is treated as a single-ID match, so both null and single
        // matches show the value field and clear the range fields.
        if (match == null || ((GtpMessageMatch)match).getMessageIdLow() == -1) {
            panel.valueRadio.setSelected(true);
            
            // For null the value field is emptied; otherwise it shows getMessageId as text, for
            // example 7 becomes "7".
            val = match == null ? "" : "" + ((GtpMessageMatch)match).getMessageId();
            
            panel.valueField.setText(val);
            panel.lowerField.setText("");
            panel.upperField.setText("");
           
        } else {
            panel.rangeRadio.setSelected(true);
            
            val = "" + ((GtpMessageMatch)match).getMessageIdLow();
            val2 = "" + ((GtpMessageMatch)match).getMessageIdHigh();
                
            panel.lowerField.setText(val);
            panel.upperField.setText(val2);
            
            panel.valueField.setText("");
            
        }
        
        // For null or VERSION_NONE the version radios keep whatever selection they already had.
        if (match != null && ((GtpMessageMatch)match).getVersion() != MessageVersion.VERSION_NONE) {
            if (((GtpMessageMatch)match).getVersion() == MessageVersion.v1) {
                panel.gtpV1Radio.setSelected(true);
            } else {
                panel.gtpV2Radio.setSelected(true);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl#checkMatch(boolean)
     */
    @Override
    public boolean checkMatch(boolean ind) {
        // Every used field must hold an integer from 1 to 255; the first failing field ends the
        // check with false.
        if (panel.valueRadio.isSelected()) {
            if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.valueField, 1, 255))
                return false;
        } else if (panel.rangeRadio.isSelected()) {
            if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.lowerField, 1, 255))
                return false;
            if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.upperField, 1, 255))
                return false;
            
            // Bounds must be strictly ordered: 10 and 20 pass, while 20 and 20 or 30 and 20 show a
            // dialog and leave the lower field focused and selected.
            if (Integer.parseInt(panel.lowerField.getText().trim())
                          >= Integer.parseInt(panel.upperField.getText().trim())) {
                StandardDialog2.showLevel("Lower message ID must be smaller than the upper message ID.", 2);
                panel.lowerField.requestFocus();
                panel.lowerField.selectAll();
                return false;
            }
        }
        // When neither radio is selected, nothing is checked and the method returns true.
        return true;
    }

}
