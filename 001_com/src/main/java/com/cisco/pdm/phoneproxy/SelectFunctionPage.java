/*
 * First wizard page: shows FunctionSelectionPanel, hides rows for features the current device
 * lacks, keeps the side icon in step with the selected radio, and on apply stores the choice as an
 * integer mode in the model. The constants name modes 0 to 2; the fourth radio maps to 3.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelectFunctionPage extends WizardPage implements ActionListener {
	public static final int FUNCTION_PHONE_PROXY = 0;
	public static final int FUNCTION_MOBILITY_PROXY = 1;
	public static final int FUNCTION_PRESENCE_PROXY = 2;
	
	/**
	 * Assigned after super returns, so it is the panel passed to super.
	 */
	protected FunctionSelectionPanel functionPanel = (FunctionSelectionPanel)getContentPanel();

	public SelectFunctionPage(TlsProxyController processPanel) {
		super(processPanel, new FunctionSelectionPanel(), "Select Function", false);

		// If the phone proxy row is hidden, its default selection would stay on an invisible
		// radio, so the mobility radio is selected instead. The fourth row, hidden below, is not
		// the default and needs no such step.
		if(!MainFrameController.currentDevice().supportsFeature(134)) {
			ExtendedFormBuilder.setRowVisible(functionPanel.remoteAccessHelp, false);
			ExtendedFormBuilder.setRowVisible(functionPanel.phoneProxyRadio, false);

			functionPanel.mobilityProxyRadio.setSelected(true);
		}

		if(!MainFrameController.currentDevice().supportsFeature(168)) {
			ExtendedFormBuilder.setRowVisible(functionPanel.businessHelp, false);
			ExtendedFormBuilder.setRowVisible(functionPanel.imeProxyRadio, false);
		}

		// Runs after any reselection, so the first icon shown matches the radio actually selected.
		updateIcon();

		functionPanel.phoneProxyRadio.addActionListener(this);
		functionPanel.mobilityProxyRadio.addActionListener(this);
		functionPanel.presenceProxyRadio.addActionListener(this);
		functionPanel.imeProxyRadio.addActionListener(this);
	}
	
	@Override
	public void apply() {
		// The group keeps one radio selected, so the final else is reached for the fourth radio,
		// which stores mode 3.
		if(functionPanel.phoneProxyRadio.isSelected())
			model.setMode(FUNCTION_PHONE_PROXY);
		else if(functionPanel.mobilityProxyRadio.isSelected())
			model.setMode(FUNCTION_MOBILITY_PROXY);
		else if(functionPanel.presenceProxyRadio.isSelected())
			model.setMode(FUNCTION_PRESENCE_PROXY);
		else
			model.setMode(3);
	}

	@Override
	public void onShow() {
	}
	
	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public String getHelpText() {
		return "uc_wizard_home";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();

		if(
			object==functionPanel.phoneProxyRadio ||
			object==functionPanel.mobilityProxyRadio ||
			object==functionPanel.presenceProxyRadio ||
			object==functionPanel.imeProxyRadio
		) {
			updateIcon();
		}
	}

	private void updateIcon() {
		if(functionPanel.phoneProxyRadio.isSelected())
			functionPanel.iconLabel.setIcon(ImageResources.ucwizPpIcon);
		else if(functionPanel.mobilityProxyRadio.isSelected())
			functionPanel.iconLabel.setIcon(ImageResources.ucwizMobilityIcon);
		else if(functionPanel.presenceProxyRadio.isSelected())
			functionPanel.iconLabel.setIcon(ImageResources.ucwizFederationIcon);
		else if(functionPanel.imeProxyRadio.isSelected())
			functionPanel.iconLabel.setIcon(ImageResources.ucwizImeIcon);
	}
}
