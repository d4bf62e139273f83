/*
 * Supplies HTTP credentials to the Java networking layer through a modal Swing login dialog, which
 * can be pre-filled from given credentials. Until markPrompted is called, each call to
 * getPasswordAuthentication opens the dialog. After that call it returns whatever the dialog last
 * recorded without asking again. promptLogin blocks while the modal dialog is open and sets the
 * cancelled flag when the dialog ends with no result. The inner dialog records a result on Login,
 * on Enter, or on Cancel, and then hides itself.
 */
package com.cisco.pdm.upgrade;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginAuthenticator extends Authenticator {
	private LoginDialog dialog;
	/**
	 * Reset at the end of every promptLogin, so it reflects only the most recent prompt.
	 */
	private boolean cancelled = false;
	/**
	 * Nothing in this class sets it back to false, so once marked the dialog is never reopened by
	 * getPasswordAuthentication.
	 */
	private boolean promptShown = false;
	
	public LoginAuthenticator(PasswordAuthentication pa) {
		dialog = new LoginDialog();
		// With a null pa both fields start empty; otherwise the password char array is turned into
		// a String to fill the field.
		if(pa == null)
			dialog.fillFields("", "");
		else
			dialog.fillFields(pa.getUserName(), new String(pa.getPassword()));
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		// Before markPrompted, each challenge from the networking layer reopens the dialog, so a
		// rejected password leads to a new prompt.
		if(!promptShown)
			promptLogin();
		// Null after Cancel or before any submit; closing the window with its title-bar button
		// leaves the previous result unchanged.
		return dialog.getResult();
	}

	public void markPrompted() {
		promptShown = true;
	}
	
	public void promptLogin() {
		// The dialog is modal, so this call blocks until it is hidden, and the check below sees
		// this prompt's outcome.
		dialog.setVisible(true);
		this.cancelled = false;
		if(dialog.getResult() == null)
			this.cancelled = true;
	}
	
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	/**
	 * Modal dialog whose result holds the last submitted credentials, or null after Cancel.
	 */
	class LoginDialog extends JDialog implements KeyListener, ActionListener {
	
		private JTextField usernameField  = new JTextField(20);
        private JPasswordField passwordField = new JPasswordField(20);
		private JButton loginButton = new JButton("Login");
		private JButton cancelButton = new JButton("Cancel");
		private PasswordAuthentication result;
		
		public LoginDialog() {
			setTitle("vendor.example Authentication");
			setModal(true);
			// Hiding instead of disposing keeps the dialog and its field contents for the next
			// prompt.
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			String message = "Enter a username and password for vendor.example.";
			
			ExtendedFormBuilder credentials = new ExtendedFormBuilder("pref, lgap, pref:grow");
			credentials.appendLabelledLine("Username:", usernameField);
			credentials.appendLabelledLine("Password:", passwordField);
			ButtonBarBuilder button = new ButtonBarBuilder();
			button.addGlue();
			button.addGriddedButtons(new JButton[] {loginButton, cancelButton});
			button.addGlue();
			ExtendedFormBuilder efb = new ExtendedFormBuilder("pref:grow");
			efb.setDefaultDialogBorder();
			efb.appendLabelLine(message);
			efb.appendParagraphGap();
			efb.appendLine(credentials.getPanel());
			efb.appendParagraphGap();
			efb.appendLine(button.getPanel());
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(efb.getPanel());
			bindListeners();
			this.pack();
			Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
			// pack must run first so getWidth and getHeight give the real size used to centre the
			// dialog on the screen.
			setLocation((int)scr.getWidth()/2 - this.getWidth()/2, (int)scr.getHeight()/2 - this.getHeight()/2);
		}
		
		private void bindListeners(){
			usernameField.addKeyListener(this);
			passwordField.addKeyListener(this);
			loginButton.addActionListener(this);
			// The login button also listens for keys, so Enter while it has focus submits; the
			// cancel button has no key listener.
			loginButton.addKeyListener(this);
			cancelButton.addActionListener(this);
		}
		
		public void fillFields(String u, String p) {
			usernameField.setText(u);
			passwordField.setText(p);
		}
		
		@Override
		public void keyPressed(KeyEvent e) { 
		}
	
		@Override
		public void keyReleased(KeyEvent e) {
		}
	
		@Override
		public void keyTyped(KeyEvent e) {
			// Enter in either text field or on the login button goes through the same path as
			// clicking Login.
			if(e.getKeyChar() == '\n') {
				this.actionPerformed(new ActionEvent(loginButton, 0, "Login"));
			}
		}
	
		@Override
		public void actionPerformed(ActionEvent ae) {
			if(ae.getSource() == cancelButton){
				result = null;
			} else {
				result = new PasswordAuthentication(usernameField.getText(), passwordField.getPassword());
			}
			setVisible(false);
			// Focus returns to the username field so the next showing starts there.
			usernameField.requestFocus();
		}
		
		public PasswordAuthentication getResult() {
			return result;
		}
	}
}
