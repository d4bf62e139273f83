/*
 * Shows an information page whose only content is a sentence linking to the static route screen. A
 * click sends the event's action command to DMBrowser.autoBrowseTo. The page has no settings, so
 * it hides apply and cancel, resets nothing and never reports busy.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.LinkWrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TunnelGatewayPanel extends BasePanel implements ActionListener {

	LinkWrappingLabel routingLink = new LinkWrappingLabel();

	public TunnelGatewayPanel(BasePanel2 base) {
		super(base);
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepare() {
		getApplyButton().setVisible(false);
		getCancelButton().setVisible(false);
	}

	public void reset() {
	}

	public boolean isBusy() {
		return false;
	}


	public void actionPerformed(ActionEvent e) {
		// Only events from routingLink navigate, and the target is the event's action command.
		if(e.getSource() == routingLink) {
			DMBrowser.autoBrowseTo(e.getActionCommand());
		}
	}

	private void buildLayout() throws Exception {
		// Markup for LinkWrappingLabel; the anchor's href is a path whose segments are joined by
		// "!" and delimited by apostrophes.
		final String HTML =
		  "To configure default tunnel gateway, go to "
		  + "<a href=\'Context!Configuration!Routing!Routing!Static Route\'>"
		  + "Static Route" + "</a>"
		  + ".";

		this.setLayout(null);
		this.setSize(new Dimension(580, 380));

		routingLink.setBounds(new Rectangle(90, 100, 400, 40));
		routingLink.setText(HTML);

		add(routingLink);

		routingLink.addActionListener(this);

	}

}
