/*
 * Builds a fixed 650x720 form for one security context on an absolute layout: the context name, an
 * interface allocation table, IPS sensor allocation, resource assignment with ACL partitions, and
 * rows for config URL, failover group, firewall mode, description and Cloud Web Security. The
 * constructor calls initComponents, which places every child by pixel and asks
 * MainFrameController.currentDevice() which optional rows to show. Callers then use the hide
 * methods to drop whole sections; most of them move the lower rows up by the section's height
 * through shiftComponentsUp, so those rows keep no gap. checkAclPartitionChanges grows or shrinks
 * the resource panel around a warning label in the same way. All moves change the current bounds
 * by a relative amount, so the final positions depend on which calls were made and how often.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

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
 * This class prompts for the Security Context's Name and provides for assignment of firewall
 * resources to the context.
 */
public final class SecurityContextPanel extends JPanel
{
	TextOrLabelPanel contextField = new TextOrLabelPanel();
	JLabel adminContextLabel = new JLabel("(This is the admin context.)");
	TitledPanel interfaceAllocationPanel = new TitledPanel();
	WrappingLabel interfaceTable = new WrappingLabel();
	EnhancedTable interfaceTableModel = new EnhancedTable();
	JScrollPane interfaceScrollPane = new JScrollPane(interfaceTableModel);
	javax.swing.JButton addInterfaceButton = new JButton();
	JButton editInterfaceButton = new JButton(), deleteInterfaceButton = new JButton(), removeSingleInRangeButton = new JButton();
	JLabel descriptionLabel = new JLabel();
	JComboBox configProtocolCombo = new JComboBox();
	JTextField configUrlField = new JTextField();
	JTextField descriptionField = new JTextField();
	JLabel failoverGroupLabel = new JLabel();
	JComboBox failoverGroupCombo = new JComboBox();
	JLabel configUrlLabel = new JLabel();
	JButton loginButton = new JButton();
	TitledPanel resourceAssignmentPanel = new TitledPanel();
	JComboBox resourceClassCombo = new JComboBox();
	JComboBox aclPartitionCombo = new JComboBox();
	JLabel resourceClassLabel= new JLabel();
	JLabel aclPartitionLabel = new JLabel();
	JButton editResourceButton = new JButton();
	JButton newResourceButton = new JButton();
	WrappingLabel aclWarningLabel = new WrappingLabel();
	JCheckBox trustedFlowCheckBox = new JCheckBox();
	JLabel cloudWebSecurityLabel = new JLabel("Cloud Web Security:");
	JCheckBox cloudWebSecurityCheckBox = new JCheckBox("Enable");
	JLabel licenseLabel = new JLabel("License:");
	final MaskedPasswordField licenseField = new MaskedPasswordField(40);

	/**
	 * Pixel heights used to move rows when sections change. 155 matches the resource panel's
	 * initial height, and 48 matches the warning label's height, so hiding exactly undoes their
	 * space.
	 */
	private int resourceAssignmentHeight = 155;
	private int aclWarningHeight = 48;
	private int aclPartitionRowsHeight = 48;
	private int fieldShiftHeight = 26;
	JLabel firewallModeLabel = new JLabel();
	JLabel firewallModeValueLabel = new JLabel();

	TitledPanel ipsSensorPanel = new TitledPanel();
	JScrollPane ipsSensorScrollPane = new JScrollPane();
	EnhancedTable ipsSensorTable = new EnhancedTable();
	JButton addIpsSensorButton = new JButton();
	JButton deleteIpsSensorButton = new JButton();
	JLabel defaultSensorLabel = new JLabel();
	JComboBox defaultSensorCombo = new JComboBox();

	/**
	 * Source of the SystemConfig session read by checkAclPartitionChanges. It is null when the
	 * no-argument constructor is used.
	 */
	private ManagerApplet contextManager;

	public SecurityContextPanel()
	{
		this(null);
	}

