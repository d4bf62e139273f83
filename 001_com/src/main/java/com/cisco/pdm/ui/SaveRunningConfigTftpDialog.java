/*
 * Dialog that asks for a TFTP server address, a file path and an interface, then copies the
 * device's running configuration there with one copy command. Construction places components at
 * fixed positions, in compact mode moves them up and shrinks the dialog, prefills the fields from
 * the device's TFTP client settings unless compact, and finally shows the dialog. Save runs
 * validateInputs, then saveConfig, and disposes only when the command reports success; Cancel and
 * the window close button dispose at once. addNotify and setVisible adjust size and position
 * around the absolute layout.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.TftpServerConfig;
import com.cisco.ui.widgets.WrappingLabel;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SaveRunningConfigTftpDialog extends TitledDialog
    implements ActionListener {

  /** Labels etc. */
  private JLabel serverIpLabel = new JLabel();

  /** Input fields */
  private JTextField serverIpField = new JTextField();
  private TextField filePathField = new TextField("", "File Path");
  private JLabel filePathLabel = new JLabel();
  private JLabel interfaceLabel = new JLabel();
  /**
   * Index 0 always holds "--None--" and interface names start at index 1, so comparing the
   * selected index with 0 tells whether a real interface was chosen.
   */
  @SuppressWarnings("unchecked") private JComboBox interfaceCombo = new JComboBox();

  /** Buttons */
  private JButton saveButton = new JButton();
  private JButton cancelButton = new JButton();
  private JButton helpButton = new JButton();
  private WrappingLabel infoText = new WrappingLabel();

  /** Compact mode */
  private boolean compact;

  /**
   * Set by the first addNotify so the inset correction is applied only once even if the native
   * peer is created again.
   */
  private boolean laidOut = false;

  /**
   * Applied to the copy command's output: a line ending in "[OK]", or containing "bytes copied"
   * after its first character, returns null; any other line comes back trimmed. For "  4096 bytes
   * copied in 0.1 secs" the trimmed text has "bytes copied" at index 5, so it returns null.
   */
  com.cisco.pdm.pdmdata.ResponseParser outputFilter =
      new com.cisco.pdm.pdmdata.ResponseParser() {

        @Override
        public String filter(String line) {
          String lineTrim = line.trim();
          if (lineTrim.endsWith("[OK]")
              || lineTrim.toLowerCase().indexOf("bytes copied") > 0) {
            return null;
          }
          return lineTrim;
        }

      };

  /**
   * Creates a new instance of SaveRunningConfigTftpDialog.
   * @param parent the parent frame
   * @param compact whether or not to use the compact layout
   */
  public SaveRunningConfigTftpDialog(final Frame parent, final boolean compact) {
    super(parent);
    this.compact = compact;
    try {
      initComponents();

      // Full mode appends a pointer to the default TFTP settings page; compact mode instead moves
      // every row up by 40 pixels.
      if (!compact) {
        infoText.setText(infoText.getRawText()
            + "\n\nTo configure default TFTP server settings, go "
            + "to Configuration > Device Setup > Management Access > File "
            + "Access > TFTP Client.");
      } else {
        shrinkLayout(40);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs outside the try, so prefilling still happens if layout threw.
    loadCurrentValues();

    // Showing is the constructor's last step, after the fields are filled; the setVisible override
    // centers the dialog first.
    this.setVisible(true);
  }

  /**
   * Initialize the dialog
   * @throws Exception exception
   */
  void initComponents() throws Exception {
    // Null layout: each component depends on the setBounds calls below, and these sizes describe
    // the content area before addNotify adds the window insets.
    getContentPane().setLayout(null);

    setTitle("Save Running Configuration to TFTP Server");
    setSize(new Dimension(510, 300));

    serverIpLabel.setText("TFTP Server IP Address:");
    serverIpLabel.setBounds(new Rectangle(45, 101, 140, 28));

    serverIpField.setBounds(new Rectangle(195, 101, 132, 28));

    filePathField.setBounds(new Rectangle(195, 147, 230, 28));

    filePathLabel.setText("Configuration File Path:");
    filePathLabel.setBounds(new Rectangle(45, 147, 136, 28));

    interfaceLabel.setText("Select an Interface:");
    interfaceLabel.setBounds(new Rectangle(45, 190, 140, 28));

    // The placeholder goes in first so the device's active interface names start at index 1.
    interfaceCombo.addItem("--None--");
    for (FirewallInterface fi :
        MainFrameController.currentDevice().getActiveUnits()) {
      interfaceCombo.addItem(fi.getNameIf());
    }
    interfaceCombo.setBounds(new Rectangle(195, 190, 180, 25));

    saveButton.setText("Save Configuration");
    saveButton.setBounds(new Rectangle(75, 250, 140, 28));

    cancelButton.setText("Cancel");
    cancelButton.setBounds(new Rectangle(225, 250, 80, 28));

    helpButton.setText("Help");
    helpButton.setBounds(new Rectangle(315, 250, 80, 28));

    infoText.setBounds(new Rectangle(15, 17, 428, 77));
    infoText.setText("Please provide the TFTP server IP address and the "
        + "configuration file path.");

    getContentPane().add(infoText);
    getContentPane().add(serverIpField);

    getContentPane().add(serverIpLabel);
    getContentPane().add(filePathLabel);
    getContentPane().add(filePathField);
    getContentPane().add(interfaceLabel);
    getContentPane().add(interfaceCombo);

    getContentPane().add(saveButton);
    getContentPane().add(cancelButton);
    getContentPane().add(helpButton);

    // Closing the window disposes without validation, the same as Cancel.
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent we) {
        dispose();
      }
    });

    interfaceCombo.addActionListener(this);
    saveButton.addActionListener(this);
    cancelButton.addActionListener(this);
    helpButton.addActionListener(this);
  }

  /**
   * Handle layout event.
   */
  @Override
  public void addNotify() {
    // Size is read before super.addNotify creates the native peer; the insets known afterwards are
    // added so the content keeps its designed 510 by 300 (or compacted) area, and each direct
    // child moves by the left and top insets to clear the border.
    Dimension size = getSize();
    super.addNotify();

    if (laidOut) {
      return;
    }

    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
        + size.height);

    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }

    laidOut = true;
  }

  @Override
  public void setVisible(final boolean visible) {
    if (visible) {
      // Centers on the parent's bounds: a parent at (100, 100) sized 800 by 600 with a 510 by 300
      // dialog gives (100 + 145, 100 + 150) = (245, 250). Hiding skips the repositioning.
      Rectangle parentRect = getParent().getBounds();
      Rectangle r = this.getBounds();
      setLocation(parentRect.x + (parentRect.width - r.width) / 2,
          parentRect.y + (parentRect.height - r.height) / 2);
    }
    super.setVisible(visible);
  }

  /**
   * Handler for component events
   * @param ae component event
   */
  @Override
  public void actionPerformed(final ActionEvent ae) {
    final Object source = ae.getSource();
    if (source == interfaceCombo) {
      // Warns, case-insensitively, only when the chosen name is neither inside nor mgmt; the
      // choice is kept and saving is not blocked. Choosing --None-- shows nothing here, but
      // validateInputs rejects it.
      if (interfaceCombo.getSelectedIndex() > 0) {
        String intfc = ((String) interfaceCombo.getSelectedItem()).toLowerCase();
        if (!intfc.equals("inside") && !intfc.equals("mgmt")) {
          StandardDialog2.showMessage(this,
              "The chosen interface is not inside and not mgmt", 1);
        }
      }
    } else if (source == saveButton) {
      onSave();
    } else if (source == cancelButton) {
      // Exceptions from dispose are ignored, so Cancel never fails visibly.
      try {
        dispose();
      } catch (Exception e) {
        //ignore dispose any time
      }
    } else if (source == helpButton) {
      HelpContext
          .showHelp("save_running_config_tftp_server");
    }
  }

  /**
   * Loads values from the device
   */
  private void loadCurrentValues() {
    if (!compact) {
      // Shows the busy cursor while reading the device's TFTP client settings; compact mode loads
      // nothing, and the fields stay empty when the device has no TFTP configuration.
      MainFrameController.getInstance2().showBusyCursor2(null);
      Firewall fw = MainFrameController.currentDevice();
      TftpServerConfig tftp = fw.getExtraSettings().getTftpServerConfig();
      if (tftp != null) {
        IpAddress tftpip = tftp.getServerAddress();
        serverIpField.setText(tftpip.toString());
        filePathField.setText(tftp.getPath());
      }
    }
  }

  /**
   * This function validates user inputs, and does copy /noconfirm.
   */
  private void onSave() {
    // Disposes only when validation and the copy both succeed, so after a failure the entries stay
    // for another attempt.
    if (validateInputs()) {
      if (saveConfig()) {
        dispose();
      }
    }
  }

  /**
   * Save the running config.
   * @return success or failure
   */
  private boolean saveConfig() {
    String path = filePathField.getText().trim();
    if (!path.startsWith("/")) {
      path = "/" + path;
    }
    String cmd = "copy /noconfirm running-config tftp://"
        + serverIpField.getText().trim() + path;
    if (interfaceCombo.getSelectedIndex() > 0) {
      cmd = cmd + ";int=" + interfaceCombo.getSelectedItem();
    }

    // The command runs with outputFilter applied to its output; the status bar message appears
    // only when it reports success.
    boolean ok = MainFrameController.getInstance2().runCommandSilently(
        outputFilter, cmd);
    if (ok) {
      StatusBar.setStatusMessage("Running configuration successfully saved to TFTP server.");
    }
    return ok;
  }

  /**
   * Validate inputs
   * @return validity
   */
  private boolean validateInputs() {
    String ip = serverIpField.getText().trim();
    if (ip.length() == 0) {
      StandardDialog2.showMessage(this,
          "TFTP Server IP Address cannot be empty.",
          2);
      return false;
    }
    Firewall fw = MainFrameController.currentDevice();
    // Either condition switches to IpAddress.isValidAddress as the check; otherwise only IPv4 text
    // passes.
    boolean inIpv6Mode = fw.isPrimaryState() ||
        fw.supportsFeature(139);
    if (!(inIpv6Mode ? IpAddress.isValidAddress(ip) : IpAddress
        .isValidIpv4(ip))) {
      StandardDialog2.showMessage(this,
          "The IP Address is not valid. ",
          2);
      return false;
    }

    // A path longer than 64 characters fails here, and FormValidator shows its own message.
    if (!FormValidator.validateInputFieldMaxLength(this, filePathField, 64)) {
      return false;
    }

    // Checked last, so address and path errors are reported before a missing interface.
    if (interfaceCombo.getSelectedIndex() == 0) {
      StandardDialog2.showMessage(this,
          "Select an Interface cannot be None",
          2);
      return false;
    }

    return true;

  }

  /**
   * Shrinks the layout of the dialog.
   *
   * @param decrement the amount to shrink the layout
   */
  private void shrinkLayout(final int decrement) {
    // Each row moves up by the decrement. With 40 the buttons land at y=210 and the dialog height
    // drops from 300 to 260.
    infoText.setBounds(new Rectangle(15, 17, 428, 77 - decrement));
    serverIpLabel.setBounds(new Rectangle(45, 101 - decrement, 140, 28));
    serverIpField.setBounds(new Rectangle(195, 101 - decrement, 132, 28));
    filePathField.setBounds(new Rectangle(195, 147 - decrement, 230, 28));
    filePathLabel.setBounds(new Rectangle(45, 147 - decrement, 136, 28));
    interfaceLabel.setBounds(new Rectangle(45, 190 - decrement, 140, 28));
    interfaceCombo.setBounds(new Rectangle(195, 190 - decrement, 180, 25));
    saveButton.setBounds(new Rectangle(75, 250 - decrement, 140, 28));
    cancelButton.setBounds(new Rectangle(225, 250 - decrement, 80, 28));
    helpButton.setBounds(new Rectangle(315, 250 - decrement, 80, 28));

    // Only the height shrinks by the decrement; the width stays the same.
    setSize(getSize().width, getSize().height - decrement);
  }
}
