/*
 * Lets the user add or edit an inline interface pair: a name, two interfaces picked from a
 * multi-select list, and a description. open stores the interface and pair lists, picks the pair
 * to work on from the mode in result (0 adds, 1 edits a clone of the given pair), and fills the
 * form. itemStateChanged keeps at most two list entries selected by dropping the earliest pick.
 * onOk validates the form, copies it into the edited pair, stores the pair in the pair list,
 * notifies the InterfacePairController through onEditApplied, and closes the dialog, which drops
 * its references.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfacePair;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.gui.components.StandardDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class InterfacePairDialog extends StandardDialog implements ItemListener
{

	public static final String SET_INTERFACE_PAIRS = "setInterfacePairs";

	private InlineInterfaceConfig interfacePairList = null;
	private PhysicalInterfaceConfig interfaceConfigList = null;
	private InlineInterfacePair originalPair = null;
	private InlineInterfacePair editedPair = null;
	private InterfacePairPanel panel = null;
	private InterfacePairController parent = null;
	private int firstSelectedIndex = -1;
	private int secondSelectedIndex = -1;

	public InterfacePairDialog(Frame ownerFrame, InterfacePairController parent)
	{
		super(ownerFrame, SET_INTERFACE_PAIRS);
		this.parent = parent;
		buildUi();
		attachListeners();
	}

	public void open(Vector phyObjects, PhysicalInterfaceConfig interfaceConfigList, InlineInterfaceConfig interfacePairList, InlineInterfacePair originalPair)
	{

		// Both lists are required, and a null list throws before any state is stored.
		if (interfaceConfigList == null || interfacePairList == null)
			throw new IllegalArgumentException();

		this.interfaceConfigList = interfaceConfigList;
		this.interfacePairList = interfacePairList;

		try
		{
			// mode 0 adds a new pair, mode 1 edits an existing one
			if (result == 0)
			{
				this.originalPair = null;
				this.editedPair = interfacePairList.getFirstInlineInterface();
			} else if (result == 1)
			{
				this.originalPair = originalPair;
				// Editing works on a clone, so the original pair stays untouched until OK, when
				// applyChanges copies the values back.
				this.editedPair = (InlineInterfacePair)originalPair.clone();
			}
			populateForm(phyObjects);
		} catch (Exception e)
		{
			// Failures while choosing the pair or filling the form are shown in a message box, and
			// the dialog is not closed here.
			MessageDialog.displayMessage(getOwner(), e.getMessage(), 2);
		}
	}

	public void validateSelection() throws Exception
	{
		String name = null;
		// The name is checked only when adding; in edit mode it is shown as a label and cannot
		// change.
		if (result == 0)
		{
			name = panel.pairNameField.getText().trim();
			if (name.length() == 0)
				throw new Exception("Interface pair name field cannot be empty.");
		
			// Each element of interfaceConfigList is cast to PhysicalInterfaceConfig2, so the list
			// must hold only that type.
			for (Enumeration items =  interfaceConfigList.elements(); items.hasMoreElements(); )
				if (((PhysicalInterfaceConfig2)items.nextElement()).getName().equals(name))
					throw new Exception("Please use different pair name since interface pair name cannot be same as any of the physical interface names.");
		}
		int indexs[] = panel.interfaceList.getSelectedIndexes();
		// This check applies in both modes: exactly two interfaces must be selected.
		if (indexs == null || indexs.length != 2)
			throw new Exception("Two interfaces should be selected.");
	}

	public void itemStateChanged(ItemEvent event)
	{

		if (event.getSource() == panel.interfaceList)
		{
			int []selectedIndexes = panel.interfaceList.getSelectedIndexes();
			
			// firstSelectedIndex and secondSelectedIndex record the order of selection, so a third
			// click can drop the earliest pick.
			if (selectedIndexes.length == 0)
			{
				firstSelectedIndex = -1;
				secondSelectedIndex = -1;
			} else if (selectedIndexes.length == 1)
				firstSelectedIndex = selectedIndexes[0];
			else if (selectedIndexes.length == 2)
			{
				for (int i = 0; i < selectedIndexes.length; i++)
					if (selectedIndexes[i] != firstSelectedIndex)
					{
						secondSelectedIndex = selectedIndexes[i];
						break;
					}
			}
			else
			{
				// Example: entries 2 and 5 are first and second, and the user clicks 7, giving
				// {2,5,7}. second becomes 7, entry 2 is deselected and first becomes 5, which
				// leaves {5,7}.
				int tem = secondSelectedIndex;
				for (int i = 0; i < selectedIndexes.length; i++)
					if (selectedIndexes[i] != firstSelectedIndex && selectedIndexes[i] != secondSelectedIndex)
					{
						secondSelectedIndex = selectedIndexes[i];
						break;
					}
				panel.interfaceList.deselect(firstSelectedIndex);
				firstSelectedIndex = tem;
			}
		}
	}

	public void onOk(ActionEvent actionevent)
	{
		try
		{
			// A failure in validation or storing is shown and skips onWindowClosing, so the dialog
			// stays open for correction.
			validateSelection();

			readFormInto(editedPair);
			// parent.onEditApplied runs only when something changed; an unchanged edit simply
			// closes.
			if (isModified())
			{
				if (result == 1)
				{
					interfacePairList.setInlineInterface(editedPair);
					applyChanges();
				} else
				{
					interfacePairList.updateInlineInterface(editedPair);
					interfacePairList.addObject(editedPair);
				}
				parent.onEditApplied();
			}
			onWindowClosing();
		} catch (Exception e)
		{
			MessageDialog.displayMessage(getOwner(), e.getMessage(), 2);
		}
	}

	public void onWindowClosing()
	{         
		// References are cleared before dispose, so the dialog holds no config objects after it
		// closes, and getInterfacePair then returns null.
		clearReferences();
		dispose();
	}

	private void clearReferences()
	{
		interfacePairList = null;
		interfaceConfigList = null;
		originalPair = null;
		editedPair = null;
	}

	public InlineInterfacePair getInterfacePair()
	{
		// In edit mode the original pair is returned, and applyChanges has already updated it in
		// place on OK.
		if (result == 1)
			return originalPair;
		else
			return editedPair;
	}

	private boolean isModified()
	{
		if (result == 1)
			return !originalPair.equals(editedPair);
		else
			return true;
	}

	private void applyChanges()
	{
		// Copies each field into the existing original object rather than replacing it, so
		// anything holding originalPair sees the new values.
		originalPair.setPairName(editedPair.getPairName());
		originalPair.setInterface1(editedPair.getInterface1());
		originalPair.setInterface2(editedPair.getInterface2());
		originalPair.setDescription(editedPair.getDescription());
		originalPair.propagateModified();
	}

	private void readFormInto(InlineInterfacePair pair)
	{
		if (result == 0)
			pair.setPairName(panel.pairNameField.getText().trim());

		int[] indexs = panel.interfaceList.getSelectedIndexes();
		// With any other count the interfaces are left as they were; onOk has already required two
		// through validateSelection.
		if (indexs.length == 2)
		{
			pair.setInterface1(panel.interfaceList.getItem(indexs[0]));
			pair.setInterface2(panel.interfaceList.getItem(indexs[1]));
		}

		pair.setDescription(panel.descriptionField.getText().trim());
	}

	private void populateForm(Vector phyObjects)
	{
		// Add mode shows an editable name field, while edit mode hides it and shows the fixed name
		// in infoLabel.
		if (result == 0)
		{
			panel.infoLabel.setVisible(false);
			panel.pairNameField.setVisible(true);
			panel.pairNameField.setText(editedPair.getPairName());
		}
		else
		{
			panel.infoLabel.setVisible(true);
			panel.pairNameField.setVisible(false);
			panel.infoLabel.setText(editedPair.getPairName());
		}

		// The list is cleared first so entries from an earlier fill do not remain.
		panel.interfaceList.removeAll();

		for (int i = 0; i < phyObjects.size(); i++)
			panel.interfaceList.add(phyObjects.get(i).toString());

		if (result == 1)
		{
			// Each insert goes to index 0, so interface1 ends up at index 0 and interface2 at
			// index 1. Seeding the indexes to 0 and 1 lets the third-click logic in
			// itemStateChanged work on the first click.
			panel.interfaceList.add(editedPair.getInterface2(), 0);
			panel.interfaceList.add(editedPair.getInterface1(), 0);

			panel.interfaceList.select(0);
			panel.interfaceList.select(1);
			firstSelectedIndex = 0;
			secondSelectedIndex = 1;
		}

		panel.descriptionField.setText(editedPair.getDescription());
	}

	private void buildUi()
	{
		setSize(new Dimension(420, 350));
		panel = new InterfacePairPanel(this);
		// The panel fills the whole dialog: weights 1.0, anchor CENTER (10) and fill BOTH (1).
		add(
			panel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0D,
				1.0D,
				10,
				1,
				new Insets(0, 0, 0, 0),
				0,
				0));
	}

	private void attachListeners()
	{
		// Multiple mode is needed so that two interfaces can be selected together.
		panel.interfaceList.setMultipleMode(true);
		panel.interfaceList.addItemListener(this);
	}
}