	public SecurityContextPanel( ManagerApplet manager )
	{
		contextManager = manager;
		// An exception here is only printed, so the panel can be left partly built with no error
		// reaching the caller.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{
		// With no layout manager, each child keeps exactly the bounds set below. The shift methods
		// depend on this because they edit y coordinates directly.
		setLayout(null);
		setSize(new Dimension(650, 720));
		setPreferredSize(new Dimension(650, 720));

		JPanel contextPanel = new JPanel();
		ExtendedFormBuilder topFormBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", contextPanel);
		topFormBuilder.appendLabelledLinePair("Security Context:", contextField, adminContextLabel);
		contextField.setColumns(20);
		contextPanel.setBounds(new Rectangle(20, 0, 680, 24));


		this.add(contextPanel);
		int fieldY = 677, buttonY = 715;
		// The description row and the Cloud Web Security row trade places when this feature is supported
		if( MainFrameController.currentDevice().isFeatureSupported(231) )
		{
			buttonY = 677;
			fieldY = 715;
		}
		// The description row takes fieldY and the Cloud Web Security row takes buttonY. By
		// default they are at 677 and 715, and the swap above flips them. The trusted-flow
		// checkbox stays at 707 in either case.
		descriptionLabel.setBounds(new Rectangle(19, fieldY, 120, 24));
		descriptionField.setBounds(new Rectangle(127, fieldY, 424, 24));
		trustedFlowCheckBox.setBounds(new Rectangle(127, 707, 240, 24));

		cloudWebSecurityLabel.setBounds(new Rectangle(19, buttonY, 120, 24));
		cloudWebSecurityCheckBox.setBounds(new Rectangle(140, buttonY, 80, 24));
		licenseLabel.setBounds(new Rectangle(230, buttonY, 200, 24));
		licenseField.setBounds(new Rectangle(290, buttonY, 240, 24));

		configUrlLabel.setBounds(new Rectangle(19, 581, 100, 24));
		failoverGroupCombo.setBounds(new Rectangle(127, 618, 225, 22));
		failoverGroupLabel.setBounds(new Rectangle(19, 614+1, 100, 24));
		// The height comes from resourceAssignmentHeight so that hideResourceAssignment removes
		// exactly this much.
		resourceAssignmentPanel.setBounds(new Rectangle(19, 410, 542, resourceAssignmentHeight));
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
		configUrlField.setBounds(new Rectangle(207, 581, 229, 24));
		loginButton.setBounds(new Rectangle(449, 581, 75, 24));
		this.interfaceAllocationPanel.setTitle("Interface Allocation");
		this.interfaceAllocationPanel.setBounds(new Rectangle(20, 33, 625, 227));
		interfaceAllocationPanel.setLayout(null);
		this.interfaceTable.setBounds(10, 20, 490, 59);

		firewallModeLabel.setText("Firewall Mode:");
		firewallModeLabel.setBounds(new Rectangle(19, 646, 110, 24));
		firewallModeValueLabel.setText("Routed");
		firewallModeValueLabel.setBounds(new Rectangle(127, 646, 120, 24));

		interfaceScrollPane.setBounds(new Rectangle(17, 70, 400, 140));
		this.addInterfaceButton.setText("Add");
		this.addInterfaceButton.setBounds(new Rectangle(430, 70, 175, 24));
		this.addInterfaceButton.setEnabled(false);
		this.editInterfaceButton.setText("Edit");
		this.editInterfaceButton.setBounds(new Rectangle(430, 105, 175, 24));
		this.editInterfaceButton.setEnabled(false);
		this.deleteInterfaceButton.setText("Delete");

		// The warning sits inside the resource panel below the ACL partition row (y 58). Its
		// 48-pixel height is the space that clearAclWarning and restoreAclWarning remove and give
		// back.
		aclWarningLabel.setBounds(new Rectangle(15, 97, 500, 48));
		this.deleteInterfaceButton.setBounds(new Rectangle(430, 140, 175, 24));
		// This second setBounds replaces the earlier one, so the label ends at (17, 20, 500, 48),
		// above the scroll pane at y 70.
		interfaceTable.setBounds(new Rectangle(17, 20, 500, 48));
		this.ipsSensorPanel.setBounds(new Rectangle(20, 273, 542, 129));
		this.ipsSensorPanel.setTitle("IPS Sensor Allocation");
		this.ipsSensorScrollPane.setBounds(new Rectangle(16, 23, 405, 62));
		this.addIpsSensorButton.setBounds(new Rectangle(431, 23, 70, 24));
		this.addIpsSensorButton.setText("Add");
		this.addIpsSensorButton.setDefaultCapable(false);
		this.deleteIpsSensorButton.setBounds(new Rectangle(432, 53, 70, 24));
		this.deleteIpsSensorButton.setText("Delete");
		this.deleteIpsSensorButton.setDefaultCapable(false);

		this.defaultSensorLabel.setText("Default Sensor:");
		this.defaultSensorLabel.setBounds(new Rectangle(14, 93, 110, 24));
		this.defaultSensorCombo.setBounds(new Rectangle(105, 93, 160, 24));

		// The scroll pane already wraps interfaceTableModel from its field initializer.
		interfaceAllocationPanel.add(interfaceScrollPane);

		interfaceAllocationPanel.add(this.interfaceTable);
		interfaceAllocationPanel.add(this.addInterfaceButton);
		interfaceAllocationPanel.add(this.editInterfaceButton);
		interfaceAllocationPanel.add(this.deleteInterfaceButton);

		// The range-removal button is only added to the panel when the device supports it.
		// Otherwise it is never added and is just marked invisible.
		if( MainFrameController.currentDevice().isRangeRemovalSupported() )
		{
			removeSingleInRangeButton.setText("Remove Single In Range");
			removeSingleInRangeButton.setBounds(new Rectangle(430, 175, 175, 24));
			interfaceAllocationPanel.add(removeSingleInRangeButton);
			removeSingleInRangeButton.setDefaultCapable(false);
			removeSingleInRangeButton.setVisible(true);
			removeSingleInRangeButton.setEnabled(false);
		}
		else
		{
			removeSingleInRangeButton.setVisible(false);
		}

		this.configUrlLabel.setText("Config URL:");
		configProtocolCombo.setBounds(new Rectangle(127, 581, 68, 24));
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
		resourceAssignmentPanel.add(aclWarningLabel);
		this.add(configUrlLabel);
		this.add(configProtocolCombo);
		this.add(configUrlField);
		this.add(loginButton);
		this.add(failoverGroupLabel);
		this.add(failoverGroupCombo);
		this.add(firewallModeLabel);
		this.add(firewallModeValueLabel);
		this.add(descriptionLabel);
		this.add(descriptionField);
		this.add(trustedFlowCheckBox);
		this.add(cloudWebSecurityLabel);
		this.add(cloudWebSecurityCheckBox);
		this.add(licenseLabel);
		this.add(licenseField);

		this.add(interfaceAllocationPanel);
		this.add(failoverGroupLabel);

		this.add(ipsSensorPanel);
		ipsSensorPanel.add(ipsSensorScrollPane);
		ipsSensorPanel.add(defaultSensorCombo);
		ipsSensorPanel.add(defaultSensorLabel);
		ipsSensorPanel.add(addIpsSensorButton);
		ipsSensorPanel.add(deleteIpsSensorButton);
		this.add(resourceAssignmentPanel);
		// The IPS table goes into the viewport, so it scrolls inside the 405x62 pane.
		this.ipsSensorScrollPane.getViewport().add(ipsSensorTable);

		// Not default-capable, so none of these buttons can become the root pane's default button
		// that Enter activates.
		addInterfaceButton.setDefaultCapable(false);
		editInterfaceButton.setDefaultCapable(false);
		deleteInterfaceButton.setDefaultCapable(false);
		loginButton.setDefaultCapable(false);
	}


