/*
 * Shows the result of a packet trace for one pair of interfaces. It displays the input and output
 * interface names, an icon each for their line and link state, and a wrapping info message. The
 * constructor places fixed-position labels on a null layout inside four titled panels, then loads
 * the three status icons. The four status setters choose among those icons using the same
 * substring test. Callers push values in through the setters, and the panel keeps no other state.
 */
package com.cisco.pdm.packettrace;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterfaceStatusPanel extends JPanel {

    private Icon upIcon;
    private Icon downIcon;
    private Icon blankIcon;

    /**
     * Containers with a yellow background: outerPanel holds the other three, inputPanel and
     * outputPanel each hold one row of labels, and infoPanel holds the info title and text.
     */
    TitledPanel outerPanel = new TitledPanel();
    TitledPanel infoPanel = new TitledPanel();
    TitledPanel inputPanel = new TitledPanel();
    TitledPanel outputPanel = new TitledPanel();

    public InterfaceStatusPanel() {
        // Any exception from the layout is printed and swallowed, so the panel is still built,
        // possibly half laid out, and the icons below are still loaded.
        try {
            jbInit();
            setFocusable(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        upIcon = new ImageIcon(ImageResources.statusUpImage);
        downIcon = new ImageIcon(ImageResources.statusDownImage);
        blankIcon = new ImageIcon(ImageResources.statusUnknownImage);
    }

    /**
     * Uses absolute bounds: the layout is null and the preferred size is pinned to 585 by 110. The
     * labels declared below this method already exist when it runs, because field initializers run
     * before the constructor body calls it.
     */
    void jbInit() throws Exception {
        this.setLayout(null);
        this.setSize(585, 110);
        this.setPreferredSize(this.getSize());
        inputLabel.setText("Input Interface:");
        inputLabel.setBounds(new Rectangle(4, 1, 95, 18));
        outputLabel.setText("Output Interface:");
        outputLabel.setBounds(new Rectangle(3, 3, 95, 15));
        inputInterfaceLabel.setText("Input Interface");
        inputInterfaceLabel.setBounds(new Rectangle(100, 2, 220, 18));
        outputInterfaceLabel.setText("Output Interface");
        outputInterfaceLabel.setBounds(new Rectangle(100, 3, 232, 15));
        inputLineLabel.setText("Line");
        inputLineLabel.setBounds(new Rectangle(345, 1, 29, 18));
        outputLineLabel.setText("Line");
        outputLineLabel.setBounds(new Rectangle(346, 3, 29, 15));
        inputLinkLabel.setText("Link");
        inputLinkLabel.setBounds(new Rectangle(415, 1, 29, 18));
        outputLinkLabel.setText("Link");
        outputLinkLabel.setBounds(new Rectangle(416, 3, 29, 15));
        // The four status labels keep empty text and later show only the icon chosen by the status
        // setters.
        inputLineStatus.setText("");
        inputLineStatus.setBounds(new Rectangle(371, 1, 32, 18));
        outputLinkStatus.setText("");
        outputLinkStatus.setBounds(new Rectangle(448, 3, 32, 15));
        inputLinkStatus.setText("");
        inputLinkStatus.setBounds(new Rectangle(446, 1, 32, 18));
        outputLineStatus.setText("");
        outputLineStatus.setBounds(new Rectangle(373, 3, 32, 15));

        outerPanel.setBounds(new Rectangle(2, 2, 581, 99));
        infoTitleLabel.setText("Info:");
        infoTitleLabel.setBounds(new Rectangle(3, 3, 62, 15));
        infoText.setBounds(new Rectangle(95, 3, 469, 28));
        infoText.setText("");

        // These bounds are temporary and are replaced by the later setBounds call for infoPanel,
        // once it has been added to outerPanel.
        infoPanel.setBounds(new Rectangle(20, 90, 1, 1));
        inputPanel.add(inputLineStatus);
        inputPanel.add(inputInterfaceLabel);
        inputPanel.add(inputLineLabel);
        inputPanel.add(inputLabel);
        inputPanel.add(inputLinkStatus);
        inputPanel.add(inputLinkLabel);
        outerPanel.add(infoPanel);
        outerPanel.add(outputPanel);
        outputPanel.add(outputLineStatus);
        outputPanel.add(outputInterfaceLabel);
        outputPanel.add(outputLineLabel);
        outputPanel.add(outputLinkLabel);
        outputPanel.add(outputLabel);
        outputPanel.add(outputLinkStatus);
        outerPanel.add(inputPanel);
        infoPanel.add(infoText);
        infoPanel.add(infoTitleLabel);
        this.add(outerPanel);

        outerPanel.setBackground(new Color(255, 255, 204));
        infoPanel.setBounds(new Rectangle(6, 53, 571, 41));
        inputPanel.setBounds(new Rectangle(6, 6, 571, 22));
        outputPanel.setBounds(new Rectangle(6, 30, 571, 21));

        infoPanel.setBackground(new Color(255, 255, 204));
        inputPanel.setBackground(new Color(255, 255, 204));
        outputPanel.setBackground(new Color(255, 255, 204));
    }

    JLabel inputLabel = new JLabel();
    JLabel outputLabel = new JLabel();
    JLabel inputInterfaceLabel = new JLabel();
    JLabel outputInterfaceLabel = new JLabel();

    JLabel inputLineLabel = new JLabel();
    JLabel outputLineLabel = new JLabel();
    JLabel outputLinkLabel = new JLabel();
    JLabel inputLinkLabel = new JLabel();
    JLabel inputLineStatus = new JLabel();
    JLabel outputLinkStatus = new JLabel();
    JLabel inputLinkStatus = new JLabel();
    JLabel outputLineStatus = new JLabel();
    JLabel infoTitleLabel = new JLabel();
    WrappingLabel infoText = new WrappingLabel();

    public void setInputInterface(String string) {
        inputInterfaceLabel.setText(string);
    }

    public void setOutputInterface(String string) {
        outputInterfaceLabel.setText(string);
    }

    /**
     * Picks the icon from a free-text state. A string containing "up" or "enable" (a
     * case-sensitive substring match) gets the up icon, and anything else gets the down icon. For
     * example, "up" shows up, "down" shows down, and "" or null shows the unknown icon.
     */
    public void setInputLinkStatus(String s) {
        if (s != null && (s.indexOf("up") != -1 || s.indexOf("enable") != -1)) {
            this.inputLinkStatus.setIcon(upIcon);
        }
        else {
            this.inputLinkStatus.setIcon(downIcon);
        }
        // Must come after the if/else: null and "" first fall into the down branch, and this check
        // replaces that icon with the blank one.
        if (s == null || s.length() == 0) {
            this.inputLinkStatus.setIcon(blankIcon);
        }
    }

    /**
     * Same rule as setInputLinkStatus, applied to the input line icon.
     */
    public void setInputLineStatus(String s) {
        if (s != null && (s.indexOf("up") != -1 || s.indexOf("enable") != -1)) {
            this.inputLineStatus.setIcon(upIcon);
        }
        else {
            this.inputLineStatus.setIcon(downIcon);
        }
        if (s == null || s.length() == 0) {
            this.inputLineStatus.setIcon(blankIcon);
        }
    }

    /**
     * Same rule as setInputLinkStatus, applied to the output line icon.
     */
    public void setOutputLineStatus(String s) {
        if (s != null && (s.indexOf("up") != -1 || s.indexOf("enable") != -1)) {
            this.outputLineStatus.setIcon(upIcon);
        }
        else {
            this.outputLineStatus.setIcon(downIcon);
        }
        if (s == null || s.length() == 0) {
            this.outputLineStatus.setIcon(blankIcon);
        }
    }

    /**
     * Same rule as setInputLinkStatus, applied to the output link icon.
     */
    public void setOutputLinkStatus(String s) {
        if (s != null && (s.indexOf("up") != -1 || s.indexOf("enable") != -1)) {
            this.outputLinkStatus.setIcon(upIcon);
        }
        else {
            this.outputLinkStatus.setIcon(downIcon);
        }
        if (s == null || s.length() == 0) {
            this.outputLinkStatus.setIcon(blankIcon);
        }
    }

    public void setInfo(String s) {
        infoText.setText(s);
    }
}
