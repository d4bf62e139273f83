/*
 * Edits the advanced options of a NAT rule for an AdvancedNatPanel: DNS translation, proxy ARP,
 * route lookup, source and destination interfaces, and a protocol with real and mapped ports.
 * loadRule fills the controls from the object returned by copy(), listeners keep the controls
 * consistent during editing, and isActive validates the form and writes the values back into that
 * object. Index 0 of the parent's NAT type combo, named isDynamic in loadRule, shows the service
 * rows and makes DNS translation and port mapping exclude each other. Route lookup is enabled from
 * three conditions: the device is not in secondary state, the translated address is the parent's
 * original or PAT pool name, and neither interface is "-- Any --".
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.policyview.ConfigListCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.dnd.ListItem;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

public final class NatAdvancedPanel extends JPanel implements ReorderableItems
    {

    JComponent interfaceSeparator =
            DefaultComponentFactory.getInstance().createSeparator("Interface");
        JComponent serviceSeparator =
            DefaultComponentFactory.getInstance().createSeparator("Service");
     
        JCheckBox translateDnsCheckBox = new JCheckBox("Translate DNS replies for rule");
        JCheckBox proxyArpCheckBox = new JCheckBox("Disable Proxy ARP on egress interface");
        JCheckBox routeLookupCheckBox = new JCheckBox("Lookup route table to locate egress interface");
        InterfaceComboBox sourceInterfaceField = new InterfaceComboBox();
        InterfaceComboBox destinationInterfaceField = new InterfaceComboBox();
        JComboBox protocolCombo = new JComboBox();
        ServiceComboBox2 realPortField = new ServiceComboBox2();
        ServiceComboBox2 mappedPortField = new ServiceComboBox2();
        /**
         * Working rule set by loadRule and written by isActive, so loadRule must run before
         * isActive.
         */
        NatMapping ruleEntry;
        /**
         * Supplies the NAT type combo, device data, translated-address editor and fall-through
         * controls that most checks here read.
         */
        AdvancedNatPanel parent;

        public NatAdvancedPanel(AdvancedNatPanel parent) 
            {
            this.parent = parent;
            destinationInterfaceField.setName(null);
            // A layout error is printed and construction carries on, so the panel can appear
            // without some rows.
            try 
                {
                 buildLayout();
                } catch (Exception e) 
                {
                  e.printStackTrace();
                }
        
                // The listener is added before the items, so adding the first item, which selects
                // it, already sets the tcp filter on both port fields.
                protocolCombo.addItemListener(new ProtocolItemListener());
                protocolCombo.setRenderer(ConfigListCellRenderer.instance);
                protocolCombo.addItem(new ListItem(ServiceCellRenderer.tcpIcon, "tcp"));
                protocolCombo.addItem(new ListItem(ServiceCellRenderer.udpIcon, "udp"));
                // The third sctp item exists only when feature 314 is on and the config root is
                // enabled; loadRule checks the item count before choosing index 2.
                if(MainFrameController.getCurrentDevice().isFeatureEnabled(314) && MainFrameController.getCurrentDevice().getConfigRoot().isEnabled())
                    protocolCombo.addItem(new ListItem(ServiceCellRenderer.otherProtocolIcon, "sctp"));
                protocolCombo.setSelectedIndex(0);
                protocolCombo.setEnabled(true);
        
                realPortField.setMask(2);
                mappedPortField.setMask(2);
                // Under NAT type 0, checking Translate DNS disables both port fields and
                // unchecking enables them again; any other type keeps the ports enabled.
                translateDnsCheckBox.addItemListener(new ItemListener() 
                  {
                    @Override
                    public void itemStateChanged(ItemEvent e) 
                    {
                    if(parent.natTypeCombo.getSelectedIndex() == 0)
                        {
                        if(translateDnsCheckBox.isSelected())
                            {
                            realPortField.setEnabled(false);
                            mappedPortField.setEnabled(false);
                            }
                        else {
                            realPortField.setEnabled(true);
                            mappedPortField.setEnabled(true);
                            }
                         }
                      else {
                            realPortField.setEnabled(true);
                            mappedPortField.setEnabled(true);
                           }
                    }});
                // Interface changes re-evaluate route lookup only when feature 213 is on and the
                // NAT type is index 0; otherwise the box keeps its state.
                sourceInterfaceField.addItemListener(new ItemListener()
                  {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                    if(MainFrameController.getCurrentDevice().isFeatureEnabled(213)
                        && parent.natTypeCombo.getSelectedIndex() == 0)
                    {
                    boolean state =
                      !MainFrameController.getCurrentDevice().isSecondaryState()
                      && isDefaultInterface() && !isAnyPair();
                    routeLookupCheckBox.setEnabled(state);
                    }
                }});
                // Same route lookup refresh as for the source interface.
                destinationInterfaceField.addItemListener(new ItemListener()
                  {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                    if(MainFrameController.getCurrentDevice().isFeatureEnabled(213)
                     && parent.natTypeCombo.getSelectedIndex() == 0) 
                      {
                      boolean state =
                          !MainFrameController.getCurrentDevice().isSecondaryState()
                              && isDefaultInterface() && !isAnyPair();
                      routeLookupCheckBox.setEnabled(state);
                      }
                 }});
                 // Once both port fields hold text under NAT type 0, DNS translation is unchecked
                 // and disabled; in every other case it is re-enabled. Route lookup is then
                 // refreshed as for interface changes.
                 realPortField.getDocument().addDocumentListener(
                new DocumentUpdateListener() {
                @Override
                public void documentChanged(DocumentEvent de)
                    {
                    if(parent.natTypeCombo.getSelectedIndex() == 0
                        && realPortField.getText().length() !=0 && mappedPortField.getText().length() != 0)
                        {
                        translateDnsCheckBox.setSelected(false);
                        translateDnsCheckBox.setEnabled(false);
                        } 
                    else
                        translateDnsCheckBox.setEnabled(true);
                    if(MainFrameController.getCurrentDevice().isFeatureEnabled(213)
                    && parent.natTypeCombo.getSelectedIndex() == 0) 
                      {
                      boolean state = !MainFrameController.getCurrentDevice().isSecondaryState()
                        && isDefaultInterface() && !isAnyPair();
                      routeLookupCheckBox.setEnabled(state);
                      }
                    }});
                 // Mirrors the real port listener, so the outcome does not depend on which port
                 // field was edited last.
                 mappedPortField.getDocument().addDocumentListener(
                new DocumentUpdateListener() {
                @Override
                public void documentChanged(DocumentEvent de)
                    {
                    if(parent.natTypeCombo.getSelectedIndex() == 0
                        && mappedPortField.getText().length() != 0 && realPortField.getText().length() !=0)
                        {
                        translateDnsCheckBox.setSelected(false);
                        translateDnsCheckBox.setEnabled(false);
                        } 
                    else
                        translateDnsCheckBox.setEnabled(true);
                    if(MainFrameController.getCurrentDevice().isFeatureEnabled(213) 
                    && parent.natTypeCombo.getSelectedIndex() == 0) 
                      {
                      boolean state = !MainFrameController.getCurrentDevice().isSecondaryState()
                      && isDefaultInterface() && !isAnyPair();
                      routeLookupCheckBox.setEnabled(state);
                      }
                   }});
           }
    
           /**
            * Puts the checkboxes first, then an interface section and a service section, each a
            * two-column label and field grid. The proxy ARP and route lookup rows are added only
            * when feature 213 is on, which is why loadRule touches those rows only under the same
            * check.
            */
           void buildLayout() throws Exception
               {
               ExtendedFormBuilder interfacePanelBuilder =
               new ExtendedFormBuilder("pref, lgap, pref:grow");
               
               interfacePanelBuilder.appendLabelledLine("Source Interface:",sourceInterfaceField);
               interfacePanelBuilder.appendLabelledLine("Destination Interface:",destinationInterfaceField);
        
               ExtendedFormBuilder servicePanelBuilder =
               new ExtendedFormBuilder("pref, lgap, pref:grow");
               
               servicePanelBuilder.appendLabelledLine("Protocol:",protocolCombo);
               servicePanelBuilder.appendLabelledLine("Real Port:",realPortField);
               servicePanelBuilder.appendLabelledLine("Mapped Port:            ", mappedPortField);
               ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref:grow", this, true);
               panelBuilder.appendLine(translateDnsCheckBox);
               if(MainFrameController.getCurrentDevice().isFeatureEnabled(213))
                   {
                   panelBuilder.appendLine(proxyArpCheckBox);
                   panelBuilder.appendLine(routeLookupCheckBox);
                   }
               panelBuilder.appendLine(interfaceSeparator);
               panelBuilder.appendLine(interfacePanelBuilder.getPanel());
               panelBuilder.appendParagraphGap();
               panelBuilder.appendLine(serviceSeparator);
               panelBuilder.appendLine(servicePanelBuilder.getPanel());
               panelBuilder.equalizeColumnWidth(1);
               JPanel panel = panelBuilder.getPanel();
               // Setting the preferred size to the value computed now makes Swing return that
               // fixed size from then on.
               panel.setPreferredSize(panel.getPreferredSize());
               }

   /**
    * Selects "-- Any --" for both interfaces and the first protocol before applying the rule's own
    * values; a null argument gives a new empty NatMapping.
    */
   public void loadRule(NatMapping assignedEntry)
       {
       if(assignedEntry!=null) { ruleEntry = assignedEntry.copy(); }
       else
           ruleEntry = new NatMapping();
       Firewall config = parent.deviceData;
       // Interface lists are reloaded from the parent's device data on every load.
       sourceInterfaceField.loadInterfacesIncluding(config, config.isPrimaryState());
       destinationInterfaceField.loadInterfacesIncluding(config, config.isPrimaryState());
       sourceInterfaceField.selectByName("-- Any --");
       destinationInterfaceField.selectByName("-- Any --");
       protocolCombo.setSelectedIndex(0);
       // isDynamic decides which rows are visible and whether proxy ARP and route lookup can be
       // enabled.
       boolean isDynamic = parent.natTypeCombo.getSelectedIndex() == 0;
       if(config.isFeatureEnabled(213)) { 
               ExtendedFormBuilder.setRowVisible(proxyArpCheckBox, isDynamic);
               ExtendedFormBuilder.setRowVisible(routeLookupCheckBox, isDynamic);
               if(ruleEntry.isNoProxyArp())
                   proxyArpCheckBox.setSelected(true);
               if(ruleEntry.isRouteLookup())
                   routeLookupCheckBox.setSelected(true);
       
               proxyArpCheckBox.setEnabled(isDynamic);
               boolean config_state =
                      !config.isSecondaryState() && isDefaultInterface() && !isAnyPair();
               if(!config_state) routeLookupCheckBox.setEnabled(false);
               else routeLookupCheckBox.setEnabled(isDynamic);
           }
       ExtendedFormBuilder.setRowVisible(serviceSeparator, isDynamic);
       ExtendedFormBuilder.setRowVisible(protocolCombo, isDynamic);
       ExtendedFormBuilder.setRowVisible(realPortField, isDynamic);
       ExtendedFormBuilder.setRowVisible(mappedPortField, isDynamic);
       if(ruleEntry.isTranslateDns())
           translateDnsCheckBox.setSelected(true);
       
       if(ruleEntry.getSourceInterface()!= null)
           sourceInterfaceField.selectByName(ruleEntry.getSourceInterface());
       // A translated address that parses to an interface IP object decides the destination
       // interface; only otherwise is the rule's saved destination used.
       AbstractNetworkObject objectpoolSelection = getSelectedTarget();
       if(objectpoolSelection != null && objectpoolSelection.isInterfaceIp()) 
          destinationInterfaceField.selectByName((
          (ServiceObject)objectpoolSelection).getInterfaceName());
      
       else if(ruleEntry.getDestinationInterface() != null)
           destinationInterfaceField.selectByName(ruleEntry.getDestinationInterface());
       // With fall-through selected in the parent, its interface replaces the destination chosen
       // above unless the rule already names that interface.
       if(parent.fallThroughCheck.isSelected() &&
                   !parent.fallThroughInterface.getSelectedName().equals(ruleEntry.getDestinationInterface()))
           destinationInterfaceField.selectByName(parent.fallThroughInterface.getSelectedName());
       // Protocol and ports are loaded only for a rule with a non-zero protocol under NAT type 0:
       // protocol 6 selects tcp, 17 selects udp, and anything else selects the third item when it
       // exists.
       if(ruleEntry.getProtocol() !=0 && isDynamic)
           { 
           if(ruleEntry.getProtocol() == 6)
               protocolCombo.setSelectedIndex(0);
           else if(ruleEntry.getProtocol() == 17)
               protocolCombo.setSelectedIndex(1);
             else if(protocolCombo.getItemCount() > 2) protocolCombo.setSelectedIndex(2);
           realPortField.setText(ruleEntry.getRealPort());
           mappedPortField.setText(ruleEntry.getMappedPort());
           // state is true only when both saved ports are empty; DNS translation can then be
           // enabled, and the ports are disabled only if DNS translation is also checked. E.g.
           // real port "80" with mapped port "8080" gives state false, so DNS is disabled and both
           // ports stay enabled.
           boolean state = (ruleEntry.getRealPort() == null || ruleEntry.getRealPort().length() == 0)
               && (ruleEntry.getMappedPort() == null || ruleEntry.getMappedPort().length() == 0);
           translateDnsCheckBox.setEnabled(state);
           realPortField.setEnabled(!state || !translateDnsCheckBox.isSelected());
           mappedPortField.setEnabled(!state || !translateDnsCheckBox.isSelected());
           }
      }
   @Override
   public boolean isCancelAllowed()
       { return true; }
      
   @Override
   public String getCaption()
       {
       return "advanced_nat_options";
       }


  /**
   * Returns false at the first failed check, showing a message and, where given, focusing the
   * field; ruleEntry is written only after every check passes.
   */
  @Override
  public boolean isActive()
      { 
      AbstractNetworkObject objectService = null;
      try { objectService = getSelectedTarget(); }
          catch (IllegalArgumentException e) { objectService = null;}
          boolean interfaceSelected = (objectService != null) && (objectService.isInterfaceIp());
          // A specific destination is required when the parent's fall-through is both enabled and
          // selected, or when the translated address is an interface IP.
          if(destinationInterfaceField.getSelectedName().equals("-- Any --") && ((parent.fallThroughCheck.isEnabled() && parent.fallThroughCheck.isSelected()) || interfaceSelected)) 
                {
                MessageDialogs.showErrorAndFocus(this, destinationInterfaceField, "Destination Interface cannot be set to any.");
                return false;
                }
          // Port text is validated only under NAT type 0 and only when a real port was typed;
          // chooseService(1) reports bad input as an IllegalArgumentException whose message is
          // shown.
          if(parent.natTypeCombo.getSelectedIndex() == 0) 
              { 
              if(realPortField.getText() != null && realPortField.getText().length() !=0)
              {
             try { realPortField.chooseService(1);}
                  catch(IllegalArgumentException e) 
                    { 
                     JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE); 
                     return false; 
                    }
             // Under type 0 a real port also needs a mapped port.
             if(mappedPortField.getText() != null && mappedPortField.getText().length() == 0)
                  {
                  MessageDialogs.showErrorAndFocus(this, mappedPortField, "Mapped Port cannot be empty.");
                  return false;
                  }
             try { mappedPortField.chooseService(1);
             }catch (IllegalArgumentException e) 
                { 
                 JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE); 
                 return false;
                }
              }
            }
        // This check runs for every NAT type: a mapped port with no real port is rejected.
        if((realPortField.getText() == null || realPortField.getText().length() == 0) &&
                mappedPortField.getText() != null && mappedPortField.getText().length() != 0) 
            {
            MessageDialogs.showErrorAndFocus(this, realPortField, "Real Port cannot be empty.");
            return false;
            }
       ruleEntry.setDns(translateDnsCheckBox.isSelected());
       ruleEntry.setNoProxyArp(proxyArpCheckBox.isSelected());
       // A route lookup tick on a disabled box is not saved.
       ruleEntry.setRouteLookup(routeLookupCheckBox.isSelected() && routeLookupCheckBox.isEnabled());
       ruleEntry.setSourceInterface(sourceInterfaceField.getSelectedName()); 
       AbstractNetworkObject targetObject = getSelectedTarget();
       // For an interface IP target, the translated address text is replaced by the chosen
       // destination interface name.
       if(targetObject !=null && targetObject.isInterfaceIp()) 
            parent.translatedAddrEditor.setEditorText(destinationInterfaceField.getSelectedName());
       ruleEntry.setDestinationInterface(destinationInterfaceField.getSelectedName());
       // protocol numbers: 6 = TCP, 17 = UDP, 132 = SCTP
       if(protocolCombo.getSelectedItem().toString().equalsIgnoreCase("TCP"))
           ruleEntry.setProtocol(6);
       else if(protocolCombo.getSelectedItem().toString().equalsIgnoreCase("UDP"))
           ruleEntry.setProtocol(17);
       else ruleEntry.setProtocol(132);
       // Port text is stored as typed, including empty text.
       ruleEntry.setRealPort(realPortField.getText());
       ruleEntry.setMappedPort(mappedPortField.getText());
       return true;
       }

  /**
   * Parses the parent's translated address editor; an empty editor or text that fails to parse
   * gives null rather than an exception.
   */
  public AbstractNetworkObject getSelectedTarget()
      {
      AbstractNetworkObject object = null;
      if(!parent.translatedAddrEditor.isEmpty()) 
          { 
          try {
                object=parent.translatedAddrEditor.parseAddress(0);
              } 
              catch (IllegalArgumentException e)
                  {
                  object = null;
                  }
          }
      return object;
      }
  
  /**
   * True when the trimmed translated address text equals the parent's original name or its PAT
   * pool name.
   */
  public boolean isDefaultInterface()
      {
      if(parent.getOriginalName().equals(
                parent.translatedAddrEditor.getEditorText().trim()) ||
          parent.getPatPoolName().equals(parent.translatedAddrEditor.getEditorText().trim()))
            return true;
      else
            return false;
      }

  /**
   * True when either interface, or both, is "-- Any --", so route lookup needs two specific
   * interfaces.
   */
  public boolean isAnyPair()
      {
      if(sourceInterfaceField.getSelectedName().equals("-- Any --")
              && destinationInterfaceField.getSelectedName().equals("-- Any --"))
          return true;
      else if(sourceInterfaceField.getSelectedName().equals("-- Any --")
                 || destinationInterfaceField.getSelectedName().equals("-- Any --"))
             return true;
      else return false;
      }

  /**
   * Restricts both port fields to the chosen protocol number: index 0 maps to 6, index 1 to 17 and
   * index 2 to 132.
   */
  class ProtocolItemListener implements ItemListener
      {
      @Override
      public void itemStateChanged(ItemEvent evt)
      {
      // A selection change also fires a DESELECTED event for the old item; only the SELECTED event
      // is handled.
      if(evt.getStateChange() != ItemEvent.SELECTED) return;
      int[] filter = null;
      if(protocolCombo.getSelectedIndex() == 0) 
          filter = new int[] {6};
      else if(protocolCombo.getSelectedIndex() == 1) 
          filter = new int[] {17};
      else if(protocolCombo.getSelectedIndex() == 2) 
          filter = new int[] {132};
      // Any other index, such as -1 for no selection, leaves the previous filter in place.
      if(filter != null)
        {
        realPortField.setProtocolFilter(filter);
        mappedPortField.setProtocolFilter(filter);
        }
      }
  }


  }
