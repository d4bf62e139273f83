/*
 * Shows the CLI commands about to be sent in a read-only, scrollable text area under a wrapping
 * header. Text given to setText is stored and re-applied by prepare and showPreview, with the
 * caret moved to the start each time. showPreview replaces the header with a product-specific
 * sentence and opens the panel in a dialog titled "Send Commands" with an OK button.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CommandPreviewPanel extends JPanel {
    public final static String TITLE = "Preview CLI Commands";

    /**
     * Horizontal gap 5 and vertical gap 10 between the header and the scroll pane.
     */
    BorderLayout layout = new BorderLayout(5, 10);

    WrappingLabel header = new WrappingLabel();

    JTextArea textArea = new JTextArea();

    JScrollPane scrollPane = new JScrollPane(textArea);

    ImageIcon errorIcon = ImageResources.fatalErrorIcon;

    ImageIcon warningIcon = ImageResources.warningLargeIcon;

    ImageIcon infoIcon = ImageResources.informationalLargeIcon;

    /**
     * Kept so prepare and showPreview can reload the area; null leaves the current area content
     * unchanged.
     */
    private String text = null;

    /**
     *  Constructor for the CommandPreviewPanel object
     */
    public CommandPreviewPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tab moves the focus out of the text area unless Ctrl is held
        textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The modifier test is an exact match, so Tab with Ctrl plus another modifier
                // still moves focus.
                if (e.getKeyChar() == KeyEvent.VK_TAB &&
                    e.getModifiers() != KeyEvent.CTRL_MASK) {
                    textArea.transferFocus();
                }
            }
        });
    }

    void buildLayout() throws Exception {
        this.setLayout(layout);

        header.setText(ValidationMessages.cliCommandsPreview);

        this.add(header, BorderLayout.NORTH);

        this.add(scrollPane, BorderLayout.CENTER);
        textArea.setEditable(false);

        // Sets the size the scroll pane asks for, and through it most of the panel's preferred
        // size.
        scrollPane.setPreferredSize(new Dimension(572,326));
    }

    /**
     *  Sets the text attribute of the CommandPreviewPanel object to the specified string
     *
     *@param txt  The commands text
     */
    public void setText(String txt) {
        this.text = txt;
        if (this.text != null) {
            textArea.setText(this.text.toString());
            // Moving the caret to the start scrolls the view to the first command instead of the
            // last.
            textArea.setCaretPosition(0);
        }
    }

    /**
     * The argument is ignored and the result is always true.
     */
    public boolean prepare(Object mrg) {
        if (this.text != null) {
            textArea.setText(this.text.toString());
            textArea.setCaretPosition(0);
        }
        return true;
    }

    public void showPreview() {
        if (this.text != null) {
            textArea.setText(this.text.toString());
            textArea.setCaretPosition(0);
        }
        // Overwrites the header set in buildLayout each time the preview is shown.
        header.setText("The following are the commands "+AsdmDeviceUtils.getProductName()+ " is going to send to your " + AsdmDeviceUtils.getFirewallType());
        FrameDialog.showDialog(
                this,
                "Send Commands", true,
                this,
                "OK",
                null,
                null,
                null,
                null);
    }
}
