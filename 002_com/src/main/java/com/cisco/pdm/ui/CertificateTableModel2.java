/*
 * Serves as a table model that lists one SSL interface name per row and fills the other cells from
 * that interface's SSL configuration on the current device. getValueAt casts each entry to String
 * and picks a column; the two private helpers look up the interface config again on every call,
 * resolve certificate names to trustpoint objects through the session handler, and return null
 * when the interface has no config. The boolean constructor only chooses a two-column or
 * four-column header set.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.settings.SslChildConfig;

/**
 * Column indexes matched by the switch in getValueAt; with the two-column header only indexes 0
 * and 1 are shown.
 */
class CertificateTableModel2 extends EntryTableModel {
	final static int COLUMN_INTERFACE = 0;
	final static int COLUMN_ID_CERTIFICATE = 1;
	final static int COLUMN_LOAD_BALANCING = 2;
	final static int COLUMN_CERTIFICATE_SUMMARY = 3;
	
	CertificateTableModel2() {
		this(false);
	}
	
	/**
	 * With false only "Interface" and "ID Certificate" headers are set, so columns 2 and 3 are
	 * never requested by a table showing this model.
	 */
	CertificateTableModel2(boolean showLoadBalancing) {
		super();
		if (!showLoadBalancing) {
			setColumnNames("Interface", "ID Certificate");	
		}
		else {
			setColumnNames("Interface", "Primary Certificate","Load Balancing Certificate", "Key-Type");
		}
	}

	
	@Override
	public Object getValueAt(int row, int col) {
		// Entries must be interface-name Strings; any other entry type fails this cast.
		String caName = (String) getEntry(row);

		switch (col) {
		case 0:
			//interface name
			return caName;
		case 1:
			//Certificate summary
			return SslSettingsPanel.getTrustpointCertificate(caName);
		case 2:
			//load balancing certificate
			return loadBalancingCertName(caName);
		case 3:
			//certificate summary
			return describeCertificates(caName);
		default:
			return "";
		}
	}	

	/**
	 * Builds one line covering both certificates, e.g. an interface with a primary trustpoint and
	 * no load-balancing one gives "Primary: <summary>, Load Balancing: none".
	 */
	private StringBuilder describeCertificates(String ifname) {
		SslChildConfig consumerConfig = MainFrameController.currentDevice().getAttributes().getSslSettings().getInterfaceConfig(ifname);
		StringBuilder builder = new StringBuilder();
		if(consumerConfig == null) {
			return null;
		}
		String primCert = consumerConfig.getPrimaryCertificate();
		String primLoadBalancingCert = consumerConfig.getLoadBalancingCertificate();

		builder.append("Primary: ");
		if(primCert == null) {
			builder.append("none");
		} else {
			CaTrustpoint cert = (CaTrustpoint) MainFrameController.currentDevice().getSessionHandler().findObject(primCert);
			builder.append(CertTrustPoints.getSummary(cert));    		
		}

		builder.append(", Load Balancing: ");
		if(primLoadBalancingCert == null) {
			builder.append("none");
		} else {
			CaTrustpoint cert = (CaTrustpoint) MainFrameController.currentDevice().getSessionHandler().findObject(primLoadBalancingCert);
			builder.append(CertTrustPoints.getSummary(cert));    		
		}

		return builder;
	}

	/**
	 * Returns the identity display name of the load-balancing trustpoint, or null when either the
	 * interface config or its load-balancing certificate name is missing.
	 */
	private String loadBalancingCertName(String ifname) {
		SslChildConfig consumerConfig = MainFrameController.currentDevice().getAttributes().getSslSettings().getInterfaceConfig(ifname);
		if(consumerConfig == null) {
			return null;
		}
		String primLoadBalancingCert = consumerConfig.getLoadBalancingCertificate();
		if(primLoadBalancingCert == null) {
			return null;
		} 

		CaTrustpoint tp = (CaTrustpoint) MainFrameController.currentDevice().getSessionHandler().findObject(primLoadBalancingCert);
		return CertTrustPoints.getIdentityDisplayName(tp);
	}
	

}
