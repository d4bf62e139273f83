/*
 * Builds a panel with a titled etched border and two rows. The top row holds a "Text:" label and
 * an input field. The bottom row holds a "Style:" label, a title field and a Configure button. The
 * constructor runs buildLayout and prints any exception instead of passing it on, so construction
 * itself does not fail. setTitle changes the border caption and setLabelText changes the top row's
 * label.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class HeaderSettingsPanel extends JPanel {
	
	 TitledBorder titlebarBorder;
	 JTextField titleTextField = new TitleTextField(this);
	 JLabel textLabel = new JLabel();
	 JLabel styleLabel = new JLabel();
	 JButton configureButton = new JButton();
	 /**
	  * TextInputField mirrors each setText call into its tooltip.
	  */
	 JTextField textInputField= new TextInputField(this);
	 
	 Border etchedBorder;
	 /**
	  * titleBorder is the border actually installed on this panel and is the one setTitle edits.
	  * It is built on etchedBorder.
	  */
	 TitledBorder titleBorder;
	 JPanel innerPanel = new JPanel();
	 JPanel outerPanel = new JPanel();
	 GridBagLayout mainLayout = new GridBagLayout();
	 GridBagLayout innerLayout = new GridBagLayout();
	 GridBagLayout outerLayout = new GridBagLayout();

	 public HeaderSettingsPanel() {
		try {
			buildLayout();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	 /**
	  * The borders must be created before setBorder below. If buildLayout throws before
	  * titleBorder is assigned, the field stays null and a later setTitle call throws
	  * NullPointerException.
	  */
	 private void buildLayout() throws Exception {
	 	 this.titlebarBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Titlebar Text");
		 this.etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		 this.titleBorder = new TitledBorder(etchedBorder,"Title");
		 // The text fields start at 175 pixels wide, shrink to no less than 150 and can grow to
		 // 1000, at a fixed height of 24.
		 titleTextField.setMaximumSize(new Dimension(1000, 24));
		 titleTextField.setMinimumSize(new Dimension(150, 24));
		 titleTextField.setPreferredSize(new Dimension(175, 24));
		 titleTextField.setText("");
		 textLabel.setMaximumSize(new Dimension(150, 24));
		 textLabel.setMinimumSize(new Dimension(150, 24));
		 textLabel.setPreferredSize(new Dimension(150, 24));
		 textLabel.setText("Text:");
		 styleLabel.setMaximumSize(new Dimension(150, 24));
		 styleLabel.setMinimumSize(new Dimension(150, 24));
		 styleLabel.setPreferredSize(new Dimension(150, 24));
		 styleLabel.setText("Style:");
		 // On a JButton, setLabel sets the same text as setText.
		 configureButton.setLabel("Configure");
		 configureButton.setVisible(true);
		 configureButton.setMaximumSize(new Dimension(110, 24));
		 configureButton.setMinimumSize(new Dimension(110, 24));
		 configureButton.setPreferredSize(new Dimension(110, 24));
		 this.setBorder(titleBorder);
		 // Zero turns debug graphics off for this panel.
		 this.setDebugGraphicsOptions(0);
		 this.setLayout(mainLayout);
		 innerPanel.setLayout(innerLayout);
		 outerPanel.setLayout(outerLayout);
		 textInputField.setMaximumSize(new Dimension(1000, 24));
		 textInputField.setMinimumSize(new Dimension(150, 24));
		 textInputField.setPreferredSize(new Dimension(175, 24));
		 // Only the input field has weightx 1.0 and horizontal fill, so it alone takes spare
		 // width. Its right inset of 120 equals the Configure button's 110 width plus its 10 left
		 // inset, so the two fields end at the same place.
		 innerPanel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		 innerPanel.add(textInputField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 120), 0, 0));
		 // outerPanel is added before innerPanel, but GridBagLayout places components by gridy and
		 // not by add order. The style row, at gridy 1, still sits below the text row at gridy 0.
		 this.add(outerPanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0
		        ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		 outerPanel.add(styleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		 outerPanel.add(titleTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		        ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		 outerPanel.add(configureButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		 // ipady 1 makes the text row one pixel taller. Its bottom inset of 8 sets the gap above
		 // the style row.
		 this.add(innerPanel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
		        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 10), 0, 1));
	}

	public void setTitle(String title) {
		titleBorder.setTitle(title);
	}
	public void setLabelText(String text) {
		textLabel.setText(text);
	}


}
