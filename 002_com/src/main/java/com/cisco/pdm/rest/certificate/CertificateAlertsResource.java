package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.vpn.CertificateAlerts;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.meta.annotations.ResourceSchema;
import com.cisco.pdm.rest.meta.annotations.RestOperation;
import com.cisco.pdm.rest.meta.annotations.RestParam;
import com.cisco.pdm.ui.AsdmMainWindow;

@ResourceSchema(file = "CertificateAlerts.json")
public class CertificateAlertsResource extends BaseResource<CertificateAlerts> {

	    @Override
	    public Class<CertificateAlerts> getEntityClass() {
	        return CertificateAlerts.class;
	    }
	    
	    /**
	     * There is a single alerts object, so "get all" returns it and the id is ignored.
	     */
	    @RestOperation(method = "GET", path = "")
	    @Override
	    public CertificateAlerts getAll(ValidationErrors errors) throws ValidationException2 {
	    	return getOne("", errors);
	    }

	    @Override
	    public CertificateAlerts getOne(String objectId, ValidationErrors errors) throws ValidationException2 {
	    	return AsdmMainWindow.getFirePowerDevice().getVpnConfig().getCertificateAlerts();
	    }

	    /**
	     * Copies only the two alert values onto the live device object rather than replacing it.
	     * The first argument is ignored.
	     */
	    @RestOperation(method = "PUT", path = "",
	            params = @RestParam(location = "body", type = CertificateAlerts.class))
	    @Override
	    public void putAlerts(String s,CertificateAlerts certificateAlerts, ValidationErrors errors) {
	    	CertificateAlerts oldCertificate = AsdmMainWindow.getFirePowerDevice().getVpnConfig().getCertificateAlerts();
	    	oldCertificate.setFirstAlertValue(certificateAlerts.getFirstAlertValue());
	    	oldCertificate.setSecondAlertValue(certificateAlerts.getSecondAlertValue());
	    }

	    @Override
	    public boolean isPostAllowed() {
	        return false;
	    }

	    @Override
	    public boolean isDeleteAllowed() {
	        return false;
	    }
	    @Override
	    public boolean validate(CertificateAlerts ce, ValidationErrors errors, String s, CertificateAlerts ce2) {
	    	// Validation is delegated to the submitted object itself.
	    	return ce.validate(ce, errors, s, ce2);
	    }
}
