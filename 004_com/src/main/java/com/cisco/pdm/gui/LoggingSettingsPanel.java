package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import com.cisco.pdm.pdmdata.FirewallUtils;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * The main panel of the "Logging Settings" section.  It allows the user to
 * set the general logging options, the internal buffer and the syslog queue.
 */
public class LoggingSettingsPanel extends Panel
{

    // --------------------------------------------------------------------------
    //  Member Variables
    // --------------------------------------------------------------------------


    /** Indicates whether or not the device is logging at all. */
    Checkbox enableLoggingCheckbox = new Checkbox();

    /** Indicates whether or not the failover standby unit is logging at all. */
    Checkbox enableStandbyCheckbox = new Checkbox();

    /** Indicates whether or not debug messages should be sent as syslogs. */
    Checkbox debugSyslogCheckbox = new Checkbox();

    /** Indicates whether or not syslog messages should be sent in EMBLEM format. */
    Checkbox emblemCheckbox = new Checkbox();


    /** The panel controlling logging to the internal buffer. */
    BorderedPanel bufferPanel = new BorderedPanel();

    /** The description text for the buffer panel.*/
    AlignedLabel bufferDescText = new AlignedLabel();

    /** The label for the buffer size field. */
    Label bufferSizeLabel = new Label();

    /** The buffer size field. */
    TextField bufferSizeField = new TextField();

    /**
     * Unit label shown after the buffer size field.
     */
    Label bytesLabel = new Label();

    /** Description text for the save buffer part of the panel. */
    AlignedLabel saveBufferDescText = new AlignedLabel();

    /** Check box for FTP local storage. */
    Checkbox ftpCheckbox = new Checkbox();

    /** Check box for Flash local storage. */
    Checkbox flashCheckbox = new Checkbox();

    /** "Configure FTP Settings..." button. */
    Button ftpConfigButton = new Button();


    /** The panel controlling logging to the syslog queue. */
    BorderedPanel queuePanel = new BorderedPanel();

    /** The description text for the syslog queue panel. */
    AlignedLabel queueDescText = new AlignedLabel();

    /** The label for the queue size field. */
    Label queueSizeLabel = new Label();

    /** The queue size field. */
    TextField queueSizeField = new TextField();

    /**
     * Label for the FTP and Flash save options, placed inside the buffer group.
     */
    Label saveBufferLabel = new Label();

    /** "Configure Flash Usage..." button. */
    Button flashConfigButton = new Button();

    // --------------------------------------------------------------------------
    //  Constructor
    // --------------------------------------------------------------------------


