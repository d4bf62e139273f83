/*
 * Builds the wizard's opening page: a title and a wrapping paragraph that names the product and
 * device. The constructor composes the text, then lays out the page. setPage and getPage only
 * store and return the wizard model.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class WelcomePage extends JPanel
	implements WizardPageHolder
{


	private final JLabel welcomeTitle = LabelFactory.createTitleLabel("Welcome to the Startup Wizard");
	WrappingLabel welcomeText;
	private WizardPage model;

	public WelcomePage()
	{
		// Product and device names are read once, when the page is constructed. With feature 177
		// the IPS product follows the device name, as on the launch page.
		welcomeText = new WrappingLabel((new StringBuilder()).append("The Acme ").append(AsdmDeviceUtils.getProductName()).append(" Startup Wizard assists you in getting your Acme ").append(AsdmDeviceUtils.getDeviceName()).append(MainFrameController.currentDevice().hasFeature(177) ? " and " + AsdmDeviceUtils.getIpsProductName() : "").append(" up and running.  Use this wizard to create a basic").append(" configuration that enforces security policies in your network.").append("\n\nThe Startup Wizard can be run at any time and will be").append(" initialized with the current running configuration.").toString());
		
		
		// A layout failure is printed and not rethrown, so construction still completes.
		try
		{
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void buildLayout()
		throws Exception
	{
		// Three columns: an indent, a growing text column and a 3-dialog-unit right margin. The
		// title spans all three, and after indent() the text fills the growing column.
		ExtendedFormBuilder layout = new ExtendedFormBuilder("indent, default:grow, 3dlu", this);
		layout.appendLineWithSpan(welcomeTitle, 3);
		layout.appendParagraphGap();
		layout.indent();
		layout.appendLine(welcomeText);
	}
	
	@Override
	public void setPage(WizardPage model)
	{
		this.model = model;
	}

	@Override
	public WizardPage getPage()
	{
		return model;
	}

	
}

