/*
 * Lays out SMTP scanning, content filtering and anti-spam status in three titled bordered groups,
 * each with status labels and link buttons. Everything is placed with absolute pixel bounds, and
 * child coordinates are relative to their group. The fields are package-visible so that
 * SmtpConfigPanel can set the status text and link URLs. All groups are 410 wide and stacked:
 * Scanning at y 0–152, Content Filtering at 150–300, and Anti-spam at 293–379.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class ScanFilterPanel extends Panel {
    /**
     * Status labels start as "Enabled" and are replaced when SmtpConfigPanel loads the real
     * status.
     */
    Label incomingScanLabel = new Label();
    Label scanEnabledLabel = new Label();
    Label outgoingScanLabel = new Label();
    Label outgoingScanEnabledLabel = new Label();
    LinkLabel configureIncomingScanButton = new LinkLabel();
    LinkLabel configureOutgoingScanButton = new LinkLabel();
    BorderedPanel scanGroup = new BorderedPanel();
    BorderedPanel filterGroup = new BorderedPanel();
    Label incomingFilterLabel = new Label();
    Label outgoingFilterLabel = new Label();
    Label outgoingFilterEnabledLabel = new Label();
    LinkLabel configureOutgoingFilterButton = new LinkLabel();
    LinkLabel configureIncomingFilterButton = new LinkLabel();
    BorderedPanel antispamGroup = new BorderedPanel();
    /**
     * Despite its name, this label goes into filterGroup, next to the incoming filtering label; it
     * is the one SmtpConfigPanel fills with incoming content filtering status.
     */
    Label antispamEnabledLabel = new Label();
    LinkLabel configureAntispamButton = new LinkLabel();
    Label spamPreventionLabel = new Label();
    /**
     * The anti-spam group's own status label.
     */
    Label antispamEnabledCheckLabel = new Label();
  
    //Construct the panel
    public ScanFilterPanel() {
        // An exception during setup is printed and leaves the panel partly built, without
        // rethrowing.
        try  {
          initComponents();
        }
        catch (Exception e)  {
          e.printStackTrace();
        }
    }
    //Component initialization
    private void initComponents() throws Exception {
        // Null layout means every setBounds below is final; resizing the panel moves nothing.
        setLayout(null);
        setFont(UiConstants.standardFont);
        incomingScanLabel.setText("Incoming Scan:   ");
        incomingScanLabel.setBounds(new Rectangle(17, 0, 92, 24));
        scanEnabledLabel.setText("Enabled");
        scanEnabledLabel.setBounds(new Rectangle(121, 2, 111, 24));
        outgoingScanLabel.setText("Outgoing Scan:");
        outgoingScanLabel.setBounds(new Rectangle(17, 63, 94, 24));
        outgoingScanEnabledLabel.setText("Enabled");
        outgoingScanEnabledLabel.setBounds(new Rectangle(122, 62, 111, 24));
        
        // Style 1 is Font.BOLD, so every link button text is 12-point bold Dialog.
        configureIncomingScanButton.setFont(new Font("Dialog", 1, 12));
        configureIncomingScanButton.setText("Configure Incoming Scan");
        configureIncomingScanButton.setBounds(new Rectangle(122, 27, 195, 22));
        configureOutgoingScanButton.setFont(new Font("Dialog", 1, 12));
        configureOutgoingScanButton.setText("Configure Outgoing Scan");
        configureOutgoingScanButton.setBounds(new Rectangle(121, 88, 195, 22));
        // Scanning ends at y 152 and filtering starts at 150, so the two groups overlap by 2
        // pixels.
        scanGroup.setBounds(new Rectangle(0, 0, 410, 152));
        filterGroup.setBounds(new Rectangle(0, 150, 410, 150));
        incomingFilterLabel.setText("Incoming Filtering:   ");
        incomingFilterLabel.setBounds(new Rectangle(10, 0, 106, 24));
        outgoingFilterLabel.setText("Outgoing Filtering:");
        outgoingFilterLabel.setBounds(new Rectangle(10, 61, 107, 24));
        outgoingFilterEnabledLabel.setText("Enabled");
        outgoingFilterEnabledLabel.setBounds(new Rectangle(122, 61, 111, 24));
        configureOutgoingFilterButton.setFont(new Font("Dialog", 1, 12));
        configureOutgoingFilterButton.setText("Configure Outgoing Filtering");
        configureOutgoingFilterButton.setBounds(new Rectangle(122, 84, 195, 22));
        configureIncomingFilterButton.setFont(new Font("Dialog", 1, 12));
        configureIncomingFilterButton.setText("Configure Incoming Filtering");
        configureIncomingFilterButton.setBounds(new Rectangle(120, 25, 195, 22));
        // Starts at 293 while filterGroup ends at 300, a 7-pixel overlap.
        antispamGroup.setBounds(new Rectangle(0, 293, 410, 86));
        antispamEnabledLabel.setText("Enabled");
        antispamEnabledLabel.setBounds(new Rectangle(122, 1, 111, 24));
        configureAntispamButton.setFont(new Font("Dialog", 1, 12));
        configureAntispamButton.setText("Configure Anti-spam");
        configureAntispamButton.setBounds(new Rectangle(119, 19, 195, 22));
        spamPreventionLabel.setText("Spam Prevention:");
        // A negative y puts the label 4 pixels above the group's top edge, level with the status
        // label at 529.
        spamPreventionLabel.setBounds(new Rectangle(7, -4, 104, 24));
        antispamEnabledCheckLabel.setText("Enabled");
        antispamEnabledCheckLabel.setBounds(new Rectangle(119, -4, 111, 24));

        scanGroup.add(incomingScanLabel, null);
        scanGroup.add(scanEnabledLabel, null);
        scanGroup.add(outgoingScanEnabledLabel, null);
        scanGroup.add(configureIncomingScanButton, null);
        scanGroup.add(configureOutgoingScanButton, null);
        scanGroup.add(outgoingScanLabel, null);
        add(scanGroup, null);
        filterGroup.setLayout(null);
        filterGroup.add(antispamEnabledLabel, null);
        filterGroup.add(outgoingFilterEnabledLabel, null);
        filterGroup.add(configureOutgoingFilterButton, null);
        filterGroup.add(outgoingFilterLabel, null);
        filterGroup.add(incomingFilterLabel, null);
        filterGroup.add(configureIncomingFilterButton, null);
        filterGroup.setTitle("Content Filtering");
        antispamGroup.add(configureAntispamButton, null);
        antispamGroup.add(spamPreventionLabel, null);
        antispamGroup.add(antispamEnabledCheckLabel, null);
        antispamGroup.setTitle("Anti-spam");
        // In AWT, earlier-added components are drawn on top, so antispamGroup covers filterGroup
        // where they overlap, and scanGroup covers filterGroup at its top edge.
        add(antispamGroup, null);
        add(filterGroup, null);
        scanGroup.setTitle("Scanning");
    }
}
