/*
 * Builds the scrollable settings form for one security context. The form is a 700x900 content
 * panel with no layout manager, whose controls and titled sub-panels (interface allocation, IPS
 * sensor allocation, resource assignment, storage URLs) sit at fixed pixel bounds. Construction
 * lays everything out once and asks the device object from AsdmMainWindow whether to swap the
 * description and cloud web security rows, add the range removal button and add the storage panel.
 * The public hide, collapse and shift methods then edit that layout in place through shiftControls
 * and moveUp, subtracting fixed heights from current bounds and from the preferred size. The
 * components' current bounds are the only layout state, so these calls add up, and their order and
 * repetition change the result.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.swing.components.SecurityContextField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.components.license.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The scroll pane is the outer component whose preferred size the hide and collapse methods shrink
 * or grow; the content panel set as its view keeps its own 700x900 size.
 */
public final class AdminContextPanel extends JScrollPane
{
	SecurityContextField securityContextPanel = new SecurityContextField();
	
	JLabel adminContextLabel = new JLabel("(This is the admin context.)");

	TitledPanel interfaceAllocationPanel = new TitledPanel();
	WrappedLabel interfaceTable = new WrappedLabel();	
	ListTable interfaceList = new ListTable();
	JScrollPane interfaceScroll = new JScrollPane(interfaceList);
   JButton addInterfaceButton = new JButton();
   JButton editInterfaceButton = new JButton();
   JButton deleteInterfaceButton = new JButton();
	JButton removeSingleRangeButton = new JButton();
	
	JLabel descriptionLabel = new JLabel();
	JComboBox configUrlCombo = new JComboBox();
	JTextField configUrlField = new JTextField();
	JTextField descriptionField = new JTextField();
	JLabel failoverGroupLabel = new JLabel();
	JComboBox failoverGroupCombo = new JComboBox();
   JLabel configUrlLabel = new JLabel();
	JButton loginButton = new JButton();
   
   TitledPanel resourceAssignmentPanel = new TitledPanel();
   JComboBox resourceClassCombo = new JComboBox();
   JComboBox aclPartitionCombo = new JComboBox();
   JLabel resourceClassLabel = new JLabel();
   JLabel aclPartitionLabel = new JLabel();
   JButton editResourceButton = new JButton();
   JButton newResourceButton = new JButton();
	
   WrappedLabel aclPartitionMessage = new WrappedLabel();
   
   JCheckBox trustedFlowCheckBox = new JCheckBox();
   
	JLabel cloudWebSecurityLabel = new JLabel("Cloud Web Security:");
	JCheckBox cloudWebSecurityEnable = new JCheckBox("Enable");
   
   JLabel licenseLabel = new JLabel("License:");
   
	final LicensePanel licensePanel = new LicensePanel(40);
	
	TitledPanel storageUrlPanel = new TitledPanel();
	JCheckBox privateStorageCheckBox = new JCheckBox("Configure private storage assignment");
	JCheckBox sharedStorageCheckBox = new JCheckBox("Configure shared storage assignment");
	JComboBox privateStorageCombo = new JComboBox();
	JComboBox sharedStorageCombo = new JComboBox();
	JTextField privateStorageField = new JTextField(20);
	JTextField sharedStorageField = new JTextField(20);
	
   /**
    * Equal to the height the resource assignment panel is built with, so hideResourceAssignment
    * removes exactly that panel's space from the preferred height and from the lower controls' y
    * positions.
    */
   private int resourceAssignmentHeight = 155;
   /**
    * Equal to the ACL partition message's 48-pixel height; the show and hide helpers add or remove
    * exactly this much.
    */
   private int aclMessageHeight = 48;
   /**
    * Used by collapseResourceRows, which removes the ACL partition row at y 58 and pulls the
    * message and the lower controls up by this amount.
    */
   private int resourceClassRowHeight = 48;
   /**
    * Only shiftDescriptionRow uses this.
    */
   private int descriptionRowHeight = 26;
   
	JLabel firewallModeLabel = new JLabel();
	JLabel firewallModeValue = new JLabel();
	TitledPanel ipsSensorPanel = new TitledPanel();
	JScrollPane ipsSensorScroll = new JScrollPane();
	ListTable ipsSensorList = new ListTable();
	JButton addIpsSensorButton = new JButton();
   JButton deleteIpsSensorButton = new JButton();
	JLabel defaultSensorLabel = new JLabel();
	JComboBox defaultSensorCombo = new JComboBox();
   /**
    * Source of the ACL partition counts; it is null after the no-argument constructor, in which
    * case updateAclPartitionMessage's lookup throws inside its try and only a stack trace is
    * printed.
    */
   private ManagerApplet configContext;
	
