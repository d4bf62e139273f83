package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;

/**
 * A message with a link below it (IpsSensorManager's page for a sensor this program cannot manage:
 * the text says to use the link to the sensor's own device manager). The link opens in the browser.
 */
class LinkPanel extends JPanel {

    LinkPanel(String message, String url) {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        builder.setDefaultDialogBorder();
        builder.appendLine(new WrappingLabel(message));
        builder.appendParagraphGap();
        builder.appendLine(new HyperlinkLabel("<a href='" + url + "'>" + url + "</a>"));
    }
}
