package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Label;
import java.awt.Panel;

/**
 * The main panel of the "Host And Domain Names" section.  This panel allows
 * the user to change the host name and the domain name.
 */
public class HostDomainPanel extends Panel
{

    // --------------------------------------------------------------------------
    //  Member Variables
    // --------------------------------------------------------------------------


    /** The header label. */
    Label headerLabel = new Label();

    /** The host name label. */
    Label hostNameLabel = new Label();

    /** The host name field. */
    PairWidget hostNameField = new PairWidget(4);

    /** The domain name label. */
    Label domainNameLabel = new Label();

    /** The domain name field. */
    PairWidget domainNameField = new PairWidget(6);


    // --------------------------------------------------------------------------
    //  Constructor
    // --------------------------------------------------------------------------


    /** Constructor. */
    public HostDomainPanel() {
        try {
            initUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after initUi because initUi sets the {0} templates; formatting earlier would
        // act on empty label text. domainNameLabel has no placeholder and is left as is.
        headerLabel.setText(FeatureFlags.formatMessage(headerLabel.getText()));
        hostNameLabel.setText(FeatureFlags.formatMessage(hostNameLabel.getText()));
    }


    /** Builds the layout. */
    void initUi() throws Exception {
        setLayout(null);
        setSize(580, 380);

        // The constructor fills in {0} after initUi returns.
        headerLabel.setText("Configure the {0} host name and domain name.");
        add(headerLabel);
		headerLabel.setBounds(12, 0, 400, 28);


		hostNameLabel.setText("{0} Host Name:");
		hostNameLabel.setAlignment(Label.RIGHT);
        add(hostNameLabel);
		hostNameLabel.setFont(UiConstants.standardFont);
		// Labels are right-aligned within x 60 to 180 and fields start at 192, a 12 px gap. Rows
		// are 36 px apart (48 and 84).
		hostNameLabel.setBounds(60, 48, 120, 28);

        add(hostNameField);
        hostNameField.setBounds(192, 48, 160, 28);

        domainNameLabel.setText("Domain Name:");
		domainNameLabel.setAlignment(Label.RIGHT);
        add(domainNameLabel);
		domainNameLabel.setFont(UiConstants.standardFont);
		domainNameLabel.setBounds(60, 84, 120, 28);

        add(domainNameField);
        domainNameField.setBounds(192, 84, 160, 28);

    }
}
