/*
 * Adapts a tabbed HTTP map editor to the EditableItem interface. The provider keeps the owning
 * applet and an initial tab index. Each initialize call builds a new inner HttpMapEditorDialog
 * around the item, selects that tab, and then forwards value, modified state, validation, reset
 * and help caption to the dialog. The dialog edits a copy made by clone and gives each of its six
 * tab controllers that copy, handing the four list controllers the copy's rule lists directly.
 * initialize must run before any forwarding method, because editor stays null until then.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;

import java.awt.Component;
import java.text.MessageFormat;

public class HttpMapEditorProvider implements EditableItem
{

	// Dialog title in add mode
	public static final String ADD_TITLE = "Add HTTP Map";
	// Dialog title in edit mode
	public static final String EDIT_TITLE = "Edit HTTP Map";
	/**
	 * Null until initialize. Calling getEditedValue, isActive, getTitle, getComponent2, reset or
	 * getCaption earlier throws NullPointerException.
	 */
	private HttpMapEditorDialog editor;
	/** The initial tab to display. */
	private int initialTab = 0;
	/**
	 * Passed to every dialog this provider builds; it becomes the TabbedPanel's owner.
	 */
	private ManagerApplet owner;

	public HttpMapEditorProvider(ManagerApplet owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getEditedValue()
	{
		return editor.getEditedValue();
	}

	@Override
	public boolean isModified3()
	{
		return editor.isModified3();
	}

	/**
	 * Takes effect only at the next initialize. Use the index constants in HttpMapMainPanel; for
	 * example, 1 opens Entity Length.
	 */
	public void setInitialTab(int initialTab)
	{
		this.initialTab = initialTab;
	}

	@Override
	public void initialize(int state, Object item, Object original)
	{
		// Each call replaces any earlier dialog, so state from a previous edit is never reused.
		editor = new HttpMapEditorDialog((HttpMap) item, state, owner);
		// The outer class may reach the inner dialog's private mainPanel, as Java allows between
		// nested classes. The tab is selected before the dialog's own initialize runs.
		editor.mainPanel.tabs.setSelectedIndex(initialTab);

		editor.initialize(state, item, original);
	}

	@Override
	public boolean isActive()
	{
		return editor.isActive();
	}

	@Override
	public String getTitle()
	{
		// Uses the same isModified2 flag that decides whether the name field is editable. When it
		// is false, the form is in add mode and shows the add title.
		return !editor.isModified2() ? ADD_TITLE : EDIT_TITLE;
	}

	@Override
	public Component getComponent2()
	{
		// Returns the whole form, including the name field and every tab, not only the selected
		// tab.
		return editor.mainPanel;
	}

	@Override
	public void reset()
	{
		editor.reset();
	}

	@Override
	public boolean isCancelAllowed()
	{
		// Cancel is always allowed, whatever has been changed.
		return true;
	}

	@Override
	public String getCaption()
	{
		return editor.getCaption();
	}

	/**
	 * An inner, non-static class, so each dialog creates its own set of tab panels when it is
	 * constructed.
	 */
	public class HttpMapEditorDialog extends TabbedPanel
	{

		/** HTTP Map Main panel */
		private HttpMapMainPanel mainPanel = new HttpMapMainPanel();
		/** General panel */
		private RfcCompliancePanel generalPanel = new RfcCompliancePanel();
		/** Entity Length Panel */
		private EntityLengthPanel entityLengthPanel = new EntityLengthPanel();
		/** Configure RFC Request Method Panel */
		private RfcRequestMethodPanel rfcRequestMethodPanel = new RfcRequestMethodPanel();
		/** Configure Extension Request Method Panel */
		private ExtRequestMethodPanel extensionRequestMethodPanel = new ExtRequestMethodPanel();
		/** Configure Application Category Panel */
		private ApplicationCategoryPanel applicationCategoryPanel = new ApplicationCategoryPanel();
		/** Configure Transfer Encoding Panel */
		private TransferEncodingPanel transferEncodingPanel = new TransferEncodingPanel();

		public HttpMapEditorDialog(HttpMap httpMap, int state, ManagerApplet owner)
		{
			super(owner);

			// The copy is made before setOriginal, so the map passed in is kept as the original
			// while edits go to the copy.
			HttpMap httpMapCopy = copyModel(httpMap);

			setOriginal(httpMap);
			setValue(httpMapCopy);
			setState(state);

			// Array order follows the index constants in HttpMapMainPanel, with General at 0 and
			// Transfer Encoding at 5. Keep the two in step, because getCaption maps the selected
			// tab index to a help topic.
			initPanels(new Panel[]
            {
                new GeneralPanelController(this, generalPanel),
                new InspectionRulesListener(this, entityLengthPanel),
                new PolicyListController(this, rfcRequestMethodPanel, httpMapCopy.getRfcMethods()),
                new PolicyListController(this, extensionRequestMethodPanel, httpMapCopy.getExtMethods()),
                new PolicyListController(this, applicationCategoryPanel, httpMapCopy.getPortMisuse()),
                new PolicyListController(this, transferEncodingPanel, httpMapCopy.getTransferEncoding())
            }, mainPanel, mainPanel.tabs);
		}

		/**
		 * Copies an HTTP Map object using clone and detaches the copy from its
		 * owner; creates a new map if none is given.
		 * 
		 * @param httpMap
		 *            The HTTP Map object to be copied.
		 * @return The cloned HTTP Map object
		 */
		private HttpMap copyModel(HttpMap httpMap)
		{

			HttpMap copy;

			// A null item, as in add mode, yields a new empty map with no owner.
			if (httpMap == null)
			{
				copy = new HttpMap(null);
			}
			else
			{
				copy = (HttpMap) httpMap.clone();
				// The clone is detached from its owner so that it stands alone while being edited.
				copy.setOwner(null);
			}

			return copy;
		}

		@Override
		public String getTitle()
		{
			// Left empty; the provider's getTitle supplies the real add or edit title.
			return "";
		}

		@Override
		public void initialize(int state, Object item, Object original)
		{
			// The item and original parameters are not used here; the name comes from the copy
			// stored by the constructor.
			HttpMap httpMap = (HttpMap) getEditedValue();

			if (isModified2())
			{
				mainPanel.nameField.setText(httpMap.getName());

			}
			else
			{
				mainPanel.nameField.setText("");
			}
			// In edit mode the existing name is shown and locked. In add mode the field starts
			// blank and is editable.
			mainPanel.nameField.setEnabled(!isModified2());
			mainPanel.nameField.setEditable(!isModified2());

		}

		@Override
		public boolean isActive()
		{
			String errorMessage = null;

			// The name is checked only when modified is false, meaning add mode; in edit mode the
			// locked name is not checked again. The first failing check wins: empty, then contains
			// a space, then 64 or more characters, then already on the device. For example, "my
			// map" fails on the space, and a 63-character name passes the length check.
			if (!modified)
			{
				// Trimming ignores outer spaces, so "  web  " is treated as "web" here, in the
				// duplicate lookup, and when reset stores it.
				String name = mainPanel.nameField.getText().trim();

				if (name.length() <= 0)
				{
					errorMessage = "HTTP Map Name cannot be empty.";
				}
				else if (name.trim().indexOf(" ") >= 0)
				{
					errorMessage = "HTTP Map Name cannot contain spaces.";
				}
				else if (name.trim().length() >= 64)
				{
					errorMessage = "HTTP Map Name cannot contain more than 63 characters.";
				}
				else if (MainFrameController.currentDevice().getHttpMaps().get(name) != null)
				{
					// The String array fills the {0} placeholder.
					errorMessage = MessageFormat.format("HTTP Map {0} already exists.", new String[]{name});
				}
				if (errorMessage != null)
				{
					// Shows the message, moves focus to the name field, and returns before the tab
					// checks in super.isActive can run.
					MessageDialogs.showErrorAndFocus(mainPanel, mainPanel.nameField, errorMessage);
					return false;
				}
			}

			return super.isActive();
		}

		@Override
		public void reset()
		{
			// In add mode the trimmed name is written into the copy before the superclass reset
			// runs; in edit mode the name is left as it was.
			if (!isModified2())
			{
				((HttpMap) getEditedValue()).setName(mainPanel.nameField.getText().trim());
			}

			super.reset();
		}

		/**
		 * Returns the help topic for the currently selected tab.
		 * 
		 * @return string of the help topic
		 */
		@Override
		public String getCaption()
		{

			// Tabs 2 to 5 have fixed help topics. General, Entity Length and any other index fall
			// through to the superclass.
			switch (mainPanel.tabs.getSelectedIndex())
			{
				case HttpMapMainPanel.RFC_REQUEST_METHOD_INDEX:
					return "ae_http_map_predefined_request_method";
				case HttpMapMainPanel.EXTENSION_REQUEST_METHOD_INDEX:
					return "ae_http_map_extension_request_method";
				case HttpMapMainPanel.APPLICATION_CATEGORY_INDEX:
					return "ae_http_map_application_category";
				case HttpMapMainPanel.TRANSFER_ENCODING_INDEX:
					return "ae_http_map_encoding";
				default:
					return super.getCaption();
			}
		}
	}
}
