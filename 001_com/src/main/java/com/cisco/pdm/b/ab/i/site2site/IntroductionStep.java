/*
 * Provides the wizard's welcome page, with a fixed introduction text, the site-to-site icon and a
 * help video link.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.wizard.page.AbstractWelcomePage;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.JLabel;

class IntroductionStep extends AbstractWelcomePage {
	static final String TITLE = "Introduction";
	static final String INTRO_TEXT =
		"Use this wizard to setup new site-to-site VPN tunnel. A tunnel"
		+ " between two devices is called a site-to-site tunnel and is"
		+ " bidirectional. A site-to-site VPN tunnel protects the data using"
		+ " the IPsec protocol.";

	IntroductionStep() {
		super(TITLE, INTRO_TEXT);
	}

	public String helpContent() {
		return "site2site_wiz_intro";
	}

	protected void initContentPane() {
		// The base content is built first, so the icon and the link label are appended after it.
		super.initContentPane();
		addComponent(new JLabel(ImageResources.vpnSiteToSiteIcon));
		addComponent(new HyperlinkLabel("Here is a <a href='https://help.example/videos/5933'>video</a>" +
				" on how to setup a site-to-site VPN connection."));
	}
}
