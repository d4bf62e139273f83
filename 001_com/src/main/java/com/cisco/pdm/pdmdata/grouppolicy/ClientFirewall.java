/*
 * Models the client firewall setting of a group policy: whether it is inherited, the firewall
 * policy, the product, and the vendor, policy type and ACL fields. Short CLI forms are turned into
 * display names on the way in. Products are stored as codes and shown as names through two
 * parallel arrays. Each setter marks the object modified only when the value really changes.
 * buildCommand puts the stored fields together into one command line, which generateDelta writes
 * and hashCode also uses. dispatch reports which access lists are used as the inbound or outbound
 * ACL.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Objects;
import java.util.Vector;

/**
 * This class is the container for the group-policy client-firewall settings
 * which are used to define the client firewall policy.
 **/

public class ClientFirewall extends ConfigObject implements MessageCodes {
    public static final int MIN_VENDOR_ID = 1;
    public static final int MAX_VENDOR_ID = 255;

    public static final int MIN_PRODUCT_ID = 1;
    public static final int MAX_PRODUCT_ID = 32;

		public static final int MAX_COUNT = 255;
		
    public static final String AYT_POLICY = "AYT";
    public static final String CPP_POLICY = "CPP";
    public static final String NO_FIREWALL = "No Firewall";
    public static final String    FIREWALL_REQUIRED = "Firewall Required";
    public static final String FIREWALL_OPTIONAL = "Firewall Optional";
    public static final String     CUSTOM_FIREWALL = "Custom Firewall";
    public static final String  CISCO_INTEGRATED_FIREWALL = "Cisco Integrated Client Firewall";
    
    public static final String INBOUND_RULE_PREFIX = "inbound traffic rule for client firewall in group policy ";
    public static final String OUTBOUND_RULE_PREFIX = "outbound traffic rule for client firewall in group policy ";
    
	private boolean    inherited = true;
    private String     firewallPolicy;
    private String product;
    private String    policyType;

    private int vendorId;

    private String productId = "";
    private String description;
    private String aclIn;
    private String aclOut;

    /**
     * Matches productNames entry by entry: index i of one array translates index i of the other,
     * so both arrays must keep the same order and length.
     */
    private static final String[] productCodes = {
	"cisco-integrated" , 
	"cisco-security-agent" , 
	"custom", 
	"networkice-blackice" ,
	"sygate-personal" ,
	"sygate-personal-pro" ,
	"sygate-security-agent" ,
	"zonelabs-integrity" , 
	"zonelabs-zonealarm" ,
	"zonelabs-zonealarmorpro" , 	
	"zonelabs-zonealarmpro" };
	
    public static final String[] productNames = {
	CISCO_INTEGRATED_FIREWALL , 
	"Cisco Security Agent" , 
	CUSTOM_FIREWALL ,
	"Network ICE BlackICE Defender" ,
	"Sygate Personal Firewall" ,
	"Sygate Personal Firewall Pro" ,
	"Sygate Security Agent" ,
	"Zone Labs Integrity" , 
	"Zone Labs ZoneAlarm" ,
	"Zone Labs ZoneAlarm or ZoneAlarm Pro" , 	
	"Zone Labs ZoneAlarm Pro" };
	
      
      //products with parameters to fill for complete CLI
      private static final String[] ruleProductNames = {
	CISCO_INTEGRATED_FIREWALL ,
	CUSTOM_FIREWALL ,
	"Zone Labs ZoneAlarm" ,
	"Zone Labs ZoneAlarm or ZoneAlarm Pro" , 	
	"Zone Labs ZoneAlarm Pro" };
    
    public ClientFirewall() {
	resetFirewall();
    }

    private void resetFirewall() {
	firewallPolicy = "";
	product = "";
	resetPolicyFields();
    }
	
    /**
     * Clears the fields that only rule products use, including the vendor data.
     */
    private void resetPolicyFields() {
	policyType="";
	policyType = "";
	aclIn = "";
	aclOut = "";
	resetVendor();
    }
	
    private void resetVendor() {
	vendorId = 0;
	productId = "";
	description = "";
    }

    /** 
     * Tests whether the group-policy setting is inherited from
     * the default (actual inherit)
     * @return true if the Firewall policy is inherited
     **/
    public boolean isInherited() {
	return inherited;
    }
	