    /** Constructor. */
    public LoggingSettingsPanel()
    {
        try
        {
            // Exceptions are only printed, so a failure leaves the panel partly built.
            initUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /** Builds the layout. */
    void initUi() throws Exception
    {
        // With a null layout, this panel and both group panels' inner containers place children by
        // absolute bounds within 580x380.
        setLayout(null);
        getInsets();
        setSize(580, 380);

        enableLoggingCheckbox.setLabel("Enable logging");
        // The checkboxes form a two-column grid: left at x 30, right at x 297, rows at y 8 and 31.
        enableLoggingCheckbox.setBounds(new Rectangle(30, 8, 120, 24));

        enableStandbyCheckbox.setLabel("Enable logging on the failover standby unit");
        // 297 + 262 = 559, which stays inside the 580 px width.
        enableStandbyCheckbox.setBounds(new Rectangle(297, 8, 262, 24));

        debugSyslogCheckbox.setBounds(new Rectangle(30, 31, 212, 24));
        debugSyslogCheckbox.setLabel("Send debug messages as syslogs");

        emblemCheckbox.setBounds(new Rectangle(297, 31, 228, 24));
        emblemCheckbox.setLabel("Send syslogs in EMBLEM format");

        bufferPanel.setTitle("Logging to Internal Buffer");
        bufferPanel.setOption(0);
        bufferPanel.setBounds(new Rectangle(11, 59, 560, 215));

        // The inner container also uses a null layout, so the child bounds below are relative to
        // it, not to this panel.
        bufferPanel.getContentPanel().setLayout(null);

        bufferDescText.setText("Specify the size of the internal buffer to which syslogs will be saved. When the buffer fills up, it will be overwritten.");
        bufferDescText.setBounds(new Rectangle(5, 0, 530, 35));

        bufferSizeLabel.setText("Buffer Size:");
        bufferSizeLabel.setBounds(new Rectangle(5, 39, 65, 22));

        bufferSizeField.setText("");
        // The field spans x 85 to 150, and the "bytes" label starts at 160.
        bufferSizeField.setBounds(new Rectangle(85, 36, 65, 28));

        bytesLabel.setText("bytes");
        bytesLabel.setBounds(new Rectangle(160, 37, 46, 26));

        saveBufferDescText.setText("You can choose to save the buffer contents before the buffer is overwritten.");
        saveBufferDescText.setBounds(new Rectangle(5, 77, 440, 23));

		// On the Save Buffer To row, the label (y 104), the FTP checkbox (106) and its button
		// (103) share a line. The Flash row sits 40 px lower (146 and 141).
		ftpCheckbox.setLabel("FTP Server");
		ftpCheckbox.setBounds(new Rectangle(116, 106, 84, 22));

		flashCheckbox.setLabel("Flash");
		flashCheckbox.setBounds(new Rectangle(116, 146, 57, 19));

        ftpConfigButton.setLabel("Configure FTP Settings...");
		// Both configure buttons share x 208 and width 166, so they line up in one column.
		ftpConfigButton.setBounds(new Rectangle(208, 103, 166, 28));

        // The product name is looked up when this panel is built and appears in both the title and
        // the description.
        queuePanel.setTitle(FirewallUtils.getProductName() + " Logging");
        queuePanel.setOption(0);
        queuePanel.setBounds(new Rectangle(11, 272, 560, 102));

        queuePanel.getContentPanel().setLayout(null);

		queueDescText.setText("Specify the size of the queue for syslogs intended for viewing in " + FirewallUtils.getProductName() + ".");
        queueDescText.setBounds(new Rectangle(3, 0, 533, 24));

        queueSizeLabel.setText("Queue Size:");
        queueSizeLabel.setBounds(new Rectangle(3, 25, 67, 28));

        // Only the queue field gets an explicit white background.
        queueSizeField.setBackground(Color.white);
        queueSizeField.setText("");
        queueSizeField.setBounds(new Rectangle(88, 26, 62, 27));

        saveBufferLabel.setText("Save Buffer To:");
        saveBufferLabel.setBounds(new Rectangle(5, 104, 100, 27));

        flashConfigButton.setBounds(new Rectangle(208, 141, 166, 28));
        flashConfigButton.setLabel("Configure Flash Usage...");

        // Widgets are configured above and only added here. Group contents go into each group's
        // inner container from up(), not into the group itself.
        add(enableLoggingCheckbox);
        add(enableStandbyCheckbox);
        add(debugSyslogCheckbox, null);
        add(emblemCheckbox, null);

        add(bufferPanel, null);
        bufferPanel.getContentPanel().add(bufferDescText, null);
        bufferPanel.getContentPanel().add(bufferSizeField, null);
        bufferPanel.getContentPanel().add(bufferSizeLabel, null);
        bufferPanel.getContentPanel().add(bytesLabel, null);
        bufferPanel.getContentPanel().add(saveBufferDescText, null);
        bufferPanel.getContentPanel().add(saveBufferLabel, null);
		bufferPanel.getContentPanel().add(ftpCheckbox, null);
        bufferPanel.getContentPanel().add(ftpConfigButton, null);
		bufferPanel.getContentPanel().add(flashCheckbox, null);
        bufferPanel.getContentPanel().add(flashConfigButton, null);
        add(queuePanel, null);
        queuePanel.getContentPanel().add(queueSizeField, null);
        queuePanel.getContentPanel().add(queueSizeLabel, null);
        queuePanel.getContentPanel().add(queueDescText, null);
    }
}
