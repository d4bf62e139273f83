/*
 * Builds a fixed 528 by 432 absolute-positioned page for the optional client attributes. It has a
 * teal title bar, a wrapped explanation, a tunnel group caption, and five label and text field
 * rows for primary and secondary DNS, primary and secondary WINS, and a default domain. The
 * controls are package-private fields, so classes in this package fill and read them directly. The
 * explanation is formatted with the product name as the last step of layout.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClientAttributesPanel extends JPanel {
    //---------------------------------
    //  Constructor
    public ClientAttributesPanel() {
        // Any exception from initLayout is printed, and the page is kept as far as it got.
        try  {
            initLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------------------------------
    //  Other Instance fields
    // Controls
    JLabel titleLabel = new JLabel();
    WrappingLabel textBlock = new WrappingLabel();
    JLabel tunnelGroupLabel = new JLabel();
    JLabel primaryDnsLabel = new JLabel();
    JTextField primaryDnsField = new JTextField();
    JLabel secondaryDnsLabel = new JLabel();
    JTextField secondaryDnsField = new JTextField();
    JLabel primaryWinsLabel = new JLabel();
    JTextField primaryWinsField = new JTextField();
    JLabel secondaryWinsLabel = new JLabel();
    JTextField secondaryWinsField = new JTextField();
    JLabel domainLabel = new JLabel();
    JTextField domainField = new JTextField();

    //--------------------------------
    //  Layout Code
    private void initLayout() throws Exception {
        // With a null layout, the setBounds calls below fix every position. The preferred size is
        // pinned to 528 by 432 so an enclosing container sizes the page to match.
        this.setLayout(null);
        this.setSize(new Dimension(528, 432));
        this.setPreferredSize(this.getSize());

        titleLabel.setText("  Attributes Pushed to Client (Optional)");
        this.add(titleLabel);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        // A JLabel does not paint its background unless it is opaque, so without this the teal
        // color would not show.
        titleLabel.setOpaque( true);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds( new Rectangle(2, 0, 526, 24));

        this.add(textBlock);
        textBlock.setBounds( new Rectangle( 36, 48, 456, 60));

        tunnelGroupLabel.setText("Tunnel Group:      ");
        this.add(tunnelGroupLabel);
        // The caption spans 288 pixels, covering both the label column at x 96 and the field
        // column ending at x 384.
        tunnelGroupLabel.setBounds( new Rectangle( 96, 130, 288, 24));
        primaryDnsLabel.setText("Primary DNS Server:");
        this.add(primaryDnsLabel);
        // Rows step 36 pixels within the DNS pair and within the WINS pair, with wider gaps
        // between groups (214 to 274, and 310 to 370). Fields are 28 pixels tall against 24-pixel
        // labels.
        primaryDnsLabel.setBounds( new Rectangle( 96, 178, 144, 24));
        this.add(primaryDnsField);
        primaryDnsField.setBounds( new Rectangle( 252, 178, 132, 28));
        secondaryDnsLabel.setText("Secondary DNS Server:");
        this.add(secondaryDnsLabel);
        secondaryDnsLabel.setBounds( new Rectangle( 96, 214, 144, 24));
        this.add(secondaryDnsField);
        secondaryDnsField.setBounds( new Rectangle( 252, 214, 132, 28));
        primaryWinsLabel.setText("Primary WINS Server:");
        this.add(primaryWinsLabel);
        primaryWinsLabel.setBounds( new Rectangle( 96, 274, 144, 24));
        this.add(primaryWinsField);
        primaryWinsField.setBounds( new Rectangle( 252, 274, 132, 28));
        secondaryWinsLabel.setText("Secondary WINS Server:");
        this.add(secondaryWinsLabel);
        secondaryWinsLabel.setBounds( new Rectangle( 96, 310, 144, 24));
        this.add(secondaryWinsField);
        secondaryWinsField.setBounds( new Rectangle( 252, 310, 132, 28));
        domainLabel.setText("Default Domain Name:");
        this.add(domainLabel);
        domainLabel.setBounds( new Rectangle( 96, 370, 144, 24));
        this.add(domainField);
        domainField.setBounds( new Rectangle( 252, 370, 132, 28));

        // The text is set first and then read back through getRawText, so formatWithProductName
        // receives the unformatted string that still holds the {0} marker.
        textBlock.setText("Attributes you configure below are pushed to the VPN client when the client connects to the {0}.  If you do not want an attribute pushed to the client, leave the corresponding field blank.");
        textBlock.setText(MessageDialogs.formatWithProductName( textBlock.getRawText()));
    }
}
