/*
 * Shows and edits the HTTP maps held in the device's service configuration. prepare loads every
 * map into the map table, sorts it by name and selects the first row. Each map selection calls
 * refreshMapDetails, which looks the map up by the name in column 0 and fills the nine-row
 * settings table. Add, Edit and Delete open a dialog or a confirmation, write the result back into
 * the configuration, patch the affected table row and enable the primary button. The settings
 * table's Edit button reopens the map dialog on the tab that matches the chosen row.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.ActionRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class HttpMapPanel extends ChangeApplier implements ActionListener, ItemListener
	{
	public static final String rfcComplianceLabel="RFC Compliance";
	public static final String bodyLengthLabel="Body Length";
	public static final String contentTypeLabel="Content Type";
	public static final String headerLengthLabel="Header Length";
	public static final String maxUriLengthLabel="Max URI Length";
	public static final String rfcRequestMethodsLabel="RFC Request Methods";
	public static final String extRequestMethodsLabel="EXT Request Methods";
	public static final String applicationCategoriesLabel="Application Categories";
	public static final String transferEncodingLabel="Transfer Encoding";
	/**
	 * Column indexes for the map table; the field-to-syslog constants below index the settings
	 * table in the heading order set by HttpMapLayout.
	 */
	public static final int mapNameColumn=0;
	public static final int checksColumn=1;
	public static final int fieldColumn=0;
	public static final int enabledColumn=1;
	public static final int valueColumn=2;
	public static final int actionColumn=3;
	public static final int syslogColumn=4;

	HttpMapLayout view=new HttpMapLayout();
	
	public HttpMapPanel(BasePanel2 primaryPanel)
		{
		super(primaryPanel);
		addListeners();
		}

	private void addListeners()
		{
		view.addButton.addActionListener(this);
		view.mapEditButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		view.methodEditButton.addActionListener(this);

		view.mapTable.forwardButtonEvents(view.mapEditButton);
		view.settingsTable.forwardButtonEvents(view.methodEditButton);
		
		view.mapTable.addItemListener(this);
		view.settingsTable.addItemListener(this);
		}
		
	public void reset()
		{
		}

	public void prepare()
		{
		// Rows are filled in enumeration order and only sorted afterwards, so a row index says
		// nothing about where a map sits in the configuration.
		int i=0;
		Enumeration e=AppContext.getDevice().getServiceConfig().getHttpMaps().getValueEnumeration();
		view.mapTable.clearCells();
		
		while(e.hasMoreElements())
			{
			addMapRow(i,(HttpMap)e.nextElement());
			i++;
			}
		if(view.mapTable.rowCount()>0)
			{
			view.mapTable.sortBy(mapNameColumn,true);
			view.mapTable.addRowToSelection(0);
			setButtonsEnabled(true);
			}
		else
			{
			view.mapTable.deselectAll();
			setButtonsEnabled(false);
			}
		// When no row is selected, this only clears the settings table.
		refreshMapDetails();
		}

	private void addMapRow(int row,HttpMap map)
		{
		String sep=", ";
		// RFC Compliance is always listed, matching the details view, which shows it as always
		// enabled.
		StringBuffer buff=new StringBuffer(rfcComplianceLabel);
		buff.append(sep);
	
		if(map.getContentLength().isEnabled())
			{
			buff.append(bodyLengthLabel);
			buff.append(sep);
			}
		if(map.getContentTypeVerification().isEnabled())
			{
			buff.append(contentTypeLabel);
			buff.append(sep);
			}
		if(map.getExtMethods().hasRules())
			{
			buff.append(extRequestMethodsLabel);
			buff.append(sep);
			}
		if(map.getMaxHeaderLength().isEnabled())
			{
			buff.append(headerLengthLabel);
			buff.append(sep);
			}
		if(map.getMaxUriLength().isEnabled())
			{
			buff.append(maxUriLengthLabel);
			buff.append(sep);
			}
		if(map.getPortMisuse().hasRules())
			{
			buff.append(applicationCategoriesLabel);
			buff.append(sep);
			}

		if(map.getRfcMethods().hasRules())
			{
			buff.append(rfcRequestMethodsLabel);
			buff.append(sep);
			}

		if(map.getTransferEncoding().hasRules())
			{
			buff.append(transferEncodingLabel);
			}
			
		String content=buff.toString();
		// Every label except the last is followed by ", ", so a list ending in any other check
		// would carry a trailing comma; for example "RFC Compliance, Body Length, " is trimmed to
		// "RFC Compliance, Body Length".
		if(content.trim().endsWith(","))
			content=content.substring(0,content.lastIndexOf(","));

		view.mapTable.setCell(row,mapNameColumn,map.getName());
		view.mapTable.setCell(row,checksColumn,content);
		}

	private void refreshMapDetails()
		{
		int row=view.mapTable.getSelectedRow();
		view.settingsTable.clearCells();
		if(row>=0)
			{
			// The map is found by name rather than by row index, which keeps the lookup correct
			// after sorting.
			HttpMap map=(HttpMap)AppContext.getDevice().getServiceConfig().getHttpMaps().get(view.mapTable.cellText(row,0));
			showMapDetails(map);
			}
		}
	
	private void showMapDetails(HttpMap map)
		{
		int row=0;
		int reqhLength=map.getMaxHeaderLength().getMaxRequestLength();
		int resphLength=map.getMaxHeaderLength().getMaxResponseLength();
		int min=map.getContentLength().getMin();
		int max=map.getContentLength().getMax();
		// Each part appears only when its limit is above zero: 512 and 0 give "Request= 512bytes
		// ", and two zeros give an empty string.
		String headerValue= 
				     (reqhLength>0 ? "Request= "+reqhLength+"bytes " : "")+
					 (resphLength>0 ? "Response= "+resphLength+" bytes" : "");
		String bodyValue=
					 (min>0 ? "Minimum= "+min+"bytes " : "")+
					 (max>0 ? "Maximum= "+max+" bytes" : "");
		// editMethodRow finds each row by its label text, not its position; the four method-list
		// rows pass no ActionRule, so their action and syslog cells always show N/A.
		addDetailRow(row++, rfcComplianceLabel, true, map.getStrictHttp(),"N/A");
		addDetailRow(row++, contentTypeLabel, map.getContentTypeVerification().isEnabled(),map.getContentTypeVerification(),"N/A");
		addDetailRow(row++, maxUriLengthLabel, map.getMaxUriLength().isEnabled(),map.getMaxUriLength(),map.getMaxUriLength().getMax()+"bytes");
		addDetailRow(row++, headerLengthLabel, map.getMaxHeaderLength().isEnabled(),map.getMaxHeaderLength(),headerValue);
		addDetailRow(row++, bodyLengthLabel, map.getContentLength().isEnabled(),map.getContentLength(),bodyValue);
		addDetailRow(row++, rfcRequestMethodsLabel, map.getRfcMethods().hasRules(),null,describeMethods(map.getRfcMethods()));
		addDetailRow(row++, extRequestMethodsLabel, map.getExtMethods().hasRules(),null,describeMethods(map.getExtMethods()));
		addDetailRow(row++, applicationCategoriesLabel, map.getPortMisuse().hasRules(),null,describeMethods(map.getPortMisuse()));
		addDetailRow(row++, transferEncodingLabel, map.getTransferEncoding().hasRules(),null,describeMethods(map.getTransferEncoding()));
		
		// The first row is selected because the table was just refilled.
		view.settingsTable.addRowToSelection(0);
		}

	/**
	 * Joins the keys of all rules except the "default" one and upper-cases them; the keys get,
	 * default and post give "GET, POST", and a list with no other keys gives "N/A".
	 */
	private String describeMethods(MethodRuleList rule)
		{
		String sep=", ";
		StringBuffer buff=new StringBuffer();
		Enumeration entries=rule.elements();
		while(entries.hasMoreElements())
			{
			MethodRule one=(MethodRule)entries.nextElement();
			if(!one.getKey().equals("default"))
				{
				buff.append(one.getKey());
				buff.append(sep);
				}
			}

		String result=buff.toString();
		if(result.length()<=0)
			result="N/A";
		else if(result.endsWith(sep))
			result=result.substring(0,result.lastIndexOf(sep));
		return result.toUpperCase();
		}

	/**
	 * There are three outcomes: enabled with a rule fills value, action and syslog; enabled
	 * without a rule fills the value and puts N/A in the last two; disabled puts N/A in all three.
	 */
	private void addDetailRow(int row,String description,boolean enabled,ActionRule rule,String value)
	{
		String yes="Yes";
		String no="No";
		String na="N/A";
		view.settingsTable.setCell(row,fieldColumn,description);
		view.settingsTable.setCell(row,enabledColumn,(enabled? yes : no));
		if(enabled)
			{
			view.settingsTable.setCell(row,valueColumn,value);
			if(rule!=null)
				{
				view.settingsTable.setCell(row,actionColumn,rule.getAction());
				view.settingsTable.setCell(row,syslogColumn,(rule.isLog() ? yes : no));
				return;
				}
			}
		else
			{
			view.settingsTable.setCell(row,valueColumn,na);
			}
		view.settingsTable.setCell(row,actionColumn,na);
		view.settingsTable.setCell(row,syslogColumn,na);
		}
		
	public void setButtonsEnabled(boolean state)
		{
		view.mapEditButton.setEnabled(state);
		view.deleteButton.setEnabled(state);
		view.methodEditButton.setEnabled(state);
		}

	public Panel getView()
		{
		return view;
		}

	public boolean isBusy() { return true; }

	public void itemStateChanged(ItemEvent evt)
		{
		// A change in the settings table only governs the method Edit button; a change in the map
		// table also toggles the map Edit and Delete buttons and reloads the details.
		if(evt.getSource()==view.settingsTable)
			{
			view.methodEditButton.setEnabled(view.settingsTable.getSelectedRow()>=0);
			}
		else
			{
			int row=view.mapTable.getSelectedRow();
			view.mapEditButton.setEnabled(row>=0);
			view.deleteButton.setEnabled(row>=0);
			view.methodEditButton.setEnabled(row>=0);
			refreshMapDetails();
			}
		}
		
	public void actionPerformed(ActionEvent evt)
		{
		if(evt.getSource()==view.addButton)
			addMap();
		else if(evt.getSource()==view.mapEditButton)
			editMap(0);
		else if(evt.getSource()==view.deleteButton)
			deleteMap();
		else if(evt.getSource()==view.methodEditButton)
			editMethodRow();
		}

	public void addMap()
		{
		// A null map opens the dialog for a new map; if the user cancels, the configuration and
		// the table stay untouched.
		HttpMapEditDialog mapDlg=new HttpMapEditDialog(null);
		int result=FrameDialog.showDefaultDialogNoParentNoHelp("Add HTTP Map",mapDlg.getComponent2(),mapDlg);
		if(result!=FrameDialog.RESULT_OK)
			return;
		HttpMap newMap=(HttpMap)mapDlg.getAttributes();
		AppContext.getDevice().getServiceConfig().getHttpMaps().addHttpMap(newMap);
		
		// The new map is appended as the last row and is not re-sorted until the next prepare.
		int row=view.mapTable.rowCount();
		addMapRow(row,newMap);
		view.mapTable.addRowToSelection(row);
		refreshMapDetails();
		// The buttons were disabled while the table was empty, so the first added map turns them
		// back on.
		if(view.mapTable.rowCount()==1)
			setButtonsEnabled(true);
		getPrimaryButton().setEnabled(true);
		}

	public void editMap(int initialTabIndex)
		{
		// Reads the map by the name in the selected row's first column; the given tab index opens
		// the dialog on that page.
		int row=view.mapTable.getSelectedRow();
		HttpMap map=(HttpMap)AppContext.getDevice().getServiceConfig().getHttpMaps().get(view.mapTable.cellText(row,0));
		HttpMapEditDialog mapDlg=new HttpMapEditDialog(map);
		HttpMapEditPanel mapEdit=(HttpMapEditPanel)mapDlg.getComponent2();
		mapEdit.tabbedPane.setSelectedIndex( initialTabIndex);

		int result=FrameDialog.showDefaultDialogNoParentNoHelp("Edit HTTP Map",mapDlg.getComponent2(),mapDlg);
		if(result!=FrameDialog.RESULT_OK||!mapDlg.isDeletable())
			return;
		
		HttpMap newMap=(HttpMap)mapDlg.getAttributes();
		AppContext.getDevice().getServiceConfig().getHttpMaps().addHttpMap(newMap);
		// The edited map overwrites the same row, so its position in the table does not change.
		addMapRow(row,newMap);
		refreshMapDetails();
		getPrimaryButton().setEnabled(true);
		}
		
	public void deleteMap()
		{
		int row=view.mapTable.getSelectedRow();
		String name=view.mapTable.cellText(row,mapNameColumn);
		// Returns without any change unless the user confirms deletion of the named map.
		if(!FeatureFlags.confirmObjectDeletion(5, name,"HTTP map"))
			return;
		AppContext.getDevice().getServiceConfig().getHttpMaps().removeHttpMap(name);
		view.mapTable.removeRow(row);
		// Keeps a selection near the removed row: with three rows, deleting row 2 leaves two, so
		// row 1 is selected; deleting the only row disables the buttons.
		if(row<=view.mapTable.rowCount()-1)
			view.mapTable.addRowToSelection(row);
		else if(view.mapTable.rowCount()>0)
			view.mapTable.addRowToSelection(view.mapTable.rowCount()-1);
		else
			setButtonsEnabled(false);
		refreshMapDetails();
		getPrimaryButton().setEnabled(true);
		}
		
	public void editMethodRow()
		{
		// Dispatches on the row's label text to the dialog tab that edits it: 0 for compliance and
		// content type, 1 for the three length limits, and 2 to 5 for the method and encoding
		// lists.
		int row=view.settingsTable.getSelectedRow();
		String item=view.settingsTable.cellText(row,fieldColumn);
		if(item.equals(rfcComplianceLabel))
			editMap(0);
		else if(item.equals(contentTypeLabel))
			editMap(0);
		else if(item.equals(maxUriLengthLabel))
			editMap(1);
		else if(item.equals(headerLengthLabel))
			editMap(1);
		else if(item.equals(bodyLengthLabel))
			editMap(1);
		else if(item.equals(rfcRequestMethodsLabel))
			editMap(2);
		else if(item.equals(extRequestMethodsLabel))
			editMap(3);
		else if(item.equals(applicationCategoriesLabel))
			editMap(4);
		else if(item.equals(transferEncodingLabel))
			editMap(5);
		}
	}
