package com.cisco.pdm.ipsec.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.ca.DistinguishedName;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.certificate.ui.DistinguishedNameDialog;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;

/** Shows and regenerates the one-time password of a local CA user. */
public class OtpViewController implements ActionListener, ItemListener, OrderableListListener, Activatable {

	private OtpPanel otpPanel;
	
    /** Show OTP command.*/
	String showOtpCommand = "";
	
    /** Regenerate OTP command.*/
	String replaceOtpCommand = "";
	
    /** Show OTP command prefix.*/
	static String showOtpPrefix = "crypto ca server user-db show-otp user ";
	
    /** OTP Value for a user.*/
	String otpValue;
	
    /** output from "show otp" command */
	String otpOutput = "";

    /** dialog that allows user to enter certificate values */
    DistinguishedNameDialog certificateHelper;
    
    /** Contains values for certificate info (cn, ou, etc.) */
    DistinguishedName subjectName;
    
    /** Username for which we are viewing otp.*/
    String currentUsername;
    
	public OtpViewController() {
		otpPanel = new OtpPanel();
        otpPanel.regenerateButton.addActionListener(this); 
	}

	public OtpPanel getOtpPanel() {
		return otpPanel;
	}

	
    /**
     * Locks the username field, remembers the user and starts a background load flagged "show
     * otp".
     */
    public void showOtpFor(String username) {
    	otpPanel.usernameField.setText(username);
    	otpPanel.usernameField.setEnabled(false);
    	otpPanel.regenerateButton.setEnabled(true);
    	currentUsername = username;
    	showOtpCommand = showOtpPrefix + username;
    	CommandRunner.start(this, "show otp"); 
    }
	
	@Override
	public void loadData(Object param) throws Exception {
        if (CommandRunner.isCancelled()) { return; }
        String showOtpFlag = (String)param;
        // For "replace otp" the replacement command runs first, then the show command reads the
        // new value.
        if(showOtpFlag.equals("replace otp")){   //regenerate the OTP.
        	AsdmMainWindow.getCliRunner().execute(replaceOtpCommand);
        }
    	otpOutput = AsdmMainWindow.getCliRunner().execute(showOtpCommand).trim();
    	if(otpOutput.indexOf("ERROR:") != -1){ //retry with the command form without the "user" keyword
        	// The prefix is static, so after one ERROR response every instance uses the form
        	// without "user".
        	showOtpPrefix = "crypto ca server user-db show-otp ";
        	showOtpCommand = showOtpPrefix + currentUsername;
        	otpOutput = AsdmMainWindow.getCliRunner().execute(showOtpCommand).trim();
        }
	}

	@Override
	public void fillTable(boolean refresh, boolean init) {
        if(otpOutput == null) return;
        BufferedReader reader = new BufferedReader(new StringReader(otpOutput));
        
        String temp="";
        otpValue = "";
        otpPanel.otpField.setText(otpValue);
        try{
            // Skips leading blank lines, then takes the text after the first colon on the first
            // line starting with "OTP". "OTP: abc" gives "abc", and "OTP: ab:cd" gives "ab". If
            // output runs out first, readLine returns null and the field is left empty.
            while( (temp = reader.readLine()) != null && temp.trim().length() <=0 ){
            	;
            }
            while(temp != null && (!temp.startsWith("OTP")))
            	temp = reader.readLine();
            if(temp == null) return;
            StringTokenizer st = new StringTokenizer(temp, ":");
            st.nextToken(); //consume first
            if(st.hasMoreElements()){
            	otpValue = st.nextToken().trim();
            	otpPanel.otpField.setText(otpValue);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	try{
        		reader.close();
        	}catch (Exception e1){
        		e1.printStackTrace();
        	}
        }
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (arg0.getSource()==otpPanel.regenerateButton) {
            String temp= otpPanel.usernameField.getText().trim();
            // After regeneration, showOtpCommand is switched to the "allow ... display-otp" form,
            // and later loads keep using it.
            replaceOtpCommand = "crypto ca server user-db allow " + temp + " replace-otp";
            showOtpCommand = "crypto ca server user-db allow " + temp + " display-otp";
            CommandRunner.start(this, "replace otp");
        }
	}

	@Override
	public boolean apply() {
		return true;
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

    @Override
    public String getHelpId() {
        return "view_regen_otp";
    }


}
