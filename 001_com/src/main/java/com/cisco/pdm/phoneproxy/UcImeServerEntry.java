package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.policy.UcmAddress;

import java.text.MessageFormat;

/**
 * Wraps a UcmAddress together with the network objects that
 * describe the server and its mapped host.
 */
class UcImeServerEntry
{
    private static final String OBJECT_NAME_PREFIX = "asdm_uc_ime_ucm_";
    private static final String DYNAMIC_SUFFIX = "_dynamic";
    public static final String SIP_TLS_PORT = "5061";
    /**
     * Fixed mask applied to the server host when the dynamic object is built.
     */
    private static final Netmask NETMASK = new Netmask("255.255.255.0");


    private NetworkObject2 serverObject;
    private NetworkObject2 dynamicObject;
    private NetworkObject hostObject;
    private UcmAddress wizardData;
    private String address;
    /**
     * Set when the NAT rule carries a real port (first constructor) or when a non-null dynamic
     * address is passed (second constructor).
     */
    private boolean dynamic = false;
    private String port;


    /**
     * If no object with the prefixed name exists, falls back to controller.findHostObject and
     * renames the result through setServerObject. Only the found-by-name path reads NAT: with a
     * real port, the entry becomes dynamic, storing the parsed real port in address and the mapped
     * port in port; without one, address comes from the inspect rule lookup.
     */
    public UcImeServerEntry(UcmAddress address, TlsProxyController controller) {

        // Try for the automatic object name first, then try to get it based on mapped address

        serverObject = controller.getObjects()
                .findByName(OBJECT_NAME_PREFIX + address.getAddress());

        if (serverObject == null) {
            setServerObject(controller.findHostObject(address.getAddress()));
        } else {

            NatMapping nat = serverObject.getNatRule();
            if (nat != null) {

                // The NAT mapped object is cast to NetworkObject, so any other type throws
                // ClassCastException here.
                hostObject = (NetworkObject) nat.getMappedObject();

                if (nat.getRealPort() != null) {
                    dynamic = true;
                    this.address = TlsProxyController.parsePort(nat.getRealPort()) + "";
                    this.port = TlsProxyController.parsePort(nat.getMappedPort()) + "";
                    dynamicObject = controller.getObjects()
                                              .findByName(serverObject.getName2() + DYNAMIC_SUFFIX);
    
                    // Reuses an existing object named after the server plus the _dynamic suffix,
                    // and builds a new one only when none is found.
                    if (dynamicObject == null) {
                        dynamicObject = createDynamicObject();
                    }
                } else {
                    dynamic = false;
                    this.address = lookupInspectValue(controller);
                }
            }
        }

        this.wizardData = address;
    }

    /**
     * Builds the wizard data from the server host and a mode string of Secure or Non-Secure.
     * hostName is stored as the address and dynamicObjectName as the host object; a non-null
     * dynamicAddress makes the entry dynamic and becomes its port.
     */
    public UcImeServerEntry(AbstractNetworkObject objectName,
            String hostName,
            AbstractNetworkObject dynamicObjectName, String dynamicAddress, boolean isSecure) {
        setServerObject(objectName);
        wizardData = new UcmAddress(serverObject.getHost().toString(), isSecure ? "Secure" : "Non-Secure");


        hostObject = (NetworkObject) dynamicObjectName;
        this.address = hostName;
        if (dynamicAddress == null) {
            dynamic = false;
        } else {
            dynamic = true;
            port = dynamicAddress;
            if (dynamicObject == null)
                dynamicObject = createDynamicObject();
            
        }

    }
    
    
    /**
     * A plain NetworkObject is copied into a new NetworkObject2 with its host name and host.
     * Either way, the object is renamed to the prefix plus its host, which is the same name the
     * first constructor searches for.
     */
    public void setServerObject(AbstractNetworkObject serverObj) {
        
        if (!(serverObj instanceof NetworkObject2)) {
            NetworkObject no = (NetworkObject) serverObj;
            serverObject = new NetworkObject2(no.getHostName(), no.getHost());
        } else {
            serverObject = (NetworkObject2) serverObj;
        }
        serverObject.setName5(OBJECT_NAME_PREFIX + serverObject.getHost());
    }

    public UcmAddress getWizardData()
    {
        return wizardData;
    }


    public NetworkObject2 getDynamicObject()
    {
        return dynamicObject;
    }


    public NetworkObject2 getServerObject()
    {
        return serverObject;
    }

    public String getName()
    {
        return wizardData.getAddress();
    }

    public String getAddress()
    {
        return address;
    }

    public NetworkObject getHostObject()
    {
        return hostObject;
    }


    /**
     * Returns empty text instead of null when there is no host object, and getPort does the same
     * for a null port, so table cells show blank.
     */
    public String getHostName()
    {
        return (hostObject == null) ? "" : hostObject.getHost().toString();
    }

    public String getPort() {
        return (port == null) ? "" : port;
    }

    public String getMode()
    {
        return wizardData.getSecurityMode();
    }

    public boolean isDynamic()
    {
        return dynamic;
    }

    /**
     * Clears inspection owners from the server object before processing it; the dynamic object is
     * processed only when one exists.
     */
    public void release()
    {
        TlsProxyController.clearInspectionOwners(serverObject);
        serverObject.process();
        
        if (dynamicObject != null)
            dynamicObject.process();

    }

    /**
     * Names the object after the server with the _dynamic suffix, which matches the lookup in the
     * first constructor.
     */
    private NetworkObject2 createDynamicObject()
    {
        return new NetworkObject2(
                serverObject.getName2() + DYNAMIC_SUFFIX,
                serverObject.getHost().networkAddress(NETMASK),
                NETMASK);
    }

    /**
     * Finds the port of the inbound inspect rule that targets the server object.
     */
    private String lookupInspectValue(TlsProxyController controller)
    {
        // Stays empty when the list is missing or when no rule's destination equals the server
        // object; the first matching rule wins.
        String result = "";

        // Expands to asdm_uc_ime_inbound_inspect.
        String listName = MessageFormat.format("asdm_{0}_inbound_inspect", "uc_ime");
        ExtendedAccessList acl = controller.getDeviceConfig().getExtendedAccessLists().findPrimary(listName);


        if (acl != null) {

            ExtendedAccessRule match = null;
            for (ExtendedAccessRule entry : acl.getEntries())
                if (entry.getDestination().equals(serverObject)) {
                    match = entry;
                    break;
                }

            // The destination port is cast to PortMatch, and its low port is appended to the empty
            // string, so 5061 becomes "5061".
            if (match != null)
                result += ((PortMatch) match.getDestinationPort()).getLowPort();
        }

        return result;
    }

}
