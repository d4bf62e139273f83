/*
 * Builds a Swing panel that lists address items (IP names, network objects, attribute objects and
 * object groups) in a sortable tree table, and lets the user add, edit, delete and check where
 * each is used. The integer filter flags given at construction decide which add actions are
 * offered, which rows ObjectTableModel shows and which dialog editSelected opens; setFlags keeps
 * the filter panel, model and buttons in step. The panel also serves as an editor for a text
 * field: typing selects matching rows through a document listener, and selecting rows writes
 * display names back into the field. Each such write detaches the listener first so the two paths
 * do not trigger each other. When a source group is set, deletes queue a renamed clone in the
 * SbtDb primary list, and syncObjects later moves those pending entries into the configurations
 * and empties the lists.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.text.event.DocumentChangeAdapter;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.pdm.ui.nat.rules.RuleTableInline;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

public final class NetworkObjectPanel extends AbstractGroupPanel implements OrderableListListener
{
	/**
	 * Both feature checks are read from the current device when the panel is built; setFirewall
	 * re-reads only objectsEnabled, so attributesEnabled and the attributes menu item built from
	 * it keep their construction-time value.
	 */
	boolean objectsEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(169);
	boolean attributesEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(353);

	/**
	 * A single list instance is reused by notUsedAction; each run replaces its items with
	 * setItems.
	 */
	NotUsedList notUsedList = new NotUsedList();

	/**
	 * The icon is picked from objectsEnabled at field initialisation. The new row is selected only
	 * when the dialog returns an address, which happens only on OK.
	 */
	AbstractAction ipNameAction = new AbstractAction("IP Name...",
		new ImageIcon(objectsEnabled ?  IconResources.OBJECT_IP_NAME :IconResources.IP_NAME))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (showIpNameDialog(null) != null)
				selectAddedRow();
		}
	};

	/**
	 * Uses the extended dialog when object features are on and the simple one otherwise; both
	 * return null on cancel, so the selection moves only after OK.
	 */
	AbstractAction networkObjectAction = new AbstractAction("Network Object...",
		new ImageIcon(objectsEnabled ?  IconResources.OBJECT_NETWORK :IconResources.NETWORK))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (objectsEnabled)
			{
				if (showExtendedObjectDialog(null) != null)
					selectAddedRow();
			}
			else
			{
				if (showSimpleObjectDialog(null) != null)
					selectAddedRow();
			}
		}
	};

	AbstractAction attributesAction = new AbstractAction("Network Object Attributes...",
		new ImageIcon(IconResources.ATTRIBUTES))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Stops with an error before any dialog opens when the device has object group search
			// turned off.
			if(!AsdmMainWindow.getFirePowerDevice().isObjectGroupSearchEnabled())
			{
				MessageDialogs.showError(this, "Object group search algorithm must be enabled to configure network object attributes. Navigate to Access Rules, click on Advanced button to configure Object group search algorithm.", 2);
				return;
			}
			if (showAttributesDialog(null) != null)
				selectAddedRow();
		}
	};

	AbstractAction networkObjectGroupAction = new AbstractAction("Network Object Group...",
		new ImageIcon(IconResources.ATTRIBUTES))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (showObjectGroupDialog(null) != null) selectAddedRow();
		}
	};

	/**
	 * Used by the plain Add button, which updateButtonVisibility shows only when one kind of item
	 * can be added. Each bit test runs on its own, so flags matching more than one open more than
	 * one dialog in turn. For example flags of exactly 96 (0x60) match neither mask (0x60 & 0x100
	 * and 0x60 & 0xc0017 are both zero) and reach the network object dialog only through the third
	 * check.
	 */
	AbstractAction addAction = new AbstractAction("Add", new ImageIcon(IconResources.ADD))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if ((filterFlags & 0x100) != 0)
				ipNameAction.actionPerformed(e);
			if ((filterFlags & 0xc0017) != 0)
				networkObjectAction.actionPerformed(e);
			if (filterFlags == 96)
				networkObjectAction.actionPerformed(e);
		}
	};

	AbstractAction whereUsedAction = new AbstractAction("Where Used...",
		new ImageIcon(IconResources.WHERE_USED))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Reads the selected row without checking for -1. updateEnabledState enables this
			// action only when the selected row holds a ref.
			int row = treeTable.getSelectedRow();
			AttributeEntryWrapper entry = (AttributeEntryWrapper)treeTable.getRowAt(row);
			if (entry.ref != null)
			{
				WhereUsedDialog wheUsedDlg = new WhereUsedDialog(NetworkObjectPanel.this , configContext);
				// Passes false here, while deleteSelected passes true to the same method before it
				// deletes.
				wheUsedDlg.confirmDelete(entry.ref, false);
			}
		}
	};

	AbstractAction notUsedAction = new AbstractAction("Not Used...",
		new ImageIcon(IconResources.WHERE_USED))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Builds a fresh WhereUsedDialog for each candidate row and collects the refs it
			// reports as unused.
			int totalRows = treeTable.getRowCount();
			List<AddressRef> unUsedList = new ArrayList<AddressRef>();
			boolean isUnused;
			for(int i=0;i<totalRows;i++)
			{
				AttributeEntryWrapper entry = (AttributeEntryWrapper)treeTable.getRowAt(i);
				// Candidates are object groups and NetworkObject2 entries. A NetworkObject2 that
				// carries a NAT is skipped even if nothing else refers to it.
				if((entry.ref instanceof NetworkObject2 || entry.ref instanceof CompositeAddress) &&
						!(entry.ref instanceof NetworkObject2 && ((NetworkObject2)entry.ref).getNat() !=null))
				{
					WhereUsedDialog wheUsedDlg = new WhereUsedDialog(NetworkObjectPanel.this , configContext);
					isUnused = wheUsedDlg.isUnused(entry.ref, true);
					if(isUnused)
					{
						unUsedList.add(entry.ref);
					}
				}
			}

			String title = "Not Used Network Object/Group";
			if(unUsedList.size() > 0)
			{
				notUsedList.setItems(unUsedList);
				int result = DialogHelper.showDialog(null, title, new JScrollPane(notUsedList), notUsedList);
				// Result 1 is the OK outcome; every dialog helper in this class uses the same
				// test. Only the refs the user ticks in the list are detached.
				if (result == 1)
				{
					// detach the objects selected for removal
					List<AddressRef> refs = notUsedList.getSelection();
					if(refs.size() > 0)
					{
						for(AddressRef ref : refs)
							ref.detachAll();
					}
				}
			}
			else
			{
				MessageDialogs.showInfo("Not Used Objects", "There are no network object/group that are not used or referenced", 0);
			}
		}
	};

	AbstractAction manageAction = new AbstractAction("Manage Existing Objects/Groups",
			new ImageIcon(IconResources.WHERE_USED))
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// readOnly is true only when the device is neither in its normal state nor has feature
			// 139 enabled. In that case the nested panel gets default flags 512 instead of 1536.
			boolean readOnly = AsdmMainWindow.getFirePowerDevice().isNormalState() || AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(139)?false:true;
			// Opens a second panel of this class in its own window, with the manage-button layout
			// and a fixed filter of 2101488. Nothing is shown when no session is selected.
			NetworkObjectPanel panel = new NetworkObjectPanel(readOnly ?  512
					: 1536, 2101488, false, configContext,true);
			if( SessionSelectionListener.getSelectedSessionName() != null)
			{
				panel.setSourceGroup(SessionSelectionListener.getSelectedSessionName());
				// Shows view and action on the nested panel and hides its manage and split
				// buttons. Its model is then narrowed to the selected session's source group
				// before the firewall loads it.
				panel.setModeVisibility(true, true, true);
				panel.objectModel.setFlags(2101488);
				panel.objectModel.setSourceGroup(SessionSelectionListener.getSelectedSessionName());
				panel.objectModel.setFilterEnabled(true);
				panel.setFirewall(AsdmMainWindow.getFirePowerDevice());
				DialogHelper.showWindow("Configure Network Object/Group", panel, panel);
			}
		}
	};

	/**
	 * addButton and addSplitButton take turns: updateButtonVisibility shows the plain button for
	 * exactly one addable kind and the split button for more than one.
	 */
	JideButton addButton = new JideButton(addAction);
	JideSplitButton addSplitButton = new JideSplitButton();
	private JMenuItem ipNameMenuItem;
	private JMenuItem networkObjectMenuItem;
	private JMenuItem groupMenuItem;
	/**
	 * Stays null when the attributes feature is off; updateButtonVisibility touches it only under
	 * the same attributesEnabled test.
	 */
	private JMenuItem attributesMenuItem;
 	JideButton whereUsedButton;
 	JideButton notUsedButton;
 	JideButton manageButton;

	FilterPanel filterPanel = new FilterPanel();
	/**
	 * treeTable shows sortedModel, which wraps this model. Selected indexes are therefore
	 * positions in the sorted view, and rows are always fetched with getRowAt rather than by model
	 * index.
	 */
	ObjectTableModel objectModel;
	SortableTreeTableModel<AttributeEntryWrapper> sortedModel;
	/**
	 * Set only by the constructor that takes a PageHost, so getLookupHelper returns null for
	 * panels built through the other paths.
	 */
	GroupHelper groupHelper;

	/**
	 * A single listener instance, so removeTextListener and addTextListener can detach and
	 * reattach the same object around programmatic text changes.
	 */
	private final TextChangeListener textListener;

	private Firewall firewall;
	/**
	 * defaultFlags is fixed for the panel's life and is passed to AddressField.parse and the
	 * object dialogs. filterFlags can change later through setFlags.
	 */
	private final int defaultFlags;
	private int filterFlags;
	private boolean multiSelect = true;
	private boolean showManageButton ;
	/**
	 * When non-null, deletes queue a renamed clone for syncObjects, and the group and extended
	 * dialogs receive this value.
	 */
	private String sourceGroup;

	public NetworkObjectPanel()
	{
		// Defaults: defaultFlags 512, filter 2887927, no placeholders, no config context and no
		// manage button. No GroupHelper is created on this path.
		this(512, 2887927,
			false /* add placeholders */, null /* config context */, false /* don't show manage button */);
	}

	public NetworkObjectPanel(int flags, PageHost host, ManagerApplet configContext)
	{
		this(512, flags, host, configContext);
	}

	public NetworkObjectPanel(int defaultFlags, int flags, PageHost host, ManagerApplet configContext,boolean isManageBtnDisplay)
	{
		this(defaultFlags, flags, host, configContext);
		this.showManageButton = isManageBtnDisplay;
	}

	public NetworkObjectPanel(int defaultFlags, int flags, PageHost host, ManagerApplet configContext)
	{
		this(defaultFlags, flags, false /* don't add placeholders */, configContext, false /* don't show manage button */);
		// The helper is created and attached only after the base constructor has finished building
		// the table and toolbar.
		groupHelper = new GroupHelper(host, configContext);
		groupHelper.attachTo(this);
	}

	public NetworkObjectPanel(int flags, boolean addPlaceholders, ManagerApplet configContext)
	{
		this(512, flags, addPlaceholders, configContext, false /* don't show manage button */);
	}

	public NetworkObjectPanel(int defaultFlags, int flags,
		boolean addPlaceholders, ManagerApplet configContext, boolean showManageButton)
	{
		// The menu items must exist before initButtons and updateButtonVisibility, which add them
		// and set their visibility. The model is then bound after treeTable has its sorted model.
		super(configContext);

		this.defaultFlags = defaultFlags;
		this.filterFlags = flags;
		this.showManageButton = showManageButton;

		// Clicking any part of the split button opens its menu instead of running a default
		// action.
		addSplitButton.setAlwaysDropdown(true);
		ipNameMenuItem = new JMenuItem(ipNameAction);
		addSplitButton.add(ipNameMenuItem);
		networkObjectMenuItem = new JMenuItem(networkObjectAction);
		addSplitButton.add(networkObjectMenuItem);
		if (attributesEnabled)
		{
			attributesMenuItem = new JMenuItem(attributesAction);
			addSplitButton.add(attributesMenuItem);
		}
		groupMenuItem = new JMenuItem(networkObjectGroupAction);
		addSplitButton.add(groupMenuItem);

		try
		{
			initButtons();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		updateButtonVisibility();

		topPanel.add(filterPanel);
		filterPanel.flagFilter.setFlags(flags);
		// The second argument is false only when flags is exactly 256.
		objectModel = new ObjectTableModel(addPlaceholders, flags != 256);
		objectModel.setDefaultFlags(defaultFlags);
		objectModel.setFlags(flags);
		filterPanel.setObjectModel(objectModel);
		sortedModel = new SortableTreeTableModel<AttributeEntryWrapper>(objectModel);
		sortedModel.setDefaultSortableOption(4);
  	    treeTable.setModel(sortedModel);
  	    objectModel.bindTable(treeTable);

  	    // A read-only context hides every way to add or act on items and relabels the edit button
  	    // as View.
  	    if(configContext != null && configContext.isReadOnly())
  	    {
  	    	addButton.setVisible(false);
  	    	addSplitButton.setVisible(false);
  	    	viewButton.setText("View");
  	    	actionButton.setVisible(false);
  	    }

		JPopupMenu popup = new JidePopupMenu();
		popup.add(editMenuItem);
		popup.add(deleteMenuItem);
		popup.addSeparator();
		// The popup shares whereUsedAction with the toolbar button, so enabling the action in
		// updateEnabledState affects both.
		popup.add(whereUsedAction);
		treeTable.attachPopupMenu(popup);

		textListener = new TextChangeListener();
		addTextListener();
		sortedModel.setAlwaysUseComparators(true);

		// Panels with a manage button start with view, action, where-used, not-used and the filter
		// hidden, and with the split and manage buttons shown.
		if(showManageButton)
			setModeVisibility(false, false, false);
	}

	/**
	 * Whichever branch runs, the where-used and not-used buttons and the filter panel end up
	 * hidden. The plain addButton is left as it was.
	 */
	public void setModeVisibility(boolean isManageBtnDisplay,
			boolean isViewBtnDisplay,boolean isActionBtnDisplay)
	{
		if(isManageBtnDisplay)
		{
			viewButton.setVisible(isViewBtnDisplay);
			actionButton.setVisible(isActionBtnDisplay);
			manageButton.setVisible(false);
			addSplitButton.setVisible(false);
		}
		else
		{
			viewButton.setVisible(false);
			addSplitButton.setVisible(true);
			actionButton.setVisible(false);
			manageButton.setVisible(true);
		}
		whereUsedButton.setVisible(false);
		notUsedButton.setVisible(false);
		filterPanel.setVisible(false);
	}

	public void setSourceGroup(String sourceGroup) {
		this.sourceGroup = sourceGroup;
	}

	/**
	 * Toolbar order: add, split add, view, action, then the manage button or a separator, then
	 * where-used. The not-used button is added only when object features were on at construction
	 * time.
	 */
	private void initButtons() throws Exception
	{
		mainPanel.setPreferredSize(new Dimension(600, 400));

		addSplitButton.setText("Add");
		addSplitButton.setIcon(new ImageIcon(IconResources.ADD));
		whereUsedButton = new JideButton(whereUsedAction);
		whereUsedButton.setText("Where Used");
		whereUsedButton.setToolTipText((String)whereUsedAction.getValue("Name"));
		notUsedButton = new JideButton(notUsedAction);
		notUsedButton.setText("Not Used");
		notUsedButton.setToolTipText((String) notUsedAction.getValue("Name"));
		manageButton = new JideButton(manageAction);
		manageButton.setText("Manage Existing Objects/Groups");
		manageButton.setToolTipText((String)manageAction.getValue("Name"));

		toolBar.add(addButton);
		toolBar.add(addSplitButton);
		toolBar.add(viewButton);
		toolBar.add(actionButton);
		if(showManageButton)
			toolBar.add(manageButton);
		else
			toolBar.addSeparator();
		toolBar.add(whereUsedButton);

		if (objectsEnabled)
			toolBar.add(notUsedButton);
	}

	public GroupHelper getLookupHelper()
	{
		return groupHelper;
	}

	public void setMultiSelection(boolean flag)
	{
		treeTable.getSelectionModel().setSelectionMode(
			flag ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	public void setFirewall(Firewall firewall)
	{
		this.firewall = firewall;
		// objectsEnabled is re-read here and later steers editSelected and updateButtonVisibility,
		// but the toolbar built in initButtons is not rebuilt.
		objectsEnabled = firewall.isFeatureEnabled(169);
		objectModel.reload(firewall);
		// Sorts by the first column only when no sort is active, so a sort the user picked
		// survives later reloads.
		if (sortedModel.getSortingColumns().size() == 0)
			treeTable.sortColumn(0);
		super.setFirewall(firewall);
		SearchHelper.setFirewall(firewall);
	}

	@Override
	public void refreshModel()
	{
		objectModel.reloadAll();
	}

	@Override
	public boolean applyChanges()
	{
		// Apply and discard both run syncObjects, with discard false or true, then reload the
		// model; each always reports success.
		syncObjects(false);
		refreshModel();
		return true;
	}

	@Override
	public boolean discardChanges()
	{
		syncObjects(true);
		refreshModel();
		return true;
	}

	@Override
	public String getTabKey()
	{
		return "browse_address";
	}

	/**
	 * Takes the pending entries from the SbtDb primary list. Rule entries and objects are added to
	 * SbtDb only when not discarding. For NetworkObject2 and CompositeAddress entries, the context
	 * configuration entry under the ref's name is replaced in both cases by the copy stored in the
	 * secondary list under the same object key. Both lists are cleared at the end, so each pending
	 * entry is handled once.
	 */
	public void syncObjects(boolean discard)
	{
		TypedKeyMap<AddressRef> primary = AsdmMainWindow.getFirePowerDevice().getSbtDb().getPrimaryList();
		TypedKeyMap<AddressRef> secondary = AsdmMainWindow.getFirePowerDevice().getSbtDb().getSecondaryList();
		if(primary.size3() > 0)
		{
			NatConfig sbtNatConfig = AsdmMainWindow.getFirePowerDevice().getSbtDb();
			NatConfig primaryNatConfig = AsdmMainWindow.getFirePowerDevice().getContextDb();
			for(AddressRef addRef : primary)
			{
				if (addRef.isRuleEntry())
				{
					if(!discard)
						sbtNatConfig.addRuleEntry(addRef);
				}
				else if(addRef instanceof NetworkObject2)
				{
					if (!discard)
						sbtNatConfig.addEntry(addRef);

					AddressRef addRefCpy = secondary.get(addRef.getObjectKey());

					primaryNatConfig.getRules().removeKey(addRef.getName());
					// The cast assumes the secondary copy under this key has the same type as the
					// primary entry.
					primaryNatConfig.getRules().put2(addRef.getName(), (NetworkObject2)addRefCpy);
				}
				else if(addRef instanceof CompositeAddress)
				{
					if (!discard)
						sbtNatConfig.addEntry(addRef);
					AddressRef addRefCpy = secondary.get(addRef.getObjectKey());
					primaryNatConfig.getObjectTable().removeKey(addRef.getName());
					primaryNatConfig.getObjectTable().put2(addRef.getName(), (CompositeAddress)addRefCpy);
				}
			}
			primary.clear3();
			secondary.clear3();
		}
	}

	private void selectObject(AddressRef item)
	{
		// Does nothing when the item has no row in the model or its row is not in the sorted view
		// (index -1).
		AttributeEntryWrapper row = objectModel.findRow(item);
		if (row != null)
		{
			int rowIndex = treeTable.getRowIndex(row);
			if (rowIndex != -1)
				treeTable.changeSelection(rowIndex, 0, false, false);
		}
	}

	public AttributeEntryWrapper getSelectedItem()
	{
		// Returns only the lead row of a multi-row selection, or null when nothing is selected.
		int row = treeTable.getSelectedRow();
		if (row == -1)
			return null;

		return (AttributeEntryWrapper)treeTable.getRowAt(row);
	}

	public AddressRef getSelectedObject()
	{
		AttributeEntryWrapper item = getSelectedItem();
		return item != null ? item.ref : null;
	} 

	public AttributeEntryWrapper[] getSelectedItems()
	{
		// Returns rows in the order getSelectedRows gives them; the array is empty when nothing is
		// selected.
		int[] selection = treeTable.getSelectedRows();
		AttributeEntryWrapper[] result = new AttributeEntryWrapper[selection.length];
		for (int i = 0; i < selection.length; i++)
			result[i] = (AttributeEntryWrapper)treeTable.getRowAt(selection[i]);
		return result;
	}

	public void setEditorObject(Object o)
	{
		// null becomes an empty string, which is written with the listener attached, so
		// applyTextInput runs and clears the selection.
		if (o == null)
		{
			setEditorObject("");
			return;
		}

		treeTable.clearSelection();
		try
		{
			// Callers pass a String or an AddressRef; any other non-null type fails the AddressRef
			// cast. A String is written with the listener attached, so the text itself drives row
			// selection.
			if (o instanceof String)
			{
				textField.setText((String)o);
			}
			else
			{
				// The row is selected first, and the listener is detached before the text is
				// written, so the text cannot change that selection again.
				selectObject((AddressRef)o);

				removeTextListener();
				if (o instanceof NetworkObject2)
				{
					textField.setText(((NetworkObject2)o).getName());
				}
				else if (o instanceof NetworkObject)
				{
					textField.setText(((NetworkObject)o).toString());
				}
				else if (o instanceof CompositeAddress && ((CompositeAddress)o).hasMembers())
				{
					// A group with members is shown as a comma list of display names, for example
					// two members give "a, b".
					AddressRef[] members = ((CompositeAddress)o).getMembers();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < members.length; i++)
					{
						if (i > 0)
							sb.append(", ");
						sb.append(RuleTableInline.toDisplayName(members[i], true));
					}
					String s = sb.toString();

					textField.setText(s);
				}
				else
				{
					textField.setText(((AddressRef)o).getName());
				}
				addTextListener();
			}
		}
		catch (IllegalArgumentException ex) { }
	}

	private void addTextListener()
	{
		textField.getDocument().addDocumentListener(textListener);
	}

	private void removeTextListener()
	{
		textField.getDocument().removeDocumentListener(textListener);
	}

	/**
	 * Clears the selection and then tries to match the field's text. The ORIGINAL_ENTRY name
	 * matches case-insensitively on its own.
	 */
	private void applyTextInput()
	{
		treeTable.clearSelection();

		String str = textField.getText().trim();
		if (NatConfig.ORIGINAL_ENTRY.getName().equalsIgnoreCase(str))
		{
			selectObject(NatConfig.ORIGINAL_ENTRY);
			return;
		}

		StringTokenizer st = new StringTokenizer(str, " \t\n,;");
		while (st.hasMoreElements())
		{
			String s = st.nextToken();
			try
			{
				AddressRef ref = AddressField.parse(s, defaultFlags, firewall, 1);
				selectObject(ref);
				if (treeTable.getSelectedRow() != -1)
					return;
			} catch (IllegalArgumentException e)
			{
			}
		}
	}

	public Object getEditorValue(boolean commit)
	{
		if (commit)
		{
			String str = textField.getText().trim();
			StringTokenizer st = new StringTokenizer(str, " \t\n,;");

			// With fewer than two tokens or the ORIGINAL_ENTRY name, the selected row decides the
			// result. A row holding only an IP becomes a host entry built with filterFlags. With
			// no usable row, the raw text is returned.
			if (st.countTokens() < 2 || NatConfig.ORIGINAL_ENTRY.getName().equalsIgnoreCase(str))
			{
				AttributeEntryWrapper row = getSelectedItem();
				if (row == null || (row.ip == null && row.ref==null ))
					return textField.getText();

				// Clears the field without triggering a new match, then rebuilds it from the
				// still-selected row.
				removeTextListener();
				textField.setText("");
				addTextListener();
				updateTextField();

				return row.ref != null ? row.ref : NatConfig.makeHostEntry(row.ip, filterFlags);
			}

			// With two or more tokens, the whole text is returned when it has no comma or
			// multi-select is on. Otherwise only the first token is returned, so "a, b" in
			// single-select mode gives "a".
			if (!str.contains(",") || isMultiSelect())
			{
				return textField.getText();
			}
			return st.nextToken();
		}
		else
		{
			return textField.getText();
		}
	}

	public int getFlags()
	{
		return this.filterFlags;
	}

	public void setFlags(int flags)
	{
		// Does nothing for unchanged flags. Otherwise the new flags go to the filter panel, the
		// model and the add buttons together.
		if (this.filterFlags != flags)
		{
			this.filterFlags = flags;
			filterPanel.flagFilter.setFlags(flags);
			objectModel.setFlags(flags);
			updateButtonVisibility();
		}
	}

	public boolean isMultiSelect()
	{
		return multiSelect;
	}

	/**
	 * Affects only how getEditorValue and updateTextField treat the text. The table's own
	 * selection mode is set separately by setMultiSelection.
	 */
	public void setMultiSelect(boolean multiSelect)
	{
		if (this.multiSelect != multiSelect)
		{
			this.multiSelect = multiSelect;
		}
	}

	/**
	 * Every change to the field's document re-runs applyTextInput while the listener is attached.
	 */
	private final class TextChangeListener extends DocumentChangeAdapter
	{
		@Override
		public void documentChanged(DocumentEvent documentevent)
		{
			applyTextInput();
		}
	}

	@Override
	protected void updateEnabledState()
	{
		// IP-only rows enable edit and delete but leave remove and where-used off. With no
		// selection, all four are off.
		boolean treeEnabled = false;
		boolean whereUsedEnabled = false;

		boolean rowSelected = false;
		int row = treeTable.getSelectedRow();
		if (row != -1)
		{
			AttributeEntryWrapper entryObj = (AttributeEntryWrapper)treeTable.getRowAt(row);
			if (entryObj != null)
			{
				if (entryObj.ref != null)
				{
					// For a ref with an owner, only the edit and delete menu items are disabled
					// before returning early; removeButton and whereUsedAction keep their previous
					// state.
					if(!((entryObj.ref.getOwner() !=null) &&(entryObj.ref.getOwner() !=null)))
					{
						treeEnabled = !entryObj.ref.isReadOnly();
						whereUsedEnabled = true;
						rowSelected = true;
					}
					else
					{
						deleteMenuItem.setEnabled(false);
						editMenuItem.setEnabled(false);
						return;
					}
				}
				else if (entryObj.ip != null)
				{
					treeEnabled = true;
				}
			}
		}

		removeButton.setEnabled(rowSelected);
		editMenuItem.setEnabled(treeEnabled);
		deleteMenuItem.setEnabled(treeEnabled);
		whereUsedAction.setEnabled(whereUsedEnabled);
	}

	@Override
	protected void editSelected()
	{
		// Assumes a selected row. The dialog is chosen from what the row holds: an IP gets the IP
		// name dialog, and a ref is chosen by its type bits.
		AttributeEntryWrapper entryObj;
		entryObj = (AttributeEntryWrapper)treeTable.getRowAt(treeTable.getSelectedRow());
		if (entryObj.ip != null)
		{
			IpAddress addr = showIpNameDialog(entryObj.ip);
			// When the dialog returns a different object, the model's current row is selected
			// instead, because the old wrapper may no longer be shown.
			if (addr != null && addr != entryObj.ip)
				entryObj = objectModel.getCurrentRow();
		}
		else if ((entryObj.ref.getType() & 0xc0007) != 0)
		{
			NetworkObject obj;
			// Network object types use the extended dialog only when object features are on and
			// filterFlags has a bit of 0x201070; otherwise they use the simple dialog.
			if (objectsEnabled && (filterFlags & 0x201070) != 0)
				obj = showExtendedObjectDialog((NetworkObject)entryObj.ref);
			else
				obj = showSimpleObjectDialog((NetworkObject)entryObj.ref);

			if (obj != null && !obj.equals(entryObj.ref))
				entryObj = objectModel.getCurrentRow();
		}
		else if ((entryObj.ref.getType() & 0x201070) != 0)
		{
			NetworkObject obj = showExtendedObjectDialog((NetworkObject)entryObj.ref);
			if (obj != null && !obj.equals(entryObj.ref))
				entryObj = objectModel.getCurrentRow();
		}
		else if (entryObj.ref.getType() == 4194304)
		{
			showAttributesDialog((NetworkObject2)entryObj.ref);
		}
		else if (entryObj.ref.getType() == 128)
		{
			showObjectGroupDialog((CompositeAddress)entryObj.ref);
		}
		if (entryObj != null)
			treeTable.setSelectedRow(entryObj);
	}

	@Override
	protected void deleteSelected()
	{
		int row = treeTable.getSelectedRow();
		AttributeEntryWrapper entryObj = (AttributeEntryWrapper)treeTable.getRowAt(row);
		// An IP-only row is removed by clearing its address and netmask rather than by detaching
		// anything.
		if (entryObj.ip != null)
		{
			entryObj.ip.setAddress(null);
			entryObj.ip.setNetmask(null);
		}
		else if (entryObj.ref != null)
		{
			WhereUsedDialog dlg = new WhereUsedDialog(this, getConfigContext());
			// The delete stops here if the user cancels in the usage dialog.
			if (!dlg.confirmDelete(entryObj.ref, true))
				return;

			if(sourceGroup !=null)
			{
				// keep a copy of the deleted object for the session and suppress deletes while detaching
				AddressRef objCpy = (AddressRef)entryObj.ref.clone();
				objCpy.setNew(true);
				objCpy.setName(sourceGroup);
				AsdmMainWindow.getFirePowerDevice().getSbtDb().getPrimaryList().add3(objCpy);
				AsdmMainWindow.getFirePowerDevice().getContextDb().setSuppressDeletes(true);
				entryObj.ref.detachAll();
				AsdmMainWindow.getFirePowerDevice().getContextDb().setSuppressDeletes(false);
			}
			else
				entryObj.ref.detachAll();

			// After a network object is deleted, its IpAddress is cleared too once nothing else
			// counts a reference to it.
			if((entryObj.ref.getType() & 0xc0007) != 0)
			{
				IpAddress addr = ((NetworkObject)entryObj.ref).getAddress();
				if (addr.getRefCount() == 0)
				{
					addr.setAddress(null);
					addr.setNetmask(null);
				}
			}
		}

		// Keeps the selection at the same index, or moves it to the previous row when the last row
		// went away. For example, deleting index 4 of 5 rows selects index 3.
		if (row >= treeTable.getRowCount())
			row--;
		if (row >= 0)
			treeTable.changeSelection(row, 0, false, false);
	}

	/**
	 * Case-insensitive comparison against the labels of the three any-address constants.
	 */
	private boolean isReservedName(String name)
	{
		for (NetworkObject obj : Arrays.asList(
			new NetworkObject[] { NetworkObject.ANY_ANY, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6 }))
		{
			if (name.equalsIgnoreCase(obj.getLabel()))
				return true;
		}
		return false;
	}

	@Override
	protected void updateTextField()
	{
		// Builds a display name from the selected row; an IP row becomes a host entry and is
		// skipped if none can be built.
		int row = treeTable.getSelectedRow();
		if (row == -1)
			return;

		AttributeEntryWrapper entryObj = (AttributeEntryWrapper)treeTable.getRowAt(row);
		AddressRef ref;
		if (entryObj.ip != null)
		{
			ref = NatConfig.makeHostEntry(entryObj.ip, filterFlags);
			if (ref == null)
				return;
		}
		else
		{
			ref = entryObj.ref;
		}

		String name = RuleTableInline.toDisplayName(ref, true);
		try
		{
			removeTextListener();

			// The field is overwritten instead of appended to in single-select mode, for read-only
			// refs, for ORIGINAL_ENTRY, and when filterFlags lacks the 0x80 group bit.
			if (!isMultiSelect() || ref.isReadOnly() || ref == NatConfig.ORIGINAL_ENTRY
				|| (filterFlags & 0x80) == 0)
			{
				textField.setText(name);
				return;
			}

			String text = textField.getText();
			// A reserved any label or the ORIGINAL_ENTRY name cannot be combined with other items,
			// so it is dropped before appending.
			if (isReservedName(text) || text.equalsIgnoreCase(NatConfig.ORIGINAL_ENTRY.getName()))
				text = "";

			StringTokenizer st = new StringTokenizer(text, " \t\n,;");
			while (st.hasMoreTokens())
			{
				String t = st.nextToken();
				// Duplicates are found by exact, case-sensitive token comparison. The error names
				// the field using its label without " ->".
				if (t.equals(name))
				{
					String title = fieldLabel.getText().replaceAll(" ->","");
					MessageDialogs.showError(this, name + " alrady exist in the " + title + " field", 2);
					return;
				}
			}
			// Appends with a comma, so text "a" plus a selected "b" becomes "a, b".
			if (text.length() > 0)
				text = text + ", ";
			textField.setText(text + name);
		}
		finally
		{
			// The listener is restored in finally, so it is reattached on every early return as
			// well.
			addTextListener();
		}
	}

	/**
	 * The same pattern holds for each dialog helper: a null argument means Add and shapes the
	 * title, and the dialog's result is returned only when DialogHelper reports 1.
	 */
	private IpAddress showIpNameDialog(IpAddress addr)
	{
		IpNameDialog dlg = new IpNameDialog(firewall);
		if (addr != null)
			dlg.loadIp(addr);

		if (DialogHelper.showDialog(this, (addr == null ? "Add" : "Edit") + " IP Name", dlg, dlg) == 1)
			return dlg.ipAddress;
		return null;
	}

	private NetworkObject showSimpleObjectDialog(NetworkObject obj)
	{
		NetworkObjectDialog dlg = new NetworkObjectDialog(defaultFlags, filterFlags, firewall, configContext);
		if (obj != null)
			dlg.load(obj);

		if (DialogHelper.showDialog(this, ((obj == null ? "Add" : "Edit") + " Network Object"), dlg, dlg) == 1)
			return dlg.networkObject;
		return null;
	}

	private NetworkObject showExtendedObjectDialog(NetworkObject obj)
	{
		ExtendedObjectDialog dlg = new ExtendedObjectDialog(defaultFlags, filterFlags, firewall, configContext, true);
		dlg.setSourceGroup(sourceGroup);
		if (obj != null)
			dlg.load(obj);

		if (DialogHelper.showDialog(this, ((obj == null ? "Add" : "Edit") + " Network Object"), dlg, dlg) == 1)
			return dlg.networkObject;
		return null;
	}

	private CompositeAddress showObjectGroupDialog(CompositeAddress grp)
	{
		// An existing group uses its own default mask unless feature 225 is on; new groups use
		// defaultFlags.
		int flags = grp != null && !firewall.isFeatureEnabled(225) ? grp.getDefaultMask() : defaultFlags;
		ObjectGroupDialog dlg = new ObjectGroupDialog(flags, firewall);
		dlg.setSourceGroup(sourceGroup);
		// With a source group, the member list is narrowed the same way as the manage panel, with
		// filter 2101488 and the same group.
		if(sourceGroup !=null)
		{
			dlg.objectModel.setFlags(2101488);
			dlg.objectModel.setSourceGroup(sourceGroup);
		}
		dlg.load(grp);

		if (DialogHelper.showDialog(this, (grp == null ? "Add" : "Edit") + " Network Object Group", dlg, dlg) == 1)
			return dlg.objectGroup;
		return null;
	}

	private NetworkObject2 showAttributesDialog(NetworkObject2 obj)
	{
		AddNetworkObjectView dlg = new AddNetworkObjectView();
		AddNetworkObjectAttrDialog dlgCtrl = new AddNetworkObjectAttrDialog(dlg, configContext);
		dlgCtrl.setNetworkObject(obj);
		if (DialogHelper.showDialog(this, (obj == null ? "Add" : "Edit") + " Network Object Attributes", dlg, dlgCtrl) == 1)
			return dlgCtrl.networkObject;
		return null;
	}

	private void selectAddedRow()
	{
		// The model's current row is taken as the item just added or edited; nothing is selected
		// if it is null.
		AttributeEntryWrapper newRow = objectModel.getCurrentRow();
		if (newRow != null)
			treeTable.setSelectedRow(newRow);
	}

	/**
	 * Counts the addable kinds allowed by filterFlags. For example, 0x100 | 0x80 counts two, which
	 * shows the split button and hides the plain one. A count of zero hides both.
	 */
	private void updateButtonVisibility()
	{
		int visibleButtonCount = 0;
		boolean ipNameVisible = (filterFlags & 0x100) != 0;
		ipNameMenuItem.setVisible(ipNameVisible);
		if (ipNameVisible)
			visibleButtonCount++;

		boolean networkObjectVisible;
		// The network object test uses mask 0x201070 when object features are on and 0xc0007
		// otherwise.
		if (objectsEnabled)
			networkObjectVisible = (filterFlags & 0x201070) != 0;
		else
			networkObjectVisible = (filterFlags & 0xc0007) != 0;
		networkObjectMenuItem.setVisible(networkObjectVisible);
		if (networkObjectVisible)
			visibleButtonCount++;

		if (attributesEnabled)
		{
			boolean attributesVisible = (filterFlags & 0x400000) != 0;
			attributesMenuItem.setVisible(attributesVisible);
			if (attributesVisible)
				visibleButtonCount++;
		}

		boolean groupVisible = (filterFlags & 0x80) != 0;
		groupMenuItem.setVisible(groupVisible);
		if (groupVisible)
			visibleButtonCount++;

		addButton.setVisible(visibleButtonCount == 1);
		addSplitButton.setVisible(visibleButtonCount > 1);
	}

	@Override
	public Object getSelectedValue()
	{
		// Returns the selected ref, or a host entry built from an IP-only row, or null when
		// nothing usable is selected.
		AttributeEntryWrapper entryObj = getSelectedItem();

		if(entryObj == null)
			return null;

		if(entryObj.ref != null)
		{
			return entryObj.ref;
		}
		else if(entryObj.ip != null)
		{
			return NatConfig.makeHostEntry(entryObj.ip, filterFlags);
		}
		return null;
	}

}
