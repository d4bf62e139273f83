/*
 * Models one FXOS rule that permits a source address and mask on a named interface, plus free-form
 * options, and turns it into CLI lines. buildCommand produces the single text that getObjectKey
 * hashes and that generateDelta and generateDelete emit. The owner-only constructor leaves source
 * and netmask null. The four-argument constructor requires every value to be non-null.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.Vector;

public final class FxosAccessRule extends com.cisco.pdm.pdmdata.model.ConfigObject {
    
    private String protocol = "ipv4";
    private String options = "";
    private String interfaceName="";
    private IpAddress source = null;
    private com.cisco.pdm.pdmdata.NetworkMask netmask = null;
    
       
    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        // Null is refused outright. An unchanged name leaves the modified flag untouched.
        if (interfaceName == null){
            throw new IllegalArgumentException();
        }
        
        if(!this.interfaceName.equals(interfaceName)) {
            this.interfaceName = interfaceName;
            this.setModified();
        }
    }

    public FxosAccessRule(com.cisco.pdm.pdmdata.model.ConfigObject owner) {
        super(owner); 
    }
    /**
     * Shared by every instance. generateDelta installs it before adding lines and restores the
     * default afterwards.
     */
    public static ResponseParser responseParser = ResponseParser.DEFAULT;
    
    public FxosAccessRule(String interfaceName, IpAddress source,
                      com.cisco.pdm.pdmdata.NetworkMask netmask, String options) {
        // All four values must be non-null, because buildCommand and equals dereference them
        // without checks.
        if (interfaceName == null || source == null || netmask == null || options == null) {
            throw new IllegalArgumentException();
        }

        this.interfaceName = interfaceName;
        this.source = source;
        this.netmask = netmask;
        this.options = options;
    
    }
   
    private String buildCommand() {
        String command = "";
        String command0 = " fxos ";
        
        if (source.isIpv6()) {
            command = command0 + interfaceName + " " + "permit" + " " + source.toString() + "/" + 
                    netmask.toString() + " " + options;
        } else {
            command = command0 + interfaceName + " " + "permit" + " " + source.toString() + " " + 
                    netmask.toString() + " " + options;
        }
        
        return command;
    }

    
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof FxosAccessRule)) {
            return false;
        }

        FxosAccessRule sa2 = (FxosAccessRule)obj;

        // Interface names compare ignoring case, addresses and masks through their own sameness
        // checks, and options exactly.
        return interfaceName.equalsIgnoreCase(sa2.getInterfaceName()) && source.isSameAddress(sa2.source) &&
               netmask.isSameMask(sa2.netmask) && options.equals(sa2.options);
    }

    /**
     * @param ifName the interface name
     * @param source the source address text
     * @param netmask the netmask text
     * @param options the options
     * @return true if this rule matches the given values
     */
    public boolean matches(String ifName, String source, String netmask, String options) {
        // Compares against raw text through hasText, so text fields can be tested without building
        // IpAddress or NetworkMask objects.
        return 
            interfaceName.equalsIgnoreCase(ifName) &&
            this.source.hasText(source) &&
            this.netmask.hasText(netmask) &&
            this.options.equals(options);
    }

    public String getObjectKey() {
        // The key is the command's String hash written in decimal, so rules that yield the same
        // command text share a key.
        return Long.toString(buildCommand().hashCode());
    }

    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject base, Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands) {
        if (base != null && !(base instanceof FxosAccessRule)){
            throw new IllegalArgumentException();
        }
                
        FxosAccessRule target = (FxosAccessRule)base; 
        
        setResponseParser(responseParser);
        
        // With no base the rule is simply added. Otherwise the base rule's line is removed first
        // and this one is added, even when the two rules are equal.
        if (target == null) {
            addLine(commands, buildCommand());
        } else {
            target.generateDelete(commands);
            addLine(commands, buildCommand());
        }
        
        setDefaultResponseParser();
    }
    
    public void generateDelete(Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands) {
        addLine(commands, "no " + buildCommand());
    }    

    public Object clone() {
        // Source and mask are cloned so the copy does not hold the same address objects as the
        // original.
        FxosAccessRule copy = (FxosAccessRule)super.clone();
        if (source != null) {
        	copy.source = (IpAddress)source.clone();
        }
        if (netmask != null) {
        	copy.netmask = (com.cisco.pdm.pdmdata.NetworkMask)netmask.clone();
        }
        return copy;
    }
    
    
    /**
     * @return options option
     */
    public String getOptions() {
        return options;
    }
    
    /**
     * @param value set to options
     */
    public void setOptions(String value) {
        String optionsString = getOptions();
        
        // Only a different value marks the object modified.
        if (!optionsString.equals(value)) {
            options = value;
            setModified();
        }
    }


    /**
     * @return protocol protocol
     */
    public String getProtocol() {
        return protocol;
    }
    
    /**
     * @param value set to protocol
     */
    public void setProtocol(String value) {
        String protocolString = getProtocol();
        
        if (!protocolString.equals(value)) {
            protocol = value;
            setModified();
        }
    }

    /**
     * @return IpAddress
     */
    public IpAddress getSource() {
        return source;
    }

    /**
     * @return SubnetMask
     */
    public com.cisco.pdm.pdmdata.NetworkMask getNetmask() {
        return netmask;
    }
    
    public String getSourceString() {
        return source.toString();
    }

    public String getNetmaskString() {
        return netmask.toString();
    }    
}
