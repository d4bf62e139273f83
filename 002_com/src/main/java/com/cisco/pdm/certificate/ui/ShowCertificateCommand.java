/*
 * A task that runs a show-certificate CLI command, for one trustpoint or for all of them when
 * certificate is null, and then passes the output to CertificateUtil for display. execute stores
 * the CLI output, and done reads it and hides the progress dialog.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.task.Activatable;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ProgressDialog;

public class ShowCertificateCommand implements Activatable {

	private String command  = "show crypto ca certificate";
	private ProgressDialog statusDialog;
	private CaTrustpoint certificate;
	private String output;
	
	/**
	 * A null dialog is rejected up front. A given trustpoint narrows the command, as in "show
	 * crypto ca certificate TP".
	 */
	public ShowCertificateCommand(ProgressDialog statusDialog,CaTrustpoint certificate){
		if(statusDialog == null){
			throw new IllegalArgumentException("Status dialog cannot be null");
		}
		this.statusDialog = statusDialog; 
		this.certificate = certificate;
		if(certificate != null){
			command = command + " " + certificate.getTrustpointName();
		}
	}
	
	
	@Override
	public void execute(Object argument) throws Exception {
		output = AsdmMainWindow.getCliRunner().executeCommand(command);		
	}

	@Override
	public void done(boolean cancelled, boolean completed) {
		// On cancel the device's in-progress flag is cleared and the method returns, so no output
		// is shown and the status dialog is not hidden here.
		if(cancelled){
			AsdmMainWindow.getFirePowerDevice().getProgressState().setInProgress(false);
			return;
		}
		if(certificate != null){
			CertificateUtil.showCertificateDetails(certificate,output);
		}else{
			CertificateUtil.showAllCertificates(output);
		}
		statusDialog.setVisible(false);
	}

}
