/*
 * Shows a signature's parameters for one alert-behaviour wizard screen, plus a checkbox and text
 * field for an optional event interval. populateFromConfig finds the screen that matches the panel
 * key and stores the signature, the screen and the useInterval parameter in fields. It then fills
 * a fresh grid and loads the checkbox and field from the signature. writeValues, saveValues and
 * loadEventInterval read those fields, so populateFromConfig must run first. The checkbox item
 * listener enables the interval label and field only while the box is checked.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.data.sigConfig.signature.ValueParam;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

//-----------------------------------------------
//
//      Display a set of signature parameters
//      with an optional event interval.
//
//-----------------------------------------------

public class IntervalParamPanel extends SigParamPanel {

	//===========================================
	//              private member
	//===========================================


	public static final String USE_INTERVAL_KEY = "useInterval";
	/**
	 * Screen tokens compared with each SigParameter token; rows with either token are left out of
	 * the generic grid rows and drawn by hand after them.
	 */
	public static final String EVENT_INTERVAL_KEY = "eventInterval";

	private Checkbox useIntervalBox =new Checkbox();
	private Label eventIntervalLabel = new Label();
	private TextField eventIntervalField = new TextField(12);	
	/**
	 * Signature from the last populateFromConfig call; writeValues writes the interval definition
	 * through it, and cleanup clears it.
	 */
	private Signature configSection = null;
	/**
	 * Screen found by populateFromConfig; every findItem call in this class searches it.
	 */
	private QuestionPage intervalScreen = null;
	/**
	 * Value-list parameter whose screen token is useInterval; it stays null if the screen has no
	 * such token, and then the checkbox is never loaded or saved.
	 */
	private BaseSimpleParam useIntervalParam = null;

	public IntervalParamPanel(String key) {
		super (key);
		// The panel listens to its own checkbox so itemStateChanged can enable or disable the
		// interval field.
		addListeners();
	}

	public IntervalParamPanel(String key, boolean enabled, boolean hidden) {
		super(key, enabled, hidden);
		addListeners();
	}


	//=========================================================
	//                     populateFromConfig()
	//=========================================================
	//	Build the parameter grid from the signature's
	//	  parameter list
	//=========================================================
	public void populateFromConfig(Signature sig) {
		ParamGroup ValueList = null;
		BaseSimpleParam param = null;
		SigParameter scan = null;
		final int SIG_PARAM_INDENT = 10;

		// Stored before the grid is built because writeValues needs the signature later to write
		// the interval definition.
		configSection = sig;
		intervalScreen = findCurrentScreenInSet();
		setTitle(intervalScreen.getHelp());

		// Clears earlier components so a repeated call rebuilds the panel instead of stacking a
		// second grid.
		removeAll();

		// A new grid on each call; writeValues and saveValues read this grid field, so they see
		// the latest build.
		grid = new SuperGrid();
		setupGrid(grid);

		//-----------------------------------------------
		//	Draw the grid header			
		//-----------------------------------------------

		SignatureWizardLayout.addTitledField(this, intervalScreen, 
			AdvancedAlertWizard.sectionHeight);

		ValueList = sig.getValueList();

		//-----------------------------------------------
		//	Add simple parameters, eg. Subgroups, etc. 
		//-----------------------------------------------

		for(Iterator it = intervalScreen.getSigParams(); it.hasNext();) {
			scan = (SigParameter)it.next();
			// Each screen parameter is matched to the signature's value-list parameter by its key,
			// not its token.
			param = ValueList.findParam(ValueList, scan.getKey());
			
			// If several screen entries carry the useInterval token, the last one wins.
			if(scan.getToken().equals(USE_INTERVAL_KEY) ) {
				useIntervalParam = param;
			}
			// Every other parameter gets a standard row indented by 10; the two interval tokens
			// are placed by hand below.
			if(!(scan.getToken().equals(USE_INTERVAL_KEY)) && 
				!(scan.getToken().equals(EVENT_INTERVAL_KEY)) ) {

				SignatureWizardLayout.addParamRow(grid, param, scan, SIG_PARAM_INDENT);
			}

		}

		//-----------------------------------------------
		//	Add the interval checkbox and field
		//-----------------------------------------------

		int row = grid.getRowCount();

		// Rows are appended after the generic ones, for example after 3 generic rows the checkbox
		// goes in row 3 and the label and field in row 4; the screen entry supplies the caption
		// and tooltip text.
		scan = findItem(intervalScreen, USE_INTERVAL_KEY);

		useIntervalBox.setLabel(scan.getName());
		ComponentFactory.setLocalizedText(useIntervalBox, scan.getInfo());
		
		grid.addRow(2);
		grid.setCell(row,0, useIntervalBox);
		grid.setAlignment(row,0, 9);
		// Left inset 12 for the checkbox and 25 for the label below, so the interval label sits
		// indented under the box.
		grid.setGap(row,0,new Insets(10, SIG_PARAM_INDENT+2,0,5));

		scan = findItem(intervalScreen, EVENT_INTERVAL_KEY);

		eventIntervalLabel.setText(scan.getName());
		ComponentFactory.setLocalizedText(eventIntervalLabel, scan.getInfo());

		grid.setCell(row+1,0, eventIntervalLabel);
		grid.setAlignment(row+1,0, 9);
		grid.setGap(row+1,0,new Insets(10, SIG_PARAM_INDENT+15,0,0));
		grid.setCell(row+1,1, eventIntervalField);
		grid.setAlignment(row+1,1, 9);
		grid.setGap(row+1,1,new Insets(10, 0,0,5));


		// With no useInterval parameter, the checkbox and field keep whatever state they already
		// had.
		if(useIntervalParam == null) {
		} else {
			String value = useIntervalParam.getEffectiveValue();
			// Only the exact value "yes" checks the box and loads the stored interval; null or any
			// other value unchecks it and empties the field.
			if(value !=null && value.equals("yes")) {
				useIntervalBox.setState(true);
				eventIntervalLabel.setEnabled(true);
				eventIntervalField.setEnabled(true);
				loadEventInterval(sig);
			} else {
				useIntervalBox.setState(false);
				eventIntervalLabel.setEnabled(false);
				eventIntervalField.setEnabled(false);
				eventIntervalField.setText("");
			}	
		}

		// Called after the interval rows are added, so it also covers them.
		SignatureWizardLayout.spanRows(grid);

	

		// The grid is wrapped in a scroll pane inside a bean and placed at grid row 2 of this
		// panel, below the title added by addTitledField.
		ScrollPane2 scroll = new ScrollPane2();
		scroll.setLayout(new BorderLayout(0,0));
		scroll.add(grid);

		ConfigurableBean bean = new ConfigurableBean();
		bean.add(scroll,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						       GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));

		add(bean,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		// The panel is built hidden; nothing here makes it visible.
		setVisible(false);
	}

	//=========================================================
	//                     writeValues()
	//=========================================================
	public void writeValues(StringBuffer res) {
		ValueParam param = null;
		Object obj = null;
		int rows = 0;
		// Rows whose user object is null or not a ValueParam are skipped; the others append their
		// column-1 value to res.
		rows = grid.getRowCount();

		for(int i=0;i < rows;i++) {
			//-----------------------------------------------
			//	get user object.  null, skip
			//-----------------------------------------------

			if((obj = grid.getRowUserObject(i))==null) {
				continue;
			}
			if(!(obj instanceof ValueParam)) {
				continue;
			}

			param = (ValueParam)obj;

			String value = getCellValue((BaseSimpleParam)param, grid, i);
			param.appendValues(value, res);
		}

		//-----------------------------------------------
		//	See if the specific checkbox is checked
		//	We need to mark parameters as configured
		//-----------------------------------------------
		if(useIntervalBox.getState()) {
			// Used only while the box is checked; the definition name is the label caption without
			// its trailing colon, for example "Interval:" becomes "Interval".
			String name = stripTrailingColon(eventIntervalLabel.getText());

			String value = eventIntervalField.getText().trim();
			SigParameter scan = findItem(intervalScreen, EVENT_INTERVAL_KEY);
			// An unchecked box writes nothing for the interval.
			configSection.setDefinitionValue(name, value, scan.getKey(), res);
		}
	}
	//=========================================================
	//                     saveValues()
	//=========================================================
	//	Store the panel values in the signature
	//=========================================================
	public void saveValues(Signature sig) throws Exception {
		SigParameter scan = null;
		CompositeParam cp = null;

		// Generic grid rows are stored first, then the useInterval flag.
		applyGridValues(grid);
		// The useInterval parameter is cast to CompositeParam, so any other parameter type throws
		// ClassCastException here.
		cp = (CompositeParam)useIntervalParam;
		if(cp == null) {
			return;
		}
		
		if(!useIntervalBox.getState()) {
			cp.applyValue(false, "no");
		} else {
			cp.applyValue(false, "yes");
			scan = findItem(intervalScreen, EVENT_INTERVAL_KEY);
			ParamGroup plist = sig.getValueList();
			// The interval parameter is looked up by key and updated only when the box is checked;
			// when unchecked it keeps its earlier value.
			BaseSimpleParam param = plist.findParam(plist, scan.getKey());
			if (param!=null) {
				param.setCurrentValue(eventIntervalField.getText().trim());
			}
		}
	}


	//=========================================================
	//                     loadEventInterval()
	//=========================================================
	//	Load the event interval value into its text field
	//=========================================================
	public void loadEventInterval(Signature sig) {
		// The screen entry with the eventInterval token gives the key; if the signature has no
		// parameter for that key, the field is left as it is.
		SigParameter scan=findItem(intervalScreen, EVENT_INTERVAL_KEY);
		ParamGroup ValueList = sig.getValueList();
		BaseSimpleParam param = ValueList.findParam(ValueList, scan.getKey());
		if (param!=null) {
			eventIntervalField.setText(param.getEffectiveValue());
		}
	}

	//=========================================================
	//			IntervalParamPanel:itemStateChanged()
	//=========================================================
	//	Enable the interval field only while the interval
	//	checkbox is checked
	//=========================================================

	public void itemStateChanged(ItemEvent ie) {

		// The superclass records checkbox or choice selections first; this class only adds the
		// enable toggling for its own box.
		super.itemStateChanged(ie);
		if(ie.getSource()==useIntervalBox) {
			if(useIntervalBox.getState()) {
				eventIntervalLabel.setEnabled(true);
				eventIntervalField.setEnabled(true);
			} else {
				eventIntervalLabel.setEnabled(false);
				eventIntervalField.setEnabled(false);
			}

		}
	}

	private void addListeners() {
		useIntervalBox.addItemListener(this);
	}

	public void cleanup() {
		super.cleanup();
		// Drops references to the signature and parameter after the superclass has cleaned up the
		// grid and tooltips.
		configSection=null;
		useIntervalParam=null;
	}

}
