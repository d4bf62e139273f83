/*
 * Base panel for signature-wizard parameter screens. It keeps the panel key, title and flags, and
 * finds the matching QuestionPage in the screen setup from IDSHost. It reads or stores parameter
 * values from a two-column SuperGrid: column 1 holds the editor component, and the row's user
 * object holds the parameter it edits. Subclasses build that grid, often through setupGrid. As an
 * ItemListener, it records the last selected checkbox value and choice item.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.MapParam;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.data.sigConfig.signature.ValueParam;
import com.cisco.idscommon.data.setup.questions.ChoiceToken;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.config.dialogs.LimitedChoice;
import com.cisco.idscommon.gui.config.dialogs.ParamGrid;
import com.cisco.idscommon.gui.config.dialogs.SelectionList;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;

import tea.set.Grid;
import tea.set.SuperGrid;
import tea.set.TooltipManager;

//-----------------------------------------------
//
//      Panel to hold signature parameters
//
//-----------------------------------------------

public class SigParamPanel extends ConfigurableBean implements ItemListener {
	//===========================================
	//      members
	//===========================================

	private String key       = null;
	/**
	 * Title set by subclasses, for example from the screen help text.
	 */
	private String title     = null;
	/**
	 * Flags given to the three-argument constructor; they are only reported by isPanelEnabled and
	 * isHidden.
	 */
	private boolean enabled  = true;
	private boolean hidden   = false;

	/**
	 * Updated only by itemStateChanged when a checkbox or choice is selected.
	 */
	protected String selectedValue= null;
	protected String selectedItem = null;
	/**
	 * Built by subclasses; appendGridValues and cleanup read this field, so appendGridValues
	 * throws NullPointerException if it runs before the grid is built.
	 */
	protected SuperGrid grid      = null;

	public SigParamPanel parent = null;

	//=========================================================
	//			Constructors
	//=========================================================

	public SigParamPanel(String key) {
		// a vetoed layout mode is ignored
		try {
			setMode(3);
		} catch (PropertyVetoException e) { }

		this.key = key;
	}

	public SigParamPanel(String key, boolean enabled, boolean hidden) {
		// Delegates so the mode setup and key assignment happen the same way for both
		// constructors.
		this(key);
		this.enabled = enabled;
		this.hidden  = hidden;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Returns the flag from the constructor, which is separate from the AWT enabled state.
	 */
	public boolean isPanelEnabled() {
		return enabled;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedValue(String val) {
		selectedValue = val;
	}

	public void setSelectedItem(String val) {
		selectedItem = val;
	}

	//=========================================================
	//      To save the object state when the user changes a 
	//	checkbox or choice in a grid.
	//=========================================================

	public void itemStateChanged(ItemEvent ie) {
		// Deselection events are ignored, so the recorded value stays at the last selection rather
		// than being cleared.
		if((ie.getStateChange()==ItemEvent.SELECTED)) { 
			if(ie.getSource() instanceof ObjectCheckbox){
				ObjectCheckbox obc=(ObjectCheckbox)ie.getSource();
				selectedValue = obc.getValue().toString();
			} else if(ie.getSource() instanceof ObjectChoice) {
				ObjectChoice obch=(ObjectChoice)ie.getSource();
				selectedItem = obch.getSelectedItem();
			}
		}
	}

	//=========================================================
	//                     findScreen()
	//=========================================================
	//	Find the signature wizard screen with the given key.
	//=========================================================

	public QuestionPage findScreen(String key) {
		Iterator it = null;
		QuestionPage currentScreen = null;

		// Searches the engine pages; a null key never matches, and null is returned when no page
		// matches.
		it = IDSHost.getScreenSetup().getSigWizardScreens().getEnginePages();
		while(it.hasNext()) {
			currentScreen = (QuestionPage)it.next();
			if(key!=null && key.equals(currentScreen.getKey()))
				return currentScreen;
		}
		return null;
	}

	//=========================================================
	//                     findCurrentScreen()
	//=========================================================
	//	Find the signature wizard screen matching this
	//	  panel's key.
	//=========================================================

	public QuestionPage findCurrentScreen() {
		Iterator it = null;
		QuestionPage currentScreen = null;

		// Searches the question pages; the first page whose key equals this panel's key is
		// returned, or null.
		it = IDSHost.getScreenSetup().getSigWizardScreens().getQuestionPages();
		while(it.hasNext()) {
			currentScreen = (QuestionPage)it.next();
			if(currentScreen.getKey().equals(getKey()))
				return currentScreen;
		}

		return null;
	}

	//=========================================================
	//                     findCurrentScreenInSet()
	//=========================================================
	//	Find the screen matching this panel's key in the
	//	  screen set.
	//=========================================================

	public QuestionPage findCurrentScreenInSet() {
		Iterator it = null;
		QuestionPage currentScreen = null;

		// Same match as findCurrentScreen, but over the alert-behaviour pages.
		it = IDSHost.getScreenSetup().getSigWizardScreens().getAlertBehavePages();
		while(it.hasNext()) {
			currentScreen = (QuestionPage)it.next();
			if(currentScreen.getKey().equals(getKey()))
				return currentScreen;
		}
		return null;
	}

	//=========================================================
	//                     findCurrentScreenInList()
	//=========================================================
	//	Find the screen matching this panel's key in the
	//	  screen list.
	//=========================================================

	public QuestionPage findCurrentScreenInList() {
		Iterator it = null;
		QuestionPage currentScreen = null;

		it = IDSHost.getScreenSetup().getSigWizardScreens().getQuestionPages();
		while(it.hasNext()) {
			currentScreen = (QuestionPage)it.next();
			if(currentScreen.getKey().equals(getKey()))
				return currentScreen;
		}
		return null;
	}

	public String getAlertFieldValue(String id) {
		Iterator	it     = null;
		Iterator	ptr    = null;
		ChoiceToken	token  = null;
		QuestionPage	screen = null;
		String		ret    = "";

		// First finds the question page keyed "alertBehavior", then the choice whose key equals
		// id, and returns that choice's info text.
		it = IDSHost.getScreenSetup().getSigWizardScreens().getQuestionPages();
		while(it.hasNext()) {
			screen = (QuestionPage)it.next();
			if(screen.getKey().equals("alertBehavior"))
				break;
			// Reset on each pass, so that when no page matches the variable is null rather than
			// the last page seen.
			screen = null;
		}

		// Returns an empty string both when the screen is missing and when no choice has the id.
		if(screen==null) {
			return "";
		}

		ptr = screen.getChoices();
		while(ptr.hasNext()) {
			token = (ChoiceToken)ptr.next();
			if(token.getKey().equals(id)) {
				ret = token.getInfo();
				break;
			}
		}

		return ret;
	}


	//=========================================================
	//                     appendGridValues()
	//=========================================================
	//	To write out the grid parameters.
	//=========================================================

	public void appendGridValues(Signature sig,StringBuffer buff) {

		int rows = 0;
		String value = null;
		Object obj = null;
		ValueParam valueParam = null;

		// Uses the panel's own grid; the sig argument is not read.
		rows = grid.getRowCount();
		for (int i=0; i<rows; i++) {
			//-----------------------------------------------
			//	get user object.  null, skip
			//-----------------------------------------------
			if ((obj = grid.getRowUserObject(i)) == null) {
				continue;
			}
			if (!(obj instanceof ValueParam)) {
				continue;
			}

      			valueParam = (ValueParam)obj;
			value = getCellValue(valueParam, grid, i);
			// Each ValueParam appends its own formatted value to the buffer, in grid row order.
			valueParam.appendValues(value, buff);
		}

	}



	//=========================================================
	//                     getCellValue()
	//=========================================================
	//	Get the current value from a cell in the source grid
	//=========================================================
	public String getCellValue(BaseSimpleParam param, SuperGrid grid, int currentRow) {
		Component component = null;
		String value = null;

		//-----------------------------------------------
		//	The column that contains the value to be
		//	saved will be a text field, a combo box or
		//	a selection list.  If it is a text field, get
		//	the value.  Otherwise use the selection
		//	to get the value from the parameter map
		//-----------------------------------------------

		component = (Component) grid.getCell(currentRow, 1);

		if ((component!=null) && (component instanceof TextField)) {
			value = ((TextField)component).getText().trim();

		} else if ((component!=null) && (component instanceof LimitedChoice)) {
			LimitedChoice combo = (LimitedChoice)component;
			// Choice and list rows require the parameter to be a MapParam, or the cast throws.
			MapParam mapParam = (MapParam)param;
			value = mapParam.getParamMap().get( combo.getSelectedItem()).toString();
		} else if ((component!=null) && (component instanceof SelectionList)) {
			SelectionList sel = (SelectionList)component;
			MapParam mapParam = (MapParam)param;
			value = TextUtils.joinMappedValues(sel.getSelectedItems(), mapParam.getParamMap());
		} 
		return value;
	}


	//=========================================================
	//                     findItem()
	//=========================================================
	//	Return a pointer to a SigParameter class search by
	//	  token
	//=========================================================
	public SigParameter findItem(QuestionPage dlg, String name) {
		Iterator it = null;
		SigParameter scan = null;

		// Matches on the token, not the key; returns the first match or null, and the callers in
		// this package use the result without a null check.
		it = dlg.getSigParams();
		while(it.hasNext()) {
			scan = (SigParameter)it.next();
			if(scan.getToken().equals(name))
				return scan;
		}
		return null;
	}

	//=========================================================
	//                     applyGridValues()
	//=========================================================
	//	Store the grid values in their parameters.
	//=========================================================

	public void applyGridValues(SuperGrid grid) {
		BaseSimpleParam base = null;
		TextField text = null;
		LimitedChoice combo = null;
		SelectionList select = null;
		MapParam mapParam = null;
		int i = 0;
		int rows = 0;
		Component component = null;
		Object obj = null;

		// Uses the same column-1 rules as getCellValue but writes with setCurrentValue, and
		// accepts any BaseSimpleParam rather than only ValueParam rows.
		rows = grid.getRowCount();
		for(i=0;i < rows;i++) {
			//-----------------------------------------------
			//	get user object.  null, skip
			//-----------------------------------------------
			if((obj = grid.getRowUserObject(i))==null) {
				continue;
			}
			if(!(obj instanceof BaseSimpleParam)) {
				continue;
			}

      			base = (BaseSimpleParam)obj;

			//-----------------------------------------------
			//	The column that contains the value to be
			//	saved will be a text field, a combo box or
			//	a selection list.  If it is a text field, get
			//	the value.  Otherwise use the selection
			//	to get the value from the parameter map
			//-----------------------------------------------

			component = (Component) grid.getCell(i,1);
			if ((component!=null) && (component instanceof TextField)) {
				text = (TextField) component;
				base.setCurrentValue(text.getText().trim());

			 } else if ((component!=null) && (component instanceof LimitedChoice)) {
				combo = (LimitedChoice)component;
				mapParam = (MapParam)obj;
				mapParam.setCurrentValue( mapParam.getParamMap().get( combo.getSelectedItem()).toString());
			} else if ((component!=null) && (component instanceof SelectionList)) {
				select = (SelectionList)component;
				mapParam = (MapParam)obj;
				mapParam.setCurrentValue(TextUtils.joinMappedValues(select.getSelectedItems(), mapParam.getParamMap()));
			} 
		}
	}

	//=================================================================
	//                        stripTrailingColon()
	//=================================================================
	//       strip any trailing ':' or ': ' off the device name and return the result

	public String stripTrailingColon(String devName) {
		// Removes one trailing colon: "Name:" and "Name: " both become "Name", "a::" becomes "a:",
		// and a name without one is returned unchanged.
		if(devName.endsWith(":")) {
			int pos = devName.lastIndexOf(":");
			return devName.substring(0, pos) ;
		}
		else if(devName.endsWith(": ")) {
			int pos = devName.lastIndexOf(": "); 
			return devName.substring(0,pos);
		} else {
			return devName;
		}
	}  


	//=================================================================
	//                             setupGrid()
	//=================================================================
	//
	//	Common settings for the parameter grids.
	//
	//=================================================================
	protected void setupGrid(SuperGrid grid) {

		grid.setHeaderRowCount(0);
		grid.setRowSelectable(false);
		grid.setBackground(SystemColor.control);
		grid.setRuling(0);
		// Column 0 holds labels and column 1 the editors that getCellValue and applyGridValues
		// read.
		grid.addCol(2);		// Each grid has two columns
	}
	//-----------------------------------------------------------------
	public void cleanup() {
		// Frees the grid's references by its type; a null grid matches neither test and is
		// skipped.
		if(grid instanceof ParamGrid)
			((ParamGrid)grid).cleanupReferences();
		else if(grid instanceof Grid)
			((Grid)grid).cleanupReferences();
		cleanupComponents(this);
	}
	//-----------------------------------------------------------------
	private void cleanupComponents(Container extra) {
		// Each direct child of the container is unregistered from the shared TooltipManager.
		Component comp[] = extra.getComponents();
		TooltipManager mgr = TooltipManager.getInstance();

		for(int i=0;i < comp.length;i++) {
			if(comp[i] instanceof Component)
				mgr.unregister(comp[i]);
			else if(comp[i] instanceof Container)
				cleanupComponents((Container)comp[i]);
		}
	}
}
