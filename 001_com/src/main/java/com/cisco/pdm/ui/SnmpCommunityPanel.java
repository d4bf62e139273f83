/*
 * Edits the device's SNMP settings: the default community and its reveal mode, contact, location
 * and listen port, a table of SNMP hosts and, when feature 250 is enabled, a table of users. Host
 * limits are tracked as string key sets. buildHostKeys expands a host into keys per address and
 * group, every host's keys go into hostKeys and trap hosts' keys also into trapKeys, and
 * updateHostLimits checks both counts. The constructor rebuilds the sets, deleteEntry removes a
 * host's keys, onOpen loads the form, isValid checks it and onUpdate writes it back.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The SNMP community panel implementation.
 *
 */
public class SnmpCommunityPanel extends BaseTablePane {

    private UserTableController hostTable = null;
    private UsmGroupButtonHandler  userTable = null;
    ManagerApplet applet;
    /**
     * Both sets come from the SnmpConfig and are emptied and refilled in the constructor; their
     * sizes are the counts that updateHostLimits checks.
     */
    Set<String> hostKeys;
    Set<String> trapKeys;

    //Boolean to check to Enable the User section field
    public final boolean largeScale;
    /**
     * The same object as container, cast once so its fields can be reached without repeating the
     * cast.
     */
    SnmpConfigPanel form; 

    /**
     * Creates an SnmpCommunityPanel instance.
     */
    public SnmpCommunityPanel(TabPage page, ManagerApplet applet) {
        super(page, applet, new SnmpConfigPanel());
        largeScale = MainFrameController.currentDevice().isFeatureEnabled( 250 ); 
        form =  (SnmpConfigPanel)this.container; 
        form.setOwner(applet);
        this.applet = applet;

        table.setColumnWidths(55, 100, 104, 84, 60, 58);
        installPopupMenu(new TableContextMenu(this));
        form.communityField.bindButton(getApplyButton());
        form.contactField.bindApplyButton(getApplyButton());
        form.locationField.bindApplyButton(getApplyButton());
        form.portField.bindApplyButton(getApplyButton());
        hostTable = new UserTableController((SnmpConfigPanel)this.container,getContext(), getApplyButton());
        if(largeScale)
        {
        	userTable = new UsmGroupButtonHandler(form.usmModelPanel,getContext(),getApplyButton());    
        }
        hostKeys = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig().getTrapHostKeys();
        trapKeys = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig().getUserKeys();
        // Emptied before the loop so their sizes reflect only the hosts enumerated here.
        hostKeys.clear();
        trapKeys.clear();
        Enumeration entries = getModelData().getValueEnumeration();
        while ( entries.hasMoreElements() )
        {
            SnmpHostConfig host = (SnmpHostConfig) entries.nextElement();
            Set key = buildHostKeys(host);
            // buildHostKeys returns null, after showing an error, when a range or network exceeds
            // the host limit; such a host then adds no keys.
            if (key == null)
                key = new java.util.HashSet();
            hostKeys.addAll(key);
            if(host.isTrap())
                trapKeys.addAll(key);
        }
        // Checks the rebuilt counts, which may show an error, and sets whether Add Host is
        // enabled.
        updateHostLimits(hostKeys.size(),trapKeys.size());
        enableOnCompletion();
    }

    /**
     * Instantiates the table model.
     */
    @Override
    protected BoundTableModel createBoundModel() {

        return new SnmpTableModel();
    }

    /**
     * Returns the SNMP hosts.
     */
    @Override
    protected KeyedCollection getModelData() {

        return MainFrameController.currentDevice().getExtraSettings().getSnmpConfig();
    }

    /**
     * Updates the SNMP configuration.
     */
    @Override
    public void onUpdate() {

        SnmpConfig config = (SnmpConfig)getModelData();
        SnmpConfigPanel form = (SnmpConfigPanel)this.container;

        String community = form.communityField.getValue();
        int access = form.communityField.getRevealMode();
        
        //If no community set initially, when it is set
        //set community and access list to the existing hosts that have none
        if (config.getCommunity().length() <= 0 && community.length() > 0) {
            fillMissingCommunity(config, community, access);
        }
        config.setCommunity(community);
        config.setCommunityIndex(access);
        config.setLocation(form.locationField.getTrimmedText());
        config.setContact(form.contactField.getTrimmedText());

        // A blank port field means 161. Non-blank text is parsed with no catch, so a non-numeric
        // value would throw NumberFormatException.
        int port = 161;

        if (form.portField.getTrimmedText().length() > 0) {
            port = Integer.parseInt(form.portField.getTrimmedText());
        }
        config.setListenPort(port);
    }

    // set the community and access list to all existing hosts
    // if they are empty
    private void fillMissingCommunity(SnmpConfig hosts, String community, int communityIndex) {

        boolean modified = false;
        Enumeration entries = hosts.getValueEnumeration();
        while (entries.hasMoreElements()) {
            SnmpHostConfig host = (SnmpHostConfig)entries.nextElement();
            String comm = host.getCommunity();
            // A null or empty community counts as missing; each such host gets the new string and
            // access value.
            if (comm != null && comm.length() > 0) {
                continue; // keep existing community string
            }
            host.setCommunity(community);
            host.setCommunityAccessList(communityIndex);
            modified = true;
        }

        // The table model is notified only when at least one host changed.
        if (modified) {
            table.getTableModel().fireTableDataChanged();
        }
    }

