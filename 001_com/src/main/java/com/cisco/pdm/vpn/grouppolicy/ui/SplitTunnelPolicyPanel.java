/*
 * Lays out the split tunneling form and runs the web security split exclusion flow. The form holds
 * inherit boxes with the DNS names, policy, optional IPv6 policy, network list and DHCP intercept
 * controls, all as package-private fields. The exclusion button opens a ConfirmDialog around
 * AccessListCreatePanel, which checks the typed name. RESULT_OK then calls addProxiesToAcl with
 * that name, and RESULT_CANCEL calls updateAcl with the list found during the check. The returned
 * text is shown in AccessListViewPanel and the name is selected in the network list combo.
 * AccessListChooserPanel lets the user pick an existing list name to fill in the create panel.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.grouppolicy.WebSecTowers;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SplitTunnelPolicyPanel extends JPanel
    implements ActionListener
{
    /**
     * Each setting's widgets are created eagerly with their inherit boxes and placed by
     * buildLayout. Apart from the network list controls touched after an exclusion run, this class
     * never reads or sets their values.
     */
    JCheckBox dnsNamesInherit = new JCheckBox("Inherit");    
    JTextField dnsNamesField = new JTextField(30);
    JCheckBox policyInherit = new JCheckBox("Inherit");
    JComboBox policyCombo = new JComboBox();
    JCheckBox networkListInherit = new JCheckBox("Inherit");    
    JComboBox networkListCombo = new JComboBox();
    JButton manageNetworkListButton = new JButton("Manage...");
    /**
     * Always created, but placed in the form only when the device supports the unified IP address
     * type feature.
     */
    JCheckBox ipv6PolicyInherit = new JCheckBox("Inherit");
    JComboBox ipv6PolicyCombo = new JComboBox();
    
    // DHCP configure message.
    JCheckBox interceptInherit = new JCheckBox("Inherit");
    JRadioButton interceptYesRadio = new JRadioButton("Yes");
    JRadioButton interceptNoRadio = new JRadioButton("No");
    /**
     * Assigned in createDhcpPane from the form builder, so it stays null if buildLayout fails
     * before that point.
     */
    JLabel subnetMaskLabel;
    JComboBox subnetMaskField = new SubnetMaskComboBox();
    
    // Send all DNS lookups through tunnel.
    JCheckBox dnsLookupInherit = new JCheckBox("Inherit");
    JRadioButton dnsLookupYesRadio = new JRadioButton("Yes");
    JRadioButton dnsLookupNoRadio = new JRadioButton("No");
    
    
    JButton splitExclusionButton = new JButton("Set up Split Exclusion for Web Security...");
    
    /**
     * The last name confirmed with the chooser's Select button.
     */
    String selectedAccessList;
    /**
     * The name typed in the create panel, captured by isActive or isCancelAllowed during
     * validation. actionPerformed then uses it to create the list and to select it in the network
     * list combo; it is null until the first validation.
     */
    String accessListName;
    /**
     * Rebuilt on each click of the exclusion button; the chooser writes the chosen name into its
     * text field.
     */
    AccessListCreatePanel accessListPanel;

    
    /**
     * Serves as the content of the exclusion dialog, as its validator and as its update listener.
     * isActive rejects an empty name or one that already exists, under a create title.
     * isCancelAllowed rejects an empty name or one not found, under an update title. onUpdate
     * hides the shared ConfirmDialog.
     */
    class AccessListCreatePanel extends JPanel implements ActionListener, Captioned, UpdateListener
    {
        /**
         * The lookup result from the last check. After isCancelAllowed succeeds it holds the
         * existing list that actionPerformed passes to WebSecTowers.updateAcl.
         */
        ExtendedAccessList accessList;
        WrappingLabel description = 
            new WrappingLabel(
            "Enter a new or select an existing access list used for Web Security split exclusion. "                                                            
            +"ASDM will set up the access list for use in the network list.");
        JTextField accessListNameField = new JTextField();
        JButton selectButton = new JButton("Select...");
        AccessListDialog dialog;
        
        AccessListCreatePanel()
        {
            // Five columns: label, gap, growing name field, gap and the Select button.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this);
            builder.appendLabelLine("");
            builder.appendLineWithSpan(description, 5);
            builder.appendLabelLine("");
            builder.appendLabelledLinePair("Access list name:", accessListNameField,selectButton);
            
            selectButton.addActionListener(this);
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // A new chooser dialog is built on each click, so its list reflects the current
            // device's access lists.
            dialog = new AccessListDialog(ClientEnvironment.getParentFrame());
            AccessListChooserPanel p= new AccessListChooserPanel(dialog);
            dialog.setContentPane(p);
            dialog.setSize(500, 550);
            dialog.setVisible(true);
            
        }
        
        @Override
        public boolean isActive() {
            // Also stores the typed name in the outer field, so the outer handler works with the
            // name that was validated.
            accessListName = accessListNameField.getText();
            // Only the empty string is rejected; the text is not trimmed, so a single space passes
            // this check.
            if(accessListName.length() == 0 )
            {
            	JOptionPane.showMessageDialog(this, "Access list name is empty.", "Access List Create" , JOptionPane.ERROR_MESSAGE);     
                return false;
            }
            
            // A non-null lookup means the name is already taken, so validation returns false.
            accessList= MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(accessListName);
            if( accessList != null)
            {
            	JOptionPane.showMessageDialog(this, "Access list already exists", "Access List Create" , JOptionPane.ERROR_MESSAGE);
                return false;             
            }
            return true;
        }
        
        @Override
        public boolean isCancelAllowed()
        {
            // Result 3: the dialog was cancelled.
            if( ConfirmDialog.getInstance().getResult() == ConfirmDialog.RESULT_CLOSED)
                return true;
            // Unless the dialog was closed outright, the same name capture runs here, but now the
            // list must already exist.
            accessListName = accessListNameField.getText();
            if( accessListName.length() == 0 )
            {
            	JOptionPane.showMessageDialog(this, "Access list name is empty.", "Access List Update" , JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // A list that is found stays in accessList for the update call in the outer
            // actionPerformed.
            accessList= MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(accessListName);
            if( accessList == null)
            {
            	JOptionPane.showMessageDialog(this, "Access list does not exist", "Access List Update" , JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
        
        @Override
        public String getCaption()
        {
            return null;
        }
        
        @Override
        public void onUpdate()
        {
            // Hides the shared ConfirmDialog instance, to which this panel is passed as update
            // listener.
            ConfirmDialog.getInstance().setVisible(false);
        }
        
    }
    
    /**
     * Lists the current device's primary extended access lists. Select copies the highlighted name
     * into the create panel's text field, and both buttons close and dispose the dialog.
     */
    class AccessListChooserPanel extends JPanel implements ListSelectionListener, ActionListener
    {
        JList list;
        
        JButton selectButton = new JButton("Select");
        JButton cancelButton = new JButton("Cancel");
        WrappingLabel description = 
            new WrappingLabel(
            "Select an existing access list used for Web Security split exlusion. "                                                            
            +"ASDM will update the access list for use in the split exclusion network list.");
        String selectedName;
        AccessListDialog dialog;
        
        AccessListChooserPanel(AccessListDialog dialog)
        {
            this.dialog = dialog;
            
            // Names are copied into a plain array in the order getPrimaryArray returns them.
            ExtendedAccessList[] accessLists = MainFrameController.currentDevice().getExtendedAccessLists().getPrimaryArray();
            String[] items = new String[accessLists.length];            
            
            int i = 0;
            for( ExtendedAccessList  als : accessLists)
            {
                items[i++] = als.getName();
            }
            list = new JList(items);
            ExtendedFormBuilder eb = new ExtendedFormBuilder("rgap, pref:grow");
            JScrollPane pane = new JScrollPane(list);            
            pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            pane.setPreferredSize(new Dimension(400, 400));
            pane.getViewport().setPreferredSize(new Dimension(400, 400));

            JPanel bottom = new JPanel();
            bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
            bottom.add(Box.createHorizontalStrut(100));
            bottom.add(selectButton);
            bottom.add(Box.createHorizontalStrut(30));
            bottom.add(cancelButton);
            eb.appendLabelLine("");
            eb.appendLineWithSpan(description, 2);
            eb.appendLabelLine("");
            eb.appendLineWithSpan(pane, 2);            
            eb.appendLabelLine("");            
            eb.appendLineWithSpan(bottom, 2);
            
            list.getSelectionModel().addListSelectionListener(this);
            selectButton.addActionListener(this);
            cancelButton.addActionListener(this);
            
            
            
            setLayout(new FlowLayout());
            add(eb.getPanel());
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {            

            // Cancel skips the copy. If nothing was ever highlighted, Select copies null, which
            // clears the name field.
            if( ae.getSource() == selectButton)
            {                
                selectedAccessList = selectedName;
                accessListPanel.accessListNameField.setText(selectedName);
            }
           dialog.setVisible(false);
           dialog.dispose();
        }
        
        @Override
        public void valueChanged(ListSelectionEvent lse)
        {
            // getFirstIndex is the start of the changed range, not the selection, so the name is
            // re-read with getSelectedValue; it becomes null if the selection is cleared.
            if( lse.getFirstIndex() != -1 )
            {
                selectedName = (String)list.getSelectedValue();
            }
            
        }
        
    }
    
    class AccessListDialog extends BaseDialog
    {
        AccessListDialog(Frame frame)
        {
            super(frame, "Select Access List", true);
            // DISPOSE_ON_CLOSE releases the dialog when its window is closed, as the buttons do.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        }
    }
    
    class AccessListResultDialog extends BaseDialog
    {
        AccessListResultDialog(Frame frame)
        {
            super(frame, "Access List Result", true);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        }
    }
    
    class AccessListViewPanel extends JPanel
    {
        JTextArea textArea = new JTextArea();
        AccessListResultDialog resultDialog;
        JButton closeButton = new JButton("Close");
        /**
         * Shows the given text read-only, with a Close button centred between two 120-pixel
         * struts.
         */
        AccessListViewPanel(StringBuffer buffer, AccessListResultDialog d)
        {
            resultDialog = d;
            textArea.setText(buffer.toString());
            textArea.setEditable(false);
            
            ExtendedFormBuilder eb = new ExtendedFormBuilder("rgap, pref:grow");
            JScrollPane pane = new JScrollPane(textArea);            
            pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            pane.setPreferredSize(new Dimension(400, 400));
            pane.getViewport().setPreferredSize(new Dimension(400, 400));                        
            
            eb.appendLabelLine("");
            eb.appendLineWithSpan(pane, 2);
            eb.appendLabelLine("");
            JPanel bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
            bottomPanel.add(Box.createHorizontalStrut(120), BorderLayout.EAST);
            bottomPanel.add(closeButton, BorderLayout.CENTER);
            bottomPanel.add(Box.createHorizontalStrut(120), BorderLayout.WEST);
            
            eb.appendLineWithSpan(bottomPanel, 2);
            eb.appendLabelLine("");
            
            setLayout(new FlowLayout());
            add(eb.getPanel());
            
            closeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // Close hides and disposes the dialog.
                    resultDialog.setVisible(false);
                    resultDialog.dispose();
                }
            });
        }
    }
        
    /**
     * Layout errors are printed and swallowed, so a failure leaves a partly built panel instead of
     * failing construction.
     */
    public SplitTunnelPolicyPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void buildLayout() throws Exception
    {
        // Seven columns: label, gap, inherit box, gap, growing field, gap and an optional extra
        // control such as the Manage button. Full-width rows span all 7.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
        builder
            .appendLineWithSpan(new WrappingLabel("The VPN client makes split tunneling decisions on the "
                            + "basis of a network list that can be specified below by providing the proper parameters " +
                            		"to 'Policy' and 'Network List' fields."), 7);
        builder.appendParagraphGap();
        
        builder.appendLabelledLinePair("DNS Names:", dnsNamesInherit, dnsNamesField);
        
        // The DNS lookup row and its gap appear only when the device supports split DNS; the radio
        // buttons exist either way.
        if (SplitTunnelDnsEditor.isSplitDnsSupported(MainFrameController.currentDevice()))
        {
            builder.appendLabelledLinePair("Send All DNS Lookups Through Tunnel:", dnsLookupInherit,
                createRadioPanel(dnsLookupYesRadio, dnsLookupNoRadio));
            builder.appendParagraphGap();
        }

        builder.appendLabelledLinePair("Policy:", policyInherit, policyCombo);
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
            TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            builder.appendLabelledLinePair("IPv6 Policy:", ipv6PolicyInherit, ipv6PolicyCombo);
        }
        builder.appendLabelledLineTriple("Network List:", networkListInherit, networkListCombo, manageNetworkListButton);

        builder.appendParagraphGap();
        builder.appendLineWithSpan(new JLabel("Pressing this button to set up split exlusion for Web Security proxies."), 7)
        ;
        ExtendedFormBuilder bs = new ExtendedFormBuilder("pref,filler");
        bs.appendLine(splitExclusionButton);
        
        builder.appendLineWithSpan(bs.getPanel(), 5);
        
        builder.appendParagraphGap();        
        builder.appendLineWithSpan(createDhcpPane(), 7);
        dnsNamesField.setName("DNS Names");

        dnsNamesField.setToolTipText("Space, comma, or semicolon delimited entries.");
        
        // Only the exclusion button is routed to this panel's actionPerformed; the Manage button
        // gets no listener here.
        splitExclusionButton.addActionListener(this);
    }

    private JPanel createDhcpPane()
    {
        // Starts collapsed, so the DHCP intercept options stay hidden until the section is
        // expanded.
        CollapsiblePane cs = new CollapsibleSection2("Intercept DHCP Configuration Message from Microsoft Clients");
        cs.collapse(true);
        JPanel dhcpPanel = new JPanel();
        cs.setContentPane(dhcpPanel);
         
        ExtendedFormBuilder b2 = new ExtendedFormBuilder("pref, lgap, pref:grow");
        // The subnet row is built in its own form so that it can be indented under the Intercept
        // row.
        subnetMaskLabel = b2.appendLabelledLine("Subnet Mask (Optional):", subnetMaskField);

        ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", dhcpPanel);
        builder.appendLineWithSpan(
            new WrappingLabel("DHCP Intercept lets Microsoft XP clients use split tunneling with the "
                                  + "security appliance. For Windows clients prior to XP, DHCP "
                                  + "Intercept provides the domain name and subnet mask."), 5);
        builder.appendParagraphGap();

        builder.appendLabelledLinePair("Intercept:", interceptInherit,
            createRadioPanel(interceptYesRadio, interceptNoRadio));
        builder.indent(4);
        builder.appendLine(b2.getPanel());
        // A non-editable combo accepts only its listed masks, not typed text.
        subnetMaskField.setEditable(false);        
        return cs;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
    
        // A fresh create panel on each click means the name field starts empty every time.
        if( ae.getSource() == splitExclusionButton)
        {
            accessListPanel = new AccessListCreatePanel();
            // The same panel is the dialog's content, its validator and its update listener.
            int result = 
                ConfirmDialog.showDialogWithResult(this, "Web Security Proxies Exclusion", true, 
                accessListPanel, "Create Access List", "Update Access List" ,null , accessListPanel, null, "Cancel", accessListPanel);
            StringBuffer sb = null;
            // Result 1: create a new access list, result 0: update an existing one.
            if( result  == ConfirmDialog.RESULT_OK)
            { 
               // Uses the name captured during validation.
               sb = WebSecTowers.addProxiesToAcl(accessListName);
               
            }
            else if( result == ConfirmDialog.RESULT_CANCEL)
            {
                // Uses the list found in isCancelAllowed rather than the name.
                sb = WebSecTowers.updateAcl(accessListPanel.accessList);
               
            }
            
            // Any other result, or a null return, leaves sb null, so no result dialog or combo
            // change follows.
            if(sb != null)
            { 
                AccessListResultDialog resultDialog = new AccessListResultDialog(ClientEnvironment.getParentFrame());
                AccessListViewPanel aPanel = new AccessListViewPanel(sb, resultDialog);
                resultDialog.setContentPane(aPanel);
                resultDialog.setSize(500, 560);
                resultDialog.setVisible(true);
                
                // Selects the list in the network list combo, adding the name first if it is
                // absent. A model of [A, B] with name C becomes [A, B, C] with C selected, while
                // name B is only selected. Inherit is then cleared and the combo enabled.
                if( accessListName != null)
                {
                    ComboBoxModel model = networkListCombo.getModel();
                    boolean found=false;
                    for( int i = 0 ; i < model.getSize() ; i++)
                    {
                        if( model.getElementAt(i).equals(accessListName))
                        {
                            found = true;
                            break;
                        }
                    }
                    
                    if( found == false)
                        networkListCombo.addItem(accessListName);
                    networkListInherit.setSelected(false);
                    networkListCombo.getModel().setSelectedItem(accessListName);
                    networkListCombo.setEnabled(true);                
                }
            }
        }
    }
    /**
     * Places the two buttons side by side with a gap between them.
     */
    private static JPanel createRadioPanel(JRadioButton b1, JRadioButton b2)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
        builder.append(b1, b2);
        return builder.getPanel();
    }
}
