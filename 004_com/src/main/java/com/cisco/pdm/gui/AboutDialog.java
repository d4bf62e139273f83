/*
 * Builds a modal information dialog that stacks, in one grid column, a splash image, a caption, a
 * clickable documentation link, a bordered box of session and device facts, and a Close button.
 * All layout and every value are produced once in the constructor, which reads the current
 * firewall configuration and the client context, so the facts shown are those at the moment the
 * dialog is created. The box lays the labelNames entries out as name/value pairs in two column
 * pairs, and each entry's value is chosen by matching its index against the ROW_ constants. Both
 * the Close button and the window's close box dispose the dialog.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutDialog extends ModalDialog implements ActionListener
{
  private boolean initialized = false;
  private Button closeButton;
  private Image splashImage;
  private ImagePanel splashPanel;
  private Label linkLabel = new Label();
  private LinkLabel urlLink = new LinkLabel();
  private AlignedLabel alignedLabel;

  /**
   * Display order of the fact rows. Each index must equal the ROW_ constant whose branch in the
   * constructor fills its value, and an index with no matching branch shows "Unknown". The product
   * and platform names are resolved once, when the class is initialized.
   */
  public static String[] labelNames = {
    "Host Name", FirewallUtils.getProductName() + " Version", "User", "Browser",
    "OS", "Device Type", FirewallUtils.getPlatformName() + " Version", "Privilege Level", "Java Version"};
  public static String DOC_URL = "http://www.acme.example/go/asdm";

  public AboutDialog(Frame parent)
  {
    super(parent);
    setLayout(new GridBagLayout());
    setVisible(false);
    setTitle("About " + FirewallUtils.getTitle());
    setSize(500, 500);
    splashImage = PDMImages.loadImageFromFile("pdm_splash_about.jpg");
    splashPanel = new ImagePanel(splashImage);
    // Outer grid rows 0 to 4 hold, from top to bottom, the image, the caption, the link, the fact
    // box and the Close button.
    add(splashPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
    linkLabel.setText("More information about Acme " + FirewallUtils.getProductName() + " can be found at:");
    add(linkLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
                                   GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    // The URL constructor throws MalformedURLException on a bad address; the exception is only
    // printed, and the link is still added without a target.
    try
      {
        urlLink.setUrl(new URL(DOC_URL));
      }
    catch (MalformedURLException exMURL)
      {
        exMURL.printStackTrace();
      }//catch--MalformedURLException
    add(urlLink, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    urlLink.setFont(UiConstants.labelFont);
    BorderedPanel aboutPanel = new BorderedPanel();
    add(aboutPanel);
    // The internal padding is the splash image's width plus 100 pixels of height, so the fact box
    // is stretched to match the picture above it.
    add(aboutPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 5, 5, 5), splashImage.getWidth(this), 100));
    aboutPanel.setLayout(new GridBagLayout());

    // Rows in the left column: with 9 names this is (10 / 2) + (10 % 2) = 5 + 0 = 5, and with 8
    // names it is 4 + 1 = 5, so the left column gets at least half of the names.
    int maxPerColumn = ((labelNames.length + 1) / 2) + ((labelNames.length + 1) % 2);
    int rowCounter = 0;
    int colCounter = 0;
    Label nameLabel;
    Label valueLabel;
    FirewallConfig fConfig = FirewallConfig.getCurrentFirewall();
    for (int i = 0; i < labelNames.length; i++)
      {
        // Entries past the left column move to grid columns 2 and 3 and drop one row. With 5 per
        // column, i = 5 lands at row 0 + 1 = 1 and i = 8 at row 4, which leaves row 0 of the right
        // pair empty.
        rowCounter = i % maxPerColumn;
        colCounter = 0;
        if (i >= maxPerColumn)
          {
            colCounter = 2;  //skip past the value column
            rowCounter++;    //skip past the spacer row
          }//if
        nameLabel = new Label(labelNames[i] + ":");
        aboutPanel.add(nameLabel, new GridBagConstraints(colCounter, rowCounter, 1,
                                                  1, 1.0, 1.0, GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                                  0, 0));
        valueLabel = new Label();
        int colspan = 1;

        // When the host name is non-empty, the domain is appended to it if the domain is also
        // non-empty, and the result is cut to 45 characters plus "...", so a 50-character name
        // shows as 48 characters. colspan 0 is GridBagConstraints.REMAINDER, which lets this value
        // run across the right pair, whose row 0 is left free.
        if (i == ROW_HOST_NAME)
          {
            String hostname = fConfig.getReferences().getHostname();
            if (hostname != null && hostname.length() > 0)
              {
                String domain = fConfig.getReferences().getDomainName();
                if (domain != null && domain.length() > 0)
                  hostname = hostname + "." + domain;
                if (hostname.length() > 45)
                  hostname = hostname.substring(0, 45) + "...";
              }
            valueLabel.setText(hostname);
            colspan = 0;
          }

        else if (i == ROW_PRODUCT_VERSION)
          valueLabel.setText(fConfig.getRawVersion());
        else if (i == ROW_USER)
          valueLabel.setText(CliContext.getUsername());
        else if (i == ROW_BROWSER)
          if (CliContext.isBrowserQueryEnabled())
            {
              // The browser name is fetched only when browser queries are enabled, by invoking the
              // method named "getBrowser" with no arguments through CliParams and casting the
              // result to a String; otherwise the value reads "Unknown".
              String browserName = (String)CliParams.invokeBrowser(
                "getBrowser", (Object[]) null);

              valueLabel.setText(browserName);
            }//if
          else
            valueLabel.setText("Unknown");
        else if (i == ROW_OS)
          valueLabel.setText(CliContext.getOsDescription());
        else if (i == ROW_DEVICE_TYPE)
          valueLabel.setText(fConfig.getModelName());
        else if (i == ROW_PLATFORM_VERSION)
          valueLabel.setText(fConfig.getFullVersion());
        else if (i == ROW_PRIVILEGE)
          valueLabel.setText(CliContext.getPrivilegeString());
        else if (i == ROW_JAVA_VERSION)
          valueLabel.setText(CliContext.getJavaVersionString());
        else valueLabel.setText("Unknown");
        // Each value sits in the column just right of its name, in the same grid row.
        aboutPanel.add(valueLabel,
                       new GridBagConstraints(colCounter + 1, rowCounter, colspan,
                                       1, 1.0, 1.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                       0, 0));
        valueLabel.setFont(UiConstants.labelFont);
      }//for--each row in the display
    closeButton = new Button("Close");
    add(closeButton, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE, new Insets(5, 0, 5, 0),
                                     27, 5));
    closeButton.addActionListener(this);
    // Lets the window's close box dispose the dialog the same way the Close button does.
    addWindowListener(new CloseListener(this));
  }//AboutDialog()



  /**
   * Indexes into labelNames that the constructor matches to pick each row's value source; they
   * must stay in step with that array's order.
   */
  public static final int ROW_HOST_NAME = 0;
  public static final int ROW_PRODUCT_VERSION = 1;
  public static final int ROW_USER = 2;
  public static final int ROW_BROWSER = 3;
  public static final int ROW_OS = 4;
  public static final int ROW_DEVICE_TYPE = 5;
  public static final int ROW_PLATFORM_VERSION = 6;
  public static final int ROW_PRIVILEGE = 7;
  public static final int ROW_JAVA_VERSION = 8;



  public void addNotify()
  {
    getSize();

    super.addNotify();
  }//addNotify()


  /**
   * The Close button is the only component this listener is registered on, so any action disposes
   * the dialog.
   */
  public void actionPerformed(ActionEvent evt)
  {
    dispose();
  }//actionPerformed()


  /**
   * Holds the dialog it was created for and disposes that dialog when its window is being closed.
   */
  static class CloseListener extends WindowAdapter
  {
    private final AboutDialog owner;

    CloseListener(AboutDialog par)
    {
      owner = par;
    }

    public void windowClosing(WindowEvent evt)
    {
      owner.dispose();
    }//windowClosing()
  }//CloseListener

}//class AboutDialog
