/*
 * Supplies credentials to Java's network authentication by showing a modal username/password
 * dialog and returning what the user entered. The constructor builds a single dialog and prefills
 * it from an earlier PasswordAuthentication, if one is given. Each getPasswordAuthentication call
 * shows that same dialog, unless disablePrompt was called, and returns its last result. The inner
 * dialog's button and Enter-key handlers store that result and a Credentials copy, then hide the
 * dialog, which releases the blocked prompt call.
 */
package com.cisco.pdm.auth;

import com.jgoodies.forms.builder.ButtonBarBuilder;

import com.cisco.gui.swing.forms.FormBuilder;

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

public class LoginAuthenticator extends Authenticator{
    private LoginDialog d;
    /**
     * Reset on every prompt; stays false until prompt() has run at least once.
     */
    private boolean cancelled=false;
    /**
     * Nothing clears this once set, so later requests return the dialog's last result without
     * showing it, and that result is null if no login was ever made.
     */
    private boolean promptDisabled=false;
    
    /**
     * Written by the dialog only on login; cancelling leaves any earlier value in place, so this
     * can be non-null while isCancelled is true.
     */
    private Credentials creds;

    /** Creates a new instance of LoginAuthenticator */
    public LoginAuthenticator(PasswordAuthentication oldPasswordAuth){
	this.d=new LoginDialog();
	if(oldPasswordAuth==null){
		d.populate("", "");
		
	}else{
		// getPassword returns a char array, so it is copied into a String for the text field.
		d.populate(oldPasswordAuth.getUserName(), new String(oldPasswordAuth.getPassword()));
	}
	
	
    }
    
    public Credentials getCredentials() {return creds;}

    public PasswordAuthentication getPasswordAuthentication(){
	if(!this.promptDisabled)
	    this.prompt();
	
	return this.d.getResult();
    }

    public void disablePrompt(){
	this.promptDisabled=true;
    }

    public void prompt(){
	// The dialog is modal, so this call blocks until actionPerformed hides it; only then is the
	// result read.
	this.d.setVisible(true);
	this.cancelled=false;
	if(this.d.getResult()==null)
	    this.cancelled=true;
    }
    //Meaningful after prompt() has run; true if the user cancelled the dialog
    public boolean isCancelled(){
	return this.cancelled;
    }

	class LoginDialog extends JDialog implements KeyListener, ActionListener{
	private JTextField usernameField=new JTextField(20);
	private JPasswordField passwordField=new JPasswordField(20);
	private JButton loginButton=new JButton("Login");
	private JButton cancelButton=new JButton("Cancel");
	private PasswordAuthentication result;
	public LoginDialog(){
	    super();
	    this.setTitle("Cisco.com Authentication");
	    this.setModal(true);
	    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	    String msg="Enter a username and password for Cisco.com.";

	    FormBuilder subPanel=new FormBuilder("pref, lgap, pref:grow");
	    subPanel.appendLabeled("Username:", this.usernameField);
	    subPanel.appendLabeled("Password:", this.passwordField);

	    ButtonBarBuilder buttonBuilder=new ButtonBarBuilder();
	    buttonBuilder.addGlue();
	    buttonBuilder.addGriddedButtons (new JButton []{
		loginButton,
		cancelButton
	    });
	    buttonBuilder.addGlue();

	    FormBuilder mainPanel=new FormBuilder("pref:grow");
	    mainPanel.setDefaultDialogBorder();
	    mainPanel.appendText(msg);
	    mainPanel.appendParagraphGap();
	    mainPanel.appendComponent(subPanel.getPanel());
	    mainPanel.appendParagraphGap();
	    mainPanel.appendComponent(buttonBuilder.getPanel());



	    this.getContentPane().setLayout(new BorderLayout());
	    this.getContentPane().add(mainPanel.getPanel());

	    this.addListeners();

	    this.pack();
	    Dimension size=Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres the packed dialog: on a 1920-pixel-wide screen a 400-pixel-wide dialog gets x =
	    // 960 - 200 = 760.
	    this.setLocation((int)size.getWidth()/2 - this.getWidth()/2, (int)size.getHeight()/2 - this.getHeight()/2);
	}

	private void addListeners(){
	    this.usernameField.addKeyListener(this);
	    this.passwordField.addKeyListener(this);
	    this.loginButton.addActionListener(this);
	    this.loginButton.addKeyListener(this);
	    this.cancelButton.addActionListener(this);
	}

	public void populate(String username, String password){
	    this.usernameField.setText(username);
	    this.passwordField.setText(password);
	}

	public void actionPerformed(ActionEvent evt){
	    if(evt.getSource()==this.cancelButton){
		this.result=null;
	    }else{
		this.result=new PasswordAuthentication(this.usernameField.getText(),
						       this.passwordField.getPassword());
		// Enter typed in either text field or on the login button also arrives here, as a
		// synthetic login-button event, so it takes this branch.
		creds = new Credentials(this.usernameField.getText(), this.passwordField.getText());
		}
	    this.setVisible(false);
	    this.usernameField.requestFocus();
	}

	public PasswordAuthentication getResult(){
	    return this.result;
	}

	public void keyPressed(KeyEvent evt){
	}

	public void keyReleased(KeyEvent evt){
	}

	public void keyTyped(KeyEvent evt){
	    if(evt.getKeyChar()=='\n')
		this.actionPerformed(new ActionEvent(this.loginButton,0,"Login"));
	}
    }
}
