/*
 * Builds a fixed-layout dialog body in which every component is placed with explicit pixel bounds:
 * a title label, a scrollable monospaced text area for state text, and three buttons in a row
 * beneath it. The constructor runs the layout once. Any exception thrown during layout is printed,
 * and the dialog keeps whatever was added before the failure.
 */
package com.cisco.pdm.context;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FailoverStatePanel extends BaseDialog {
	
	JLabel titleLabel = new JLabel();
	JTextArea stateArea = new JTextArea();
	JScrollPane stateScroll = new JScrollPane(stateArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JButton makeActiveButton = new JButton();
	JButton makeStandbyButton = new JButton();
	JButton resetButton = new JButton();
	
	/**
	 * Construct a FailoverStatePanel
	 *
	 */
	public FailoverStatePanel() {
		super();
		try {
			initComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initComponents() throws Exception {
	  titleLabel.setText("Failover state of Group");
	  titleLabel.setBounds(new Rectangle(20, 19, 283, 22));
	  stateArea.setText("");
    stateArea.setFont(UiConstants.MONOSPACED_FONT);
    stateArea.setBackground(AsdmConstants.controlColor);
	  // Only the scroll pane gets bounds, because it sizes the text area it wraps. Adding the
	  // scroll pane, not the area, is what puts the area on screen.
	  stateScroll.setBounds(new Rectangle(17, 51, 560, 240));
	  makeActiveButton.setText("Make Active");
	  makeActiveButton.setBounds(new Rectangle(27, 324, 123, 28));
	  makeStandbyButton.setText("Make standby");
	  makeStandbyButton.setBounds(new Rectangle(220, 324, 123, 28));
	  resetButton.setText("Reset Failover");
	  resetButton.setBounds(new Rectangle(397, 324, 123, 28));
	  // Turning off default capability keeps each of these buttons from becoming the dialog's
	  // default button, so pressing Enter cannot trigger them.
	  makeActiveButton.setDefaultCapable(false);
	  makeStandbyButton.setDefaultCapable(false);
	  resetButton.setDefaultCapable(false);
	  // The components are added after their bounds are set. The title sits above the
	  // 240-pixel-high text box, and the buttons sit below it.
	  this.add(titleLabel, null);
	  this.add(stateScroll, null);
	  this.add(makeActiveButton, null);
	  this.add(makeStandbyButton, null);
	  this.add(resetButton, null);
	}
}
