/*
 * Backs the add/edit dialog for one H.225 map. initialize loads either a new map or a clone of the
 * chosen map into the panel and the nested group table, isActive checks the name and group count
 * before the dialog is accepted, reset copies the typed name into the working map, and
 * getEditedValue returns that working map. Edits are made on the clone and originalMap is kept, so
 * isModified3 can compare the two to tell whether anything changed.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class H225MapEditor implements EditableItem
{
	private H225MapPanel panel;
	private H225MapTab tab;
	private H225Map originalMap;
	private H225Map map;
	private boolean editing;

	/**
	 * Binds the panel's group table and its Add, Edit and Delete buttons into one ActionButtonSet,
	 * so H225MapTab can drive add, edit and delete of HSI groups.
	 */
	public H225MapEditor(ManagerApplet ctx)
	{
		panel = new H225MapPanel();
		ActionButtonSet buttonSet = new ActionButtonSet(panel.getTable(), panel.getAddButton(), panel.getEditButton(), panel.getDeleteButton());
		tab = new H225MapTab(buttonSet, ctx);
		panel.getTable().setColumnWidths(150, 200, 300);
	}

	@Override
	public void initialize(int mode, Object item, Object container)
	{
		H225Map h225Map = (H225Map) item;
		// mode 2 means an existing map is being edited
		editing = mode == 2;

		// A null item means a new map, so the name field is cleared of any text left from an
		// earlier call and gets focus.
		if (h225Map == null)
		{
			map = new H225Map();
			panel.mapNameField.setText("");
			panel.mapNameField.requestFocus();
		}
		else
		{
			originalMap = h225Map;
			// Changes go to a clone whose owner is cleared, and originalMap is kept so isModified3
			// can compare against it.
			map = (H225Map) h225Map.clone();
			map.setOwner(null);
			panel.mapNameValueLabel.setText(h225Map.getMapName());
			panel.mapNameField.setText(h225Map.getMapName());
		}

		// In edit mode the name is the map's key and is not re-checked, so it is shown as a
		// read-only label in place of the field.
		panel.mapNameField.setVisible(!editing);
		panel.mapNameValueLabel.setVisible(editing);

		tab.setModel(map);
	}

	@Override
	public boolean isActive()
	{
		// Name checks apply only to new maps: the length limit of 63, then the trimmed name must
		// not match any map already on the current device.
		if (!editing)
		{
			if (!FormValidator.validateInputFieldMaxLength(panel, panel.mapNameField, 63))
			{
				return false;
			}

			String mapName = panel.mapNameField.getTrimmedText();

			if (MainFrameController.currentDevice().getH225Maps().findByKey(mapName) != null)
			{
				FormValidator.showErrorAndFocus(panel, panel.mapNameField, "H.225 Map " + mapName + " already exists.");
				return false;
			}
		}

		// This check applies in both modes. The panel table is filled from the working map, so an
		// empty table means the map has no groups.
		if (panel.getTable().getRowCount() == 0)
		{
			StandardDialog2.showMessage(panel, "The H.225 Map must have at-least one HSI group.", 2);
			return false;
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
		return "h225_inspect_map_advanced_ae_inspect";
	}

	@Override
	public String getTitle()
	{
		return (editing ? "Edit" : "Add") + " H.225 Map";
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	@Override
	public void reset()
	{
		// Only a new map takes its name from the field; an existing map keeps its key.
		if (!editing)
		{
			String mapName = panel.mapNameField.getTrimmedText();
			map.setMapName(mapName);
		}
	}

	@Override
	public Object getEditedValue()
	{
		return map;
	}

	@Override
	public boolean isModified3()
	{
		// A new map always counts as modified, while an edited map counts only when the clone no
		// longer equals originalMap.
		return !editing || !originalMap.equals(map);
	}
}
