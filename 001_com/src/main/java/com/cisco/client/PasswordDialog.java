/*
 * Modal dialog that collects a user name and password into a PasswordAuthentication. The
 * constructor lays out fields at fixed pixel positions, centres the dialog on screen and registers
 * itself as key and action listener. actionPerformed stores the credentials, or null on Cancel,
 * and hides the dialog, which ends the modal show in the caller; getCredentials then reads the
 * stored value. Pressing Enter in either field or on the Login button acts as a Login click.
 */
package com.cisco.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.PasswordAuthentication;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class PasswordDialog extends JDialog implements KeyListener, ActionListener {
	
	private JPanel panel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	
	private JLabel userLabel = new JLabel("Username:",JLabel.LEFT);
	private JLabel passwordLabel = new JLabel("Password:",JLabel.LEFT);
	private JLabel messageLabel = new JLabel("Please type your user name and password.",JLabel.LEFT);
	
	private JTextField userField = new JTextField();
	private JPasswordField passwordField = new JPasswordField();
	private JButton loginButton = new JButton("Login");
	private JButton cancelButton = new JButton("Cancel");
	
	/**
	 * Stays null until Login is chosen, and Cancel sets it back to null.
	 */
	private PasswordAuthentication credentials = null;
	
	public PasswordDialog() {
		super();
		buildDialog();
		registerListeners();
	}
	
	private void buildDialog() {
		buildFields();
		setTitle("Enter Network Password");
		setModal(true);
		// Closing the window only hides it without changing credentials, so on a dialog not yet
		// used getCredentials returns null.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		pack();
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Runs after pack so getWidth and getHeight are real; with a 1920x1080 screen and a
		// 300x180 dialog the top-left corner lands at (810, 450).
		setLocation(((int)size.getWidth())/2 - getWidth()/2, ((int)size.getHeight())/2 - getHeight()/2);
	}
	
	private void buildFields() {
		// With a null layout every child needs explicit bounds, and the preferred size set here is
		// what pack uses for this panel.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(277,110));
		
		messageLabel.setBounds(10,20,250,20);
		panel.add(messageLabel);
		
		userLabel.setBounds(10,60,90,20);
		panel.add(userLabel);
		
		passwordLabel.setBounds(10,90,90,20);
		panel.add(passwordLabel);
		
		userField.setBounds(100,60,157,20);
		panel.add(userField);
		
		passwordField.setBounds(100,90,157,20);
		panel.add(passwordField);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,10));
		buttonPanel.add(loginButton);
		buttonPanel.add(cancelButton);		

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void registerListeners() {
		userField.addKeyListener(this);
		passwordField.addKeyListener(this);
		loginButton.addActionListener(this);
		loginButton.addKeyListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == cancelButton) {
			credentials = null;
		} else {
			String user = userField.getText();
			char password[] = passwordField.getPassword();
			credentials = new PasswordAuthentication(user,password);
			// Both fields are cleared after capture so a reused dialog opens empty.
			passwordField.setText("");
			userField.setText("");
		}
		userField.requestFocus();
		// Hiding the modal dialog returns control to the code that called show.
		hide();
	}
	
	public PasswordAuthentication getCredentials() {
		return credentials;
	}
	
	/**
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		;
	}
	
	/**
	 * @see KeyListener#keyReleased(KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		;
	}
	
	/**
	 * @see KeyListener#keyTyped(KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// Enter typed in a registered component is handled by sending a synthetic event whose
		// source is loginButton, so the non-cancel branch of actionPerformed runs.
		if (e.getKeyChar() == '\n') {
			ActionEvent event = new ActionEvent(loginButton,0,"Login");
			actionPerformed(event);
		}
		return;
	}
}
