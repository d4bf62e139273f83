/*
 * Holds the UC-IME proxy settings while the wizard runs. It clones the device's UcImeConfig and
 * wraps each proxy address in a UcImeServerEntry whose network objects it registers with the
 * owner. reset later writes the config, NAT rules, an inspection rule and mapping objects back
 * through the owning TlsProxyController. applyInspection builds per-direction access rules, and
 * getSuffix builds a text summary. translationAddress is read from an existing inbound NAT object,
 * edited by the public network page, and used by reset, applyInspection and getSuffix, where null
 * means an interface's IP.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.pdmdata.policy.UcmAddress;
import com.cisco.pdm.pdmdata.ctl.MediaAddress;
import com.cisco.pdm.ui.MainFrameController;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class UcImeProxyConfig implements TlsProxyController.ProxyModeConfig {
	public static final String UC_IME_NAME = "uc_ime";
	private static final String TITLE_PREFIX = "UC-IME Proxy - ";

	/**
	 * Asdm object names
	 */
	private static final String INBOUND_ASDM_NAME = "asdm_uc_ime_any_inbound";
	private static final String OUTBOUND_ASDM_NAME = "asdm_uc_ime_any_outbound";


	private TlsProxyController owner;

	private UcImeConfig proxyConfig;
	private String subjectName = "";
	/**
	 * Filled once, by loadServers, from the constructor.
	 */
	private Vector<UcImeServerEntry> servers = new Vector<UcImeServerEntry>(); 
	
	private String translationAddress = null;
	
	public UcImeProxyConfig(TlsProxyController owner) {
		this.owner = owner;
		// Edits go to a clone, which reset stores into the device policies. The clone is forced
		// enabled.
		this.proxyConfig = (UcImeConfig) owner.getDeviceConfig().getPolicies().getUcImeConfig().clone();
		this.proxyConfig.setEnabled(true);
		
		NetworkObject2 translatedServer = (NetworkObject2) owner.getObjects().findObjectByKey(INBOUND_ASDM_NAME);
		// Every step of the chain is checked for null. A missing link leaves translationAddress
		// null.
		if (translatedServer != null && translatedServer.getNatRule() != null && translatedServer.getNatRule().getRealAddress() != null) {
			this.translationAddress = translatedServer.getNatRule().getRealAddress().buildIpAddress().toString();
		}

		
		loadServers();
	}
	
	public UcImeConfig getProxyConfig() {
		return proxyConfig;
	}
	

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	public String getSubjectName() {
		return subjectName;
	}
	
	public boolean isAddressTranslationEnabled() {
		return proxyConfig.isMappingServiceEnabled();
	}
	
	public Vector<UcImeServerEntry> getServers() {
		return servers;
	}
	
	/**
	 * Registers each server's objects with the owner, plus the dynamic object for dynamic servers.
	 * The first server with a NAT rule sets the local and remote interfaces, from its source and
	 * destination interfaces, if no local one is set yet.
	 */
	private Vector<UcImeServerEntry> loadServers() {
		for( UcmAddress address : proxyConfig.getProxies() ) {
			UcImeServerEntry server = new UcImeServerEntry(address, owner );

			servers.add(server);
			owner.getObjects().addObject( server.getServerObject() );
		
			if (server.isDynamic()) {
				owner.getObjects().addObject( server.getDynamicObject() );
			}

			if (owner.getLocalTrustpoint() == null) {
				// Take the interfaces from the server's NAT rule
				NatMapping rule = server.getServerObject().getNatRule();
				if (rule != null) {
					owner.setLocalTrustpoint(owner.getDeviceConfig().getInterfaceByName(rule.getSourceInterface()));
					owner.setRemoteTrustpoint(owner.getDeviceConfig().getInterfaceByName(rule.getDestinationInterface()));
				}
			}			
		}
		
		return servers;
	}
	
	public String getDescription() {
		return TITLE_PREFIX;
	}

	public String getName() {
		return UC_IME_NAME;
	}

	public boolean hasSecureServer() {
		Enumeration it = servers.elements();
		
		while( it.hasMoreElements() ) {
			// Matches the mode text "Secure" exactly.
			if( ((UcImeServerEntry)it.nextElement()).getMode().equals("Secure") ) {
				return true;
			}
		}
		return false;
	}

	public void applyInspectionPolicy(InspectionProxy policy, int direction) {
		policy.setName( proxyConfig.getName());
		policy.setType( 3 );
		// Direction 0 uses the inbound TLS proxy profile; any other value uses the outbound one.
		policy.setTlsProxyName( direction == 0 ? owner.getInboundProxy().getProfileName() : owner.getOutboundProxy().getProfileName() );
	}

	public void applyInspection(ExtendedAccessList rules, int direction) {
		// Direction 0 adds one rule per server, from any IPv4 host to the server object. Other
		// directions add a rule from each server to any host with a fixed port range. When
		// translation is on, they also add a rule to the translation host on the listening port.
		if( direction == 0 ) {
			Enumeration entries = servers.elements();
			
			while( entries.hasMoreElements() ) {
				UcImeServerEntry server = (UcImeServerEntry)entries.nextElement();

				rules.add( new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, server.getServerObject(), ProtocolObject.TCP_PROTOCOL, 
						new PortMatch( 6, server.getAddress()) ));
			}
		}
		else {
			PortMatch portMatch = new PortMatch( 6, 5, 5000, 6000 );
			Enumeration entries = servers.elements();
			
			while( entries.hasMoreElements() ) {
				UcImeServerEntry server = (UcImeServerEntry)entries.nextElement();

				rules.add( new ExtendedAccessRule(true, server.getServerObject(), NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, portMatch ));

				if (isAddressTranslationEnabled()) {
					NetworkObject translation;
				
					// A null address builds an object from the local interface's primary IP.
					// Otherwise an existing host object is looked up.
					if (translationAddress == null) {
						translation = new NetworkObject(new IpAddress(owner.getLocalTrustpoint().getPrimaryIp()));
					} else {
						translation = owner.findHostObject(translationAddress);
					}
					
					rules.add(new ExtendedAccessRule(true, server.getServerObject(), translation, ProtocolObject.TCP_PROTOCOL, 
							new PortMatch(6, proxyConfig.getListeningPort())));
				}
			}
		}
	}

	public void setTranslationAddress(String address) {
		this.translationAddress = address;
	}
	
	public String getTranslationAddress() {
		return translationAddress;
	}
	
	
	/**
	 * Order matters: server data goes into proxyConfig before proxyConfig is stored in the device
	 * policies. The local and remote interfaces must be set, because both names are read for every
	 * NAT rule and for the inspection rule.
	 */
	public void reset() {
		Enumeration entries = servers.elements();
		
		while( entries.hasMoreElements() ) {
			UcImeServerEntry server = (UcImeServerEntry)entries.nextElement();
			
			proxyConfig.addProxy( server.getWizardData() );

			// Dynamic servers get two NAT rules, one on the server object carrying the server's
			// address and port and one on the dynamic object without them. Static servers get one
			// rule without them.
			if (server.isDynamic()) {
				server.getServerObject().setNatRule( new NatMapping(true, true, owner.getLocalTrustpoint().getNameIf(), owner.getRemoteTrustpoint().getNameIf(), server.getHostObject(), 6, server.getAddress(),server.getPort(), false, false ));
				server.getDynamicObject().setNatRule( new NatMapping(true, false, owner.getLocalTrustpoint().getNameIf(), owner.getRemoteTrustpoint().getNameIf(), server.getHostObject(), 6, null,null, false, false ));
			} else {
				server.getServerObject().setNatRule( new NatMapping(true, true, owner.getLocalTrustpoint().getNameIf(), owner.getRemoteTrustpoint().getNameIf(), server.getHostObject(), 6, null,null, false, false ));
			}
		}
		
		owner.getDeviceConfig().getPolicies().setMediaTermination( proxyConfig.getMediaTermination() );
		owner.getDeviceConfig().getPolicies().setUcImeConfig( proxyConfig );
		
		TlsProxyController.getInspectionByName( owner.getRemoteTrustpoint().getNameIf()).add( new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, 
				ProtocolObject.TCP_PROTOCOL, new PortMatch( 6, 5, 5000, 6000 )) );

		if (proxyConfig.isMappingServiceEnabled()) {
			// Inbound maps remote to local with the optional translation host. Outbound maps local
			// to remote and never has one.
			owner.getOrCreateTrustpointEntry(INBOUND_ASDM_NAME, owner.getRemoteTrustpoint(), owner.getLocalTrustpoint(), 
					translationAddress==null ? null : new NetworkObject(new IpAddress(translationAddress)));
			owner.getOrCreateTrustpointEntry(OUTBOUND_ASDM_NAME, owner.getLocalTrustpoint(), owner.getRemoteTrustpoint(), null);
		} else {
			AbstractNetworkObject mapping;
			// With mapping off, process() is called only on mapping objects that already exist.
			mapping = owner.getObjects().findObjectByKey(INBOUND_ASDM_NAME);
			if (null != mapping)
				mapping.process();
			mapping = owner.getObjects().findObjectByKey(OUTBOUND_ASDM_NAME);
			if (null != mapping)
				mapping.process();
		}
	}

	public void applyCertificate(Trustpoint trustpoint ) {
		trustpoint.getCrlSettings().setSubjectNameText( "cn=<domain name>" );
	}
	
	/**
	 * If any step throws, the stack trace is printed and the text built so far is returned.
	 */
	public String getSuffix() {
		StringBuffer desc = new StringBuffer();
		try
		{
		FirewallInterface privateIntf = owner.getLocalTrustpoint();
		FirewallInterface publicIntf = owner.getRemoteTrustpoint();
		
		desc.append( "Private (Server) Network\n" );
		desc.append( "\tInterface: " );
		desc.append( privateIntf.getNameIf() );
		desc.append( " (" + privateIntf.getDisplayName() + "), "); 
		desc.append( privateIntf.getPrimaryIp() + "\n" );
		desc.append( "\tUnified CM Servers:\n" );
		
		Vector servers = getServers();
		
		Enumeration entries = servers.elements();
		
		while( entries.hasMoreElements() ) {
			UcImeServerEntry server = (UcImeServerEntry)entries.nextElement();
			
			desc.append( "\t\t" + describeServer( server ) + "\n" );
		}
		
		desc.append( "\tTicket Verification:\n" );
		desc.append( "\t\tEpoch: " + proxyConfig.getTicketEpoch() + "\n" );
		desc.append( "\t\tPassword: " + proxyConfig.getTicketPassword() + "\n" );
		
		desc.append( "\tX.509 Subject Name: " );
	    // Null and empty subject names both print "N/A".
	    if ((null == subjectName) || subjectName.equals(""))
	    	desc.append("N/A\n");
	    else
	    	desc.append( subjectName + "\n" );
		
		desc.append( "\n" );
		desc.append( "MTA:\n" );
		
		KeyedCollection mappings = proxyConfig.getMediaTermination().getAddresses();
		
		// Media termination addresses are keyed by interface name, one for the private side and
		// one for the public side.
		MediaAddress privateMta = (MediaAddress)mappings.getByKey(privateIntf.getNameIf());
		MediaAddress publicMta = (MediaAddress)mappings.getByKey(publicIntf.getNameIf());
		
		desc.append( "\tPrivate MTA: " + privateMta.getAddress() + "\n" );
		desc.append( "\tPublic MTA:   " + publicMta.getAddress() + "\n" );
	
		desc.append( "\n" );
		desc.append( "Public (Phone) Network:\n" );
		desc.append( "\tInterface: " );
		desc.append( publicIntf.getNameIf() );
		desc.append( " (" + publicIntf.getDisplayName() + "), "); 
		desc.append( publicIntf.getPrimaryIp() + "\n" );
		
		if (proxyConfig.isMappingServiceEnabled()) {
			desc.append("	Address translation for inbound calls:  Use ");
			
			// Null prints the local interface name instead of an address, matching the rule built
			// in applyInspection.
			if (translationAddress == null) {
				desc.append(owner.getLocalTrustpoint().getNameIf() + " interface IP address");
			} else {
				desc.append(translationAddress);
			}

			desc.append('\n');
		}

		desc.append( '\n' );

		desc.append("Local-Side Certificate Management:\n");
		desc.append("	Trustpoint for ASA's Identity Certificate: asdm_uc_ime_remote_proxy\n");

		appendTrustpoints( desc );

		desc.append( '\n' );
		desc.append("Remote-Side Certificate Management:\n");
		desc.append("	Trustpoint for ASA's Identity Certificate: asdm_uc_ime_local_proxy\n");
		desc.append("	Trustpoint for remote servers' CA's certificate: asdm_uc_ime_remote\n\n");
		
		desc.append("TLS Proxy for establishing connections from remote server: asdm_uc_ime_inbound_proxy\n");
		desc.append("TLS Proxy for establishing connections to remote server: asdm_uc_ime_oubound_proxy\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return desc.toString();
	}

	/**
	 * Produces "name[:address] / host[:port], Trunk security mode: mode". An empty address or port
	 * drops its colon part, so a server with no address gives "name / host:port, …".
	 */
	private String describeServer( UcImeServerEntry server ) {
		StringBuffer desc = new StringBuffer( server.getName() );
		if( server.getAddress().length() > 0 )
			desc.append( ":" + server.getAddress() );
		
		desc.append( " / " + server.getHostObject() );
		
		if( server.getPort().length() > 0) 
			desc.append( ":" + server.getPort() );
		
		desc.append( ", Trunk security mode: " + server.getMode() );
		
		return desc.toString();
	}

	/**
	 * Lists trustpoints whose names start with the asdm_<name>_local prefix, leaving out the exact
	 * asdm_<name>_local_proxy name. With name x, asdm_x_local1 is listed and asdm_x_local_proxy is
	 * not.
	 */
	private void appendTrustpoints( StringBuffer buffer ) {
		String localKeyPrefix = MessageFormat.format( "asdm_{0}_local", owner.getName());
		String localProxyName = MessageFormat.format( "asdm_{0}_local_proxy", owner.getName());
		Enumeration trustpoints = 
			MainFrameController.getCurrentDevice().getTrustpointRegistry().getValueEnumeration();
		
		while( trustpoints.hasMoreElements()) {
			Trustpoint trustpoint = (Trustpoint)trustpoints.nextElement();
			String name = trustpoint.getTrustpointName();
			
			if( ! name.equals( localProxyName ) && name.startsWith( localKeyPrefix ) ) {
				buffer.append( "\tTrustpoint for local Unified CMs: " + name + "\n" );				
			}
		}		
	}
}