    /**
     * Sets the group-policy setting to be inherited from the
     * default.
     **/
    public void inherit() {
	// Going back to inherit clears every field, so a later setFirewallPolicy starts from empty
	// values.
	if( inherited == false ) {
	    inherited = true;
	    resetFirewall();
	    setModified();
	}
    }
	
    /**
     * Sets the integrated client firewall product
     * @param value the name for the firewall product.
     * @see com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall#getProductName
     **/
    public void setProduct(String value) {
	// A display name is turned into its code; an unknown string is stored exactly as given.
	value = toProductCode(value);
	if( product.equals(value) == false ) {
	    product = value;

	    // Moving to a product that is not a rule product clears the policy, ACL and vendor fields.
	    // Moving to a rule product other than the custom one clears only the vendor data, and the
	    // custom product keeps all fields.
	    if( !isRuleProduct(getProductName())) {
		resetPolicyFields();
	    } else if (!getProductName().equals(ClientFirewall.CUSTOM_FIREWALL)) {
		resetVendor();
	    }
		
	    setModified();
	}
    }
	
    /**
     * returns the name of the integrated firewall product
     * @return the integrated product name
     * @see com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall#setProduct
     **/
    public String getProductName() {
	return toProductName(product);
    }
	
    public void setFirewallPolicy(String value) {
	// The first real change of policy stops this object from being inherited.
	String normal = toFirewallPolicy(value);
	if( firewallPolicy.equals(normal) == false ) {
	    if( inherited ) inherited = false;
			
	    // Moving away from "No Firewall" first clears the product and all its fields, and only
	    // then stores the new policy.
	    if( firewallPolicy.equals(NO_FIREWALL) ) {
		resetFirewall();
	    }
	    firewallPolicy = normal;
	    setModified();
	}
    }
	
    public String getFirewallPolicy() {
	// An empty policy means none was set here, so the value is read from the default group policy.
	if( firewallPolicy.length() > 0 ) return firewallPolicy;
	else {
	    return GroupPolicyList.DEFAULT_POLICY.getRequiredAttributes().getFirewallAttributes().getFirewallPolicy();
	}
    }

    public void setVendorId(int vendorId) {
	if( this .vendorId != vendorId) {
	    this.vendorId = vendorId;
	    setModified();
	}
    }

    public int getVendorId() {
	return vendorId;
    }

    public void setProductId(String productId) {
	if( !Objects.equals(this.productId, productId)) {
	    this.productId = productId;
	    setModified();
	}
    }

    public String getProductId() {
	return productId;
    }

    public void setDescription(String description) {
	if( !this.description.equals(description) ) {
	    this.description = description;
	    setModified();
	}
    }

    public String getDescription() {
	return description;
    }

    public void setPolicyType(String policyType) {
	if (!this.policyType.equals(policyType)) {
	    this.policyType = policyType;
	    setModified();
	}
    }

    public String getPolicyType() {
	return policyType;
    }

    public void setAclIn(String aclIn) {
	if (!this.aclIn.equals(aclIn)) {
	    this.aclIn = aclIn;
	    setModified();
	}
    }

    public String getAclIn() {
	return aclIn;
    }

    public void setAclOut(String aclOut) {
	if (!this.aclOut.equals(aclOut)) {
	    this.aclOut = aclOut;
	    setModified();
	}
    }

    public String getAclOut() {
	return aclOut;
    }

    public boolean isVendorSpecified() {
	// True only when the vendor id is non-zero and the product id is non-null and non-empty.
	return vendorId != 0 && productId != null && productId.length() != 0;
    }
	
    public static boolean isRuleProduct(String value) {
	if (value == null) return false;
	boolean found = false;
	for (int i = 0; i < ruleProductNames.length; i++) {
	    if (value.equals(ruleProductNames[i])) {
		found = true;
		break;
	    }
	}
	return found;
    }

    public static int parseVendorId(String s) {
	// Checks the string against the range 1 to 255; parseProductId uses the range 1 to 32.
	return validateMinMaxValue(s, MIN_VENDOR_ID, MAX_VENDOR_ID);
    }

    public static int parseProductId(String s) {
	return validateMinMaxValue(s, MIN_PRODUCT_ID, MAX_PRODUCT_ID);
    }

      
    private static String toFirewallPolicy(String value) {
	String normal = value;
	// Maps "none", "req" and "opt" to their display names and passes any other value through
	// unchanged. The value must not be null.
	if( value.equals("none") ) normal = NO_FIREWALL;
	else if( value.equals("req") ) normal = FIREWALL_REQUIRED;
	else if( value.equals("opt") ) normal = FIREWALL_OPTIONAL;
	return normal;
    }
	