	public void hideAclPartitions()
	{
		aclPartitionLabel.setVisible(false);
		aclPartitionCombo.setVisible(false);
		// The panel loses 48 pixels of height and the rows below move up by the same 48. Nothing
		// records that this has run, so a second call shrinks and shifts again.
		resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, resourceAssignmentPanel.getBounds().height - aclPartitionRowsHeight);
		shiftComponentsUp(aclPartitionRowsHeight);
	}

	public void hideResourceAssignment()
	{
		// Preferred height drops by 155, for example from 720 to 565. The lower rows then move up
		// by 155, so the config URL row goes from 581 to 426, just under where the panel began at
		// 410.
		setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height - resourceAssignmentHeight));
		resourceAssignmentPanel.setVisible(false);
		shiftComponentsUp(resourceAssignmentHeight);
	}

	public void hideTrustedFlowCheckBox()
	{
		// Only hides the checkbox. No rows move, so its space stays empty.
		trustedFlowCheckBox.setVisible(false);
	}

	public void hideCloudWebSecurity()
	{
		// Only changes visibility; the rows keep their positions.
		cloudWebSecurityLabel.setVisible(false);
		cloudWebSecurityCheckBox.setVisible(false);
		licenseLabel.setVisible(false);
		licenseField.setVisible(false);
	}

	/**
	 * Compares getAclPartitionId with getSessionLimit from the manager's session and shows a
	 * warning whenever they differ. Clearing the warning gives back its reserved space; showing
	 * it again restores that space. Any exception, including one from a null
	 * manager, is printed and ignored.
	 */
	public void checkAclPartitionChanges()
	{
		try
		{
			SystemConfig systemConfig = contextManager.getSession();

			int newPartitionCount = systemConfig.getAclPartitionId();
			int pendingPartitionCount = systemConfig.getSessionLimit();

			// The counts are compared as the variables name them. With new 8 and pending 4 this
			// branch runs, and the text says partitions 4 through 8 cannot be selected. The
			// opposite order takes the second branch, and equal counts take the last one.
			if( pendingPartitionCount < newPartitionCount )
			{
				// The space is reserved before the text is set, so the label is visible and sized
				// when it gets its message.
				restoreAclWarning();
				aclWarningLabel.setText("The number of ACL partitions has been modified, but the change will be effective only after a reboot.  Because of that,  partitions " + pendingPartitionCount + " through " + newPartitionCount + " cannot be selected at this time.");
			} else if( pendingPartitionCount > newPartitionCount )
			{
				restoreAclWarning();
				aclWarningLabel.setText("The number of ACL partitions has been modified, but the change will be effective only after a reboot.  Although partitions " + newPartitionCount + " through " + pendingPartitionCount + " may be selected at this time, the setting will revert to the default after the reboot.");
			} else
			{
				clearAclWarning();
			}
		} catch( Exception ex )
		{
			ex.printStackTrace();
		}

	}

	private void restoreAclWarning()
	{
		// The visibility check makes this idempotent. A visible label means its space is already
		// reserved, so repeated warnings grow the panel only once. On a real restore, preferred
		// height goes from 720 to 768, the panel from 155 to 203, and the negative shift moves the
		// lower rows down 48.
		if( !aclWarningLabel.isVisible() )
		{
			aclWarningLabel.setVisible(true);
			this.setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height + aclWarningHeight));
			resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, resourceAssignmentPanel.getBounds().height + aclWarningHeight);
			shiftComponentsUp(-aclWarningHeight);
		}
	}

	private void clearAclWarning()
	{
		// The label starts visible, with its space included in the initial 155, so the first call
		// with equal counts shrinks the panel. Later calls do nothing until restoreAclWarning
		// runs.
		if( aclWarningLabel.isVisible() )
		{

			aclWarningLabel.setVisible(false);
			this.setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height - aclWarningHeight));
			resourceAssignmentPanel.setBounds(resourceAssignmentPanel.getBounds().x, resourceAssignmentPanel.getBounds().y, resourceAssignmentPanel.getBounds().width, resourceAssignmentPanel.getBounds().height - aclWarningHeight);
			shiftComponentsUp(aclWarningHeight);
		}
	}

	public void hideIpsSensorAllocation()
	{
		// The IPS panel's height (129 as built) is taken from its bounds. The resource panel is
		// moved on its own, from 410 to 281, because shiftComponentsUp moves only the lower rows,
		// not the section panels.
		this.setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height - ipsSensorPanel.getHeight()));
		shiftComponentUp(resourceAssignmentPanel, ipsSensorPanel.getHeight());
		shiftComponentsUp(ipsSensorPanel.getHeight());
		ipsSensorPanel.setVisible(false);
	}

	/**
	 * A positive shift moves up and a negative one moves down. This covers every top-level row
	 * below the section panels, but not the panels themselves or the context name row.
	 */
	private void shiftComponentsUp(int shift)
	{
		shiftComponentUp(configUrlLabel, shift);
		shiftComponentUp(configUrlField, shift);
		shiftComponentUp(failoverGroupLabel, shift);
		shiftComponentUp(failoverGroupCombo, shift);
		shiftComponentUp(firewallModeLabel, shift);
		shiftComponentUp(firewallModeValueLabel, shift);
		shiftComponentUp(descriptionLabel, shift);
		shiftComponentUp(configProtocolCombo, shift);
		shiftComponentUp(loginButton, shift);
		shiftComponentUp(cloudWebSecurityLabel,shift);
		shiftComponentUp(cloudWebSecurityCheckBox,shift);
		shiftComponentUp(licenseLabel, shift);
		shiftComponentUp(licenseField, shift);
		shiftComponentUp(descriptionField, shift);
		shiftComponentUp(trustedFlowCheckBox, shift);
	}

	/**
	 * Moves only the description label and field up 26 pixels, for example from 677 to 651. Other
	 * rows stay where they are, and each call moves these two again.
	 */
	public void shiftDescriptionFields()
	{
		shiftComponentUp(descriptionLabel, fieldShiftHeight);
		shiftComponentUp(descriptionField, fieldShiftHeight);
	}

	/**
	 * Only y changes; x, width and height are kept. This relies on the null layout so that nothing
	 * later resets the bounds.
	 */
	private void shiftComponentUp( JComponent component, int amount )
	{
		component.setBounds(component.getBounds().x, component.getBounds().y - amount, component.getBounds().width, component.getBounds().height);
	}
}