	public AdminContextPanel()
	{
		this(null);
	}
	
	/**
	 * Any exception from initComponents is printed, not rethrown, so the caller can receive a
	 * panel whose layout stopped partway.
	 */
	public AdminContextPanel(ManagerApplet configContext)
	{
      this.configContext = configContext;
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{

		JPanel contentPanel = new JPanel();
		// Without a layout manager, a child gets no size unless it is given bounds, which is why
		// every control below calls setBounds before being added.
		this.getViewport().setView(contentPanel);
		this.setSize(new Dimension(700, 900));
      this.setPreferredSize(new Dimension(700, 900));
		this.setBorder(null);
		contentPanel.setLayout(null);
		contentPanel.setSize(new Dimension(700, 900));
		contentPanel.setPreferredSize(new Dimension(700, 900));
		
		// The storage combos and fields start disabled, and nothing in this class enables them.
		privateStorageCombo.setEnabled(false);
		privateStorageField.setEnabled(false);
		sharedStorageCombo.setEnabled(false);
      sharedStorageField.setEnabled(false);
		
		JPanel securityPanel = new JPanel();
		new FormBuilder("pref, lgap, pref, lgap, pref", securityPanel)
				.appendLabeledRow("Security Context:", securityContextPanel,
						adminContextLabel);
		securityContextPanel.setDisplayWidth(20);
		securityPanel.setBounds(new Rectangle(20, 0, 680, 24));
		contentPanel.add(securityPanel);
      
      // Starting rows: description at y 677, cloud web security at 715 and storage panel at 760;
      // shiftControls later moves them from these values.
      int descriptionY = 677;
      int cloudY = 715;
      int storageY = 760;
      // the description row and the cloud web security row swap places when the feature is supported
      if(AsdmMainWindow.getFirePowerDevice().isFeatureSupported(231))
      {
         cloudY = 677;
         descriptionY = 715;
      }
		
		descriptionLabel.setBounds(new Rectangle(19, descriptionY, 120, 24));
		descriptionField.setBounds(new Rectangle(127, descriptionY, 424, 24));
		// The trusted flow checkbox stays at y 707 whichever way the rows above are swapped.
		trustedFlowCheckBox.setBounds(new Rectangle(127, 707, 240, 24));
		cloudWebSecurityLabel.setBounds(new Rectangle(19, cloudY, 120, 24));
		cloudWebSecurityEnable.setBounds(new Rectangle(140, cloudY, 80, 24));
      licenseLabel.setBounds(new Rectangle(230, cloudY, 200, 24));
      licensePanel.setBounds(new Rectangle(290, cloudY, 240, 24));
		configUrlLabel.setBounds(new Rectangle(19, 581, 100, 24));
		failoverGroupCombo.setBounds(new	Rectangle(127, 618, 225, 22));
		failoverGroupLabel.setBounds(new Rectangle(19, 615, 100, 24));

		// The height comes from the field, so the hide and collapse methods subtract the same
		// value the panel was built with.
		resourceAssignmentPanel.setBounds(new Rectangle(19, 410, 650, resourceAssignmentHeight));
		resourceClassCombo.setBounds(new Rectangle(108, 23, 160, 24));
		aclPartitionCombo.setBounds(new Rectangle(108, 58, 88, 24));
		resourceClassLabel.setText("Resource Class:");
		resourceClassLabel.setBounds(new Rectangle(17, 23, 110, 24));
		aclPartitionLabel.setText("ACL Partition:");
		aclPartitionLabel.setBounds(new Rectangle(17, 58, 110, 24));
		editResourceButton.setBounds(new Rectangle(281, 23, 74, 24));
		editResourceButton.setText("Edit...");
		newResourceButton.setBounds(new Rectangle(367, 23, 74, 24));
		newResourceButton.setMargin(new Insets(8, 14, 8, 14));
		newResourceButton.setText("New...");
		storageUrlPanel.setBounds(new Rectangle(15, storageY, 650, 150));
		configUrlField.setBounds(new Rectangle(207, 581, 229, 24));
		loginButton.setBounds(new Rectangle(449, 581, 75, 24));
		interfaceAllocationPanel.setTitle("Interface Allocation");
		interfaceAllocationPanel.setBounds(new Rectangle(20, 33, 650, 227));
		interfaceAllocationPanel.setLayout(null);
		interfaceTable.setBounds(10, 20, 490, 59);
		
		firewallModeLabel.setText("Firewall Mode:");
		firewallModeLabel.setBounds(new Rectangle(19, 646, 110, 24));
		firewallModeValue.setText("Routed");
		firewallModeValue.setBounds(new Rectangle(127, 646, 120, 24));
		
		interfaceScroll.setBounds(new Rectangle(17, 70, 400, 140));
		addInterfaceButton.setText("Add");
		addInterfaceButton.setBounds(new Rectangle(430, 70, 175, 24));
		addInterfaceButton.setEnabled(false);
		editInterfaceButton.setText("Edit");
		editInterfaceButton.setBounds(new Rectangle(430, 105, 175, 24));
		editInterfaceButton.setEnabled(false);
		deleteInterfaceButton.setText("Delete");
		deleteInterfaceButton.setBounds(new Rectangle(430, 140, 175, 24));
		aclPartitionMessage.setBounds(new Rectangle(15, 97, 500, 48));
		interfaceTable.setBounds(new Rectangle(17, 20, 500, 48));
		
		ipsSensorPanel.setBounds(new Rectangle(20, 273, 650, 129));
		ipsSensorPanel.setTitle("IPS Sensor Allocation");
		ipsSensorScroll.setBounds(new Rectangle(16, 23, 405, 62));
		addIpsSensorButton.setBounds(new Rectangle(431, 23, 70, 24));
		addIpsSensorButton.setText("Add");
		addIpsSensorButton.setDefaultCapable(false);
		deleteIpsSensorButton.setBounds(new Rectangle(432, 53, 70, 24));
		deleteIpsSensorButton.setText("Delete");
		deleteIpsSensorButton.setDefaultCapable(false);
		defaultSensorLabel.setText("Default Sensor:");
		defaultSensorLabel.setBounds(new Rectangle(14, 93, 110, 24));
		defaultSensorCombo.setBounds(new Rectangle(105, 93, 160, 24));
		
		interfaceAllocationPanel.add(interfaceScroll);
		interfaceAllocationPanel.add(interfaceTable);
		interfaceAllocationPanel.add(addInterfaceButton);
		interfaceAllocationPanel.add(editInterfaceButton);
		interfaceAllocationPanel.add(deleteInterfaceButton);
		
		// When range removal is not supported, the button is only hidden and is never added to the
		// interface panel.
		if(AsdmMainWindow.getFirePowerDevice().isRangeRemovalSupported())
		{
			removeSingleRangeButton.setText("Remove Single In Range");
			removeSingleRangeButton.setBounds(new Rectangle(430, 175, 175, 24));
			interfaceAllocationPanel.add(removeSingleRangeButton);
			removeSingleRangeButton.setDefaultCapable(false);
			removeSingleRangeButton.setVisible(true);
			removeSingleRangeButton.setEnabled(false);
		}
		else
		{
			removeSingleRangeButton.setVisible(false);
		}

		configUrlLabel.setText("Config URL:");
		configUrlCombo.setBounds(new Rectangle(127, 581, 68, 24));
		loginButton.setText("Login...");
		failoverGroupLabel.setText("Failover Group:");
		descriptionLabel.setText("Description:");
		trustedFlowCheckBox.setText("Enable Trusted Flow Acceleration");
		
		resourceAssignmentPanel.setTitle("Resource Assignment");
		resourceAssignmentPanel.setLayout(null);
		resourceAssignmentPanel.add(aclPartitionLabel);
		resourceAssignmentPanel.add(resourceClassLabel);
		resourceAssignmentPanel.add(resourceClassCombo);
		resourceAssignmentPanel.add(aclPartitionCombo);
		resourceAssignmentPanel.add(editResourceButton);
		resourceAssignmentPanel.add(newResourceButton);
      resourceAssignmentPanel.add(aclPartitionMessage);
		
      storageUrlPanel.setTitle("Storage URL Assignment");
		FormBuilder storageBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref, lgap, pref", storageUrlPanel);
		// The checkbox spans every column of the form spec, so it takes a row of its own above its
		// select and mapped-to controls.
		storageBuilder.appendSpanning(privateStorageCheckBox, storageBuilder.getColumnCount());
		storageBuilder.nextRow();
		storageBuilder.append("Select ", privateStorageCombo);
		storageBuilder.appendInline(" is mapped to ", privateStorageField);
		storageBuilder.appendGap();
		storageBuilder.appendSpanning(sharedStorageCheckBox, storageBuilder.getColumnCount());
		storageBuilder.nextRow();
		storageBuilder.append("Select", sharedStorageCombo);
		storageBuilder.appendInline("is mapped to", sharedStorageField);
		
		contentPanel.add(configUrlLabel);
		contentPanel.add(configUrlCombo);
		contentPanel.add(configUrlField);
		contentPanel.add(loginButton);
		contentPanel.add(failoverGroupLabel);
		contentPanel.add(failoverGroupCombo);
		contentPanel.add(firewallModeLabel);
		contentPanel.add(firewallModeValue);
		contentPanel.add(descriptionLabel);
		contentPanel.add(descriptionField);
		contentPanel.add(trustedFlowCheckBox);
		contentPanel.add(cloudWebSecurityLabel);
		contentPanel.add(cloudWebSecurityEnable);
      contentPanel.add(licenseLabel);
      contentPanel.add(licensePanel);
		contentPanel.add(interfaceAllocationPanel);
		contentPanel.add(failoverGroupLabel);
		contentPanel.add(ipsSensorPanel);
		ipsSensorPanel.add(ipsSensorScroll);
		ipsSensorPanel.add(defaultSensorCombo);
		ipsSensorPanel.add(defaultSensorLabel);
		ipsSensorPanel.add(addIpsSensorButton);
		ipsSensorPanel.add(deleteIpsSensorButton);
		contentPanel.add(resourceAssignmentPanel);
		// The storage panel joins the form only at support level 2 or higher; shiftControls still
		// moves its bounds when it was not added.
		if(AsdmMainWindow.getFirePowerDevice().getStorageSupportLevel() >= 2)
		{
			contentPanel.add(storageUrlPanel);
		}
		ipsSensorScroll.getViewport().add(ipsSensorList);
      
      // These buttons are made not default-capable, so none of them can become the root pane's
      // default button fired by Enter.
      addInterfaceButton.setDefaultCapable(false);
      editInterfaceButton.setDefaultCapable(false);
      deleteInterfaceButton.setDefaultCapable(false);
      loginButton.setDefaultCapable(false);
		
	}

   /**
    * Hides the ACL partition label and combo, moves the message up 48 into their place, shrinks
    * the resource panel by 48 (155 to 107) and moves the lower controls up 48. The preferred
    * height is left unchanged, and a second call shrinks and shifts again.
    */
   public void collapseResourceRows()
   {
      aclPartitionLabel.setVisible(false);
      aclPartitionCombo.setVisible(false);
      moveUp(aclPartitionMessage, resourceClassRowHeight);
      resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, 
            resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, 
            resourceAssignmentPanel.getBounds().height - resourceClassRowHeight);
      shiftControls(resourceClassRowHeight);
   }
   