    private static String toProductName(String value) {
	String name = value;
	for( int i = 0; i < productCodes.length; i++) {
	    if( value.equals(productCodes[i]) ) {
		name = productNames[i];
		break;
	    }
	}
	return name;
    }

    private static String toProductCode(String value) {
	String code = value;
	for( int i = 0; i < productNames.length; i++) {
	    if( value.equals(productNames[i]) ) {
		code = productCodes[i];
		break;
	    }
	}
	return code;
    }
	
    @Override
    public boolean equals(Object o) {
	if( o == null || !(o instanceof ClientFirewall) ) return false;
	ClientFirewall firewall = (ClientFirewall) o;
	// Compares every stored field, including the inherited flag.
	return this.firewallPolicy.equals(firewall.firewallPolicy) &&
	    this.product.equals(firewall.product) &&
	    this.policyType.equals(firewall.policyType) &&
	    this.description.equals(firewall.description) &&
	    this.aclIn.equals(firewall.aclIn) &&
	    this.aclOut.equals(firewall.aclOut) &&
	    this.inherited == firewall.inherited &&
	    this.vendorId == firewall.vendorId &&
	    Objects.equals(this.productId, firewall.productId);
    }

    @Override
    public int hashCode() {
	// Consistent with equals, because buildCommand reads only fields that equals compares.
	return this.buildCommand().hashCode();
    }
	
    private String buildCommand() {
	String local = "";
	// "No Firewall" gives "client-firewall none " and leaves out every other field.
	if( firewallPolicy.equals(NO_FIREWALL) ) {
	    local += "client-firewall none ";
	    return local;
	}
	
	if( firewallPolicy.equals(FIREWALL_REQUIRED) ) {
	    local += "client-firewall req  ";
	} else {
	    // Any policy other than "Firewall Required" or "No Firewall", including an empty one, is
	    // written as "opt".
	    local += "client-firewall opt  ";
	}
	
	local += product;
	if( isRuleProduct(getProductName() ) ) {
	    if (vendorId != 0) {
		// Example: required policy, custom product, vendor 5, product id "1" and policy type "AYT"
		// give "client-firewall req  custom  vendor-id  5 product-id 1 policy AYT".
		local += "  vendor-id  " + vendorId + " product-id " + productId;
	    }
	    if (policyType.equals(AYT_POLICY)) {
		local += " policy " + policyType;
	    } else if (policyType.equals(CPP_POLICY)) {
		// For the integrated product, the CPP form leaves out the policy keyword and starts
		// directly with acl-in.
		if (product.equals("cisco-integrated")) {
		    local += " acl-in " + aclIn;
		} else {
		    local += " policy " + policyType + " acl-in " + aclIn;	    
		}
		local += " acl-out " + aclOut;
	    }
		    
	    if( description.length() > 0 )
		local += " description " + description;
	}
	return local;
    }

    @Override
    public void generateDelete(Vector deletes) {	
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector deltas) {
	if( obj == null || !(obj instanceof ClientFirewall) ) {	    
	    throw new IllegalArgumentException();
	}
	ClientFirewall original = (ClientFirewall) obj;
	// Going from the original's own value to an inherited one writes only the negated command.
	if( inherited && original.inherited == false ) {
	    addLine(deltas,"no client-firewall");
	    return;
	}
	if( original.equals(this) == false ) {
	    addLine(deltas,buildCommand());
	}
    }
    
    private String getGroupPolicyName() {
	// The owner's owner must be a GroupPolicy.
	return ((GroupPolicy) getOwner().getOwner()).getName();
    }
    
    @Override
    public void dispatch(int type, String text, Vector items) {
	switch (type) {
	case 2: { // access-list references to the acl-in / acl-out rules
	    // The text is checked against both ACLs, so an access list used for both directions adds
	    // two assignments.
	    if (text.equals(aclIn)) {
		Assignment assignment = new Assignment();
		assignment.update(this, INBOUND_RULE_PREFIX + getGroupPolicyName());
		items.add(assignment);
	    }
	    if (text.equals(aclOut)) {
		Assignment assignment = new Assignment();
		assignment.update(this, OUTBOUND_RULE_PREFIX + getGroupPolicyName());
		items.add(assignment);	    
	    }
	    break;
	}
	default:
	    break;
	}
    }  
    
}
/* EOF */
