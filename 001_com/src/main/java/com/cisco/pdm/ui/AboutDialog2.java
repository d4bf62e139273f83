/*
 * Builds the modal About window for the managed device: a splash image and a vendor link on top,
 * then a bordered grid of eight label/value rows, then a license link and a Close button. The row
 * values come from the Firewall singleton and from DeviceContext when the constructor runs, so the
 * dialog shows a snapshot and does not refresh. The fieldLabels array and the row-index constants
 * must stay in the same order, because the constructor loops over the array and uses the constants
 * to pick each value. Closing through the button or the window frame disposes the dialog.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.LinkEditorPane;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class AboutDialog2 extends TitledDialog implements ActionListener {
    private JButton closeButton = new JButton("Close");

    private LinkEditorPane infoPane = new LinkEditorPane();

    /**
     * Position i holds the label for the row whose index constant equals i. Two labels include the
     * product name and firewall type, read once when the class loads.
     */
    public static String fieldLabels[] = { "Host Name", AsdmDeviceUtils.getProductName() + " Version", AsdmDeviceUtils.getFirewallType() + " Version",
            "Device Type", "User", "Privilege Level", "Operating System", "Java Version" };

    com.cisco.ui.widgets.HyperlinkLabel vendorInfoLink = new com.cisco.ui.widgets.HyperlinkLabel("More information about Acme " + AsdmDeviceUtils.getProductName()
            + " can be found " + " <a href='http://www.acme.example/c/en/us/products/security/adaptive-security-device-manager/index.html'>" + "  here" + "</a>" + ".");

    com.cisco.ui.widgets.HyperlinkLabel licenseLink = new com.cisco.ui.widgets.HyperlinkLabel("More information about Open source licenses used in \n Acme "
            + AsdmDeviceUtils.getProductName() + " can be found " + " <a href='http://www.acme.example/web/go/asa-opensource/index.html'>" + "  here" + "</a>"
            + ".");

    // Row indices into fieldLabels, assigned in declaration order.
    private static int counter = 0;

    /**
     * Static fields initialize in textual order, so hostNameRow is 0, productVersionRow 1, and so
     * on up to javaVersionRow 7, one per entry of fieldLabels. An added label with no matching
     * constant falls to the "Unknown" branch.
     */
    public final static int hostNameRow = counter++;

    public final static int productVersionRow = counter++;

    public final static int platformVersionRow = counter++;

    public final static int deviceTypeRow = counter++;

    public final static int userRow = counter++;

    public final static int privilegeLevelRow = counter++;

    public final static int osRow = counter++;

    public final static int javaVersionRow = counter++;

    public AboutDialog2(Frame frame) {
        super(frame);
        Firewall config = Firewall.getInstance();
        this.setTitle("About " + AsdmDeviceUtils.getDisplayName());

        // Blade hardware gets its own splash image; all other devices use the default one.
        Image image = config.isBlade() ? ImageResources.loadImage("splashrockwellimage.png") : ImageResources.loadImage("splash.png");
        JLabel label = new JLabel(new ImageIcon(image));

        ExtendedFormBuilder builder = new ExtendedFormBuilder("center:pref");
        builder.appendLine(label);
        builder.appendLine(vendorInfoLink);

        // The four pref columns hold two label/value pairs per line; insertBreak decides whether
        // the line ends after the current pair.
        ExtendedFormBuilder infoBuilder = new ExtendedFormBuilder("pref, lgap, pref, 20dlu, pref, lgap, pref", true);
        infoBuilder.setBorder(new TitledBorder(""));

        for (int i = 0; i < fieldLabels.length; i++) {
            infoBuilder.append(fieldLabels[i] + ":");
            String value;
            boolean insertBreak = false;

            // The shown name joins host and domain only when both are non-empty, e.g. "fw1" and
            // "example.com" give "fw1.example.com"; an empty domain leaves just "fw1", and a null
            // host name stays null.
            if (i == hostNameRow) {
                String majorVersion = config.getExtraSettings().getHostname();
                value = majorVersion;
                if (majorVersion != null && majorVersion.length() > 0) {
                    String minorVersion = config.getExtraSettings().getDomainName();
                    if (minorVersion != null && minorVersion.length() > 0) {
                        value = majorVersion + "." + minorVersion;
                    }
                }
                // With these breaks the lines come out as: host name alone, product and platform
                // versions, device type alone, user and privilege level, then OS and Java version.
                insertBreak = true;
            } else if (i == productVersionRow) {
                value = config.getOsVersion();
            } else if (i == platformVersionRow) {
                value = config.getVersion();
                insertBreak = true;
            } else if (i == deviceTypeRow) {
                value = config.getModel();
                insertBreak = true;
            } else if (i == userRow) {
                value = DeviceContext.getAdminUserName();

            } else if (i == privilegeLevelRow) {
                value = DeviceContext.getPrivilegeText();
                insertBreak = true;

            } else if (i == osRow) {
                value = DeviceContext.getOsName();

            } else if (i == javaVersionRow) {
                value = DeviceContext.getJavaVersionString();
                insertBreak = true;

            } else {
                value = "Unknown";
            }

            JLabel l;
            if (i == hostNameRow) {
                // The host name value goes through createLabel2 with 5 instead of append; since a
                // break always follows it, it has its line to itself.
                l = infoBuilder.createLabel2(value, 5);
            } else {
                l = infoBuilder.append(value);
            }
            // Every value label is bold, which sets it apart from the plain label text to its
            // left.
            l.setFont(DialogConstants.BOLD_FONT);
            if (insertBreak) {
                infoBuilder.nextLine();
            }
        }
        builder.appendLine(infoBuilder.getPanel());
        builder.appendLine(licenseLink);

        builder.appendParagraphGap();
        builder.appendParagraphGap();
        builder.appendLine(closeButton);
        builder.setDefaultDialogBorder();

        getContentPane().add(builder.getPanel());
        // pack runs after all components are added, so the window is sized to fit the finished
        // form.
        this.pack();

        // The dialog listens to the Close button only, so any action event it receives means Close
        // was pressed and it disposes.
        closeButton.addActionListener(this);
        this.addWindowListener(new AboutWindowListener());
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Listens for a window closing event on the About dialog, closes the dialog
     * box.
     * 
     */
    class AboutWindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            dispose();
        }

        public void windowOpened(WindowEvent e) {
            // Gives the Close button keyboard focus as soon as the window appears.
            closeButton.requestFocusInWindow();
        }
    }
}
