package com.cisco.pdm.context;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.panel.InputValidator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class InterfaceAllocationPanel extends JPanel implements ReorderableItems, ActionListener, ItemListener
{
    private static final long	serialVersionUID	= 1L;

	private WrappingLabel		descriptionLabel		= new WrappingLabel();
	private TitledPanel		interfacesGroup		= new TitledPanel( "Interfaces" );
	private JLabel				physicalInterfaceLabel	= new JLabel( "Physical Interface:" );
	private JComboBox<String>	physicalInterfaceBox	= new JComboBox<String>();
	private WrappingLabel		subInterfaceRangeLabel	= new WrappingLabel( "Sub Interface range (Optional):" );
	private JComboBox<String>	rangeStartBox			= new JComboBox<String>();
	private JLabel				rangeDashLabel			= new JLabel( "-" );
	private JComboBox<String>	rangeEndBox			= new JComboBox<String>();
	private TitledPanel		aliasGroup			= new TitledPanel( "Aliased Names" );      
	private JCheckBox			useAliasCheckBox		= new JCheckBox( "Use aliased name in context" );
	private JLabel				aliasNameLabel			= new JLabel( "Name:" );
	private JTextField			aliasNameField			= new JTextField();
	private JLabel				aliasRangeLabel		= new JLabel( "Range:" );
	private NumberField		aliasRangeStartField	= new NumberField(10, 10);
	private JLabel				aliasRangeDashLabel	= new JLabel( "-" );
	private NumberField		aliasRangeResultField	= new NumberField(10, 10);
	private JCheckBox			showHardwarePropertiesCheckBox	= new JCheckBox( "Show hardware properties in context" );
	private JCheckBox			siaSharedCheckBox	= new JCheckBox("SIA Shared");
	private EnhancedTable  interfaceTable;
	private ContextConfig	securityContext;
	private InterfaceConfig2	existingAllocation;
	private InterfaceSet availableInterfaces;
	SortedSet<InterfaceConfig>		candidateInterfaces;
	private Vector<String>				physicalNames			= new Vector<String>();
	long						otherCount;
	long						managementCount;
	String						savedAliasName			= "";
	String						savedAliasRange		= "";
	boolean						aliasSelected			= true;
	public  RangeSet               interfaceCatalog;

	private boolean				transparentMode;
	private boolean					hasManagementInterfaces	= true;
	private boolean					vlanMode;
	private long					maxInterfaces;
	private ManagerApplet           appContext;
	/**
	 * Field initializers run before the constructor body, so this is already set when
	 * initComponents uses it.
	 */
	boolean siaSupported = MainFrameController.currentDevice().isMultiContext() 
	   && MainFrameController.currentDevice().supportsFeature(202);

	public InterfaceAllocationPanel(){
		this(null);
	}
	public InterfaceAllocationPanel(ManagerApplet appContext)
	{  
		this.appContext = appContext;
		transparentMode = MainFrameController.isTransparent();
		// A failed layout is printed and construction continues.
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		hasManagementInterfaces = MainFrameController.currentDevice().isSharedInterfaces();
		vlanMode = MainFrameController.currentDevice().isVlanMode()
				|| MainFrameController.currentDevice().isVlanCapable();
		if ( vlanMode )
		{
			configureVlanMode();
		}
	}

	/**
	 * Class constructor
	 * 
	 * @param context
	 *           The context this panel interfaces are being added to.
	 * @param allocation
	 *           the interface allocation to edit.
	 *           
	 * @param allocations
	 *           a collection of all available InterfaceConfigs
	 * @param otherCount
	 * 				  the number of other type interfaces that are currently allocated.
	 * @param managementCount
	 *           the number of management type interfaces that have been allocated.
	 * @param maxInterfaces
	 *           the maximum number of interfaces that can be allocated on the current device.
	 */
	public InterfaceAllocationPanel(ContextConfig context, EnhancedTable interfaceTable,
			InterfaceConfig2 allocation, InterfaceSet allocations, long managementCount, long otherCount,
			long maxInterfaces, ManagerApplet appContext)
	{
      // Runs initComponents and any vlan layout before the fields below are set.
      this(appContext); 
		securityContext = context;
		// On devices with shared interfaces the device-wide mode applies. Otherwise any routing
		// other than "Routed" counts as transparent, and a null context counts as routed.
		transparentMode = ( MainFrameController.currentDevice().isSharedInterfaces()
				? MainFrameController.isTransparent() : ( context != null && !context.getRouting().equals(
						"Routed" ) ) );
		this.interfaceTable = interfaceTable;
		existingAllocation = allocation;
		this.maxInterfaces = maxInterfaces;
		// The set is cloned so that adding the edited allocation's interfaces back does not change
		// the caller's set. Adding them back makes the interfaces being edited selectable again.
		availableInterfaces = (InterfaceSet) allocations.clone();
		if (existingAllocation != null)
		{
			availableInterfaces.addAllocation(existingAllocation);
		}
		this.otherCount = otherCount;
		this.managementCount = managementCount;
		// Must run before loadTransparentAllocation, which fills the lists from the physical names
		// and the pruned set.
		loadPhysicalInterfaces();
		loadTransparentAllocation();
		// Listeners are added after the controls are loaded so the initial selections do not
		// trigger itemStateChanged reloads.
		addListeners();
		updateDescription();
	}

	/**
	 * Class constructor
	 * 
	 * @param interfaceTable
	 *           Table of the interfaces.
	 * @param allocation
	 *           The interface allocation to edit.
	 *           
	 * @param interfaceCatalog
	 *           used to retrieve allocatable interface Ids.
	 *           
	 * @param allocations
	 *           a collection of all available InterfaceConfigs
	 * @param otherCount
	 * 				  the number of other type interfaces that are currently allocated.
	 * @param managementCount
	 *           the number of management type interfaces that have been allocated.
	 * 
	 */
	public InterfaceAllocationPanel(ContextConfig context, 
	                                       EnhancedTable interfaceTable,
                                          InterfaceConfig2 allocation, 
                                          RangeSet interfaceCatalog,
                                          InterfaceSet allocations, 
                                          long managementCount, 
                                          long otherCount, 
                                          ManagerApplet appContext)
	{
      this(appContext);
		securityContext = context;
		transparentMode = MainFrameController.currentDevice().isSharedInterfaces() ? MainFrameController.isTransparent() 
		                  : (context != null && !context.getRouting().equals("Routed"));
      this.interfaceCatalog = interfaceCatalog;
      this.interfaceTable = interfaceTable;
		existingAllocation = allocation;
		availableInterfaces =  (InterfaceSet)allocations.clone();
		if (existingAllocation != null)
		{           
			availableInterfaces.addAllocation(existingAllocation);
		}
		this.otherCount = otherCount;
		this.managementCount = managementCount;
		
		// Loads start ids from interfaceCatalog, so this constructor needs a non-null catalog.
		loadRoutedAllocation();
		addListeners();
		updateDescription();
	}

   void updateDescription()
	{
		if (vlanMode)
		{
			descriptionLabel.setText(( existingAllocation == null ? "Create an" : "Edit the" ) + " allocation of interfaces to the "
					+ ( securityContext == null ? "new" : securityContext.getName() ) + " security context.  ");
		}
		else
		{
		   // The counts exclude the allocation being edited. In transparent mode with management
		   // interfaces, the limits are one management interface and the ACL partition limit for
		   // the others.
		   int aclLimit = ContextConfig.getDefaultAclPartitionLimit();
		   descriptionLabel.setText((existingAllocation == null ? "Create an" : "Edit the")
					+ " allocation of interfaces to the "
					+ (securityContext == null ? "new" : securityContext.getName())
					+ " security context.  "
					+ (transparentMode ? (hasManagementInterfaces ? managementCount + " management and "
							+ otherCount + " other interfaces out of a maximum "
							+ 1 + " management and "
							+ aclLimit + " other"
							: (managementCount + otherCount) + " out of " + aclLimit) : (managementCount + otherCount)
							+ " interface" + ((managementCount + otherCount) == 1 ? "" : "s") + " out of " + maxInterfaces)
					+ " interfaces have been allocated"
					+ " beyond this interface allocation."); }
	}

	void initComponents()
	{
		// With a null layout every component is placed by its bounds. The extra 40 pixels of
		// height hold the SIA Shared checkbox.
		setLayout(null);
		setSize(new Dimension(420, siaSupported ? 400 : 360));
		setPreferredSize(new Dimension(400, siaSupported ? 380 : 340));

		descriptionLabel.setBounds(15, 10, 475, 54);
		useAliasCheckBox.setBounds(new Rectangle(11, 20, 300, 24));
		aliasNameLabel.setBounds(new Rectangle(31, 47, 100, 24));
		aliasRangeLabel.setBounds(new Rectangle(35, 80, 50, 24));
		descriptionLabel.setBounds(new Rectangle(15, 10, 370, 55));
		add(descriptionLabel);

		interfacesGroup.setBounds(new Rectangle(15, 70, 370, 105));

		interfacesGroup.setLayout(null);
		physicalInterfaceLabel.setBounds(new Rectangle(15, 25, 150, 24));
		physicalInterfaceBox.setBounds(new Rectangle(143, 25, 150, 24));
		interfacesGroup.add(physicalInterfaceLabel);
		interfacesGroup.add(physicalInterfaceBox);
		interfacesGroup.add(subInterfaceRangeLabel);
		interfacesGroup.add(rangeDashLabel);
		interfacesGroup.add(rangeEndBox);
		interfacesGroup.add(rangeStartBox);
		add(aliasGroup);
		subInterfaceRangeLabel.setBounds(new Rectangle(15, 60, 150, 35));
		rangeStartBox.setBounds(new Rectangle(143, 60, 90, 24));
		rangeDashLabel.setBounds(new Rectangle(240, 60, 8, 24));
		rangeEndBox.setBounds(new Rectangle(254, 60, 90, 24));

		aliasGroup.setBounds(new Rectangle(15, 170, 370, 120));
		aliasGroup.setLayout(null);
		useAliasCheckBox.setBounds(new Rectangle(15, 20, 300, 24));
		aliasNameLabel.setBounds(new Rectangle(35, 45, 50, 24));
		aliasNameField.setBounds(new Rectangle(123, 45, 200, 24));
		aliasRangeLabel.setBounds(new Rectangle(35, 80, 100, 24));
		aliasRangeStartField.setBounds(new Rectangle(123, 80, 90, 24));
		aliasRangeDashLabel.setBounds(new Rectangle(220, 80, 8, 24));
		aliasRangeResultField.setBounds(new Rectangle(234, 80, 90, 24));
		aliasRangeResultField.setEditable(false);
		aliasGroup.add(aliasNameField);
		aliasGroup.add(useAliasCheckBox);
		aliasGroup.add(aliasNameLabel);
		aliasGroup.add(aliasRangeDashLabel);
		aliasGroup.add(aliasRangeResultField);
		aliasGroup.add(aliasRangeLabel);
		aliasGroup.add(aliasRangeStartField);
		add(showHardwarePropertiesCheckBox);
		if(siaSupported)
		{
		   add(siaSharedCheckBox);
		}
		add(interfacesGroup);
		showHardwarePropertiesCheckBox.setBounds(new Rectangle(15, 294, 300, 35));
		if(siaSupported)
		{
		   siaSharedCheckBox.setBounds(new Rectangle(15, 324, 300, 35));
		}
	}

	private void configureVlanMode()
	{
		// The physical interface row is hidden, so the group and the components below are shifted
		// by shift and the preferred height shrinks by the same amount.
		int shift = 35;
		interfacesGroup.setTitle("Vlans");
		subInterfaceRangeLabel.setText("Vlan Range");
		physicalInterfaceLabel.setVisible(false);
		physicalInterfaceBox.setVisible(false);
		MessageDialogs.shiftContainer(interfacesGroup, shift);
		MessageDialogs.shiftComponent(subInterfaceRangeLabel, shift);
		MessageDialogs.shiftComponent(rangeStartBox, shift);
		MessageDialogs.shiftComponent(rangeDashLabel, shift);
		MessageDialogs.shiftComponent(rangeEndBox, shift);
		MessageDialogs.shiftComponent(aliasGroup, shift);
		MessageDialogs.shiftComponent(showHardwarePropertiesCheckBox, shift);
		MessageDialogs.shiftComponent(siaSharedCheckBox, shift);
		Dimension newSize = getPreferredSize();
		newSize.height -= shift;
		setPreferredSize(newSize);
	}

	/**
	 * Registers item listeners on the lists and the alias checkbox and a document listener on the
	 * alias range start field.
	 */
	private void addListeners()
	{
		physicalInterfaceBox.addItemListener(this);
		rangeStartBox.addItemListener(this);
		rangeEndBox.addItemListener(this);
		useAliasCheckBox.addItemListener(this);
		aliasRangeStartField.addChangeListener(new DocumentUpdateListener()
		{
			@Override
			public void documentChanged(DocumentEvent event)
			{
				updateAliasRange();
			}
		});
	}

	/**
	 * Handles ItemEvents for the contained components. Reloads the range lists when the interface or
	 * the range start changes, toggles the alias fields and updates the calculated alias range.
	 * 
	 * @param event
	 *           The ItemEvent caused by a checkbox or combobox change.
	 */
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		Object source = event.getSource();
		// The physical box is hidden in vlan mode, so its events reload lists only in interface
		// mode.
		if (source == physicalInterfaceBox && physicalInterfaceBox.isVisible())
		{
			loadSubInterfaces((String) physicalInterfaceBox.getSelectedItem());
			loadTransparentRange((String) rangeStartBox.getSelectedItem());
			rangeEndBox.setEnabled(rangeEndBox.getItemCount() > 0);
		}
		else if (source == rangeStartBox && rangeStartBox.isVisible())
		{
			if (!vlanMode)
			{
				loadTransparentRange((String) rangeStartBox.getSelectedItem());
			}
			else
			{
				loadVlanRange((String) rangeStartBox.getSelectedItem());
			}
			rangeEndBox.setEnabled(rangeEndBox.getItemCount() > 0);
		}
		else if(source == rangeEndBox)
		{    
			}
		else if (source == useAliasCheckBox)
		{
			if (useAliasCheckBox.isSelected())
			{
				// aliasSelected records whether the fields are enabled. Values are restored only
				// if they were saved, and saved only if they are showing, so a repeated event
				// cannot overwrite the saved text with blanks.
				enableAliasFields(aliasSelected);
			}
			else
			{
				disableAliasFields(aliasSelected);
			}
		}
		// Every event recomputes the alias range end.
		updateAliasRange();
	}

	/**
	 * Populates the physical interface list and drops the interfaces that cannot be allocated from the
	 * available set.
	 */
	private void loadPhysicalInterfaces()
	{
	   
		Iterator<InterfaceConfig> interfaceIterator = availableInterfaces.iterator();
		while (interfaceIterator.hasNext())
		{
			InterfaceConfig interfaceConfig = interfaceIterator.next();
			String name = interfaceConfig.getParentName();
			// Dropped interfaces are removed from the set itself, so later range lists never offer
			// them.
			if ( !isAllocatable( name ) || interfaceConfig.isHidden() || interfaceConfig.isReadOnlyEntry()
					|| ClusterManager.isControlLinkInterface( interfaceConfig) )
			{
				interfaceIterator.remove();
			}
			else if (physicalNames.size() == 0 || !name.equalsIgnoreCase(physicalNames.lastElement()))
			{
				// The set is ordered by parent name, so comparing with the last added name is
				// enough to add each physical name once.
				physicalNames.add(name);
				physicalInterfaceBox.addItem(name);
			}
		}
	}

	private boolean isAllocatable(String name)
	{
		if (!MainFrameController.isTransparent())
		{
			// In routed mode only the total matters. In transparent mode one management interface
			// and up to the ACL partition limit of others are allowed.
			return managementCount + otherCount < maxInterfaces;
		}

		if (isManagementInterface(name))
		{
			return managementCount < 1;
		}
		else
		{
			return otherCount < ContextConfig.getDefaultAclPartitionLimit();
		}
	}

	private static boolean isManagementInterface(String name)
	{
		// Any name containing "Management" counts as a management interface.
		return null != name && name.indexOf("Management") != -1;
	}
	
	public void loadRoutedAllocation()
	{
      String start = "", end="";
	   if (existingAllocation != null)
		{
			start = existingAllocation.getSubIfFirst();
			end = existingAllocation.getSubIfLast();
		}
		// The current start is passed so it stays in the list even though this context already
		// holds it.
		loadInterfaceIds(start);
		if (null != start && start.length() > 0)
		{
			rangeStartBox.setSelectedItem(start);
			loadVlanRange(start);
		}
		else
		{
		   // getItemAt returns null when the list is empty, and loadVlanRange then leaves the end
		   // list empty.
		   String vlanId = rangeStartBox.getItemAt(0);
			rangeStartBox.setSelectedItem(vlanId);
			loadVlanRange(vlanId);
		}
		rangeEndBox.setSelectedItem(end);
		loadAliasFields();
	}
	/**
	 * Initializes the controls to reflect the existing allocation or the first available interface.
	 */
	public void loadTransparentAllocation()
	{
		String interfaceName = "", range = "", end = "";
		if (existingAllocation != null)
		{     
			interfaceName = existingAllocation.getIfaceName();
			range = existingAllocation.getSubIfFirst();
			end =   existingAllocation.getSubIfLast();
			
		}
		else
		{
			// Needs at least one available interface when no allocation is being edited, because
			// first() throws on an empty set.
			InterfaceConfig first = availableInterfaces.first();
			interfaceName = first.getParentName();
			range = first.getSubInterfaceId();
		}
		// Order matters: each list is loaded from the selection before it, and the end is selected
		// last.
		physicalInterfaceBox.setSelectedItem(interfaceName);
		loadSubInterfaces(interfaceName);
		rangeStartBox.setSelectedItem(range);
		loadTransparentRange(range);
		rangeEndBox.setSelectedItem(end);
		loadAliasFields();
	}

	/**
	 * Initializes the Alias fields from the existing allocation. The Use Alias checkbox is cleared if
	 * the allocation has no alias name. The Alias name and range controls are disabled if Use Alias is
	 * false.
	 */
	public void loadAliasFields()
	{
		useAliasCheckBox.setSelected(false);
		if (existingAllocation != null)
		{
			String name = existingAllocation.getIfaceMapping();
			if (name.length() > 0)
			{
				useAliasCheckBox.setSelected(true);
				// Enabling first restores the saved values, which the lines below then overwrite
				// with the allocation's alias.
				enableAliasFields(false);
				aliasNameField.setText(name);
				aliasRangeStartField.setText(existingAllocation.getIfMappingFirst());
				aliasRangeResultField.setText(existingAllocation.getIfMappingLast());
			}
			else
			{
				// Both branches leave the fields empty and disabled.
				disableAliasFields(true);
			}
		}
		else
		{
			disableAliasFields(true);
		}
		showHardwarePropertiesCheckBox.setSelected(existingAllocation != null
				&& existingAllocation.isVisible());
		if(siaSupported)
		{
		   siaSharedCheckBox.setSelected(existingAllocation != null && existingAllocation.isShared());
		}
	}

	/**
	 * Loads the range start list with the subinterface ids of a physical interface.
	 * 
	 * @param interfaceName
	 *           Physical name of the interface to load.
	 */
	private void loadSubInterfaces(String interfaceName)
	{
		rangeStartBox.removeAllItems();

		int nameCount = physicalNames.size();
		if (nameCount <= 1)
		{
			// With one physical name or none, every available interface belongs to it, so the
			// whole set is used.
			candidateInterfaces = availableInterfaces;
		}
		else
		{
			int i = 0;
			// The post-increment leaves i one past the matched name, so physicalNames.elementAt(i)
			// is the next physical name and elementAt(i - 1) is the selected one. A name that is
			// last or not found leaves i equal to nameCount.
			while (i < nameCount && !interfaceName.equals(physicalNames.elementAt(i++)))
			{
				;
			}

			if (i < nameCount)
			{ // First or middle?
				// The bounds are the inventory entries named exactly by a physical name. With
				// names A, B and C, selecting A gives headSet(B), B gives subSet(B, C) and C gives
				// tailSet(C). headSet and subSet exclude the upper bound, so the next physical
				// interface's entries are left out.
				InterfaceConfig end = availableInterfaces.findByName(physicalNames.elementAt(i));
				
				if (i <= 1)
				{ // First?
					candidateInterfaces = availableInterfaces.headSet(end);
				}
				else
				{ // Middle
					InterfaceConfig start = availableInterfaces.findByName(physicalNames
							.elementAt(i - 1));
					candidateInterfaces = availableInterfaces.subSet(start, end);
				}
			}
			else
			{ // Last.
				InterfaceConfig start = availableInterfaces.findByName(physicalNames
						.elementAt(i - 1));
				candidateInterfaces = availableInterfaces.tailSet(start);
			}
		}

		Iterator<InterfaceConfig> iterator = candidateInterfaces.iterator();
		String range;
		while (iterator.hasNext())
		{
		   InterfaceConfig interfaceConfig = iterator.next();
		   range = interfaceConfig.getSubInterfaceId();
			rangeStartBox.addItem(range);
		}
		int count = rangeStartBox.getItemCount();
		// A lone entry with an empty subinterface id is the physical interface itself, with no
		// subinterfaces. The start list is then emptied and disabled.
		if (count == 1 && candidateInterfaces.first().getSubInterfaceId().length() == 0)
		{
			rangeStartBox.removeAllItems();
			count = 0;
		}
		rangeStartBox.setEnabled(count > 0);
	}

	/**
	 * Loads the range end list with the contiguous subinterface ids that follow the range start within
	 * the allocation limits, and enables it if the list is non empty.
	 * 
	 * @param rangeStart
	 *           Start of the interface range.
	 */
	private void loadTransparentRange(String rangeStart)
	{
		rangeEndBox.removeAllItems();
		// Both counters start one above the allocated counts, so the selected start interface is
		// already counted. current starts at -2 so that, without a start id, no id equals current
		// + 1; the first non-empty id then ends the loop and leaves the end list empty.
		long current = -2, managementCount_ = managementCount + 1, otherCount_ = otherCount + 1;
		int aclLimit = ContextConfig.getDefaultAclPartitionLimit();
		if (null != rangeStart)
		{
			if (rangeStart.length() > 0)
			{
				current = Long.parseLong(rangeStart);
				// The blank first entry lets the allocation stop at the start interface alone.
				rangeEndBox.addItem(""); // Allow only the single interface.
			}
		}

		Iterator<InterfaceConfig> iterator = candidateInterfaces.iterator();
		while (iterator.hasNext())
		{
		   InterfaceConfig interfaceConfig = iterator.next();
			if(interfaceConfig == null){
				continue;
			}
			String id = interfaceConfig.getSubInterfaceId();
			if (id.length() <= 0)
			{
				continue;
			}

			long vid = Long.parseLong(id);

			// Only the next consecutive id extends the range. Ids at or below current, including
			// the start itself, are skipped.
			if (vid == current + 1)
			{ // Candidate
				boolean isMgmtInterface = isManagementInterface(interfaceConfig.getParentName());
				if (MainFrameController.isTransparent())
				{
					if (isMgmtInterface)
					{
						// managementCount_ is at least 1 from its initial value, so in transparent
						// mode a management subinterface never extends a range.
						if (managementCount_ >= 1)
						{
							break;
						}
						++managementCount_;
					}
					else
					{
						if (otherCount_ >= aclLimit)
						{
							break;
						}
						++otherCount_;
					}
				}
				else
				{
					// The sum less one is the number allocated including the range so far. With 0
					// management, 3 other and a maximum of 5, the first check sees 4 and adds one
					// id; the next sees 5 and stops.
					if (managementCount_ + otherCount_ - 1 >= maxInterfaces)
					{
						break;
					}
					if (isMgmtInterface)
					{
						++managementCount_;
					}
					else
					{
						++otherCount_;
					}
				}

				current = vid;
				rangeEndBox.addItem(id);
			}
			else if (vid > current + 1)
			{ // Interface gap in range?
				break; // Out of the loop
			}
		} // while more candidates

		// Only the blank entry is left when no consecutive id follows the start, so the list is
		// emptied and disabled.
		if (rangeEndBox.getItemCount() == 1)
		{ // If only the empty item delete it.
			rangeEndBox.removeItemAt(0);
		}
		rangeEndBox.setEnabled(rangeEndBox.getItemCount() > 0);
	}

	/**
	 * Activates the Alias name and range controls.
	 * 
	 * @param restoreValues
	 *           false to restore the saved alias name and range into the fields.
	 */
	private void enableAliasFields(boolean restoreValues)
	{
		aliasNameLabel.setEnabled(true);
		aliasNameField.setEnabled(true);
		aliasRangeLabel.setEnabled(true);
		aliasRangeStartField.setEnabled(true);
		// Restores and clears the saved values. Passing true leaves the fields as they are.
		if (!restoreValues)
		{
			aliasNameField.setText(savedAliasName);
			aliasRangeStartField.setText(savedAliasRange);
			savedAliasName = "";
			savedAliasRange = "";
		}
		aliasSelected = true;
	}

	/**
	 * Disables the alias name and range controls and, if saveValues is set, saves and clears their text.
	 */
	private void disableAliasFields(boolean saveValues)
	{
		aliasNameLabel.setEnabled(false);
		aliasNameField.setEnabled(false);
		aliasRangeLabel.setEnabled(false);
		aliasRangeStartField.setEnabled(false);
		// Saving and then blanking lets a later enable put the same text back.
		if (saveValues)
		{
			savedAliasName = aliasNameField.getText();
			savedAliasRange = aliasRangeStartField.getText();
			aliasNameField.setText("");
			aliasRangeStartField.setText("");
		}
		aliasSelected = false;
	}
	/**
	 * Updates the calculated end of the alias range.
	 */ 
	private void updateAliasRange()
	{   
		String  rangeEnd = "", result = "";
		String  rangeStart = rangeStartBox.getItemCount() > 0 ? (String) rangeStartBox.getSelectedItem() : "";
		rangeEnd = rangeEndBox.getItemCount() > 0  ? (String) rangeEndBox.getSelectedItem() :  "";
		String range = aliasRangeStartField.getText();
		if (useAliasCheckBox.isSelected() && rangeEnd != null && rangeEnd.length() > 0 && range.length() > 0)
		{  
		   long start = Long.parseLong(rangeStart), end = Long.parseLong(rangeEnd);
		   // The alias range keeps the width of the subinterface range. Subinterfaces 10 to 14
		   // with an alias start of 100 give 104.
		   result = String.valueOf (Long.parseLong(range) + (end - start));
		}
		aliasRangeResultField.setText(result); 
	}
	/**
	 * Interface method is not used.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
	}

	/**
	 * Gives the user's input a final screening to catch input omissions and errors. The bad input report
	 * is displayed in a popup message box, which puts the panel fields in a state of error and prompts
	 * the user to correct them.
	 * 
	 * @return Returns true if the input is accepted and the allocation has been stored.
	 */
	@Override
	public boolean isActive()
	{
		InputValidator validator = new InputValidator();
		String  rangeStart, physical, rangeEnd = "";
		rangeStart = rangeStartBox.getItemCount() > 0 ? (String) rangeStartBox.getSelectedItem() : "";
		rangeEnd = rangeEndBox.getItemCount() > 0  ? (String)rangeEndBox.getSelectedItem() : "";
		if (!vlanMode)
		{
			physical = (String) physicalInterfaceBox.getSelectedItem();
		}
		else
		{
			physical = "Vlan";
		}
		String aliasName = aliasNameField.getText(), aliasRange = aliasRangeStartField.getText(),  calculated = aliasRangeResultField.getText();
		
		int rangeEndLength = rangeEnd.length(),namelength = aliasName.length(), 
		      rangeLength = aliasRange.length(), calculatedLength = calculated.length();
		
		char endChar; 
		// Letters and underscore are always allowed. Digits are allowed only when no range end is
		// chosen, because with a range the numeric suffix comes from the alias range.
		String parseString  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_";
		
		if(rangeEndLength == 0)
		{
			parseString += "0123456789";
		}
		StringBuffer nameStringBuffer = new StringBuffer();
		int checkLength = namelength;
		int index = -1;
		// Collect the distinct invalid characters of the alias name in order of first appearance.
		while(--checkLength >= 0)
		{   
			endChar = aliasName.charAt(checkLength);
			if(parseString.indexOf(endChar) < 0)
			{   
				String endString = Character.toString(endChar);
				index = nameStringBuffer.indexOf(endString);
				if(index >= 0)
				{   
					// Walking backwards and moving each repeat to the front lists every invalid
					// character once, in order of first appearance. "x-y z-" yields "- ".
					nameStringBuffer.delete(index, index + 1);
				}
				nameStringBuffer.insert(0, endString);
			}
		}
		
		int matchlength = nameStringBuffer.length();
		
		if(matchlength > 0)
		{  
			String matchReason = "";
			// Whitespace is taken out of the listed characters and named in words instead. If
			// nothing else remains, matchlength drops to 0 and the message names only white space.
			for (int ws = matchlength - 1; ws >= 0; ws--)
			{
				 if(Character.isWhitespace(nameStringBuffer.charAt(ws)))
				 {  
					 matchlength--;
				     nameStringBuffer.deleteCharAt(ws);
				     matchReason = " or white space";
				}
			}
			// These checks form one else-if chain, so at most one alias name or range error is
			// reported per attempt.
			validator.addErrorField(aliasNameField, "The alias name, " 
					+ aliasName  + ", may not contain " 
					+  (matchlength == 0 ? "white space"
	                 : "the " + nameStringBuffer + " character" + (matchlength > 1 ? "s" : "") + matchReason) 
	                 + ".  " +  (rangeEndLength == 0 ? "An alias without a range may contain only alphanumeric or underscore (_) characters.\n" 
	                                 : "An alias with a range may contain only alpha or underscore (_) characters.\n"));
		}
		else if (useAliasCheckBox.isSelected() && namelength == 0)
		{
			validator.addErrorField(aliasNameField, "Supply mapping alias name.\n");	
		}
		else if(useAliasCheckBox.isSelected() &&  rangeEndLength > 0 && rangeLength == 0)
		{
			validator.addErrorField(aliasRangeStartField, "Supply numeric start of mapping alias range.\n");
		}
		else if (namelength > 0 && !Character.isLetter(aliasName.charAt(0)))
		{
			validator.addErrorField(aliasNameField, "Mapping alias must begin with an alpha character.\n");
		}
		else if((rangeLength > 0 && ((long)Integer.MAX_VALUE < Long.parseLong(aliasRange))) 
		      || calculatedLength > 0 && (long)Integer.MAX_VALUE < Long.parseLong(calculated))
		{	
			// Both values are parsed as long so values just beyond the int range can be compared
			// against it.
			validator.addErrorField(aliasRangeStartField, "The mapping alias range must be less than 2147483648.\n");				
		}
		else if (namelength <= 0 
		           || (rangeEndLength <= 0) 
		               || 511 >= (2 * namelength + rangeLength + calculatedLength + 1))
		   {
		      // Reached when there is no name, no range end, or the combined length fits. Only
		      // then is the name plus range start limited to 511.
		      if ((namelength + rangeLength) > 511)
		       {  
		         validator.addErrorField(aliasNameField, "The mapped alias length, " +  (namelength + rangeLength)
		               + ", may not exceed " + 511 + " characters.\n");
		       }
		      else if(rangeLength == 0 && aliasName.endsWith("_")) 
		      {  validator.addErrorField(aliasNameField, "The alias name must end with an alphanumeric character if " +
		      		"no alias range is supplied.\nUse the range for numeric suffixes.");   }
		      else if(rangeLength > 1 && aliasRange.charAt(0) == '0')
		        {
		          validator.addWarningField(aliasRangeStartField, "Leading zeros will be stripped from the mapping " +
		                              "range, " + aliasRange + ".\n");
		        }
			}
		else 
		{
			// The combined length counts the name twice, both range numbers and a hyphen. "abc"
			// with range 1 to 10 gives 2*3 + 1 + 2 + 1 = 10, the length of "abc1-abc10".
			validator.addErrorField(aliasNameField, "The combined mapped alias length, " +  (2 * namelength + rangeLength + calculatedLength + 1) 
					+ ", may not exceed " + 511 + " characters.\n");
		}

		int size = interfaceTable.getRowCount();
		while(--size >= 0)
		{  
		  InterfaceConfig2 interfaceConfig = 
			        (InterfaceConfig2)interfaceTable.getSortableModel().getItemAt(size);
			// The allocation being edited is skipped so it cannot overlap itself.
			if(!interfaceConfig.equals(existingAllocation))
			{  
			  if (interfaceConfig.overlapsRange(aliasName, aliasRange, calculated))
			  {  
				   validator.addErrorField(aliasNameField, "The mapping alias of " + aliasName + (aliasRange.length() > 0 ? aliasRange + (calculated.length() > 0 ?"-" + calculated : ""):"") 
						    + " overlaps an existing mapping alias, " 
						    + interfaceConfig.getInterfaceMappings() +  ", of this context."
						    + (aliasName.equals(interfaceConfig.getIfaceMapping()) ? "\n" : "  The comparison is case insensitive.\n"));
			       // Stops at the first overlap, so only one such error is reported.
			       break;
			  }
		  }
		}
		
		StringBuffer errorString = new StringBuffer();
		// Without a range end the range is the start id alone. Both values are 0 when no
		// subinterface id is selected.
		int  vlanId1stValue = rangeStart.length() > 0 ? Integer.parseInt(rangeStart) : 0,  
				vlanId2ndValue = rangeEnd.length() > 0 ? Integer.parseInt(rangeEnd) : vlanId1stValue;
		
		if(vlanId1stValue == 0 
				&& vlanId2ndValue == 0 
				&& MainFrameController.currentDevice().isMultiContext()
				&& appContext.getSession().hasResourceNamed(physical) )
		{
			errorString.append( "Interface " + physical + " already in use in another context.");
			validator.addError(errorString.toString());
		}
		if (MainFrameController.currentDevice().isMultiContext()
				&& (transparentMode && !MainFrameController.currentDevice().supportsFeature(194)))
		{
			// Appends to the same errorString used above, and returns at the first conflicting id.
			if(!checkTransparentSharing(vlanId1stValue, vlanId2ndValue, errorString)) {
				validator.addError(errorString.toString());
			}
		}
		if (!validator.hasErrors(true) && existingAllocation != null)
		{
			// A missing new start becomes Integer.MAX_VALUE, and an existing id of -1 becomes one
			// more than that. So two allocations without subinterfaces do not count as a later
			// start, while dropping the start of an existing range does.
			long vlanId = rangeStart.length() > 0 ? Long.parseLong(rangeStart) : Integer.MAX_VALUE;
			long existingId = existingAllocation.getSubIfFirstValue();
			if (existingId == -1)
			{
				existingId = (long) Integer.MAX_VALUE + 1;
			}
			// A missing new end becomes -1, which is below any non-negative existing end, so
			// dropping the end counts as shrinking the range.
			long vlanEndId = rangeEnd.length() > 0 ? Long.parseLong(rangeEnd) : -1;
			// fromRange is never changed here, so the warning always uses the "from a range"
			// wording.
			boolean fromRange = true, namesMatch;
			if (vlanMode)
			{
				namesMatch = existingAllocation.getFullName().equals(
						InterfaceConfig2.buildName(physical, rangeStart, "", rangeEnd));
			}
			else
			{
				namesMatch = existingAllocation.getIfaceName().equals(physical);
			}
			// Warns when the edit leaves out interfaces of the existing allocation: a different
			// interface, a later start or an earlier end.
			if (!namesMatch || vlanId > existingId
					|| vlanEndId < existingAllocation.getSubIfLastValue())
			{
				warnDeletingAllocations(validator, securityContext, fromRange, appContext);
			}
		}

		if (validator.show(true))
		{
			if (rangeLength > 1 && aliasRange.charAt(0) == '0')
			{	
				// Stops one short of the last digit so an all-zero range keeps one digit. "007"
				// becomes "7" and "000" becomes "0".
				checkLength = rangeLength - 1;
				for ( index = 0; index < checkLength && aliasRange.charAt(index) == '0'; index++ );
				aliasRange = aliasRange.substring(index);
				aliasRangeStartField.setText(aliasRange);
			}
			// The allocation is replaced only after the validator accepts, so getAllocation keeps
			// returning the old allocation while input is rejected.
			setAllocation(physical, rangeStart, rangeEnd,  aliasName, aliasRange, calculated);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns false with a message for the first id in the range that another context holds. The
	 * edited context itself is skipped.
	 */
	private boolean checkTransparentSharing(int vlanId1stValue, int vlanId2ndValue, StringBuffer errorString) {

		KeyedCollection contexts = appContext.getSession().getContexts();
		for(Enumeration e = contexts.getKeyEnumeration(); e.hasMoreElements(); )
		{
			String key = (String)e.nextElement();
			ContextConfig c = (ContextConfig)contexts.get3(key);
			for(Iterator it = c.interfaceIterator(); it.hasNext(); ) {
				InterfaceConfig2 iface2 = (InterfaceConfig2)it.next();
				for(int id = vlanId1stValue; id <= vlanId2ndValue; ++id) {
					if(iface2.containsVlan(id)) {
						if(c != securityContext) {
							String name;
							if(iface2.getIfaceName().toLowerCase().startsWith("vlan")) {
								name = "VLAN interface " + id;
							} else {
								name = iface2.getIfaceName() + "." + id;
							}
							errorString.append(
									"Interfaces allocated to contexts in transparent modes cannot be shared. The " + name +
									" is allocated to context \"" + c.getName() + "\" and cannot be allocated to this context.");
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	static void warnDeletingAllocations(InputValidator validator, ContextConfig securityContext,
			boolean fromRange, ManagerApplet appContext)
	{
	   SystemConfig session = appContext.getSession();
		if(!session.canDeleteContext(securityContext))
		{
			// Warns only when the session cannot delete the context. The admin context gets an
			// extra warning.
			validator.addWarning("Deleting" + ( fromRange ? " interface allocations from a range" : " a range of interface allocations") 
					+ " and not replacing them with new allocations"
					+ " for the removed interfaces before applying changes"
					+ " to this context will remove any context configuration"
					+ " that used the interfaces.\n");
			if( session.getAdminContextName().equals(securityContext.getName()))
			{
				validator.addWarning("Deleting interface allocations to the admin context may disrupt communications.\n");
			}
		}
	}
	/**
	 * Always returns true.
	 */
	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	/**
	 * Gets the help key associated with the panel.
	 *
	 * @return ae_allocate_interface The help key that indexes to a section of the online help.
	 */
	@Override
	public String getCaption()
	{
		return "ae_allocate_interface";
	}

	private void setAllocation(String iface, String start, String end, String name, String range, String result)
	{
		existingAllocation = new InterfaceConfig2(iface, start, end,  name, range, result, 
		                                      showHardwarePropertiesCheckBox.isSelected(), 
		                                      siaSupported ? siaSharedCheckBox.isSelected() : false);
	}
	
	public InterfaceConfig2 getAllocation()
	{	
		return existingAllocation;
	}

	
	public void loadVlanRange(String vlanId)
	{
		rangeEndBox.removeAllItems();
		int last = -1;
		if (vlanId == null)
		{
			return;
		}
		int start = Integer.parseInt(vlanId);
		int maxId = interfaceCatalog.findRangeEnd(start);

		// The blank entry allows the start id alone. Start 10 with a last available id of 13 lists
		// "", 11, 12 and 13. With no later id the list stays empty and disabled.
		if (maxId > start)
		{
			rangeEndBox.addItem("");
		}

		for (int counter = start; counter < maxId; ++counter)
		{
			rangeEndBox.addItem(Integer.toString(counter + 1));
		}
		rangeEndBox.setEnabled(rangeEndBox.getItemCount() > 0);
	}

	/**
	 * Loads the range start list with the ids of the catalog ranges that are not already allocated to
	 * this context. The selected id is always included.
	 * @param selectedId
	 *           Id of the current allocation, or an empty string.
	 */
	public void loadInterfaceIds(String selectedId)
	{
		rangeStartBox.removeAllItems();
		Range[] ranges = interfaceCatalog.getSecondaryRanges();
		int size = ranges.length, check = -1;
		if (null != selectedId && selectedId.length() > 0)
		{
			try
			{
				// An unparsable id leaves check at -1, so no id is forced into the list.
				check = Integer.parseInt(selectedId);
			}
			catch (NumberFormatException ex)
			{
				System.out.println("Invalid interface id");
			}
		}
		
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		for (int counter = 0; counter < size; ++counter)
		{
			if (ranges[counter].getStart() == ranges[counter].getEnd())
			{
				addIfAvailable(ranges[counter].getStart(), check == ranges[counter].getStart(), idList);
			}
			else
			{
				for (int id = ranges[counter].getStart(); id <= ranges[counter].getEnd(); ++id)
				{
					addIfAvailable(id, check == id, idList);
				}
			}
		}	
			// Sorting Integers before conversion keeps numeric order, with 9 before 10.
			Collections.sort(idList);
			Iterator<Integer> idIterator = idList.iterator();
			while ( idIterator.hasNext() )
			{
				rangeStartBox.addItem(Integer.toString(idIterator.next()));
			}
    }
	
	public void addIfAvailable(int tag, boolean selected, ArrayList<Integer> list)
	{
		boolean available = true;
		// With no context yet, every id is available.
		if(null != securityContext)
		{	
			Iterator inets = securityContext.interfaceIterator();
			while(inets.hasNext())
			{
				InterfaceConfig2 inet2 = (InterfaceConfig2) inets.next();
				if(inet2.containsVlan(tag))
				{
					available = false;
					break;
				}
			}
		}
		
		// The selected id is kept even if this context holds it, so an edited allocation can keep
		// its start.
		if (available || selected)
		{
			list.add(tag);
		}
	}
	/**
	 * Subclass of TreeSet<InterfaceConfig> that orders by physical interface name, sub interface id and
	 * vlan id. It holds the interfaces available for allocation to a context and finds interfaces of
	 * the session's inventory by name.
	 */
	final class InterfaceSet extends TreeSet<InterfaceConfig>
	{
      private static final long serialVersionUID = 1L;
      InterfaceConfig[] interfaces;

		/**
		 * Constructs an interface set containing the session's interfaces except the failover LAN and
		 * state interfaces.
		 * 
		 */
		public InterfaceSet()
		{
			super(new Comparator<InterfaceConfig>()
			{
				@Override
				public int compare(InterfaceConfig first, InterfaceConfig second)
				{
					if (first == null || second == null)
					{
						// Null elements are rejected rather than ordered.
						throw new IllegalArgumentException();
					}

					// Orders by parent name, then numerically by subinterface id, then by vlan id.
					// An empty id counts as -1 so the physical interface precedes its
					// subinterfaces, and numeric order puts 2 before 10.
					int result = first.getParentName().compareTo(second.getParentName());
					if (result == 0)
					{
						String first2 = first.getSubInterfaceId();
						String second2 = second.getSubInterfaceId();
						long id1 = ( first2 == null || first2.length() == 0 ? -1 : Long
								.parseLong(first2) );
						long id2 = ( second2 == null || second2.length() == 0 ? -1 : Long
								.parseLong(second2) );
						result = new Long(id1).compareTo(new Long(id2));
					}
					if (result == 0)
					{
						return first.getVlanId() - second.getVlanId();
					}
					return result;
				}

				@Override
				public boolean equals(Object other)
				{
					// The comparator is equal only to itself.
					return this == other;
				}
			});
			// Reads the enclosing panel's appContext, so a set can be built only on a panel with a
			// non-null appContext.
			interfaces = appContext.getSession().getInterfaces();
			FailoverData routeconfig = appContext.getSession().getRouteConfig();
			InterfaceConfig lanInterface = (InterfaceConfig) routeconfig.getLanInterface();
			String lanName = lanInterface != null ? lanInterface.getParentName() : "";
			InterfaceConfig stateInterface = (InterfaceConfig) routeconfig.getStateInterface();
			String stateName = stateInterface != null ? stateInterface.getParentName() : "";

			for (int i = 0; i < interfaces.length; i++)
			{
				InterfaceConfig ifConfig = interfaces[i];
				if (ifConfig == null)
				{
					continue;
				}

				// Failover LAN and state interfaces are excluded by parent name, which also drops
				// all of their subinterfaces.
				if ((stateInterface != null && stateName.equals(ifConfig.getParentName()))
						|| (lanInterface != null && lanName.equals(ifConfig.getParentName())))
				{
					continue;
				}

				add(ifConfig);
			}
		}

		public void addByName(String ifaceName)
		{
			for (int i = 0; i < interfaces.length; i++)
			{
				InterfaceConfig ifConfig = interfaces[i];
				if (ifConfig == null)
				{
					continue;
				}

				// Matching is case-sensitive here, unlike removal and lookup.
				if (ifConfig.getName().equals(ifaceName))
				{
					add(ifConfig);
				}
			}
		}

		/**
		 * Builds the name of an interface from the physical name, a "." separator (omitted for vlan) and
		 * the subinterface id, and adds the interfaces of that name.
		 * 
		 * @param physical
		 *           Physical interface name.
		 * @param sub
		 *           Subinterface Id of the interface.
		 */
		public void addByPhysicalAndSub(String physical, String sub)
		{
			StringBuffer buffer = new StringBuffer(64);
			buffer.append(physical);
			// A vlan name gets no separator; physical "p" with sub "5" gives "p.5".
			if (!"vlan".equalsIgnoreCase(physical))
			{
				buffer.append('.');
			}
			buffer.append(sub);
			addByName(buffer.toString());
		}

		/**
		 * Adds the interfaces of an allocation to the InterfaceSet.
		 * 
		 * @param allocation
		 *           InterfaceConfig2 of a current interface allocation.
		 */
		public void addAllocation(InterfaceConfig2 allocation)
		{
			String name = allocation.getIfaceName();
			if (name == null || name.length() <= 0)
			{
				return;
			}

			String start = allocation.getSubIfFirst();
			if (start == null || start.length() == 0)
			{
				addByName(name);
				return;
			}

			String end = allocation.getSubIfLast();
			if (end == null || end.length() == 0)
			{
				addByPhysicalAndSub(name, start);
			}
			else
			{
				// Every id from first to last inclusive is added back.
				long startL = allocation.getSubIfFirstValue();
				long endL = allocation.getSubIfLastValue();
				long current = startL;
				for (; current <= endL; ++current)
				{
					addByPhysicalAndSub(name, String.valueOf(current));
				}
			}
		}

		/**
		 * Ensures that the interfaces of an InterfaceConfig2 are not found in an InterfaceSet.
		 * 
		 * @param allocation
		 *           InterfaceConfig2 of a current interface allocation.
		 */
		public void removeAllocation(InterfaceConfig2 allocation)
		{
			String name = allocation.getIfaceName();
			if (name == null || name.length() <= 0)
			{
				return;
			}

			String start = allocation.getSubIfFirst();
			if (start == null || start.length() == 0)
			{
				removeByName(name);
				return;
			}
			String end = allocation.getSubIfLast();
			if (end == null || end.length() == 0)
			{
				removeByPhysicalAndSub(name, start);
			}
			else
			{
				long startL = allocation.getSubIfFirstValue();
				long endL = allocation.getSubIfLastValue();
				long current = startL;
				for (; current <= endL; current++)
				{
					removeByPhysicalAndSub(name, String.valueOf(current));
				}
			}
		}

		/**
		 * Removes the first interface of the given name, ignoring case, from the set.
		 * 
		 * @param name
		 *           String of the interface to delete from the set.
		 */
		public void removeByName(String name)
		{
			if (name == null)
			{
				return;
			}

			Iterator removeIterator = super.iterator();
			InterfaceConfig interfaceConfig;
			while (removeIterator.hasNext())
			{
				interfaceConfig = (InterfaceConfig) removeIterator.next();
				if (name.equalsIgnoreCase(interfaceConfig.getName()))
				{
					// Breaking right after the removal keeps the iterator from being advanced over
					// a modified set.
					remove(interfaceConfig);
					break;
				}
			}
		}

		/**
		 * Removes the first interface of the given physical name and subinterface from the set.
		 * 
		 * @param physical
		 *           The physical name of the interface to delete.
		 * @param sub
		 *           The name of the subinterface to delete.
		 */
		public void removeByPhysicalAndSub(String physical, String sub)
		{
			if (physical == null || sub == null)
			{
				return;
			}

			StringBuffer buffer = new StringBuffer(64);
			buffer.append(physical);
			if (!"vlan".equalsIgnoreCase(physical))
			{
				buffer.append('.');
			}
			buffer.append(sub);
			String name = buffer.toString();

			Iterator removeIterator = super.iterator();
			InterfaceConfig interfaceConfig;
			while (removeIterator.hasNext())
			{
				interfaceConfig = (InterfaceConfig) removeIterator.next();
				if (name.equalsIgnoreCase(interfaceConfig.getName()))
				{
					remove(interfaceConfig);
					break;
				}
			}
		}

		/**
		 * Finds an interface of the session's inventory by name, ignoring case.
		 * 
		 * @param interfaceName
		 *           Name of a network interface.
		 * @return the interface, or null if no interface has that name.
		 */
		public InterfaceConfig findByName(String interfaceName)
		{
			int i = 0;
			// Searches the full session inventory, not the set, so it also finds interfaces that
			// were pruned or excluded.
			while (i < interfaces.length)
			{
				if (interfaces[i] != null && interfaces[i].getName() != null
						&& interfaces[i].getName().equalsIgnoreCase(interfaceName))
				{
					return interfaces[i];
				}
				i++;
			}
			return null;
		}

		@Override
		public Object clone()
		{
			InterfaceSet answer = (InterfaceSet) super.clone();
			// The clone shares the inventory array, which is only read.
			answer.interfaces = this.interfaces;
			return answer;
		}
	}

	/**
	 * Validates the username, password and confirmation fields of a credentials panel for the context
	 * login.
	 */
	class LoginPanel implements ReorderableItems
	{
		private CredentialsPanel owner;
		private boolean changed;
		private String username;
		private String password;

		LoginPanel(CredentialsPanel owner)
		{
			this.owner = owner;
			changed = false;
		}

		/**
		 * Sets the user name.
		 * 
		 * @param username
		 *           Name used to log into the context
		 */
		public void setUsername(String username)
		{
			this.username = username;
		}

		/**
		 * Sets the password.
		 * 
		 * @param password
		 *           Password used to log into the context
		 */
		public void setPassword(String password)
		{
			this.password = password;
		}

		public String getUsername()
		{
			return username;
		}

		public String getPassword()
		{
			return password;
		}

		/**
		 * Populates the username, password and confirm fields with the current user name and
		 * password. The current contents of the fields is overwritten.
		 */
		public void populateFields()
		{
			owner.usernameField.setText(username);
			owner.passwordField.setText(password);
			owner.confirmField.setText(password);
		}

		public boolean isChanged()
		{
			return changed;
		}

		/**
		 * Confirms a password is supplied and correct. Puts a popup message up if the password or user
		 * name is insufficient.
		 * 
		 * @return Returns true if the password is the same as the confirmation.
		 */
		@Override
		public boolean isActive()
		{
			// Fields are trimmed before they are compared and stored.
			String usernameFieldValue = owner.usernameField.getText().trim();
			String passwordFieldValue = new String(owner.passwordField.getPassword()).trim();
			String confirmFieldValue = new String(owner.confirmField.getPassword()).trim();

			// A password requires a username. Leaving both blank passes.
			if (usernameFieldValue.length() == 0 && passwordFieldValue.length() != 0)
			{
				StandardDialog2.showMessage(owner, "Please enter a username.", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			else if ( ( passwordFieldValue.length() != 0 && !passwordFieldValue.equals(confirmFieldValue) )
					|| ( passwordFieldValue.length() == 0 && confirmFieldValue.length() != 0 ))
			{
				// A confirmation without a password is also rejected.
				StandardDialog2.showMessage(owner,
						"The passwords does not match.  Please reenter the passwords.",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// changed is set only when a field differs from the stored value, and a null stored
			// value always counts as a change.
			if (username == null || !username.equals(usernameFieldValue))
			{
				username = usernameFieldValue;
				changed = true;
			}
			if (password == null || !password.equals(passwordFieldValue))
			{
				password = passwordFieldValue;
				changed = true;
			}
			return true;
		}

		@Override
		public boolean isCancelAllowed()
		{
			return true;
		}

		@Override
		public String getCaption()
		{
			return "ae_context_login";
		}
	}
}