	/**
	 * Takes 155 off the preferred height, so a preferred height of 900 becomes 745 (900 -
	 * 155). Calling this twice shrinks and shifts twice.
	 */
	public void hideResourceAssignment()
	{
		// shiftControls then moves every lower control up 155, e.g. the config URL label from y
		// 581 to 426.
		this.setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height - resourceAssignmentHeight));
		resourceAssignmentPanel.setVisible(false);
		shiftControls(resourceAssignmentHeight);
	}
	
	public void hideTrustedFlowCheckBox()
	{
		trustedFlowCheckBox.setVisible(false);
	}
   
	public void hideCloudWebSecurity()
	{
		cloudWebSecurityLabel.setVisible(false);
		cloudWebSecurityEnable.setVisible(false);
		licenseLabel.setVisible(false);
		licensePanel.setVisible(false);
	}
   
   /**
    * Compares saved and current partition counts. With saved 4 and current 2, the first branch
    * says partitions 2 through 4 cannot be selected; with saved 2 and current 4, the second says 2
    * through 4 may be selected until the reboot; equal counts hide the notice. The notice is shown
    * before its text is set, and any exception, including one from the lookup, is printed, not
    * rethrown.
    */
   public void updateAclPartitionMessage()
   {
      try
      {
         SystemConfig aclInfo = configContext.getAclPartitionInfo();
         int savedPartitions = aclInfo.getSavedPartitionCount();
         int currentPartitions = aclInfo.getCurrentPartitionCount();
         
         if(currentPartitions < savedPartitions)
         {
            showAclPartitionMessage();
            aclPartitionMessage.setText("The number of ACL partitions has been modified, but " +
                  "the change will be effective only after a reboot.  Because of that, " + 
                  " partitions " + currentPartitions + " through " + savedPartitions + 
                  " cannot be selected at this time.");
         }
         else if(currentPartitions > savedPartitions)
         {
            showAclPartitionMessage();
            aclPartitionMessage.setText("The number of ACL partitions has been modified, but " +
                  "the change will be effective only after a reboot.  Although partitions " + savedPartitions +
                  " through " + currentPartitions + " may be selected at this time, the setting will " +
                  "revert to the default after the reboot.");
         }
         else
         {
            hideAclPartitionMessage();
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * The visibility check makes this collapse only while the notice is shown, however often the counts match. It
    * takes 48 off the preferred height and the panel height, then shifts the controls below.
    */
   private void hideAclPartitionMessage()
   {
      if(aclPartitionMessage.isVisible())
      {
         aclPartitionMessage.setVisible(false);
         setPreferredSize(new Dimension(getPreferredSize().width, getPreferredSize().height - aclMessageHeight));
         resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, 
               resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, 
               resourceAssignmentPanel.getBounds().height - aclMessageHeight);
         shiftControls(aclMessageHeight);
      }
   }
   
   /**
    * The visibility check keeps repeated calls from growing the layout more than once; when it
    * runs, it adds 48 to the preferred height and to the resource panel.
    */
   private void showAclPartitionMessage()
   {
      if(!aclPartitionMessage.isVisible())
      {
         aclPartitionMessage.setVisible(true);
         setPreferredSize(new Dimension(getPreferredSize().width, getPreferredSize().height + aclMessageHeight));
         resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, 
               resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, 
               resourceAssignmentPanel.getBounds().height + aclMessageHeight);
         // A negative offset makes moveUp move the controls down, e.g. -48 takes the config URL
         // label from y 581 to 629.
         shiftControls(-aclMessageHeight);
      }
   }
   
   /**
    * Removes the IPS panel's current height (129 as laid out) from the preferred height, moves the
    * resource panel up by that amount (y 410 to 281) and shifts the lower controls the same
    * distance. The height is read again on each call, so repeating the call shifts again; the IPS
    * panel's own visibility and bounds are not touched here.
    */
   public void collapseIpsSensorSection()
   {
      setPreferredSize(new Dimension(getPreferredSize().width, getPreferredSize().height - ipsSensorPanel.getHeight()));
      moveUp(resourceAssignmentPanel, ipsSensorPanel.getHeight());
      shiftControls(ipsSensorPanel.getHeight());
   }
   
   // moves every control below the resource assignment panel up by the given amount
   private void shiftControls(int offset)
   {
		// The titled panels, the resource assignment panel among them, are not moved here; a
		// caller that needs one moved calls moveUp itself, as collapseIpsSensorSection does.
		moveUp(configUrlLabel, offset);
		moveUp(configUrlField, offset);
		moveUp(failoverGroupLabel, offset);
		moveUp(failoverGroupCombo, offset);
		moveUp(firewallModeLabel, offset);
		moveUp(firewallModeValue, offset);
		moveUp(descriptionLabel, offset);
		moveUp(configUrlCombo, offset);
		moveUp(loginButton, offset);
		moveUp(cloudWebSecurityLabel, offset);
		moveUp(cloudWebSecurityEnable, offset);
		moveUp(licenseLabel, offset);
		moveUp(licensePanel, offset);
		moveUp(descriptionField, offset);
		moveUp(trustedFlowCheckBox, offset);
		moveUp(storageUrlPanel, offset);
   }
   
   /**
    * Moves only the description label and field up 26, e.g. from y 715 to 689; the controls around
    * them stay where they are, and nothing in this class reverses the move.
    */
   public void shiftDescriptionRow()
   {
		moveUp(descriptionLabel, descriptionRowHeight);
		moveUp(descriptionField, descriptionRowHeight);
   }
   
	/**
	 * A positive amount subtracts from y and moves the component up, a negative one moves it down;
	 * x, width and height are unchanged.
	 */
	private void moveUp(JComponent component, int amount)
	{
		component.setBounds(component.getBounds().x, component.getBounds().y - amount, 
			component.getBounds().width, component.getBounds().height);
	}
}
