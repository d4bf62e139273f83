/*
 * Collects success and failure lines from the backup handlers in two static lists and shows them
 * in a fixed-size report dialog. Handlers add messages while the backup runs, and a window built
 * afterwards reads both lists once during construction. clearMessages empties the lists between
 * runs. The OK button disposes the window and resets BackupAction.backupSucceeded, while closing
 * the window only disposes it.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.pdmdata.AsdmConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JScrollPane;

public class BackupStatisticsWindow extends TitledDialog implements ActionListener {

    /**
     * Shared by every instance and every handler, so messages accumulate across windows until
     * clearMessages is called; Vector's methods are synchronized, so handlers on different threads
     * can add at the same time.
     */
    private static  Vector  successMessages = new Vector(0,1);
	private static  Vector  failureMessages = new Vector(0,1);
	private javax.swing.JLabel           headerLabel;
    private javax.swing.JTextArea        reportArea;
	private javax.swing.JButton          okButton;


    public BackupStatisticsWindow(Frame owner) {
        super(owner);

        // A failure while building the components is only printed, which leaves the dialog partly
        // built.
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void addSuccessMessage(String  message) {
		successMessages.add(message);
	}

	public static void addFailureMessage(String  message) {
		failureMessages.add(message);
	}

	public static boolean hasNoSuccessMessages() {
		return successMessages.isEmpty();
	}

    void initComponents() throws Exception {
        setTitle("Backup Statistics");
        setSize(490, 560);

        // Null layout: each component is placed with the absolute bounds set below, sized for the
        // 490 by 560 window.
        getContentPane().setLayout(null);

        headerLabel = new javax.swing.JLabel("Backup Statistics Report:");
        headerLabel.setBounds(0,10,150,30);

        reportArea = new javax.swing.JTextArea();
        reportArea.setFont(UiConstants.DEFAULT_FONT);
		reportArea.setEditable(false);
        reportArea.setBackground(AsdmConstants.controlColor);

        JScrollPane scrollReportPane = new JScrollPane(reportArea);
        scrollReportPane.setBounds(0,40,460,420);

        okButton = new javax.swing.JButton("OK");
        okButton.setFont(UiConstants.DEFAULT_FONT);
        okButton.setBounds(160,468,80,28);
        okButton.addActionListener(this);

        getContentPane().add(headerLabel);
        getContentPane().add(scrollReportPane);
        getContentPane().add(okButton);

		addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                dispose();
            }
        });

		// The lists are read once here; messages added later appear only if refreshReport is
		// called again.
		refreshReport();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        dispose();
        BackupAction.backupSucceeded = false;
    }

	public void refreshReport() {

		// removeAll drops child components, not text; the setText call below is what replaces the
		// report.
		reportArea.removeAll();

		StringBuffer  buf = new StringBuffer();
		buf.append("Success messages: \n");
		buf.append("----------------- \n");

		for (int i=0; i<successMessages.size(); i++) {
			buf.append((String)successMessages.get(i));
			buf.append("\n");
		}

		// Three newlines after the last success line leave two blank lines before the failure
		// header.
		buf.append("\n\n\n");
		buf.append("Failure messages: \n");
		buf.append("----------------- \n");

		for (int i=0; i<failureMessages.size(); i++) {
			buf.append((String)failureMessages.get(i));
			buf.append("\n");
		}

		reportArea.setText(buf.toString());
	}

	static void clearMessages() {
		successMessages.clear();
		failureMessages.clear();
	}
}