    @Override
    public void onOpen() {

        super.onOpen();

        SnmpConfigPanel form = (SnmpConfigPanel)this.container;
        SnmpConfig config = (SnmpConfig)getModelData();

        form.communityField.setText(config.getCommunity());
        form.communityField.setRevealMode(config.getCommunityIndex());
        form.contactField.setText(config.getContact());
        form.locationField.setText(config.getLocation());
        form.portField.setText(String.valueOf(config.getListenPort()));
        form.communityField.requestFocus();
        hostTable.showEntry(config.getTrapHosts());
        // userTable exists only when largeScale is set, so users are shown only then.
        if(largeScale)
        {
        	userTable.showEntry(config.getUsers());
        }

    }

    @Override
    public boolean isValid() {

        SnmpConfigPanel form = (SnmpConfigPanel)this.container;

        String comm = form.communityField.getValue();
        // The checkField test with limits 32 and 5 runs only in reveal mode 0.
        if(form.communityField.getRevealMode() == 0)
        {
	        if (!MessageDialogs.checkField(form, form.communityField, 32, 5)) {
	            return false;
	        }
        }


        // When getValue is empty yet the password field holds at least one character, the field is
        // rejected with the spaces message.
        if (comm.length() <= 0) {
            if(form.communityField.getPassword().length>=1 )
            {
                MessageDialogs.showFieldError(
                    form,
                    form.communityField,
                    "Community String(default) cannot contain spaces.");
                    return (false);
            }
        }

        if (!MessageDialogs.checkField(form, form.contactField, 127, 1)) {
            return (false);
        }


        if (!MessageDialogs.checkField(form, form.locationField, 127, 1)) {
            return (false);
        }

        // checkPort is given 161, the same value onUpdate uses for a blank field.
        if (!MessageDialogs.checkPort( form, form.portField, 161)) {
            return (false);
        }

        return (true);
    }

