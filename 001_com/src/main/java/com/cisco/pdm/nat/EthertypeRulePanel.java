/*
 * Edits or creates one Ethertype access rule: an interface, permit or deny, an Ethertype given by
 * name or hex value, a remark, and an in or out direction. loadRule fills the controls from an
 * existing row or from defaults and records the mode. isActive then checks the input and writes
 * the result into the device model. In mode 4 it changes the original rule in place. In other
 * modes it finds the access group for the interface and direction, or builds a new list and group,
 * and places the new rule in that list, next to parentNode when the row belongs to the same group.
 * normalizeEthertype turns the combo text into a canonical name or a lowercase "0x" hex string, or
 * returns null after showing an error.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public final class EthertypeRulePanel extends JPanel implements ReorderableItems
{
    private final InterfaceComboBox interfacePicker = new InterfaceComboBox();

    private final JRadioButton permitButton = new JRadioButton("Permit");

    private final JRadioButton denyButton = new JRadioButton("Deny");

    private final JComboBox ethertypeCombo = new JComboBox();

    private final RuleDescriptionArea descriptionField = new RuleDescriptionArea();

    private final CollapsibleSection2 moreOptionsPanel = new CollapsibleSection2("More Options");

    private JLabel directionLabel;

    private final JRadioButton inButton = new JRadioButton("In");

    private final JRadioButton outButton = new JRadioButton("Out");

    /**
     * Set by loadRule. The value 4 means an existing rule is edited; 3 and 9 shift the insertion
     * point one place down in isActive.
     */
    private int mode;

    AccessGroupRule accessGroupRule;

    /**
     * Only kept in mode 4. isActive uses it to tell the rule being edited apart from a real
     * duplicate.
     */
    private FilterRuleRow originalRow;

    /**
     * The row a new rule is placed next to. It is used only when its parent group row is the
     * access group the rule ends up in.
     */
    private FilterRuleRow parentNode;

    EthertypeAce ethertypeRule;

    /**
     * Protocol names known for this device. They fill the combo, win over hex parsing in
     * normalizeEthertype, and are listed in its error message.
     */
    private final List<String> knownEthertypes;

    private final Firewall context;

    /**
     * Creates an EthertypeRulePanel.
     */
    public EthertypeRulePanel(Firewall context)
    {
        this.context = context;
        knownEthertypes = EthertypeAce.getProtocolList(context);

        // Group the two display controls together
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(permitButton);
        actionGroup.add(denyButton);

        ButtonGroup directionGroup = new ButtonGroup();
        directionGroup.add(inButton);
        directionGroup.add(outButton);

        // Main formatting
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, left:pref:grow");
        formBuilder.appendLabelledLine("Interface:", interfacePicker);

        // Append the Permit/Deny to the form
        ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        innerBuilder.append(permitButton);
        innerBuilder.append(denyButton);
        formBuilder.appendLabelledLine("Action:", innerBuilder.getPanel());

        // The Ethertype selection
        formBuilder.appendLabelledLine("Ethertype:", ethertypeCombo);

        // The Description
        formBuilder.appendLabelledLine("Description:", descriptionField);

        // The more options section
        innerBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", true);
        directionLabel = innerBuilder.append("Direction:");
        innerBuilder.append(inButton);
        innerBuilder.append(outButton);
        moreOptionsPanel.setContentPane(innerBuilder.getPanel());

        ExtendedFormBuilder primaryBuilder = new ExtendedFormBuilder("pref:grow", this);
        primaryBuilder.appendLine(formBuilder.getPanel());
        primaryBuilder.appendParagraphGap();
        primaryBuilder.appendLine(moreOptionsPanel);

        // Load the interface combo
        interfacePicker.loadInterfaces(context);
        // Load the ethertype combo
        ethertypeCombo.setEditable(true);
        for (String str : knownEthertypes)
        {
            ethertypeCombo.addItem(str);
        }
    }

    /**
     * Loads a rule into this panel.
     * 
     * @param mode the edit mode; 4 edits the rule of the given row.
     * @param groupRule - optional; the access group the rule belongs to.
     * @param originalRow - optional; the row of the rule being edited.
     * @param parentNode - optional; the row the new rule is placed relative to.
     */
    public void loadRule(final int mode, final AccessGroupRule groupRule, FilterRuleRow originalRow, final FilterRuleRow parentNode)
    {
        this.mode = mode;
        // The group rule and original row are stored only when editing. In other modes the fields
        // keep their earlier values, while the parameters are still used below for the defaults.
        if (mode == 4) {
            this.accessGroupRule = groupRule;
            this.originalRow = originalRow;
        }
        this.parentNode = parentNode;
        if (groupRule != null)
        {
            interfacePicker.selectByName(groupRule.getInterfaceName());
            if (mode == 4) {
                // Editing cannot move a rule to another interface, so the picker is swapped for a
                // fixed label.
                interfacePicker.replaceWithLabel();
            }
        }
        // This local shadows the ethertypeRule field. It reads the parameter row, not the stored
        // one, so the parameter row seeds the form in every mode.
        EthertypeAce ethertypeRule = originalRow != null ? originalRow.rule : null;
        // Action 0 means permit, and a new rule defaults to permit.
        boolean isPermit = ethertypeRule != null ? ethertypeRule.getAction() == 0 : true;
        if (isPermit)
            permitButton.setSelected(true);
        else
            denyButton.setSelected(true);
        if (ethertypeRule != null)
        {
            ethertypeCombo.setSelectedItem(ethertypeRule.getEthertype());
            descriptionField.setLines(ethertypeRule.getRemarks());
        }
        else
        {
            // Leaves the hex prefix typed in, ready for a numeric Ethertype.
            ethertypeCombo.setSelectedItem("0x");
        }

        // With no group, or with a group whose sequence is 1, In is selected and the options
        // section is collapsed. Any other group shows Out with the section left open. A veto on
        // collapsing is ignored, so the section may simply stay open.
        if (groupRule == null || groupRule.getSequence() == 1)
        {
            inButton.setSelected(true);
            try
            {
                moreOptionsPanel.setCollapsed(true);
            }
            catch (PropertyVetoException e)
            {
            }
        }
        else
        {
            outButton.setSelected(true);
        }

        // The direction decides which access group holds the rule, so it is locked while editing.
        if (mode == 4)
        {
            directionLabel.setEnabled(false);
            inButton.setEnabled(false);
            outButton.setEnabled(false);
        }
    }

    @Override
    public boolean isActive()
    {
        // Verify the ethertype
        String ethertype = normalizeEthertype();
        if (ethertype == null)
        {
            return false;
        }
        // Verify the description
        String[] args;
        try
        {
            // getLines may reject the description with an IllegalArgumentException. Its message is
            // shown and the dialog stays open.
            List lines = descriptionField.getLines();
            args = new String[lines.size()];
            lines.toArray(args);
        }
        catch (IllegalArgumentException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Prepare the ethertype rule
        int action = permitButton.isSelected() ? 0 : 1;
        // Direction 1 is In and 2 is Out, the same values passed to findByInterface and
        // buildRuleKey below.
        int direction = inButton.isSelected() ? 1 : 2;
        ethertypeRule = new EthertypeAce(action, ethertype);

        // Look up the access group of the interface and direction.
        String interfaceName = interfacePicker.getSelectedName();
        // A null result means the interface has no group for this direction yet, and the creation
        // branch below builds one.
        accessGroupRule = (AccessGroupRule) context.getFailover().findByInterface(262144, interfaceName, direction);

        EthertypeAce originalEthertypeRule = originalRow != null ? originalRow.rule : null;

        if (accessGroupRule != null)
        {
            // test that it doesn't already exist.
            AccessList cList = (AccessList) context.getAccessListManager().findObject(accessGroupRule.getAccessListName());
            // This lookup is only a duplicate test. A match is rejected unless the mode is 4 and
            // the match is the very object being edited, so saving an edit unchanged does not
            // report itself as a duplicate.
            int index = cList.indexOf(ethertypeRule);
            if (index != -1 && (mode != 4 || cList.get(index) != originalEthertypeRule))
            {
                JOptionPane.showMessageDialog(this, "The Ethertype rule you are trying to create already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Editing changes the existing rule object instead of adding a new one, and its position
        // in the list is left as it was.
        if (mode == 4)
        {
            originalEthertypeRule.setAction(action);
            originalEthertypeRule.setEthertype(ethertype);
            // The remarks are removed and rewritten only when the lines differ from the row's
            // stored ruleArgs.
            if (!java.util.Arrays.equals(originalRow.ruleArgs, args))
            {
                originalEthertypeRule.removeRemarks();
                originalEthertypeRule.setRemarks(args);
            }
            return true;
        }
        //
        // check to see if we added to an existing interface; if not, we'll have to build an access list
        //
        AccessList acList;
        if (accessGroupRule == null)
        {
            // new, build and set access list
            String listName = context.getFailover().buildRuleKey(262144, interfaceName, direction, false, "");
            acList = (AccessList) context.getAccessListManager().getOrCreateUniqueObject(listName, AccessListManager.TYPE_GROUP);
            accessGroupRule = new AccessGroupRule(listName, interfaceName, direction);
            context.getFailover().addRule(accessGroupRule);
        }
        else
        {
            acList = (AccessList) context.getAccessListManager().findObject(accessGroupRule.getAccessListName());
        }
        int index = -1;
        // The parent's depth sets the index. For example, a parent at depth 3 gives index 2, which
        // becomes 3 in mode 3 or 9. A parent in another group leaves index -1, and the rule is
        // appended at the end.
        if (parentNode != null && ((ObjectGroupRow) parentNode.getParent()).group == accessGroupRule)
        {
            index = parentNode.depth - 1;
            if (mode == 3 || mode == 9)
                index++;
        }
        if (index == -1)
            acList.appendEntry(ethertypeRule);
        else
            acList.moveEntry(ethertypeRule, index);
        // Remarks are attached after the rule is placed in the list.
        ethertypeRule.setRemarks(args);
        return true;
    }

    private String normalizeEthertype()
    {
        String ethertype = (String) ethertypeCombo.getSelectedItem();
        ethertype = ethertype.trim();
        // A known name matches without regard to case and returns the list's own spelling. For
        // example, typing the name in upper case returns it exactly as the list holds it.
        for (String str : knownEthertypes)
        {
            if (str.equalsIgnoreCase(ethertype))
                return str;
        }
        try
        {
            // Only text that is not a known name reaches this point. The range 1536 to 65535 is
            // checked as hex by the validator.
            MessageDialogs.validateHexRange(null, ethertypeCombo, 1536, 65535, false);
        }
        catch (IllegalArgumentException e)
        {
            // Re-reads the untrimmed combo text. If nothing but an optional "0x" prefix was
            // entered, the validator's own message is shown; otherwise a longer help message is
            // shown.
            String newHex = (String) ethertypeCombo.getSelectedItem();
            if (newHex.startsWith("0x") || newHex.startsWith("0X"))
                newHex = newHex.substring(2);
            if (newHex.length() == 0)
            {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            StringBuffer msg = new StringBuffer();
            msg.append("The Ethertype must be one of the following:\n");
            for (String str : knownEthertypes)
            {
                msg.append("- ");
                msg.append(str);
                msg.append('\n');
            }
            // Integer.toHexString renders the bounds, so this line reads "- a Hex value between
            // 0x600 and 0xffff."
            msg.append("- a Hex value between 0x");
            msg.append(Integer.toHexString(1536));
            msg.append(" and 0x");
            msg.append(Integer.toHexString(65535));
            msg.append('.');
            ethertypeCombo.requestFocus();

           JOptionPane.showMessageDialog(this, msg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
           return null;
        }
        // Accepted hex text is lowercased and given a "0x" prefix if it has none, so "0X88CC" and
        // "88cc" both become "0x88cc".
        String result = ethertype.toLowerCase();
        if (!result.startsWith("0x"))
            result = "0x" + result;
        return result;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_ethertype_rule";
    }
}
