/*
 * Holds the server-side settings of a TLS proxy service in one of two modes, chosen by
 * proxy.getMode(): mode 1 is named "cuma" and defaults to port 5443, and every other mode is named
 * "cup" and defaults to 5061. load() reads the network objects named after the mode and the NAT
 * rule on the service object. setServerHost and setServerAddress create or update those objects
 * from input, and reset() writes out NAT objects, service ports and inspection ACL entries. Most
 * methods dereference serviceObject and the controller's local and remote interfaces, so
 * setServerHost must run before setServerAddress, the apply methods or reset.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;

public class ProxyServiceConfig implements TlsProxyController.ProxyModeConfig {
    /**
     * Default ports for the Presence and CUMA modes.
     */
    public static final int CUP_PORT  = 5061;
    public static final int CUMA_PORT  = 5443;
    
    /**
     * Keys of the two TCP service objects holding the private and public port in mode 1;
     * updateServiceObjects looks them up by these keys and creates them when absent.
     */
    private static final String servicePortName = "asdm_cuma_mmp_service";
    private static final String mappedServicePortName = "asdm_cuma_mmp_mapped_service";
    
    private TlsProxyController proxy;
    /**
     * The object named "asdm_" plus getName(), for example "asdm_cup"; it carries the server host
     * and its NAT rule, and it is null until load finds it or setServerHost creates it.
     */
    private NetworkObject2 serviceObject;
    private int privatePort;
    /**
     * Public-side server object, used as the mapped object of the service NAT rule.
     */
    private NetworkObject serverNetObject;
    private int publicPort;
    private String objectName;
    /**
     * Mode-1 objects named after objectName with "_mapped" and "_client_nat"; either may be null
     * when not yet created.
     */
    private NetworkObject2 mappedObject;
    private NetworkObject2 clientNatObject;
    private boolean natEnabled = false;
    private String clientNatAddress = null;
    
    /**
     * resetPorts already reads proxy.getMode(), so proxy must be non-null, and the default ports
     * follow the mode at construction time.
     */
    public ProxyServiceConfig(TlsProxyController proxy) {
        this.proxy = proxy;
        resetPorts();
    }
    
    /** 
     * Read in the current configuration for this service.
     */
    public void load() {
        serviceObject = null;
        // The name follows the current mode, for example "asdm_cuma" in mode 1.
        objectName = "asdm_" + getName();
        
        // Load in the service object, if it exists.
        Object obj = proxy.getObjects().getObjectByName(objectName);
        // Whatever is stored under this name must be a NetworkObject2, or the cast throws
        // ClassCastException; a missing name gives null.
        serviceObject = (NetworkObject2) obj;
                
        if (serviceObject != null && serviceObject.getNatRule() != null) {
            // Read in the existing NAT rule.
            NatMapping mapping = serviceObject.getNatRule();
            // The rule's source and destination interface names are resolved back into the local
            // and remote interfaces, so loading restores the interface choice as well as the
            // server and ports.
            proxy.setLocalTrustpoint(proxy.getDeviceConfig().findInterface(mapping.getSourceInterface()));
            proxy.setRemoteTrustpoint(proxy.getDeviceConfig().findInterface(mapping.getDestinationInterface()));
            serverNetObject = (NetworkObject) mapping.getMappedObject();
            privatePort = TlsProxyController.parsePort(mapping.getRealPort());
            publicPort = TlsProxyController.parsePort(mapping.getMappedPort());
        } else {
            // No object or no rule: both interfaces and the server are cleared and the ports
            // return to the mode defaults.
            proxy.setLocalTrustpoint(null);
            proxy.setRemoteTrustpoint(null);
            serverNetObject = null;
            resetPorts();
        }
        
        // In mode 1 the existence of the "_mapped" object is what marks NAT as enabled. For
        // example, if the "_mapped" and "_client_nat" objects both exist, natEnabled becomes true
        // and clientNatAddress takes the host string of the client object; if only "_mapped"
        // exists, the address is null, which means the local interface address is used.
        if (proxy.getMode() == 1) {
            obj = proxy.getObjects().getObjectByName(objectName + "_mapped");
            mappedObject = (NetworkObject2) obj;
            if (mappedObject != null) {
                natEnabled = true;
                obj = proxy.getObjects().getObjectByName(objectName + "_client_nat");
                clientNatObject = (NetworkObject2) obj;
                if (clientNatObject != null) {
                    clientNatAddress = clientNatObject.getHost().toString();
                } else {
                    clientNatAddress = null;
                }
            }
        }
    }
    
    private void resetPorts() {
        if (proxy.getMode() == 1) {
            privatePort = CUMA_PORT;
            publicPort = CUMA_PORT;
        } else {
            privatePort = CUP_PORT;
            publicPort = CUP_PORT;
        }        
    }
    
    public NetworkObject getServiceObject() {
        return serviceObject;
    }
    
    /**
     * Resolves host first as a named address and otherwise parses it as a literal IpAddress. The
     * first call creates and registers the service object, with the local interface name as its
     * description, so the local interface must already be set. Later calls change the address only
     * when the host string differs, and they keep the existing mask.
     */
    public void setServerHost(String host) {
         objectName = "asdm_" + getName();
         IpAddress addr = proxy.getObjects().getAddressByName(host);
         if (addr == null) {
             addr = new IpAddress(host);
         }

         if (serviceObject == null) {
             NetworkObject2 obj = new NetworkObject2(objectName, addr);
             serviceObject = proxy.getObjects().addObject(obj);
             serviceObject.setDescription(proxy.getLocalTrustpoint().getNameIf());
         } else {
             if (!serviceObject.getHost().equalsString(host)) {
                 serviceObject.getHost().setName(null);
                 serviceObject.setHostAndMask(addr, serviceObject.getMask());
             }
         }
    }
    
    public String getPrivateAddress() {
        // Returns an empty string when no service object exists, so the summary never prints null.
        return (serviceObject == null) ? "" : serviceObject.getHost().toString();
    }
    
    /**
     * Replaces the whole TCP NAT rule on serviceObject, from the local interface to the remote
     * one. serviceObject must exist, and both ports must be decimal strings such as "5443" because
     * they are parsed with Integer.parseInt.
     */
    public void setServerAddress(String address, String privatePort, String publicPort) {
        // The entire NAT rule is replaced each time this is called.
        serverNetObject = proxy.findHostObject(address);
        NatMapping mapping = new NatMapping(true, true,
                proxy.getLocalTrustpoint().getNameIf(), proxy.getRemoteTrustpoint().getNameIf(), 
                serverNetObject, 6, privatePort, publicPort, 
                false, false);
        serviceObject.setNatRule(mapping);
        this.privatePort = Integer.parseInt(privatePort);
        this.publicPort = Integer.parseInt(publicPort);        
    }
    
    public String getPublicAddress() {
        return (serverNetObject == null) ? "" : serverNetObject.getHost().toString();
    }
    
    public int getPublicPort() {
        return publicPort;
    }
    
    public int getPrivatePort() {
        return privatePort;
    }
    
    @Override
    public String getDescription() {
        return (proxy.getMode() == 1) ? "Mobility Advantage Proxy - " : "Presence Federation Proxy - ";
    }
    
    @Override
    public String getName() {
        return (proxy.getMode() == 1) ? "cuma" : "cup";
    }
    
    @Override
    public void applyInspection(ExtendedAccessList acl, int direction) {        
        // Mode 1 ignores direction and permits TCP from any IPv4 host to the service object on
        // privatePort. In other modes, direction 0 gives that inbound rule, and any other
        // direction gives a rule from the server to any host on the fixed CUP_PORT, whatever
        // privatePort holds.
        if (proxy.getMode() == 1) {
            acl.add(new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, serviceObject,
                ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 1, privatePort)));
        } else {
            if (direction == 0) {
                acl.add(new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, serviceObject,
                    ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 1, privatePort)));
            } else {
                acl.add(new ExtendedAccessRule(true, serviceObject, NetworkObject.ANY_IPV4,
                    ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 1, CUP_PORT)));
            }
        }
    }
    
    @Override
    public void applyInspectionPolicy(InspectionProxy policy, int direction) {
        // Name the policy after the inbound or outbound proxy.
        policy.setName(direction == 0 ? 
                proxy.getInboundProxy().getProfileName():proxy.getOutboundProxy().getProfileName());
        // Direction 0 names the policy after the inbound proxy profile and any other direction
        // after the outbound one; the type is always 1.
        policy.setType(1);
    }
    
    @Override
    public void reset() {
        // Mode 1 rebuilds the NAT objects and then adds a permit rule to the inspection ACL of the
        // remote interface, which must already exist because the lookup result is used without a
        // null check. Other modes add the SIP port NAT rules, then the ACL rules, then a
        // trustpoint entry tying both interfaces to the server object.
        if (proxy.getMode() == 1) {
            updateServiceObjects();
            String iname = proxy.getRemoteTrustpoint().getNameIf();
            ExtendedAccessList acl = TlsProxyController.getInspectionByName(iname);
            acl.add(new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, serviceObject,
                ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 1, privatePort)));            
        } else {
            addPortRules();
            addTlsRules();
            // Create the trustpoint entry
            String tName = "asdm_" + proxy.getLocalTrustpoint() + "_cup";
            proxy.getOrCreateTrustpointEntry(tName, proxy.getLocalTrustpoint(), proxy.getRemoteTrustpoint(), serverNetObject);
        }
    }
    
    
    private void updateServiceObjects() {
        
        // Both port objects are looked up before any branch, so existing ones are reused or handed
        // to process() instead of being duplicated.
        TcpUdpServiceObject sPort = (TcpUdpServiceObject)
            proxy.getDeviceConfig().getServiceObjectTable().findServiceByKey(servicePortName);
        TcpUdpServiceObject sMapPort = (TcpUdpServiceObject)
            proxy.getDeviceConfig().getServiceObjectTable().findServiceByKey(mappedServicePortName);
        
        // Inspection owners of an existing mapped object are cleared before the object is changed
        // or dropped.
        if (mappedObject != null) {
            TlsProxyController.clearInspectionOwners(mappedObject);
        }
        
        // NAT enabled: the mapped object gets the public server host, created on the first run and
        // updated afterwards.
        if (natEnabled) { 
            if (mappedObject == null) {
                mappedObject = new NetworkObject2(objectName + "_mapped", serverNetObject.getHost());
                mappedObject = proxy.getObjects().addObject(mappedObject);
            } else {
                mappedObject.setHostAndMask(serverNetObject.getHost(), serverNetObject.getMask());
            }
            
            AbstractNetworkObject dstObj;
            // A null client address makes the destination a ServiceObject named after the local
            // interface, and any leftover client NAT object goes through process(). Otherwise the
            // client NAT object is created or re-addressed and becomes the destination.
            if (clientNatAddress == null) {
                dstObj = new ServiceObject(proxy.getLocalTrustpoint().getNameIf());
                if (clientNatObject != null) {
                    clientNatObject.process();
                }
            } else {
                if (clientNatObject == null) {
                    clientNatObject = new NetworkObject2(objectName + "_client_nat", new IpAddress(clientNatAddress));
                    clientNatObject = proxy.getObjects().addObject(clientNatObject);
                } else {
                    clientNatObject.setHostAndMask(new IpAddress(clientNatAddress), clientNatObject.getMask());
                }
                dstObj = clientNatObject;
            }
                                          
            // Each port object is a single-port TCP range: with privatePort 5443 and publicPort
            // 8443, sPort covers 5443-5443 and sMapPort covers 8443-8443.
            if (sPort == null) {                
                sPort = new TcpUdpServiceObject(6, privatePort, servicePortName, "CUMA server private port"); 
                sPort = (TcpUdpServiceObject) proxy.getDeviceConfig().getServiceObjectTable().addServiceObject(sPort);
            } else {
                sPort.setLowPort(privatePort);
                sPort.setHighPort(privatePort);
            }
            
            if (sMapPort == null) {                
                sMapPort = new TcpUdpServiceObject(6, publicPort, mappedServicePortName, "CUMA server public port"); 
                sMapPort = (TcpUdpServiceObject) proxy.getDeviceConfig().getServiceObjectTable().addServiceObject(sMapPort);
            } else {
                sMapPort.setLowPort(publicPort);
                sMapPort.setHighPort(publicPort);
            }    
                           
            // One dynamic NAT rule from any IPv4 host to dstObj, mapping serviceObject and sPort
            // to mappedObject and sMapPort between the remote and local interfaces.
            proxy.getDeviceConfig().getXlateRuleList().createSimpleRule(
                    false, NatRule2.NatMode.DYNAMIC,
                    NetworkObject.ANY_IPV4, dstObj,
                    false, mappedObject, serviceObject, sPort, sMapPort,
                    proxy.getRemoteTrustpoint(),
                    proxy.getLocalTrustpoint(),
                    true, false, false, null);
            
        } else {
            // NAT disabled: only when a mapped object exists are it and any client NAT and port
            // objects passed to process().
            if (mappedObject != null) {
                mappedObject.process();
                if (clientNatObject != null) {
                    clientNatObject.process();
                }
                if (sPort != null) {
                    sPort.process();
                }
                if (sMapPort != null) {
                    sMapPort.process();
                }
            }
        }
    }
    
    /**
     * Six rules in all: UDP (17) and TCP (6) for each of 5080, 5070 and the named "sip" port.
     */
    private void addPortRules() {
        // Add the standard SIP ports 5080, 5070 and sip for UDP and TCP.
        addPortRule(17, "5080");
        addPortRule(6, "5080");
        addPortRule(17, "5070");
        addPortRule(6, "5070");
        addPortRule(17, "sip");
        addPortRule(6, "sip");
     }
    
    private void addPortRule(int protocol, String port) {  
        // The object name is the service name plus protocol and port, for example getName2() +
        // "_udp_5080". An existing object is reused, and its NAT rule is replaced with one that
        // keeps the same port on both sides.
        String rulePrefix = serviceObject.getName2() + (protocol == 6 ? "_tcp_" : "_udp_");
        NetworkObject2 obj = (NetworkObject2) proxy.getObjects().getObjectByName(rulePrefix + port);
        if (obj == null) {
            obj = new NetworkObject2(rulePrefix + port, serviceObject.getHost());
            obj = proxy.getObjects().addObject(obj);
        }
        NatMapping mapping = new NatMapping(true, true,
                proxy.getLocalTrustpoint().getNameIf(), proxy.getRemoteTrustpoint().getNameIf(),
                serverNetObject, protocol, port, port, false, false);
        obj.setNatRule(mapping);        
    }
    
    private void addTlsRules() {
        // Add ACL rules on the local interface for the RTP port ranges
        ExtendedAccessList acl = TlsProxyController.getOrCreateInspection(
                proxy.getLocalTrustpoint().getNameIf(), false);

        // getOrCreateInspection with false may return null, and then the local rules are skipped.
        // Each insertEntry(0) goes to the top, so the final order is the reverse of the code: UDP
        // 16384-16424 first, then server UDP 50000-50063, then server TCP 50000-50063.
        if (acl != null) {
            // Add these in reverse order, so that the UDP port range is checked first
            acl.insertEntry(0, new ExtendedAccessRule(true, serviceObject, NetworkObject.ANY_IPV4,
                    ProtocolObject.TCP_PROTOCOL, 
                    new PortMatch(6, 5, 50000, 50063)));
            acl.insertEntry(0, new ExtendedAccessRule(true, serviceObject, NetworkObject.ANY_IPV4,
                    ProtocolObject.UDP_PROTOCOL, 
                    new PortMatch(17, 5, 50000, 50063)));
            acl.insertEntry(0, new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4,
                    ProtocolObject.UDP_PROTOCOL, 
                    new PortMatch(17, 5, 16384, 16424)));
        }        
        
        // Add the remote proxy ACL rules:
        ExtendedAccessList output = TlsProxyController.getInspectionByName(
                proxy.getRemoteTrustpoint().getNameIf());
        
        // The remote ACL is used without a null check. Both inserts go to the top, so the 5269
        // rule ends up above the 5061 rule.
        output.insertEntry(0, new ExtendedAccessRule(true, 
                NetworkObject.ANY_IPV4, serviceObject, 
                ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 1, 5061)));
        output.insertEntry(0, new ExtendedAccessRule(true, NetworkObject.ANY_IPV4,
                NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, 
                new PortMatch(6, 1, 5269)));

    }
    
    /**
     * Null means that mobility clients are translated to the local interface address; see
     * describeClientNat and updateServiceObjects.
     */
    public void setClientNatAddress(String address) {
        clientNatAddress = address;
    }
    
    public String getClientNatAddress() {
        return clientNatAddress;
    }
    
    public void setNatEnabled(boolean enable) {
        // Disabling also clears the client address, so enabling again starts from the
        // interface-address choice.
        natEnabled = enable;
        if (!enable) {
            clientNatAddress = null;
        }
    }
    
    public boolean isNatEnabled() {
        return natEnabled;
    }
    
    @Override
    public void applyCertificate(Trustpoint tp) {
        // Clears usage flags 2 and 16 from the trustpoint and leaves all other usages as they are.
        tp.removeUsage(2);
        
        tp.removeUsage(16);
    }
    
    public String getProductName() {
        return (proxy.getMode() == 1) ? "Unified MA" : "Local Unified Presence";
    }
    
    @Override
    public String getSuffix() {
        // Both interfaces are dereferenced, so they must be set. A primary IP is appended only
        // when present, and with no service object the private line reads as ":" plus the port,
        // for example ":5443".
        FirewallInterface privateIf = proxy.getLocalTrustpoint();
        FirewallInterface publicIf = proxy.getRemoteTrustpoint();
        boolean ma = (proxy.getMode() == 1);
        StringBuffer suffix = new StringBuffer();

        suffix.append("Private (Server) Network\n");
        suffix.append("\tInterface: ");
        suffix.append(privateIf.getNameIf());
        suffix.append(" (" + privateIf.getDisplayName() + ")");
        if (privateIf.getPrimaryIp() != null) {
            suffix.append(", " + privateIf.getPrimaryIp());
        }
        suffix.append("\n");
        
        suffix.append("\tUnified " + (ma ? "MA":"Presence") + " Server:\n");
        suffix.append("\t\tPrivate Address: " + getPrivateAddress() + ":" + getPrivatePort() + "\n");
        suffix.append("\t\tPublic Address:   " + getPublicAddress() + ":" + getPublicPort() + "\n");
        
        suffix.append("Public Network\n");
        suffix.append("\tInterface: ");
        suffix.append(publicIf.getNameIf());
        suffix.append(" (" + publicIf.getDisplayName() + ")");
        if (publicIf.getPrimaryIp() != null) {
            suffix.append(", " + publicIf.getPrimaryIp());
        }
        suffix.append("\n");    
        
        // The client translation line appears only in mode 1.
        if (ma) {
            suffix.append("\tAddress translation for Mobility Clients:  " + describeClientNat() + "\n\n");
        }
                        
        if (ma) {
            suffix.append("Server-Side Certificate Management:\n");
            suffix.append("\tTrustpoint for ASA's Identity Certificate: asdm_cuma_remote_proxy\n");
            suffix.append("\tTrustpoint for Unified MA Server Certificate: asdm_cuma_local\n");   
            suffix.append("Client-Side Certificate Management:\n"); 
            suffix.append("\tTrustpoint for ASA's Identity Certificate: asdm_cuma_local_proxy\n");
            suffix.append("TLS Proxy for establishing connections from Unified MA clients: asdm_cuma_inbound_proxy\n\n");
        } else {
            suffix.append("Local-Side Certificate Management:\n"); 
            suffix.append("\tTrustpoint for ASA's Identity Certificate: asdm_cup_remote_proxy\n");
            suffix.append("\tTrustpoint for local Unified Presence Server: asdm_cup_local\n");   
            suffix.append("Remote-Side Certificate Management:\n");        
            suffix.append("\tTrustpoint for ASA's Identity Certificate: asdm_cup_local_proxy\n");
            suffix.append("\tTrustpoint for remote server's CA's certificate: asdm_cup_remote\n\n");
            suffix.append("TLS Proxy for establishing connections from remote server: asdm_cup_inbound_proxy\n");
            suffix.append("TLS Proxy for establishing connections to remote server: asdm_cup_oubound_proxy\n");   
        }       
 
        return suffix.toString();
    }
    
    private String describeClientNat() {
        // Returns "Disabled" when NAT is off, the local interface when no client address is set,
        // and otherwise the stored address.
        if (natEnabled) {
            if (clientNatAddress == null) {
                return "Use " + proxy.getLocalTrustpoint() + " interface IP address";
            } else {
                return "Use " + clientNatAddress;
            }
        } else {
            return "Disabled";
        }
        
    }
}
