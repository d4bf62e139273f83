/*
 * Shows a Swing form for creating a new service object or editing an existing one, and turns the
 * form into a ServiceObject2 stored in the device's ObjectManager. The constructor lays out the
 * rows and fills the service-type combo. The combo's item listener shows only the rows that fit
 * the chosen type and tells the port fields which protocol to parse. loadServiceObject copies an
 * existing object into the fields and locks the type. validateForm runs saveEntry, which checks
 * the name, description and type-specific input, builds a fresh object, and then either adds it or
 * copies its changed values into the stored one. The combo positions kept in the index fields must
 * match the order in which the constructor adds items.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.AnyObject;
import com.cisco.pdm.pdmdata.nat.Icmp6ServiceObject;
import com.cisco.pdm.pdmdata.nat.IcmpServiceObject;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.PortServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**Panel for adding/editing a single service object.
**/
public class ServiceObjectPanel extends JPanel implements com.cisco.pdm.widgets.OrderableListListener {
    JTextField nameField = new JTextField(25);
    JLabel nameLabel = new JLabel("Name:             ");
    JLabel descriptionLabel = new JLabel("Description:");
    JTextField descriptionField = new JTextField(25);
    JComboBox serviceTypeCombo = new JComboBox<>();
    com.cisco.pdm.service.ui.field.ServiceObjectField protocolField = new com.cisco.pdm.service.ui.field.ServiceObjectField();
    com.cisco.pdm.service.ui.field.ServiceObjectField destPortField = new com.cisco.pdm.service.ui.field.ServiceObjectField();
    com.cisco.pdm.service.ui.field.ServiceObjectField srcPortField = new com.cisco.pdm.service.ui.field.ServiceObjectField();
    /**
     * The ICMP type field is shared by icmp and icmp6; the listener switches its input type
     * between the two.
     */
    com.cisco.pdm.service.ui.field.ServiceObjectField icmpTypeField = new com.cisco.pdm.service.ui.field.ServiceObjectField();
    
    JLabel icmpCodeLabel = new JLabel("ICMP Code");
    JTextField icmpCodeField = new JTextField();
    
    com.cisco.gui.swing.forms.FormBuilder formBuilder;
    int index;
    ServiceObject2 serviceObject;//null for a new single service object.
    /**
     * Set only by loadServiceObject; its sole use here is choosing the add or edit help topic.
     */
    boolean editing = false;
    
    /**
     * Fixed at construction. When false, the combo has no tcp-udp entry and setIndexesFor shifts
     * the later positions.
     */
    boolean ipv4 = true;	
    /**
     * Set by ServiceTypeListener: true for tcp and tcp-udp, false for the other types. saveEntry
     * passes it to the tcp port parser and to the PortServiceObject constructor.
     */
    boolean tcpFlag = false;	
    /**
     * Read once from a device feature flag. When false, the ICMP code row stays hidden and
     * saveEntry ignores its text, so the code stays -1.
     */
    boolean icmpCodeSupported = false;
    /**
     * Combo positions for each type, defaulting to the IPv4 order. Without IPv4, tcpUdpIndex
     * equals udpIndex (both 1), so every tcp-udp test is also guarded by ipv4.
     */
    int tcpIndex = 0, udpIndex =  1, tcpUdpIndex =  2, icmpIndex =  3, icmp6Index = 4, protocolIndex = 5,  sctpIndex = 6;
    /**
     * Bounds for the source-port check in saveEntry.
     */
    static final int MIN_PORT = 0, MAX_PORT = 65535;
    
