/*
 * Edits one engine-wide setting, the maximum number of open IP log files, held by the sensor's
 * IpLogging object. prepare clears the form, loads the field label and range tooltip from the
 * sensor's analysis-engine range item, and then shows the current value. isBusy checks the typed
 * text and reports any problem in a dialog, and reset writes the text back into the IpLogging
 * object. clearFields empties the form and runs before each load and whenever the grids are
 * cleared.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.interfaces.IpLogging;
import com.cisco.idscommon.data.signature.RangeItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Panel;

import tea.set.TooltipManager;

public class GlobalParamTab extends ConfigDeliveryTask
{

	public static final String GLOBAL_PARAM_ROLE_KEY = "engineGlobalParam";
	private GlobalParamPanel panel = null;
	private Frame ownerFrame;

	public GlobalParamTab(GuiContext guiContext, Frame ownerFrame)
	{
		super(guiContext);
		this.ownerFrame = ownerFrame;
		// The panel must exist before setupHelp runs, because setupHelp reaches into its field.
		panel = new GlobalParamPanel();
		setupHelp();
	}

	public Panel getView()
	{
		return panel;
	}

	public void prepare()
	{
		clearFields();

		Sensor sensor = IDSHost.getSensor();
		// With no sensor the form stays blank, and the label, tooltip and value are all skipped.
		if (sensor == null)
			return;
		populateEngineTypes();

		IpLogging ipLogging = sensor.getEngineGlobalParamObject();
		panel.openLogFilesField.setText(ipLogging.getMaxOpenLogFiles());
	}

	public void reset()
	{
		// Unlike prepare, this does not check for a missing sensor. If setMaxOpenLogFiles throws,
		// its message is shown in a dialog.
		IpLogging logObject = IDSHost.getSensor().getEngineGlobalParamObject();

		try
		{
			logObject.setMaxOpenLogFiles(panel.openLogFilesField.getText());
		} catch (Exception e)
		{
			MessageDialog.displayMessage(ownerFrame, e.getMessage(), 2);
		}
	}

	public boolean isBusy()
	{
		StringBuffer errorMessage = new StringBuffer();
		IpLogging ipLogging = IDSHost.getSensor().getEngineGlobalParamObject();
		String maxOpenLogFilesStr = panel.openLogFilesField.getText();

		// An empty field is rejected here with its own message before validateMaxOpenLogFiles is
		// called; for example "" yields false and "The required field cannot be empty."
		if (maxOpenLogFilesStr.length() == 0)
		{
			errorMessage.append("The required field cannot be empty.");
			MessageDialog.displayMessage(ownerFrame, errorMessage.toString(), 2);
			return false;
		}

		// Returns true only when validation passes; otherwise it shows the text that
		// validateMaxOpenLogFiles appended to errorMessage.
		if (ipLogging.validateMaxOpenLogFiles(maxOpenLogFilesStr, errorMessage))
			return true;
		else
		{
			MessageDialog.displayMessage(ownerFrame, errorMessage.toString(), 2);

			return false;
		}
	}

	private void populateEngineTypes()
	{
		RangeItem engineTypeRange = IDSHost.getSensor().getAnalysisEngineTypes().getIpLoggingSettings();
		ComponentFactory.setLocalizedText(panel.openLogFilesLabel, engineTypeRange.getLabel());
		TooltipManager.getInstance().register(panel.openLogFilesField, engineTypeRange.describeRange());
	}

	private void clearFields()
	{
		// Tooltips are removed first, so populateEngineTypes, which runs later in prepare,
		// registers the range description afresh.
		TooltipManager.getInstance().unregister(panel.openLogFilesLabel);
		TooltipManager.getInstance().unregister(panel.openLogFilesField);
		panel.openLogFilesField.setText("");
	}

	private void setupHelp()
	{
		panel.openLogFilesField.setLinkedButton(getPrimaryButton());
	}

	public void clearGrids()
	{
		super.clearGrids();
		clearFields();
	}
}
