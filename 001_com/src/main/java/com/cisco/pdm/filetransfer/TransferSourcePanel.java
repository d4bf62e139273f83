/*
 * Builds one endpoint form for a copy with three mutually exclusive choices: local computer,
 * remote server and flash file system, each with its own path row. The remote row holds a scheme
 * combo, a :// label, a path field and a port. It also gains an Interface label and combo when the
 * current device reports feature 296. The components are package-private so controlling code can
 * read and toggle them.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TransferSourcePanel extends JPanel
{
    /**
     *  FormLayout column specifications
     */
    private static final String SHORT_LAYOUT    =
        "indent, pref, lgap, pref, 2dlu, pref, "
        + "2dlu, max(200dlu;pref):grow, rgap, pref";
    private static final String FULL_LAYOUT     =
        "indent, pref, lgap, pref, lgap, pref, lgap, pref, 2dlu, pref, "
        + "2dlu, max(200dlu;pref):grow, rgap, pref";
    /**
     * Width of the port field in text columns.
     */
    private static final int COLUMN_COUNT  = 4;

    /**
     * Component names and descriptions
     */
    public static final String SOURCE_PORT_DESCRIPTION="remote server source port";
    public static final String SOURCE_FILE_TYPE_DESCRIPTION="FTP transfer type for remote server source file";
    public static final String INTERFACE_SELECTOR_DESCRIPTION = "interface selection drop down";

    JLabel          interfaceLabel = new JLabel("Interface:");
	/**
	 * Combo shown on the remote row only in the full layout.
	 */
	JComboBox		interfaceCombo = new JComboBox();
    /**
     * Grouping the three radios lets only one be selected at a time.
     */
    ButtonGroup	    connectionTypeGroup =
        new ButtonGroup();
    JRadioButton    remoteRadio =
        new JRadioButton("Remote server");
    JRadioButton    flashRadio =
        new JRadioButton("Flash file system");
    JRadioButton    localRadio =
        new JRadioButton("Local computer");
    JLabel          pathLabel  = new JLabel("Path:");
    JComboBox remotePathCombo = new JComboBox();
    JLabel          schemeSeparatorLabel  = new JLabel("://");
    JTextField  remotePathField  = new JTextField();
    JLabel          portLabel  = new JLabel("Port:");
    JTextField portField = new JTextField();
    JComboBox interfaceSelector  = new JComboBox();

    /**
     * Wrapping the port field in its own panel, which uses a flow layout by default, keeps it at
     * its four-column preferred width instead of stretching to the cell.
     */
    JPanel portPanel= new JPanel();

	// Flash path stuff
    JTextField flashPathField = new JTextField();
    JLabel flashPathLabel = new JLabel("Path:");

	// Local path stuff
    JTextField localPathField = new JTextField();
    JLabel localPathLabel = new JLabel("Path:");
    JButton browseLocalButton = new JButton("Browse Local Files...");
    JButton browseFlashButton = new JButton("Browse Flash...");

    JPanel remotePanel = new JPanel();

	/**
	 * The constructor.
	 * 
	 */
	public TransferSourcePanel()
	{
        portField.setColumns(COLUMN_COUNT);
        connectionTypeGroup.add(remoteRadio);
		connectionTypeGroup.add(flashRadio);
		connectionTypeGroup.add(localRadio);

		portPanel.add(portField);

        remotePathField.setName("remote server path");
        flashPathField.setName("flash file system path");
        localPathField.setName("local computer path");

        portField.setName(SOURCE_PORT_DESCRIPTION);

        interfaceSelector
            .setActionCommand(INTERFACE_SELECTOR_DESCRIPTION);

        // Port row of the remote server panel
        ExtendedFormBuilder remoteBuilder = new ExtendedFormBuilder("rgap, pref, lgap, pref",
            remotePanel);
        // Starting at column 2 skips the leading gap, so the Port label lands in the first pref
        // column and the port panel in the second.
        remoteBuilder.setColumn(2);
        remoteBuilder.appendLinePair(portLabel, portPanel);

		// Layout with interface selection
		if (MainFrameController.currentDevice().supportsFeature(296))
		{
			// Spans here are four wider than in the short layout to cover the extra columns: 12
			// instead of 8 for the radios, and 9 instead of 5 for the local path label and the
			// flash path field.
			ExtendedFormBuilder builder = new ExtendedFormBuilder(FULL_LAYOUT,
						this, false);

	        builder.appendLineWithSpan(localRadio, 12);
	        builder.indent();
			builder.append(localPathLabel, 9);
			builder.appendLinePair(localPathField, browseLocalButton);
			builder.unindent();

	        builder.appendLineWithSpan(remoteRadio, 12);
	        builder.indent();
	        // The interface label and combo take the two extra columns ahead of the Path label.
	        builder.append(interfaceLabel);
	        builder.append(interfaceCombo);
	        builder.append(pathLabel, remotePathCombo, schemeSeparatorLabel);
	        // The remote row ends with the port panel filled above, so remotePanel must be built
	        // before this line.
	        builder.appendLinePair(remotePathField, remotePanel);
	        builder.unindent();

	    	builder.appendLineWithSpan(flashRadio, 12);
	    	builder.indent();
	    	builder.append(flashPathLabel);
	    	builder.append(flashPathField, 9);
	    	builder.appendLine(browseFlashButton);
		}
		else
		{
		    ExtendedFormBuilder builder = new ExtendedFormBuilder(SHORT_LAYOUT,
		        this, false);

			builder.appendLineWithSpan(localRadio, 8);
			builder.indent();
			builder.append(localPathLabel, 5);
			builder.appendLinePair(localPathField, browseLocalButton);
			builder.unindent();

			builder.appendLineWithSpan(remoteRadio, 8);
			builder.indent();
			builder.append(pathLabel, remotePathCombo, schemeSeparatorLabel);
			builder.appendLinePair(remotePathField, remotePanel);
			builder.unindent();

			builder.appendLineWithSpan(flashRadio, 8);
			builder.indent();
			builder.append(flashPathLabel, 5);
			builder.appendLinePair(flashPathField, browseFlashButton);
		}
    }

}
