/*
 * Shows and applies the device's management IPv4 address and netmask. When the device matches
 * model code 139, it also shows the IPv6 interface settings and a table of IPv6 management
 * addresses. loadSettings copies device values into the form and disables Apply, and any keystroke
 * or selection change in a watched field enables Apply again. validateInput checks the fields,
 * then asks the user to confirm the reconfiguration, and saveSettings writes the values back to
 * the device object. The nested classes supply the IPv6 address table: a helper binding the form's
 * table and buttons, its column model, and the add/edit page.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.AddressKey;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.common.table.InspectRequest;
import com.cisco.pdm.ui.common.table.ProfileTableModel;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ipv6.Ipv6InterfacePanel;
import com.cisco.pdm.service.ui.field.AddressField2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ManagementAddressPanel extends ConfigPanel implements KeyListener
 {
	    
	private final Firewall pdmData; 

	private ManagementAddressForm mainPanel;
	private Ipv6AddressTableHelper ipv6Editor;
	
	/**
	 * Fixed at construction. Each IPv6 step below checks it first, because ipv6Editor is only
	 * created when it is true.
	 */
	private final boolean ipv6Enabled;

	
	public ManagementAddressPanel(PageHost host, ManagerApplet context) {
		super(host, context);
		
		pdmData = AsdmMainWindow.getFirePowerDevice();
		ipv6Enabled = pdmData.matchesModelCode(139);
		
		mainPanel = new ManagementAddressForm(ipv6Enabled);
		
		if (ipv6Enabled) {
			ipv6Editor = new Ipv6AddressTableHelper(mainPanel,context);
			ipv6Editor.setApplyButton(getApplyButton());		
		}

		registerListeners();
	}
	@Override
	public Container getPanel() {
		return mainPanel;
	}

	@Override
	public void loadSettings() {
	    String ipAddressStr = "";
	    String subnetMaskStr = "";

	     // Address and mask must both be present. If either is missing, the address field is
	     // cleared and the mask combo is left as it was; otherwise the mask is added to the
	     // choices and then selected.
	     if (pdmData.getIpAddress() != null && pdmData.getIpMask() != null) 
	     {
			ipAddressStr = pdmData.getIpAddress().toString(); 
	    	subnetMaskStr = pdmData.getIpMask().toString();
	    	mainPanel.netmaskField.addChoice(subnetMaskStr);
	    	mainPanel.netmaskField.setSelectedItem(subnetMaskStr);	    	
	    				  
 	     }
		mainPanel.ipAddressField.setText(ipAddressStr);
 		
 		if(ipv6Enabled) {
			Ipv6InterfacePanel ipv6 = mainPanel.getIpv6Panel();
			Ipv6InterfaceConfig info = pdmData.getIpv6InterfaceConfig();
	 		ipv6.enableIpv6.setSelected(info.enabled);
			ipv6.dadAttempts.setIntValue(info.dadAttempts);
			ipv6.nsInterval.setIntValue(info.nsInterval);
			ipv6.reachableTime.setIntValue(info.reachableTime);
			ipv6Editor.setItems(info.getAddressSet());

		}
		// Disabled after every field is filled, so the page starts unmodified whatever the loading
		// steps triggered.
		getApplyButton().setEnabled(false);

    }
	private void registerListeners() {
		mainPanel.ipAddressField.addKeyListener(this);	
		// Picking a listed mask enables Apply through this listener, while typing into the combo's
		// editor goes through keyTyped.
		mainPanel.netmaskField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
		            getApplyButton().setEnabled(true);				
				
			}
		});
      
        mainPanel.netmaskField.getEditorField().addKeyListener(this); 

		if(ipv6Enabled) {
			Ipv6InterfacePanel ipv6 = mainPanel.getIpv6Panel();
			ipv6.enableIpv6.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
			            getApplyButton().setEnabled(true);
				}
			});
			ipv6.dadAttempts.addKeyListener(this);
			ipv6.nsInterval.addKeyListener(this);
			ipv6.reachableTime.addKeyListener(this);
		}
	}
	@Override
	public boolean validateInput() {

		 // An empty address or mask skips its format check, so blank fields pass validation;
		 // saveSettings then clears the device address.
		 String managementIP = mainPanel.ipAddressField.getText().trim();
	     String subnetMask = mainPanel.netmaskField.getEditorText().trim();
	     String msg = ("Reconfiguring the Management IP.");
		

		  if(managementIP.length() != 0) {
			  if(!IpAddress.isValidAddress(managementIP) ) {
					MessageDialogs.showMessage(mainPanel, "The IP Address is not valid. ", 2);
					return false; 
	           }
	      }
	     if(subnetMask.length() != 0) {	    	 
	         if(!SubnetMask.isValidMaskString(subnetMask)) {
	        		MessageDialogs.showMessage(mainPanel, "The Netmask is not valid. ", 2);
					return false; 
	          }
		   }
		// The IPv6 fields are checked only after both IPv4 checks have passed.
		if (ipv6Enabled && !mainPanel.getIpv6Panel().validateInput()) {
				return false; 
		}

	      // Even valid input is accepted only after the user answers the warning. A return value
	      // of 0 from the confirm dialog makes validation fail.
	      if(DialogHelper.showConfirm(mainPanel, msg,
		    		ValidationMessages.managementIpReconfigureWarning, 1) == 0) 
		    {
		    	return false;
		    }

	  	return true;		
	}


  @Override
  public void saveSettings() {
	       String ipAddressStr = mainPanel.ipAddressField.getText().trim();
	       String subnetMaskStr; 
	       IpAddress ipAddress = null;
	       SubnetMask subnetMask = null;
	       subnetMaskStr = mainPanel.netmaskField.getEditorText().trim();
	       	 // A blank address sets both address and mask on the device to null, even when mask
	       	 // text was entered. With an address present, the mask text is parsed as typed.
	       	 if(ipAddressStr.length() != 0) {
                // create an ipAddress obj
	      		 	ipAddress = new IpAddress(ipAddressStr);	        
		               // create a subnet obj
		        	subnetMask = new SubnetMask(subnetMaskStr);
	        }

        pdmData.setIpAddress(ipAddress);
        pdmData.setIpMask(subnetMask);
        
		if(ipv6Enabled) {
			Ipv6InterfacePanel ipv6 = mainPanel.getIpv6Panel();
			Ipv6InterfaceConfig info = pdmData.getIpv6InterfaceConfig();
			info.setEnabled(ipv6.enableIpv6.isSelected());
			// Negative field values are replaced: DAD attempts by 1, NS interval by 1000 and
			// reachable time by 0. Zero and positive values pass unchanged.
			int daCount= ipv6.dadAttempts.getIntValue();
			if( daCount <0)
			{
				daCount = 1;
			}	
			info.setDadAttempts(daCount);
			
			int nsTime = ipv6.nsInterval.getIntValue();
			if( nsTime < 0 )
			{
				nsTime = 1000;
			}	
			info.setNsInterval(nsTime);

			int reachableTime = ipv6.reachableTime.getIntValue();
			if(  reachableTime < 0 )
			{
				reachableTime = 0;
			}	
			info.setReachableTime(reachableTime);

		}

       
	}
  
    public ManagementAddressForm getMainPanel() {
    	return mainPanel;
    }

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	/**
	 * Only keyTyped marks the page as changed. AWT sends keyTyped only for keys that produce a
	 * character, so arrow or function keys do not enable Apply.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		getApplyButton().setEnabled(true);		
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
}
   /**
    * Form holding the IPv6 address entry and a plain text field for the prefix length; the editor
    * reads and parses both itself.
    */
   static class Ipv6AddressPanel extends JPanel   {
	   final AddressField2 addressField;
 	   final JTextField prefixField = new JTextField();
	  
	   Ipv6AddressPanel(ManagerApplet context) {
		   addressField = new AddressField2(context);
		   addressField.setColumnCount(20);
		 	    FormBuilder builder = new FormBuilder("pref, lgap, pref:grow", this);
				builder.appendLabeled("IP Address:",addressField);
			    builder.appendLabeled("Prefix Length:",prefixField);

    }
}
   /**
    * Add/edit page for one IPv6 management address. setup must be called first: it stores the mode
    * and the original address and fills the panel. checkInput validates, commit builds the new
    * address, and getResult returns it, which is null until commit runs.
    */
   static class Ipv6AddressEditor implements ConfigPage {
		private Ipv6InterfaceAddress originalAddress;
		/**
		 * The device and its IPv6 configuration are read once, when the editor is created;
		 * checkInput tests against that configuration's address set.
		 */
		private final Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		private final Ipv6InterfaceConfig interfaceConfig = 
			firewall.getIpv6InterfaceConfig();
		private int mode;
		private Ipv6InterfaceAddress editedAddress;
		private final Ipv6AddressPanel panel;

		Ipv6AddressEditor(ManagerApplet context) {
			panel = new Ipv6AddressPanel(context);
			panel.addressField.setMaxLength(1024);
			panel.addressField.setAddressFlags(2);

			
		}

		@Override
		public Object getResult() {
			return editedAddress;
		}

		@Override
		public String getTitle() {
			// Mode 2 is titled as an edit; every other mode is titled as an add.
			String prefix = (mode == 2) ? "Edit" : "Add";
			
			return prefix + " IPv6 Management Address";  
		}

		@Override
		public Component getContent() {
			return panel;
		}

		@Override
		public boolean isModified() {
			// False before commit, and false when the committed address matches the original.
			return editedAddress != null
					&& !editedAddress.isSameAs(originalAddress);
		}

		@Override
		public void commit() {
			// Parses both fields again without catching errors, so it relies on checkInput having
			// accepted the same text.
			IpAddress address = new IpAddress(panel.addressField.getEntry(0).getAddressText());
			SubnetMask prefix = new 
			   SubnetMask(
				Integer.parseInt(panel.prefixField.getText()), true);

			// The original standby address is kept only while it stays in the same network as the
			// new address under the new prefix. Moving the address to a different network drops
			// the standby.
			IpAddress standbyAddress = (originalAddress == null)
					? null : originalAddress.getStandbyAddress();
			if (standbyAddress != null
					&& !IpAddress.sameNetwork(
							address, prefix,
							standbyAddress, prefix)) {
				standbyAddress = null;
			}

			editedAddress =
					new Ipv6InterfaceAddress(address, prefix, standbyAddress);
			}

		@Override
		public void setup(int mode, Object object, Object userData) {
			this.mode = mode;
			originalAddress = (Ipv6InterfaceAddress)object;

			// When adding, the object is null and the fields stay empty. When editing, the address
			// entry is looked up in the device's context database by the original address.
			if (originalAddress != null) {
				panel.addressField.setEntry(firewall.getContextDb()
						.lookup(new AddressKey(
								originalAddress.getAddress())));
				panel.prefixField.setText(
					originalAddress.getPrefixLength().toString());
			}
		}

		@Override
		public boolean canApply() {
			return true;
		}

		@Override
		public String getHelpId() {
			return "ae_ipv6_managmement_address";
		}

		@Override
		public boolean checkInput() {
			IpAddress address;
			try {
				address = new IpAddress(panel.addressField.getEntry(0).getAddressText());
			} catch (IllegalArgumentException e) {
				InputValidator.showErrorAndFocus(
						panel, panel.addressField.getInputComponent(),
						e.getMessage());    
				return false;
			}

			// All six of these address kinds are refused with one generic message, and focus moves
			// to the address entry.
			if (address.isAnyAddress()
					|| address.isMulticast()
					|| address.isUnspecified()
					|| address.isIPv4Mapped()
					|| address.isLinkLocal()
					|| address.isLoopback()) {
				InputValidator.showErrorAndFocus(
						panel, panel.addressField.getInputComponent(),
						"The " + panel.addressField.getName() + " is not valid.");    
				return false;
			}

			SubnetMask prefix;
			try {
				prefix = new SubnetMask(
						Integer.parseInt(panel.prefixField.getText()), true);
			} catch (IllegalArgumentException e) {
				InputValidator.showErrorAndFocus(
						panel, panel.prefixField,
						"The " + panel.prefixField.getName() + " is not valid.");    
				return false;
			}

			// A new address in the same subnet as any existing one is refused. The original being
			// edited is skipped, so saving an edit inside its own subnet still passes.
			for (Ipv6InterfaceAddress anAddress:
				interfaceConfig.getAddressSet()) {
				if (!anAddress.isSameAs(originalAddress)
						&& IpAddress.sameNetwork(
								address, prefix,
								anAddress.getAddress(), anAddress.getPrefixLength())) {
					InputValidator.showErrorAndFocus(
							panel, panel.addressField.getInputComponent(),
							"The " + panel.addressField.getName()
							+ " is in the same subnet as an existing address.");    
					return false;
				}
			}

			return true;
		}
	}
    
   /**
    * Connects the form's address table, IPv6 panel and add/remove buttons to the shared
    * profile-table behaviour, and supplies the column model and the add/edit page.
    */
   static class Ipv6AddressTableHelper
    extends AbstractProfileTablePanel
{
    Ipv6AddressTableHelper(ManagementAddressForm form, ManagerApplet context) {
        super(new InspectRequest(
            form.addressTable, form.ipv6Panel,
            form.addButton, form.removeButton),context);
    }

    @Override
    protected AddressTableModel createTableModel() {
        return new AddressTableModel();
    }

    @Override
    protected ConfigPage createEditor() {
        return new Ipv6AddressEditor(getContext());
    }

}
   /**
    * Rows are Ipv6InterfaceAddress objects. Column 0 shows the address and column 1 the prefix
    * length; any other column yields an empty string with a String class.
    */
   static class AddressTableModel extends ProfileTableModel {

    AddressTableModel() {
      	super("IP Address", "Prefix Length");
    }

	private static final int COLUMN_ADDRESS = 0;
    private static final int COLUMN_PREFIX = 1;

 
   @Override
   public Class<?> getColumnClass(int column) {
        switch (column) {
            case COLUMN_ADDRESS:
                return IpAddress.class;
            case COLUMN_PREFIX:
                return SubnetMask.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Ipv6InterfaceAddress address = (Ipv6InterfaceAddress)getRow(row);
        
        switch (column) {
            case COLUMN_ADDRESS:
                return address.getAddress();
            case COLUMN_PREFIX:
                return address.getPrefixLength();
            default:
                return "";
        }
    }
}
}
