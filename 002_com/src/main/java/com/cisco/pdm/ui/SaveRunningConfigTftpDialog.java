/*
 * A dialog that copies the running configuration to a TFTP server. It collects a server address, a
 * file path and an optional interface, validates them, and sends one copy command through the main
 * window. Components sit at fixed pixel bounds on a null layout; addNotify later grows the window
 * by its insets and shifts the children so those bounds stay clear of the frame. The constructor
 * builds the layout, adjusts it by mode, fills the fields from the device's stored TFTP settings
 * and shows the dialog itself. The multiContext flag decides where interface names come from,
 * whether the fields are filled in and whether an interface is required.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

public class SaveRunningConfigTftpDialog
        extends com.cisco.ui.widgets.BaseDialog
        implements ActionListener
{
    private javax.swing.JLabel     serverAddressLabel = new javax.swing.JLabel();
    private javax.swing.JTextField serverAddressField = new javax.swing.JTextField();
    private BoundedTextField       filePathField      = new BoundedTextField("", "File Path");
    private javax.swing.JLabel     filePathLabel      = new javax.swing.JLabel();
    private javax.swing.JLabel     interfaceLabel     = new javax.swing.JLabel();
    private JComboBox              interfaceCombo     = new JComboBox();
    private javax.swing.JButton    saveButton         = new javax.swing.JButton();
    private javax.swing.JButton    cancelButton       = new javax.swing.JButton();
    private javax.swing.JButton    helpButton         = new javax.swing.JButton();


    private WrappedLabel           infoText           = new WrappedLabel();
    /**
     * Makes addNotify apply the insets only once, even if addNotify runs again.
     */
    private boolean                insetsApplied      = false;

    /**
     * Set from the constructor's isSingleMode argument. When true, the interface list is filled
     * from saved commands, the fields are not filled in, and the interface may stay at the none
     * entry.
     */
    private boolean                multiContext;

    /**
     * Removes status lines from the command output: it returns null for a line ending in [OK] or
     * containing "bytes copied" after its first character, and returns the trimmed line otherwise.
     */
    com.cisco.pdm.pdmdata.LineFilter outputFilter     = new com.cisco.pdm.pdmdata.LineFilter() {
        @Override
        public String filter(String line)
        {
            line = line.trim();
            if (line.endsWith("[OK]") || line.toLowerCase().indexOf("bytes copied")>0)
                return null;
            return line;
        }
    };

    public SaveRunningConfigTftpDialog(Frame parent, boolean isSingleMode)
    {
        super(parent);

        // Must be set before initComponents, which reads it to choose the source of interface
        // names.
        multiContext = isSingleMode;
        //If the mode is multi, we hide the default TFTP server line label and field;

        try {
            // Runs before the mode-specific changes below, which add to the info text or move the
            // components it places.
            initComponents();
            if (!isSingleMode)
            {
                // Adds to the text set in initComponents rather than replacing it.
                infoText.setText(infoText.getDisplayedText() + "\n\n" +
                                 "To configure default TFTP server settings, go to " +
                                 "Configuration > Device Setup > Management Access > File Access > TFTP Client.");
            }
            else
            {
                // Moves the info text, address, path, interface and button rows up 40 pixels and
                // makes the dialog 40 pixels shorter.
                shrinkLayout(40);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Runs even if layout failed, because the exception above is only printed.
        loadCurrentSettings();

        // The dialog shows itself at the end of construction, so callers do not call setVisible.
        setVisible(true);
    }


    void initComponents()
            throws Exception
    {
        // With a null layout, each component below is placed by its own rectangle. These are
        // content coordinates that addNotify later shifts by the insets.
        getContentPane().setLayout(null);
        setTitle("Save Running Configuration to TFTP Server");
        // This size excludes the insets; shrinkLayout may reduce the height and addNotify adds the
        // frame border.
        setSize(new Dimension(510, 300));

        serverAddressLabel.setText("TFTP Server IP Address:");
        serverAddressLabel.setBounds(new Rectangle(45, 101, 140, 28));
        serverAddressField.setBounds(new Rectangle(195, 101, 132, 28));
        filePathField     .setBounds(new Rectangle(195, 147, 230, 28));
        filePathLabel     .setText("Configuration File Path:");
        filePathLabel     .setBounds(new Rectangle(45, 147, 136, 28));
        interfaceLabel    .setText("Select an Interface:");
        interfaceLabel    .setBounds(new Rectangle(45, 190, 140, 28));

        // Index 0 is the none entry, and both validateInput and copyRunningConfig treat index 0 as
        // no interface.
        interfaceCombo.addItem("--None--");
        if (multiContext) {
            // loadContexts stores names on the main window and the loop below reads them back, so
            // it must run first. If the command output is blank, the list saved earlier is used
            // unchanged.
            loadContexts();
            Enumeration e = AsdmMainWindow.getMainWindow().getSavedCommands();
            while (e.hasMoreElements()) {
                interfaceCombo.addItem(e.nextElement());
            }
        }
        else {
            // Otherwise each interface of the device adds its nameif.
            for(com.cisco.pdm.pdmdata.FirewallInterface ipif : AsdmMainWindow.getFirePowerDevice().getInterfaces()) {
                interfaceCombo.addItem(ipif.getNameIf());
            }
        }

        interfaceCombo.setBounds(new Rectangle(195, 190, 180, 25));
        saveButton        .setText("Save Configuration");
        saveButton        .setBounds(new Rectangle(75, 250, 140, 28));
        cancelButton      .setText("Cancel");
        cancelButton      .setBounds(new Rectangle(225, 250, 80, 28));
        helpButton        .setText("Help");
        helpButton        .setBounds(new Rectangle(315, 250, 80, 28));

        infoText          .setBounds(new Rectangle(15, 17, 428, 77));
        infoText          .setText("Please provide the TFTP server IP address and the configuration file path.");

        getContentPane().add(infoText);
        getContentPane().add(serverAddressField);
        getContentPane().add(serverAddressLabel);
        getContentPane().add(filePathLabel);
        getContentPane().add(filePathField);
        getContentPane().add(interfaceLabel);
        getContentPane().add(interfaceCombo);
        getContentPane().add(saveButton);
        getContentPane().add(cancelButton);
        getContentPane().add(helpButton);

        // Closing the window with the frame button disposes the dialog.
        addWindowListener(new WindowAdapter() {@Override public void windowClosing(WindowEvent evt) {
            SaveRunningConfigTftpDialog.this.dispose();}});

        // All four controls share actionPerformed, which acts on the event source.
        interfaceCombo.addActionListener(this);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }


    // Reads the interface names of the admin context and stores them on the main window.
    private void loadContexts()
    {
        String contexts = AsdmMainWindow.getCliRunner().executeCommands("changeto context admin", "show nameif", false, null, null);

        // Null or blank output returns early and leaves the saved list untouched.
        if (contexts == null || contexts.trim().length() == 0)
            return;

        Vector names = new Vector();
        StringTokenizer tokenizer = new StringTokenizer(contexts, "\n");

        // The first line is skipped without being read.
        tokenizer.nextToken();
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken();
            // Each remaining line is split on whitespace; the first token is dropped and the
            // second, if there is one, is kept. For a line "x y z" the stored name is "y", and a
            // line with a single token adds nothing.
            StringTokenizer lineTken = new StringTokenizer(line);
            lineTken.nextToken();
            if (lineTken.hasMoreTokens())
                names.add(lineTken.nextToken());
        }

        // Replaces the main window's saved list, which initComponents then copies into the combo.
        AsdmMainWindow.getMainWindow().setSavedCommands(names);
    }


    @Override
    public void addNotify()
    {
        // The size is read before super.addNotify, so it is the size set in code, without insets.
        Dimension d = getSize();
        super.addNotify();

        if (insetsApplied)
            return;

        Insets insets = getInsets();
        // For example, a 510 by 300 size with insets of 8 left, 8 right, 30 top and 8 bottom
        // becomes 526 by 338.
        setSize(insets.left + insets.right + d.width,
                insets.top + insets.bottom + d.height);

        Component components[] = getComponents();
        // Each direct child moves by the left and top insets, so the fixed bounds sit inside the
        // border.
        for (int i=0; i<components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        insetsApplied = true;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Centers the dialog on its parent before showing it. A parent at 100,100 sized 1000
            // by 800 and a 510 by 300 dialog give a location of 345,350; a dialog larger than its
            // parent is placed to the left of or above it.
            Rectangle dr = getParent().getBounds();
            Rectangle nr = getBounds();
            setLocation(dr.x + (dr.width - nr.width)/2,
                        dr.y + (dr.height - nr.height)/2);
        }

        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // Index 0, the none entry, triggers no check.
        if (source == interfaceCombo && interfaceCombo.getSelectedIndex() > 0)
        {
            // The check ignores case. Any name other than inside or mgmt shows an informational
            // message, but the choice is kept and saving is not blocked.
            String interfaceName = ((String)interfaceCombo.getSelectedItem()).toLowerCase();
            if (!interfaceName.equals("inside") && !interfaceName.equals("mgmt"))
                MessageDialogs.showMessage(this, "The chosen interface is not inside and not mgmt", 1);
        }
        else if (source == saveButton)
            onSave();
        else if (source == cancelButton)
        {
            try {
                // Exceptions from dispose are ignored.
                dispose();
            }catch(Exception excpt){}
        }
        else if (source == helpButton)
        {
            HelpConstants.showHelp("save_running_config_tftp_server");
        }
    }

    private void loadCurrentSettings()
    {
        // Fields are filled in only when multiContext is false; otherwise they start empty.
        if (!multiContext)
        {
            AsdmMainWindow.getMainWindow().showBusy(null);

            com.cisco.pdm.pdmdata.settings.TftpServerConfig config =
                    AsdmMainWindow.getFirePowerDevice().getAttributes().getTftpServerConfig();

            // With no stored config, the fields stay empty.
            if (config != null)
            {
                com.cisco.pdm.pdmdata.IpAddress address = config.getAddress();

                serverAddressField.setText(address.toString());
                filePathField.setText(config.getFileName());
            }
        }
    }

    private void onSave()
    {
        // The dialog stays open after a validation failure or a failed command, so the user can
        // correct the input.
        if (validateInput())
        {
            boolean result = copyRunningConfig();

            if (result)
            {
                dispose();
            }
        }
    }


    private boolean copyRunningConfig()
    {
        String fileName = filePathField.getText().trim();
        if(!fileName.startsWith("/"))
           fileName = "/" + fileName;
        String command = "copy /noconfirm running-config tftp://" + serverAddressField.getText().trim() + fileName;
        // With the none entry selected, the interface suffix is left off.
        if (interfaceCombo.getSelectedIndex()>0)
            command = command + ";int=" + interfaceCombo.getSelectedItem();
        // outputFilter removes the success lines from the command output, and the returned flag
        // decides whether the dialog closes.
        boolean result = AsdmMainWindow.getMainWindow().sendSingleCommand(outputFilter, command);

        if(result)
            StatusPanel.setStatusText("Running configuration successfully saved to TFTP server.");

        return result;
    }


    private boolean validateInput()
    {
        // Checks run in order and stop at the first failure, each showing its own message: empty
        // address, address format, file path, then interface.
        String ipText = serverAddressField.getText().trim();

        if (ipText.length() == 0)
        {
            MessageDialogs.showMessage(this,
                    "TFTP Server IP Address cannot be empty.",
                    2);
            return false;
        }

        com.cisco.pdm.pdmdata.Firewall fpDevice = AsdmMainWindow.getFirePowerDevice();
        // IPv6 addresses are accepted only when the device is in normal state or matches model
        // code 139; otherwise only IPv4 format passes.
        boolean ipV6Allowed = fpDevice.isNormalState() || fpDevice.matchesModelCode(139);

        boolean validIp = ipV6Allowed
                ? com.cisco.pdm.pdmdata.IpAddress.isValidAddress(ipText)
                : com.cisco.pdm.pdmdata.IpAddress.isValidIPv4Format(ipText);

        if (!validIp)
        {
            MessageDialogs.showMessage(this,
                    "The IP Address is not valid. ",
                    2);
            return false;
        }

        // The shared validator checks the path field against a limit of 64 and shows its own
        // message when the check fails.
        if (!InputValidator.validateInputFieldDefault(this, filePathField, 64))
            return false;

        // An interface is required only when multiContext is false.
        if (!multiContext && interfaceCombo.getSelectedIndex() == 0)
        {
            MessageDialogs.showMessage(this,
                    "Select an Interface cannot be None",
                    2);
            return false;
        }

        return true;
    }


    /**
     * Each listed component moves up by offset, and the dialog height shrinks by offset. The
     * buttons are based at 250, so an offset of 40 puts them at 210.
     */
    private void shrinkLayout(int offset)
    {
        // The info text keeps its top at 17, and with an offset of 40 its height drops from 77 to
        // 37.
        infoText          .setBounds(new Rectangle(15, 17, 428, 77 - offset));
        serverAddressLabel.setBounds(new Rectangle(45, 101 - offset, 140, 28));
        serverAddressField.setBounds(new Rectangle(195, 101 - offset, 132, 28));
        filePathField     .setBounds(new Rectangle(195, 147 - offset, 230, 28));
        filePathLabel     .setBounds(new Rectangle(45, 147 - offset, 136, 28));
        interfaceLabel    .setBounds(new Rectangle(45, 190 - offset, 140, 28));
        interfaceCombo    .setBounds(new Rectangle(195, 190 - offset, 180, 25));
        saveButton        .setBounds(new Rectangle(75, 250 - offset, 140, 28));
        cancelButton      .setBounds(new Rectangle(225, 250 - offset, 80, 28));
        helpButton        .setBounds(new Rectangle(315, 250 - offset, 80, 28));
        // The width is kept, and for an offset of 40 a 300 pixel height becomes 260.
        setSize(getSize().width, getSize().height - offset);
    }
}