    public ServiceObjectPanel(boolean newIpv4) {
    	ipv4 = newIpv4;
    	icmpCodeSupported = com.cisco.pdm.ui.AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(212);
    	// The index fields must be set before any item is added, because adding items fires
    	// selection events that the listener reads them for.
    	setIndexesFor(ipv4);
        // A layout exception is only printed, so construction carries on and the combo is still
        // filled.
        try {
        	buildLayout();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // The listener is registered before any item is added. Adding the first item to an empty
        // combo selects it and fires a SELECTED event, which sets row visibility and port
        // protocols for tcp.
        serviceTypeCombo.addItemListener(new ServiceTypeListener());
        serviceTypeCombo.setRenderer(com.cisco.pdm.ui.nat.protocol.ProtocolRenderer.INSTANCE);
        serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.TCP, "tcp"));
        serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.UDP, "udp"));
        // tcp-udp exists only in IPv4 mode, matching the shift done by setIndexesFor.
        if (ipv4)
        	serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.TCP_UDP, "tcp-udp"));
        serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.ICMP, "icmp"));
        serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.ICMP6, "icmp6"));
        serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.PROTOCOL, "protocol"));
        // The sctp entry is appended last and only when both device checks pass; otherwise no item
        // sits at sctpIndex.
        if ((AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(314)) && (AsdmMainWindow.getFirePowerDevice().getDeviceInfo().isSupported()))
        	 serviceTypeCombo.addItem(new com.cisco.common.swing.widgets.combo.ComboItem(com.cisco.pdm.ui.nat.protocol.ProtocolNames.SCTP, "sctp"));
        // Index 0 is tcp in both modes. The combo stays enabled for new objects and is disabled by
        // loadServiceObject when editing.
        serviceTypeCombo.setSelectedIndex(0);
        serviceTypeCombo.setEnabled(true);
    }

    void refresh()
    {
    	repaint();
    }
    // without IPv4 there is no tcp-udp entry, so the later entries move up by one
    void setIndexesFor(boolean newIpv4)
    {
    	// tcpIndex and udpIndex are 0 and 1 in both modes and are left alone. sctpIndex assumes
    	// the sctp entry, when present, comes last.
    	if (newIpv4) {
    		tcpUdpIndex =  2;
   		 	icmpIndex	=  3;
      		icmp6Index = 4;
      		protocolIndex = 5;
      		sctpIndex = 6;
      	} else {
          	tcpUdpIndex =  1;
    		icmpIndex	=  2;
       		icmp6Index = 3;
       		protocolIndex = 4;
       		sctpIndex = 5;
    	}    		
    }
    /**
     * Rows are added in display order. Each ServiceObjectField gets an input type code: 1 for
     * protocol, 2 for both port fields and 4 for the ICMP type. The listener switches the ICMP
     * type to 512 for icmp6. These are the same codes loadServiceObject tests for the object
     * types.
     */
    private void buildLayout() throws Exception {
        com.cisco.gui.swing.forms.FormBuilder formBuilder = new com.cisco.gui.swing.forms.FormBuilder("pref, lgap, pref:grow", this);
        
        formBuilder.addRow(nameLabel, nameField);
        formBuilder.addLabeledRow("Service Type:", serviceTypeCombo);
        formBuilder.addLabeledRow("Protocol:", protocolField);
        formBuilder.addLabeledRow("Destination Port/Range:", destPortField);
        formBuilder.addLabeledRow("Source Port/Range:", srcPortField);
        formBuilder.addLabeledRow("ICMP Type:", icmpTypeField);
        formBuilder.addRow(icmpCodeLabel, icmpCodeField);
        
        formBuilder.addRow(descriptionLabel, descriptionField);
        
        protocolField.setColumns(10);
        destPortField.setColumns(10);
        srcPortField.setColumns(10);
        icmpTypeField.setColumns(10);
        protocolField.setInputType(1);
        destPortField.setInputType(2);
        srcPortField.setInputType(2);
        icmpTypeField.setInputType(4);
        
        formBuilder.finishLayout(1);
        formBuilder.getPanel().setPreferredSize(formBuilder.getPanel().getPreferredSize());
    }
    
	
    /**
     * Call this before saving an edit. It sets serviceObject, so saveEntry takes the edit path and
     * looks up the stored object by this name. The type code picks both the combo entry and the
     * cast: 2 is a PortServiceObject, 4 an IcmpServiceObject, 512 an Icmp6ServiceObject and 1 an
     * AnyObject. Each setSelectedIndex fires the listener, which shows the rows for that type.
     */
    public void loadServiceObject(ServiceObject2 serviceObject) 
    {
        editing = true;
        this.serviceObject = serviceObject;
        nameField.setText(this.serviceObject.getName());
        descriptionField.setText(this.serviceObject.getDescription());
        
        int protocol = this.serviceObject.getProtocol();
        if (this.serviceObject.getType() == 2) {
            // Protocol numbers 6, 17 and 132 map to tcp, udp and sctp. Any other protocol number
            // on a port object is shown as tcp-udp.
            if (protocol == 6) {
                serviceTypeCombo.setSelectedIndex(tcpIndex);
            } else if(protocol == 17) {
                serviceTypeCombo.setSelectedIndex(udpIndex);
            }else if(protocol == 132) {
               serviceTypeCombo.setSelectedIndex(sctpIndex);
            }  else {
                serviceTypeCombo.setSelectedIndex(tcpUdpIndex);
            }
            destPortField.setInputType(2);
            int destOp = ((PortServiceObject)serviceObject).getDestOperator();       
            String destPrefix = "";
            String srcPrefix = "";
            if (((PortServiceObject)serviceObject).hasDestPort()) 
            {
                // Operators 2, 3 and 4 put their name from PortDefinition.OPERATOR_NAMES in front
                // of the port; any other operator shows only the port value. For example, destOp 3
                // with port 80 shows OPERATOR_NAMES[3] followed by 80.
                if (destOp == 2 ||
                    destOp == 3 || 
                    destOp == 4) {
                    destPrefix = PortDefinition.OPERATOR_NAMES[destOp];
                }
            
                destPortField.setText(destPrefix + ((PortServiceObject)serviceObject).getDestPort());
            }
            else {
                // Without a parsed destination port, the stored port text is shown as it is.
                destPortField.setText(((PortServiceObject)serviceObject).getDestPortText());
            }
            
            // The source port follows the same operator-prefix rule as the destination.
            int srcOp = ((PortServiceObject)serviceObject).getSrcOperator();
            if (((PortServiceObject)serviceObject).hasSrcPort()) {
                if (srcOp == 2 || 
                    srcOp == 3 || 
                    srcOp == 4) {
                    srcPrefix = PortDefinition.OPERATOR_NAMES[srcOp];
            }   
                srcPortField.setText(srcPrefix + ((PortServiceObject)serviceObject).getSrcPort());
            }
            else {
                srcPortField.setText(((PortServiceObject)serviceObject).getSrcPortText());
            }  
        } 
        
        else if (this.serviceObject.getType() == 4) {
            serviceTypeCombo.setSelectedIndex(icmpIndex);
            icmpTypeField.setText(((IcmpServiceObject)this.serviceObject).getIcmpType());
            
            int icmpCode = ((IcmpServiceObject)this.serviceObject).getIcmpCode();
            
            // -1 stands for no code and shows as an empty field; saveEntry maps an empty field
            // back to -1.
            icmpCodeField.setText((icmpCode == -1) ? "" : String.valueOf(icmpCode));
            
            
        }
        else if (this.serviceObject.getType() == 512) {
        	serviceTypeCombo.setSelectedIndex(icmp6Index);
        	icmpTypeField.setText(((Icmp6ServiceObject)this.serviceObject).getIcmp6Type());
            int icmp6Code = ((Icmp6ServiceObject)this.serviceObject).getIcmp6Code();
            
            // Same -1 rule as for ICMP.
            icmpCodeField.setText((icmp6Code == -1) ? "" : String.valueOf(icmp6Code));
        }        
        else if (this.serviceObject.getType() == 1) {
        	serviceTypeCombo.setSelectedIndex(protocolIndex);
        	protocolField.setText(((AnyObject)this.serviceObject).getProtocolText());
        }
    	// Locking the type keeps the combo index matched to the stored object's class, which the
    	// edit branch of saveEntry relies on when it casts.
    	serviceTypeCombo.setEnabled(false);
    }
    
    /**
     * Validation also saves: a true result means the object was added to or updated in the
     * ObjectManager.
     */
    @Override
    public boolean validateForm()
    {
    	return saveEntry(false, true);
    }
    /**
     * The NetworkObject2 name rules are checked first, then emptiness; the first failure marks
     * nameField and returns false. Duplicate names are checked separately in saveEntry.
     */
    public boolean validateName(String newName)
    {
    	String errorStr = null;
        
        if ((errorStr = NetworkObject2.getNameError(newName)) != null) {
        	InputValidator.showError(this, nameField, errorStr);
            return false;
        }
        
        if (newName.length() == 0) {
            InputValidator.showError(this, nameField, "Name cannot be empty.");
            return false;
        }
        return true;
    	
    }
    /**
     * Runs the checks in order and stops at the first failure, marking a field or showing a dialog
     * and returning false; nothing is stored until every check passes. A fresh object is built
     * from the form and then either added or used as the source of values for the stored object.
     */
    public boolean saveEntry(boolean verifyNameOnly, boolean f_initializing) 
    {
        Object errorStr = null;
        
        ObjectManager om = com.cisco.pdm.ui.AsdmMainWindow.getFirePowerDevice().getObjectManager();
        boolean new_entry = false;
        // serviceObject is null until loadServiceObject or a first successful save sets it.
        new_entry = (serviceObject == null) ? true : false;        
        ServiceObject2 new_service = null;      
        
        destPortField.validated = false;
        protocolField.validated = false;
        String name =nameField.getText().trim();
        
        if (!validateName(name)) {
           return false;
        }
        //check name is in use for network & port objects
        if (new_entry || (!new_entry && !name.equals(serviceObject.getName()))) {
        	NatConfig references = com.cisco.pdm.ui.AsdmMainWindow.getFirePowerDevice().getNatConfig();
            if (om.findServiceObject(name) != null 
                    || om.findServiceGroup(name) != null 
                    || references.findNetworkObject(name) != null 
                    || references.findNetworkGroup(name) != null) 
            {
                InputValidator.showError(this, nameField, 
                	"Name " + name + " is already in use in either a service object, network object,service group or network group.  Enter a different name.");
                return false;
            }
        }
        
        // A blank description is stored as null rather than as empty text.
        String description = null;
        if (descriptionField.getText().trim().length() > 0) {
            description = descriptionField.getText().trim();
        }
        // The limit counts the untrimmed text, so 199 characters followed by two spaces (201) is
        // rejected.
        if ((descriptionField != null) && (descriptionField.getText().length() < 0)  ||descriptionField.getText().length() > 200) {
           
            InputValidator.showError(this, descriptionField, " Input should be less than 201 characters");
            return false;
        }
        int selectedIndex = serviceTypeCombo.getSelectedIndex();
        
        // Port-based types. The ipv4 guard keeps udp from also matching tcpUdpIndex in IPv6 mode,
        // where both are 1.
        if (selectedIndex == tcpIndex || selectedIndex == udpIndex || selectedIndex == sctpIndex || (ipv4 && selectedIndex == tcpUdpIndex)) 
        {   //TCP,UDP,SCTP or TCP-UDP
            // Protocol number given to PortServiceObject: 6 for tcp, 17 for udp, 132 for sctp and
            // -6 for tcp-udp.
            int newNumber;
            if (selectedIndex == tcpIndex) {
                newNumber = 6;
            } else if(selectedIndex == udpIndex) {
                newNumber = 17;
            } else if(selectedIndex == sctpIndex) {
                newNumber = 132;
            } else {
                newNumber = -6;
            }
            
            String destPort = destPortField.getText().trim();
            
            try {
            	PortServiceObject newServiceObj;
                // An empty destination, or one starting with default, builds an object without a
                // destination port; it passes only if a source port is given.
                if (destPort.length() == 0 || (destPort.startsWith("default"))) 
                {//default
                    newServiceObj = new PortServiceObject(newNumber, name, description);
                    
                }
                else {
                	PortDefinition pd = null;
                	// tcp text is parsed here using tcpFlag; the other port types take the field's
                	// own parsed value.
                	if (selectedIndex == tcpIndex) {
                		pd = (PortDefinition) destPortField.parsePort(destPort, tcpFlag);
                	} else {
                		pd = (PortDefinition)destPortField.getParsedValue(1);
                	}
                    if (tcpFlag) {
                        newServiceObj = new PortServiceObject(pd.getProtocolNumber(),  
                                    pd.getOperator(), pd.getLowPort(), pd.getHighPort(), name, description, tcpFlag);
                    }
                    else {
                        newServiceObj = new PortServiceObject(pd.getProtocolNumber(),  
                                    pd.getOperator(), pd.getLowPort(), pd.getHighPort(), name, description, false);
                    };

                }
            
            
                // The source port follows the same empty/default rule. Otherwise its operator and
                // range are set on the object built above.
                String srcPort = srcPortField.getText().trim();              
                if (srcPort.length() == 0 || (srcPort.startsWith("default"))) {
                
                } 
                else {
                    PortDefinition pd = (PortDefinition)srcPortField.parsePortDefinition(srcPort);
                    newServiceObj.setSrcPort(pd.getOperator(), pd.getLowPort(), pd.getHighPort());  
                }
                               
                // Range check for a source port given as a bare integer; for example, 70000 is
                // rejected. Text that is not a plain int, such as an empty field or a range,
                // throws here, is printed, and skips this check.
                try {                
                    int sourcePort = Integer.parseInt(srcPortField.getText().trim());
                    if (sourcePort < MIN_PORT || sourcePort > MAX_PORT) {
                       JOptionPane.showMessageDialog(this, 
                            "Source port number must be in the range between 0 to 65535.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At least one side must carry a port, so empty or default in both fields fails
                // here.
                if (!newServiceObj.hasDestPort() && !newServiceObj.hasSrcPort()) {
                    InputValidator.showError(this, destPortField, "Port cannot be empty.");
                    return false;
                }            
            
                new_service = newServiceObj;
            } catch(IllegalArgumentException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }         
        }
        else if (selectedIndex == icmpIndex)
        {
            // A type entered with the prefix, for example icmp/8, becomes 8 before it is passed
            // on.
            String newNumber = icmpTypeField.getText().trim();
            newNumber = newNumber.replace("icmp/", "");
            // -1 means no code and stays so when the feature is off or the field is empty. A
            // non-number or a value outside 0 to 255, such as 256, is rejected.
            int code = -1;
      if (icmpCodeSupported) {
        String codeText = icmpCodeField.getText().trim();
        if (codeText.length() > 0) {
            try {                    
                    code = Integer.parseInt(codeText);
                } catch (NumberFormatException ex) {
                     InputValidator.showError(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                    return false;
                }
                if (code < 0 || code > 255) {
                     InputValidator.showError(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                    return false;
                }
            }
        }            
        
        try {
                // Any exception from the constructor is reported as an invalid type, naming the
                // stripped text.
                new_service = new IcmpServiceObject(newNumber, code, name, description);
            } catch(Exception ex) {
                InputValidator.showError(this, icmpTypeField, "Service icmp type " + newNumber + " is invalid. Enter a different Service icmp type.");
                return false;
            }
        } 
        else if (selectedIndex == icmp6Index)
        {
            // Same flow as ICMP, using the icmp6/ prefix and Icmp6ServiceObject.
            String newNumber = icmpTypeField.getText().trim();                
            newNumber = newNumber.replace("icmp6/", "");    
            int code = -1;
      if (icmpCodeSupported) {
        String codeText = icmpCodeField.getText().trim();
        if (codeText.length() > 0) {
            try {                    
                    code = Integer.parseInt(codeText);
                } catch (NumberFormatException ex) {
                     InputValidator.showError(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                    return false;
                }
                if (code < 0 || code > 255) {
                     InputValidator.showError(this, icmpCodeField, "Service icmp code must be a value between 0 and 255.");
                    return false;
                }
            }
        }            
        
                try {
                new_service = new Icmp6ServiceObject(newNumber, code, name, description);
            } catch(Exception ex) {
                InputValidator.showError(this, icmpTypeField, "Service icmp type " + newNumber + " is invalid. Enter a different Service icmp type.");
                return false;
                }
        }
        else if (selectedIndex == protocolIndex) 
        {
            // Only text of length zero is caught here; anything else goes to the parser.
            if (protocolField.getText().isEmpty()) {
                InputValidator.showError(this, protocolField, "Protocol  cannot be empty.");
                return false;
            }
        
            try {
                // The field's parsed value is a ServiceObject2 whose type and protocol seed a new
                // AnyObject with the form's name and description. A failed parse or cast is
                // reported as an invalid protocol.
                ServiceObject2 tmpService = (ServiceObject2)protocolField.getParsedValue(1);
                new_service = new AnyObject(tmpService.getType(), tmpService.getProtocol(), name, description);
            } catch(Exception ex) {
                 InputValidator.showError(this, 
                    protocolField,  "Protocol " + protocolField.getText() + " is invalid.");
                return false;
            }
        }
        
        ServiceObject2 nm2;
        // Keeps the object returned by addServiceObject, so a later save from this panel takes the
        // edit path instead of adding again.
        if (new_entry) {
            nm2 = om.addServiceObject(new_service);
            nm2.setModified();
            serviceObject = nm2;
        }
        else {
            // Looked up by the old name, before setName applies the new one.
            nm2 = om.findServiceObject(serviceObject.getName());
            nm2.setName(name);
            nm2.setDescription(description);
            
            // The casts hold because the combo is locked while editing, so the index still names
            // the stored object's kind.
            if ((selectedIndex == tcpIndex) || (selectedIndex == udpIndex) || 
                (selectedIndex == sctpIndex) || (ipv4 && selectedIndex == tcpUdpIndex)) 
            {
                
                // Port values are copied only when hasSamePorts reports a difference. Destination
                // operator, range and text, and source range and text, are all taken from the new
                // object.
                if (!((PortServiceObject)nm2).hasSamePorts(new_service)) {
            
                    ((PortServiceObject)nm2).setDestOperator(((PortServiceObject)new_service).getDestOperator());   
                    ((PortServiceObject)nm2).setDestLowPort(((PortServiceObject)new_service).getDestLowPort());
                    ((PortServiceObject)nm2).setDestHighPort(((PortServiceObject)new_service).getDestHighPort());
                    ((PortServiceObject)nm2).setDestOperator(((PortServiceObject)new_service).getDestOperator());
                    ((PortServiceObject)nm2).setSrcPort(((PortServiceObject)new_service).getSrcOperator(),
                        ((PortServiceObject)new_service).getSrcLowPort(),
                        ((PortServiceObject)new_service).getSrcHighPort());
                    ((PortServiceObject)nm2).setDestPortValues(((PortServiceObject)new_service).getDestPort(),
                        ((PortServiceObject)new_service).getDestPortText(),
                        ((PortServiceObject)new_service).hasDestPort());
                    ((PortServiceObject)nm2).setSrcPortText(((PortServiceObject)new_service).getSrcPortText(),
                        ((PortServiceObject)new_service).hasSrcPort());     
                }
                
            } else if (selectedIndex == icmpIndex) {                
                // ICMP, ICMPv6 and protocol values are likewise copied only when they differ.
                if (!((IcmpServiceObject)nm2).hasSameIcmp(new_service))
                    ((IcmpServiceObject)nm2).copyIcmpFrom((IcmpServiceObject)new_service);
            }
            else if (selectedIndex == icmp6Index) {                
                if (!(((Icmp6ServiceObject)nm2).hasSameIcmp6(new_service)))
                    ((Icmp6ServiceObject)nm2).copyIcmp6From((Icmp6ServiceObject)new_service);
            }
            else if (selectedIndex == protocolIndex) {
                if (!((AnyObject)nm2).hasSameProtocol(new_service))
                    ((AnyObject)nm2).copyProtocolFrom((AnyObject)new_service);
            }              
            serviceObject = nm2;
        }
                
        return true;
    }
    
    @Override
    public boolean allowsBlank(){    
        return true;
    }

    /**
     * Keeps row visibility, the port fields' protocols, tcpFlag and the ICMP input type in step
     * with the selected entry.
     */
    class ServiceTypeListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // A selection change also fires a DESELECTED event for the old item; only the SELECTED
            // one is handled.
            if (e.getStateChange() != e.SELECTED)    
            return;
    
        int index = serviceTypeCombo.getSelectedIndex();
        // Port rows are shown for tcp, udp, sctp and, in IPv4 mode, tcp-udp.
        com.cisco.gui.swing.forms.FormBuilder.setRowVisible(destPortField, (index == tcpIndex || 
                    index == udpIndex || 
                    index == sctpIndex || 
                    (ipv4 && index == tcpUdpIndex)) ? true : false);        
        com.cisco.gui.swing.forms.FormBuilder.setRowVisible(srcPortField, (index == tcpIndex || 
                    index == udpIndex || 
                    index == sctpIndex || 
                    (ipv4 && index == tcpUdpIndex)) ? true : false);
		com.cisco.gui.swing.forms.FormBuilder.setRowVisible(icmpTypeField, index == icmpIndex || index == icmp6Index? true : false);
		// The ICMP code row also needs the feature flag, so it stays hidden when the flag is off.
		com.cisco.gui.swing.forms.FormBuilder.setRowVisible(icmpCodeField, (icmpCodeSupported && (index == icmpIndex || index == icmp6Index))? true : false);
		
        com.cisco.gui.swing.forms.FormBuilder.setRowVisible(protocolField, index == protocolIndex ? true : false);
        
        // ports stays null for the ICMP and protocol types, which leaves the port fields'
        // protocols as they were.
        int[] ports = null;
         if (index == tcpIndex) {
           ports = new int[]{6};//for tcp only tcp port
           tcpFlag = true;
         }
         else if (index == udpIndex) {
           ports = new int[]{17};
           tcpFlag = false;
         } 

         // This is a separate if, not an else-if. sctp never shares an index with tcp or udp, and
         // the ipv4 guard stops udp from matching tcpUdpIndex in IPv6 mode.
         if (index == sctpIndex) {
           ports = new int[]{132};
           tcpFlag = false;
         } else if (ipv4 && index == tcpUdpIndex) {
           ports = new int[]{-6};
           tcpFlag = true;
         }

         if (ports != null) {
           destPortField.setProtocols(ports);
           srcPortField.setProtocols(ports);
         }
         
         // The shared type field switches between input types 4 and 512, the same codes
         // loadServiceObject uses for ICMP and ICMPv6 objects.
         if (index == icmpIndex)
         {
            icmpTypeField.setInputType(4);
            tcpFlag = false;
             
         }
         else if (index == icmp6Index)
         {
            icmpTypeField.setInputType(512);
            tcpFlag = false;
         }
        }
      }
  
    /**
     * editing is set only by loadServiceObject, so a panel opened for a new object keeps the add
     * topic even after its first save.
     */
    @Override
    public String getHelpTopic()
    {
    	if (editing)
    		return "edit_serv_obj";
    	else
    		return "add_serv_obj";
    }

}
