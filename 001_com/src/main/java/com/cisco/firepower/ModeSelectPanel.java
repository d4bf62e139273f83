/*
 * Shows two buttons side by side and, when one is clicked, records a visit to a fixed navigation
 * context through BrowseHistory. The constructor argument decides which button gets the accent
 * style. Only the exact string ASA_MODE highlights asaButton; any other value, including null,
 * highlights firePowerButton. The styling is set once at construction, and clicks do not restyle
 * either button.
 */
package com.cisco.firepower;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ModeSelectPanel extends JPanel implements ActionListener {

	/**
	 * Compared with equals, so the match is case-sensitive and "asa" highlights the other button.
	 */
	public static final String ASA_MODE = "ASA";
	/**
	 * Levels of the context path are joined with '!'.
	 */
	private static final String ACCESS_RULES_CONTEXT = "Context!Configuration!Firewall!Access Rules";
	private static final String ASA_FIREPOWER_LABEL = "ASA FirePOWER";
	private static final String ACCESS_CONTROL_CONTEXT = "Context!Configuration!ASA FirePOWER Configuration!Policies!Access Control Policy";
	private static final Color ACCENT_COLOR = Color.decode("#67C7FF");
	private static final Color BORDER_COLOR = Color.decode("#B4B4B4");
	private static final Color TEXT_COLOR = Color.decode("#666666");
	private static final Color SELECTED_TEXT_COLOR = Color.decode("#FFFFFF");
	private static final Color BACKGROUND_COLOR = Color.decode("#FCFCFC");
	
	
	EnterKeyButton asaButton;
	EnterKeyButton firePowerButton;
	
	public ModeSelectPanel(){
		this(null);
	}
	
	/**
	 * By default it will have focus on fire power tab unless stated about ASA mode as string "ASA"
	 * @param defaultSelection
	 */
	public ModeSelectPanel(String defaultSelection) {
		setLayout(new FlowLayout(FlowLayout.LEADING));
		asaButton = new EnterKeyButton("ASA");
		asaButton.addActionListener(this);
		// The null check comes first so equals is never called on null. The two branch pairs style
		// the buttons oppositely, so exactly one of them is highlighted.
		if((defaultSelection == null) || !defaultSelection.equals(ASA_MODE)){
			asaButton = styleButton(asaButton, BACKGROUND_COLOR, TEXT_COLOR, BORDER_COLOR);
		}
		else{
			asaButton = styleButton(asaButton, ACCENT_COLOR, SELECTED_TEXT_COLOR, ACCENT_COLOR);
		}
		add(asaButton);
		
		firePowerButton = new EnterKeyButton(ASA_FIREPOWER_LABEL);
		firePowerButton.addActionListener(this);
		if((defaultSelection == null) || !defaultSelection.equals(ASA_MODE)){
			firePowerButton = styleButton(firePowerButton, ACCENT_COLOR, SELECTED_TEXT_COLOR, ACCENT_COLOR);
		}
		else{
			firePowerButton = styleButton(firePowerButton, BACKGROUND_COLOR, TEXT_COLOR, BORDER_COLOR);
		}
		add(firePowerButton);
	}

	/**
	 * Changes the passed button in place and returns the same instance, so the constructor's
	 * reassignments keep the listener added before styling. Content-area filling is off while
	 * opaque is on, so the component paints its background color itself. The compound border puts
	 * 5 px of vertical and 20 px of horizontal padding inside a line border.
	 */
	private EnterKeyButton styleButton(EnterKeyButton button, Color bGColor, Color fGColor, Color borderColor) {
		button.setBackground(bGColor);
		button.setForeground(fGColor);
		button.setBorderPainted(true);
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(borderColor), 
				BorderFactory.createEmptyBorder(5, 20, 5, 20)));
		
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Uses identity comparison against the stored fields; events from any other source are
		// ignored.
		if(source == asaButton){
			BrowseHistory.visit(ACCESS_RULES_CONTEXT);
		}
		else if(source == firePowerButton){
			BrowseHistory.visit(ACCESS_CONTROL_CONTEXT);
		}
	}

}
