/*
 * Form for adding or editing one Ethertype access rule on an interface and direction. The
 * constructor builds the layout and fills the interface selector and the editable Ethertype combo.
 * load() must be called before save(): it records the mode and fills the controls from an optional
 * rule object and table row. save() resolves and validates the Ethertype and DSAP value and builds
 * an EtherTypeAce. It then finds the rule object for the chosen interface and direction in the
 * firewall registry, and either updates the edited ACE in place or inserts the new one into that
 * rule's ACL, creating the ACL and rule object when none exist. Choosing dsap in the combo shows
 * the DSAP row through itemStateChanged.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.UiRefresher;
import com.cisco.common.swing.components.CollapsiblePane2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.acl.EtherTypeAce;
import com.cisco.pdm.pdmdata.nat.EthertypeRuleObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class EthertypeRulePanel extends JPanel implements ItemListener, OrderableListListener {

    private final InterfaceSelector interfaceSelector = new InterfaceSelector();
    private final JRadioButton permitButton = new JRadioButton("Permit");
    private final JRadioButton denyButton = new JRadioButton("Deny");
    private final JComboBox ethertypeBox = new JComboBox();
    private final JTextField dsapField = new JTextField(5);
    private final JLabel hexHintLabel = new JLabel();
    private final JLabel dsapLabel = new JLabel("DSAP value:");
    private final DescriptionField descriptionField = new DescriptionField();
    private final CollapsiblePane2 moreOptionsPane = new CollapsiblePane2("More Options");

    // Direction components:
    private JLabel directionLabel;
    private final JRadioButton inButton = new JRadioButton("In");
    private final JRadioButton outButton = new JRadioButton("Out");
    private int mode;   // same as mode param to load() method; 4 edits an existing rule
    EthertypeRuleObject ruleObject; // Rule object for the selected interface and direction

    private ProtocolRuleRow row;    // If editing
    private ProtocolRuleRow currentRow;     // New ACEs are positioned relative to this row
    EtherTypeAce ace;   // Set from save()
    private final List<String> ethertypeKeywords;
    private final Firewall firewall;
    /**
     * This is read once when the panel is created; when it is false, the dsap keyword is removed
     * from the combo and load hides the DSAP row.
     */
    private boolean dsapSupported = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(349);

    public EthertypeRulePanel(Firewall pd) {
        firewall = pd;
        // Get the list of support Ethertype keywords for the current firewall
        ethertypeKeywords = EtherTypeAce.getKeywordsFor(pd);
        // The hint matches the 0x1 to 0xff range that save checks for DSAP values.
        hexHintLabel.setText("(Hex value: 0x1 - 0xff)"); // Fill out dsapField hint label
        dsapField.setName("DSAP Value");
        // Two separate button groups make Permit/Deny and In/Out independent exclusive choices;
        // the group variable is reused for the second pair.
        ButtonGroup group = new ButtonGroup();
        group.add(permitButton);
        group.add(denyButton);
        group = new ButtonGroup();
        group.add(inButton);
        group.add(outButton);
        // Build the GUI:
        FormBuilder fb = new FormBuilder("pref, lgap, left:pref:grow");
        fb.appendLabeled("Interface:", interfaceSelector);
        FormBuilder fb2 = new FormBuilder("pref, rgap, pref");  // For Action
        fb2.append(permitButton);
        fb2.append(denyButton);
        fb.appendLabeled("Action:", fb2.getPanel());
        fb.appendLabeled("Ethertype:", ethertypeBox);
        fb2 = new FormBuilder("pref, rgap, pref");
        fb2.appendPair(dsapField, hexHintLabel);
        fb.appendPair(dsapLabel, fb2.getPanel());
        fb.appendLabeled("Description:", descriptionField);
        // Direction Panel:
        fb2 = new FormBuilder("pref, lgap, pref, rgap, pref", true);
        directionLabel = fb2.append("Direction:");
        fb2.append(inButton);
        fb2.append(outButton);
        moreOptionsPane.setContentPane(fb2.getPanel());
        // Assemble all the parts:
        fb2 = new FormBuilder("pref:grow", this);
        fb2.appendRow(fb.getPanel());
        fb2.appendGap();
        fb2.appendRow(moreOptionsPane);
        
        // When the device reports feature 373 enabled, the selector is filled with the interfaces
        // loaded for that feature instead of all firewall interfaces.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(373))
            interfaceSelector.loadFeatureInterfaces(firewall, 373);
        else
            interfaceSelector.loadInterfaces(firewall);

        // The combo is editable so a hex value can be typed as well as picked from the listed
        // keywords; resolveEthertype accepts either.
        ethertypeBox.setEditable(true);
        for(String eType : ethertypeKeywords) 
            ethertypeBox.addItem(eType);		
        if(!dsapSupported) {
            ethertypeBox.removeItem("dsap");
        }  
    }

    public void load(int m, EthertypeRuleObject obj, ProtocolRuleRow row, ProtocolRuleRow curRow) {
        // The listener is registered here rather than in the constructor, so filling the combo
        // during construction triggers no DSAP row updates.
        ethertypeBox.addItemListener(this);
        if(!dsapSupported)
            FormBuilder.setRowVisible(dsapLabel, false);		
        mode = m;
        // Only edit mode keeps the rule object and row; other modes use obj just to preselect the
        // interface and direction.
        if (m == 4) {
            ruleObject = obj;
            this.row = row;
        }
        currentRow = curRow;
        if (obj != null) {
            interfaceSelector.setSelectedInterface(obj.getInterfaceName());
            // In edit mode the interface is locked, because the edited ACE is changed in place in
            // its existing list.
            if (m == 4)
                interfaceSelector.lockSelection();
        }
        EtherTypeAce aceL = (row == null ? null : row.model);
        // Action 0 is permit, and a new rule with no row defaults to Permit.
        boolean permit = (aceL == null ? true : aceL.getAction() == 0);
        if (permit)
            permitButton.setSelected(true);
        else
            denyButton.setSelected(true);
        if (aceL != null) {
            ethertypeBox.setSelectedItem(aceL.getEthertype());
            descriptionField.setLines(aceL.getDescriptions());
            // The DSAP value comes from the ACE's mask only when the ethertype is dsap; otherwise
            // the DSAP row is hidden.
            if(ethertypeBox.getSelectedItem().toString().equals("dsap")) {  
                dsapField.setText(aceL.getMask()); // only if dsap, dsap value will be set
                FormBuilder.setRowVisible(dsapLabel, true);
            }
            else
                FormBuilder.setRowVisible(dsapLabel, false);		   					
        } else
            ethertypeBox.setSelectedItem("0x");
        // Any direction other than 1 selects Out and leaves More Options expanded so the choice
        // stays visible; direction 1 or no rule object selects In and collapses the pane.
        if (obj != null && obj.getDirection() != 1)
            outButton.setSelected(true);
        else {
            // Collapse the More Options Pane:
            inButton.setSelected(true);
            try {
                moreOptionsPane.setCollapsed(true);
            } catch (PropertyVetoException ex) { // a vetoed collapse is ignored
            }
        }
        // Direction cannot change while editing, matching the locked interface.
        if (m == 4) {
            directionLabel.setEnabled(false);
            inButton.setEnabled(false);
            outButton.setEnabled(false);
        }
    }

    @Override
    public boolean save() {
        int action;
        int direction;
        String ethertype = resolveEthertype();
        String dsap = null;
        // resolveEthertype has already shown its own message, so returning false just keeps the
        // form open.
        if (ethertype == null)
            return false;
        dsap = dsapField.getText().trim();
        if(ethertype.equals("dsap"))
        {
            try{
                // The four DSAP keywords skip the hex check; any other text must be a hex value
                // from 0x1 to 0xff.
                if(!(dsap.equals("bpdu") || dsap.equals("isis") || dsap.equals("ipx") || dsap.equals("raw-ipx")))
                    InputValidator.validateHexFieldOptional(null, dsapField, 1, 0xff, false);
            }
            catch (IllegalArgumentException ex) {
            String options ="";
            // Only the validator's hex-digit message gets the keyword list appended; either way
            // the message is shown and the save stops.
            if(ex.getMessage().endsWith("a through f")){
                options = " OR can contain any of these values : bpdu/isis/ipx/raw-ipx";
            JOptionPane.showMessageDialog(this, ex.getMessage() + options, "Error", JOptionPane.ERROR_MESSAGE);
            }
            else{
            JOptionPane.showMessageDialog(this, ex.getMessage() + options, "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
            }

        }
        else
            dsap = null;
        String[] description;
        try {
            // Bad description text is reported by the description field as
            // IllegalArgumentException, which is shown and stops the save.
            List<String> desc = descriptionField.getLines();
            description = new String[desc.size()];
            desc.toArray(description);
        } catch (IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The choices are encoded the way load reads them: Permit 0, Deny 1, In 1, Out 2.
        if (permitButton.isSelected())
            action = 0;
        else
            action = 1;
        if (inButton.isSelected())
            direction = 1;
        else
            direction = 2;
        // If nothing has gone wrong yet create a local object for form-wide testing and to
        // pass to ethertype rule object below.
        ace = new EtherTypeAce(action, ethertype);
        // The keywords bpdu, isis and raw-ipx become ethertype dsap with that keyword as DSAP value
        if(ace.getEthertype().equals("bpdu") || ace.getEthertype().equals("isis") || ace.getEthertype().equals("raw-ipx")){
              // For example, a resolved bpdu keyword is stored as ethertype dsap with mask bpdu,
              // the same form load shows for a dsap rule.
              String tempEthtr = ace.getEthertype();
              ace.setEthertype("dsap");
              ace.setMask(tempEthtr);
        }
        else
        ace.setMask(dsap);
        
        // The interface and direction chosen now, not those passed to load, decide which rule
        // object and list receive the ACE.
        String selectedInterface = interfaceSelector.getSelectedInterface();
        // Retrieve the cd object associated with the interface and direction selected
        ruleObject = (EthertypeRuleObject)firewall.getCdRegistry().findRuleObject(262144, selectedInterface, direction);
        EtherTypeAce oldAce = (row == null ? null : row.model);
        if (ruleObject != null) {
            // Check list of ACEs associated with the ethertype object we got above
            AclOwner list = (AclOwner)firewall.getAccessListManager().getAcl(ruleObject.getAclName());
            int i = list.indexOf(ace);
            // A matching ACE counts as a duplicate unless, in edit mode, it is the very ACE being
            // edited (compared by identity), so saving an unchanged rule succeeds.
            if (i != -1 && (mode != 4 || list.get(i) != oldAce)) {
                JOptionPane.showMessageDialog(this, "The Ethertype rule you are trying to create already exists.",
                                              "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // All tests are passed -- do the actual action!
        if (mode == 4) {
            // In edit mode the existing ACE object is changed in place, so it keeps its position
            // in the list and nothing is inserted.
            oldAce.setAction(action);
            oldAce.setEthertype(ace.getEthertype());
            oldAce.setMask(ace.getMask());
            // Descriptions are replaced only when they differ from those the row was shown with.
            if (!Arrays.equals(row.values, description)) {
                oldAce.removeDescriptions(); // Remove the description and add the new one
                oldAce.addDescriptions(description);
            }
            return true;
        }
        AclOwner list;
        if (ruleObject == null) {
            // Get new unique name
            String aclName = firewall.getCdRegistry().createUniqueName(262144, selectedInterface, direction, false, "");
            list = (AclOwner)firewall.getAccessListManager().addAcl(aclName, AceTypes.TYPE_ETHERTYPE);
            ruleObject = new EthertypeRuleObject(aclName, selectedInterface, direction);
            firewall.getCdRegistry().addRuleObject(ruleObject);
        } else
            list = (AclOwner)firewall.getAccessListManager().getAcl(ruleObject.getAclName());
        // if there is a currentRow, position the new ACE relative to it
        int pos = -1;
        // Positioning applies only when the current row belongs to the same rule object as the
        // target list; otherwise the ACE is appended.
        if (currentRow != null && ((TreeNode2)currentRow.getParent()).ruleObject == ruleObject) {
            // Rule numbers start at 1, so ruleNumber 5 gives index 4 and inserts before that row;
            // modes 3 and 9 add one and insert after it at index 5.
            pos = currentRow.ruleNumber - 1;
            if (mode == 3 || mode == 9)
                ++pos;
        }
        if (pos == -1)
            list.add(ace);
        else
            list.insertAt(ace, pos);        
        ace.addDescriptions(description);
        return true;
    }

    // Ensure that the "ethertype" field contains a keyword or a valid hex value.
    // Allow for upper/lower case errors.
    // Hex values are returned with a "0x" prefix.
    private String resolveEthertype() {
        String intf = interfaceSelector.getSelectedInterface().trim();
		
        String tempEthtr=(String)ethertypeBox.getSelectedItem();
		
        // Deprecated keywords only raise a warning; the value is still accepted below, and save
        // rewrites bpdu and isis to dsap.
        if(tempEthtr.equalsIgnoreCase("bpdu"))
            MessageDialogs.showMessage(this, "Warning ", "Keyword option ethertype " + tempEthtr + " is deprecated; overwriting with ethertype dsap bpdu. \n Click Refresh Button after executing the CLI." ,1);
        else if(tempEthtr.equalsIgnoreCase("ipx"))
            MessageDialogs.showMessage(this, "Warning ", "1.Keyword option ethertype " + tempEthtr + " is deprecated; overwriting with ethertype eii-ipx\n"
                + "2. Keyword option ethertype " + tempEthtr + " is deprecated; overwriting with ethertype dsap ipx\n"
                + "3.Keyword option ethertype " + tempEthtr + " is deprecated; overwriting with ethertype dsap raw-ipx. \n Click Refresh Button after executing the CLI." ,1);
        else if(tempEthtr.equalsIgnoreCase("isis"))
            MessageDialogs.showMessage(this, "Warning ", "Keyword option ethertype " + tempEthtr + " is deprecated; overwriting with ethertype dsap isis. \n Click Refresh Button after executing the CLI." ,1);
	
        // With feature 373 enabled, a missing interface gets a message pointing to interface
        // setup; otherwise a plain prompt to select one is shown.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(373))
        {
            if (InputValidator.isNullOrEmpty(intf)) {
                MessageDialogs.showMessage(this, "Error ", "No interfaces selected. \n Create/Enable a BVI interface \n Navigate to Configuration > Device Setup > Interface Settings > Interfaces", 2);
                return null;
            }
        }
        else if (InputValidator.isNullOrEmpty(intf)) {
            MessageDialogs.showMessage(this, "Error ", "Select an interface.", 2);
            return null;
        }
        // If the Ethertype is one of our list of keywords just return it
        String val = ((String)ethertypeBox.getSelectedItem()).trim();
        for (String keyword: ethertypeKeywords) {
            if (keyword.equalsIgnoreCase(val))
                return keyword;
        }
        // Otherwise it must be a hex value in the range 1536 to 65535
        try {
            // The range 1536 to 0xffff is 0x600 to 0xffff in hex.
            InputValidator.validateHexFieldOptional(null, ethertypeBox, 1536, 0xffff, false);
        } catch(IllegalArgumentException ex) {
            String ethertypeString = (String)ethertypeBox.getSelectedItem();
            // The prefix is stripped to tell an empty "0x", the load default, from a wrong value;
            // for an empty value only the validator's message is shown.
            if (ethertypeString.startsWith("0x") || ethertypeString.startsWith("0X"))
                ethertypeString = ethertypeString.substring(2);
            if (ethertypeString.length() == 0) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            // Return an error that lists the allowed values
            StringBuffer errbuff = new StringBuffer("The Ethertype must be one of the following:\n");
            for (String keyword: ethertypeKeywords)
                errbuff.append("- ").append(keyword).append('\n');
            errbuff.append("- a Hex value between 0x");
            errbuff.append(Integer.toHexString(1536));
            errbuff.append(" and 0x");
            errbuff.append(Integer.toHexString(0xffff));
            errbuff.append('.');
            ethertypeBox.requestFocus();
            JOptionPane.showMessageDialog(this, errbuff.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // It is a valid Hex value: return it as "0x..."
        String ethertypeString = val.toLowerCase();
        if(!ethertypeString.startsWith("0x"))
            ethertypeString = "0x" + ethertypeString;
        return ethertypeString;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public String getTabKey() {
        return "ae_ethertype_rule";
    }

    /**
     * The DSAP row is shown only while dsap is selected, and the panel is refreshed so its layout
     * takes the change.
     */
    public void itemStateChanged(ItemEvent e) {
        if(ethertypeBox.getSelectedItem().toString().equals("dsap")) 
            FormBuilder.setRowVisible(dsapLabel, true);                		
        else
            FormBuilder.setRowVisible(dsapLabel, false);                		
        UiRefresher.refresh(this, true);
    }
}