    @Override
    protected void registerActions( ToolbarButtons panel ) {

        super.registerActions(panel);
        // The panel passed in must be an SnmpConfigPanel. The new action reuses the button's
        // current text as its name, so the label stays the same.
        JButton trapsButton = ((SnmpConfigPanel)panel).trapsButton;
        trapsButton.setAction(new AbstractAction(trapsButton.getText()) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showTrapDialog(evt);
            }
        });
    }

    @Override
    protected void deleteEntry() {

        int row = form.getTable().getSelectedRow();
        SnmpHostConfig config = (SnmpHostConfig)form.hostTable.getTableModel().getRowEntry(row);
        // The host's keys are computed and removed before the base delete. The limits are then
        // rechecked, so Add Host is enabled again once the count is below the limit.
        Set key = buildHostKeys(config);
        if (key == null)
            key = new java.util.HashSet();
        hostKeys.removeAll(key);
        if(config.isTrap())
                trapKeys.removeAll(key);
        super.deleteEntry();
        updateHostLimits(hostKeys.size(),trapKeys.size());
    }

    private void showTrapDialog(ActionEvent evt) {

        SnmpTrapConfigPanel panel = new SnmpTrapConfigPanel();
        panel.loadConfig();

        int button = FrameDialog.showDialog(
            "SNMP Trap Configuration",
            new JScrollPane(panel.getForm(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
            panel);
        // Apply is enabled only when the dialog closed with OK and the trap panel reports a
        // change; otherwise it is left as it was.
        if (button == FrameDialog.RESULT_OK && panel.isModified()) {
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * Creates a new SNMP host table entry dialog.
     */
    @Override
    protected EditableItem createEntryController() {

    	// With no named interface, a message is shown and null is returned in place of a host
    	// editor.
    	if( MainFrameController.currentDevice().getNamedInterfaceCount() == 0 ) {
            StandardDialog2.showMessage(this.container,
                                     "No named interface available in the context.  "
                                     + "Please make sure that at least one interface is allocated and named in this context.",
                                     2);
            return null;
    	}
        
    	return new SnmpHostEntryDialog(this, applet);
    }
    //Generates the key for single host
    public Set buildHostKeys(SnmpHostConfig config)
    {
        NatPolicy policy = MainFrameController.currentDevice().getPrimaryBlocks();
        DhcpModule objectConfig = MainFrameController.currentDevice().getDhcpModule();
        Set key = new java.util.HashSet();
        String hostname = config.getPrincipal();
        String interface_ip = config.getHost();
        String community = config.getCommunity();
        String username = config.getSecurityName();
        // If the security name matches a group, each child's user name becomes one group entry;
        // otherwise the security name itself is the only entry.
        SnmpUserList snmpUser = objectConfig.getGroup(username);
        List<String> groups = new ArrayList<String>();
        if(snmpUser != null)
        {
            SnmpV3User[] list = snmpUser.getChildren();
            for(SnmpV3User user : list)
            {
                groups.add(user.getUserName());
            }
        }
        else
            groups.add(username);
        // Three cases follow. An IPv4 literal is used as is, a name found by getAddressByName uses
        // that address, and anything else is looked up as a range or network object whose
        // addresses are expanded.
        if( IpAddress.isValidIpv4( hostname ) )
        {   
            for(String group : groups)
            {
                key.add(interface_ip+"-"+hostname+"-"+group);
            }

        }
        else
        {
            String hostip = null;
            IpAddress addr = policy.getAddressByName( hostname );
            if( addr != null ) {     
                    hostip = addr.toString();
                for(String group : groups)
                {
                    key.add(interface_ip+"-"+hostip+"-"+group);
                }    

            }            
            else {
            	int[] octets = new int[4];
            	AbstractNetworkObject nat = policy.getNatRuleByName(hostname);

                 int maxhosts = 4096;
                 
                 // For a range, getNumericValue minus 1 is the count of addresses after the start.
                 // With feature 250 enabled, a count above 4096 shows an error and returns null.
                 if(nat.isRange())
                 {
                 	if(MainFrameController.currentDevice().isFeatureEnabled(250)
                 			&& ((NetworkObject2)nat).getNumericValue()-1L>maxhosts)
                 	{
                 		String erromsg = "Total number of hosts in the system will exceed the "+maxhosts+ " limit";
                 		JOptionPane.showMessageDialog(form,erromsg,"Error",JOptionPane.ERROR_MESSAGE);
                 		return null;
                 	}
                   // The start address is split into four decimal octets. The start address gets
                   // its own key, and the set that generateAddressSet builds from the octets and
                   // count supplies the rest.
                   String[] ips = ((NetworkObject2)nat).getHost().toString().split("\\.");
                   octets[0] = Integer.parseInt(ips[0]);
                   octets[1] = Integer.parseInt(ips[1]);
                   octets[2] = Integer.parseInt(ips[2]);
                   octets[3] = Integer.parseInt(ips[3]);
                   long count = ((NetworkObject2)nat).getNumericValue()-1;

                   Set<String> ipList = MessageDialogs.generateAddressSet(octets, count);
                   for(String group : groups)
                    {
                    key.add(interface_ip+"-"+((NetworkObject2)nat).getHost().toString()+"-"+group);
                    for(String ip : ipList)
                    {
                        key.add(interface_ip+"-"+ip+"-"+group);
                    } 
                    }
                 }
                 else if (nat.isNetwork())
                 {
                    // For a network, the count comes from wildcardBitCount of host and mask. Here
                    // the start address gets no separate key, and the 4096 check applies only with
                    // feature 250.
                    long bits = MessageDialogs.wildcardBitCount(((NetworkObject2)nat).getHost().toString(), ((NetworkObject2)nat).getMask().toString());
                    if(MainFrameController.currentDevice().isFeatureEnabled( 250))
                    {   
                    if(bits>maxhosts)
                    {
                        String erromsg = "Total number of hosts in the system will exceed the "+maxhosts+ " limit";
                        JOptionPane.showMessageDialog(form,erromsg,"Error",JOptionPane.ERROR_MESSAGE);
                        return null;
                    }   
                    }

                   String[] ips = ((NetworkObject2)nat).getHost().toString().split("\\.");
                   octets[0] = Integer.parseInt(ips[0]);
                   octets[1] = Integer.parseInt(ips[1]);
                   octets[2] = Integer.parseInt(ips[2]);
                   octets[3] = Integer.parseInt(ips[3]);
                   Set<String> ipList = MessageDialogs.generateAddressSet(octets, bits);
                   for(String group : groups)
                   {
                       for(String ip : ipList)
                       {
                           key.add(interface_ip+"-"+ip+"-"+group);
                       }

                   }
                 }

            }
        }
        // A network object that is neither a range nor a network adds no keys, so the returned set
        // is empty.
        return key;
    }
    
    public boolean updateHostLimits(int hostCount,int trapCount)
    {
        // The host limit is 32, or 4096 with feature 250; traps are limited to 128 either way.
        int count = 32;
        if(MainFrameController.currentDevice().isFeatureEnabled(250)  ){
            count = 4096;
        }
        if(hostCount > count)
        {
            String erromsg = "Total number of hosts in the system will exceed the "+count+ " limit";
            JOptionPane.showMessageDialog(form,erromsg,"Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if(trapCount > 128)
        {
            String erromsg = " SNMP server traps cannot be exceed more than 128";
            JOptionPane.showMessageDialog(form,erromsg,"Error",JOptionPane.ERROR_MESSAGE);
            return false;            
        }
        // Exactly at the limit, Add Host is disabled; below it, it is enabled. Example: without
        // the feature, 32 keys disable the button, while 33 keys show the error and return false
        // before the button is touched.
        if(hostCount == count)
        {
            form.addHostButton.setEnabled(false);
        }
        else
        {
            form.addHostButton.setEnabled(true);
        }
        
        return true;
    }

}
