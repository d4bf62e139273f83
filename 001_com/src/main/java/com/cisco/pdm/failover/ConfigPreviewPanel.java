/*
 * A JPanel that shows a wrapping message above a read-only, scrollable text area, for showing
 * configuration text before it is sent. Callers pass one of the three message constants, or any
 * other text, and fill the package-visible textArea themselves.
 */
package com.cisco.pdm.failover;

import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;

public class ConfigPreviewPanel extends JPanel {

    public static final String FAILOVER_MESSAGE = "Click Finish to send the following failover configurations to the Primary and Secondary " + "devices. Once the configurations are sent, the devices will start the failover synchronization.\n\n" + "Failover synchronization might take a few minutes. To check the failover status, go to Monitoring -> " + "Properties -> Failover -> Status.";

    public static final String VPN_LOAD_BALANCING_MESSAGE = "Click Finish to send the following VPN load balancing configurations to the device.";

    public static final String ASA_CLUSTER_MESSAGE = "Click Finish to send the following ASA cluster configuration to the device.";

    private WrappingLabel summary = new WrappingLabel();

    /**
     * Package-visible so that other classes in this package can set the preview text; the
     * constructor only makes it read-only and sets its look.
     */
    JTextArea textArea = new JTextArea();

    private JScrollPane scrollPane = new JScrollPane(textArea);

    public ConfigPreviewPanel(String message) {
        super();
        // A failure while building the layout is only printed, so the panel can end up partly
        // built rather than failing its caller.
        try {
            buildLayout();
            summary.setText(message);
            textArea.setEditable(false);
            textArea.setBackground(SystemColor.control);
            textArea.setTabSize(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder pb = new ExtendedFormBuilder("pref:grow", this);
        pb.appendLine(summary);
        pb.appendParagraphGap();
        pb.append(scrollPane);
        // Makes the scroll pane's row grow, so extra height goes to the text area and not to the
        // message.
        pb.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
