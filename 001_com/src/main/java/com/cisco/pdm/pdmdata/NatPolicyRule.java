/*
 * Models one NAT policy rule as a tree of child config items, built from a configuration node, and
 * turns differences against another rule into config settings. The constructor reads each optional
 * element into a field and makes the rule the owner of every item it creates, including the
 * sub-items nested in the source, destination and service containers. markChildModified puts a
 * per-field mark on a changed child, and generateDelta later reads that same mark to choose
 * between a delete and a delta for that field. isSameAs, clone and getChildren all walk the same
 * set of fields, so adding a field means updating every one of them.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

/**
 * Representation of an NAT policy rule
 */
public class NatPolicyRule extends NatPolicySection
{
    /**
     * key attribute string
     */
    private StringConfigItem policyKey;
    /**
     * afterAuto attribute 
     */
    private StringConfigItem afterAuto;
    /**
     * mode attribute
     */
    private StringConfigItem mode;
    /**
     * real interface uri reference item
     */
    private UriReference realIf;
    /**
     * mapped interface reference item
     */
    private UriReference mappedIf;
    /**
     * Network selector item for the real source
     */
    private NetworkSelector realSrc;
    /**
     * Object reference item for the mapped source
     */
    private ObjectReference mappedSrc;
    /**
     * source PAT interface reference
     */
    private UriReference srcPatIf;
    /**
     * Network selector item for the real destination
     */
    private NetworkSelector realDest;
    /**
     * Object choice for the mapped destination
     */
    private ObjectChoice mappedDest;
    /**
     * Uri reference for the destination PAT interface
     */
    private UriReference destPatIf;
    /**
     * Access rule entry representing a real service
     */
    private AccessRuleEntry realSvc;
    /**
     * uri reference for mapped service
     */
    private UriReference mappedSvc;
    /**
     * translate attribute string
     */
    private StringConfigItem translate;
    /**
     * dns attribute string
     */
    private StringConfigItem dns;
    /**
     * disable attribute string
     */
    private StringConfigItem disable;
    /**
     * Rule description string
     */
    private StringConfigItem description;
    /**
     * policyCookie attribute string
     */
    private StringConfigItem policyCookie;
    /**
     * dirty flag
     */
    private boolean dirty = false;

    /**
     * Constructor
     * @param node configuration node to import
     */
    public NatPolicyRule( ConfigNode node )
    {
        // The parent section is built first from the same node. After that, each element is
        // optional: if it is absent, its field stays null, and every other method here treats null
        // as "not set".
        super( node );
        ConfigNode tmp = null;
        // selectFirst returning null is the only sign that an element is missing. Every item that
        // is created is given this rule as owner, so later changes to it can be traced back to the
        // rule.
        tmp = node.selectFirst( "policyKey" );
        if ( tmp != null )
        {
            this.policyKey = new StringConfigItem( tmp );
            this.policyKey.setOwner( this );
        }
        tmp = node.selectFirst( "afterAuto" );
        if ( tmp != null )
        {
            this.afterAuto = new StringConfigItem( tmp );
            this.afterAuto.setOwner( this );
        }
        tmp = node.selectFirst( "mode" );
        if ( tmp != null )
        {
            this.mode = new StringConfigItem( tmp );
            this.mode.setOwner( this );
        }
        tmp = node.selectFirst( "realIf" );
        if ( tmp != null )
        {
            this.realIf = new UriReference( tmp );
            this.realIf.setOwner( this );
        }
        tmp = node.selectFirst( "mappedIf" );
        if ( tmp != null )
        {
            this.mappedIf = new UriReference( tmp );
            this.mappedIf.setOwner( this );
        }
        tmp = node.selectFirst( "realSrc/*" );
        if ( tmp != null )
        {
            this.realSrc = new NetworkSelector( tmp.getParent() );
            if ( "networkObject".equals( tmp.getName() ) )
            {
                // The sub-item is owned by the rule rather than by its container.
                // markChildModified relies on this, because it matches nested sub-items directly
                // against the child it is given.
                this.realSrc.networkObject = new UriReference( tmp );
                this.realSrc.networkObject.setOwner( this );
            }
            else if ( "networkObjectGroup".equals( tmp.getName() ) )
            {
                this.realSrc.networkObjectGroup = new UriReference( tmp );
                this.realSrc.networkObjectGroup.setOwner( this );
            }
            else if ( "any".equals( tmp.getName() ) )
            {
                this.realSrc.anyAddress = new StringConfigItem( tmp );
                this.realSrc.anyAddress.setOwner( this );
            }
            // The container gets the rule as owner only after its slot has been filled.
            this.realSrc.setOwner( this );
        }
        // Follows the realSrc pattern, but the third choice is an "interface" element stored in
        // interfaceRef instead of an "any" element.
        tmp = node.selectFirst( "mappedSrc/*" );
        if ( tmp != null )
        {
            this.mappedSrc = new ObjectReference( tmp.getParent() );
            if ( "networkObject".equals( tmp.getName() ) )
            {
                this.mappedSrc.networkObject = new UriReference( tmp );
                this.mappedSrc.networkObject.setOwner( this );
            }
            else if ( "networkObjectGroup".equals( tmp.getName() ) )
            {
                this.mappedSrc.networkObjectGroup = new UriReference( tmp );
                this.mappedSrc.networkObjectGroup.setOwner( this );
            }
            else if ( "interface".equals( tmp.getName() ) )
            {
                this.mappedSrc.interfaceRef = new UriReference( tmp );
                this.mappedSrc.interfaceRef.setOwner( this );
            }
            this.mappedSrc.setOwner( this );
        }
        // The element path is spelled "srcPATIf" while the field is srcPatIf. The string must
        // match the configuration's element name, so it cannot be renamed to fit the field.
        tmp = node.selectFirst( "srcPATIf" );
        if ( tmp != null )
        {
            this.srcPatIf = new UriReference( tmp );
            this.srcPatIf.setOwner( this );
        }
        // Parsed exactly like realSrc: networkObject, networkObjectGroup, or "any" into
        // anyAddress.
        tmp = node.selectFirst( "realDest/*" );
        if ( tmp != null )
        {
            this.realDest = new NetworkSelector( tmp.getParent() );
            if ( "networkObject".equals( tmp.getName() ) )
            {
                this.realDest.networkObject = new UriReference( tmp );
                this.realDest.networkObject.setOwner( this );
            }
            else if ( "networkObjectGroup".equals( tmp.getName() ) )
            {
                this.realDest.networkObjectGroup = new UriReference( tmp );
                this.realDest.networkObjectGroup.setOwner( this );
            }
            else if ( "any".equals( tmp.getName() ) )
            {
                this.realDest.anyAddress = new StringConfigItem( tmp );
                this.realDest.anyAddress.setOwner( this );
            }
            this.realDest.setOwner( this );
        }
        // The mapped destination accepts the same three element names as mappedSrc, but an
        // "interface" element goes into the networkInterface slot of the ObjectChoice.
        tmp = node.selectFirst( "mappedDest/*" );
        if ( tmp != null )
        {
            this.mappedDest = new ObjectChoice( tmp.getParent() );
            if ( "networkObject".equals( tmp.getName() ) )
            {
                this.mappedDest.networkObject = new UriReference( tmp );
                this.mappedDest.networkObject.setOwner( this );
            }
            else if ( "networkObjectGroup".equals( tmp.getName() ) )
            {
                this.mappedDest.networkObjectGroup = new UriReference( tmp );
                this.mappedDest.networkObjectGroup.setOwner( this );
            }
            else if ( "interface".equals( tmp.getName() ) )
            {
                this.mappedDest.networkInterface = new UriReference( tmp );
                this.mappedDest.networkInterface.setOwner( this );
            }
            this.mappedDest.setOwner( this );
        }
        // Spelled "destPATIf" in the configuration, like the source PAT path above.
        tmp = node.selectFirst( "destPATIf" );
        if ( tmp != null )
        {
            this.destPatIf = new UriReference( tmp );
            this.destPatIf.setOwner( this );
        }
        // The real service has only two choices: a serviceObject reference, or "any" stored in
        // anyService.
        tmp = node.selectFirst( "realSvc/*" );
        if ( tmp != null )
        {
            this.realSvc = new AccessRuleEntry( tmp.getParent() );
            if ( "serviceObject".equals( tmp.getName() ) )
            {
                this.realSvc.serviceObject = new UriReference( tmp );
                this.realSvc.serviceObject.setOwner( this );
            }
            else if ( "any".equals( tmp.getName() ) )
            {
                this.realSvc.anyService = new StringConfigItem( tmp );
                this.realSvc.anyService.setOwner( this );
            }
            this.realSvc.setOwner( this );
        }
        tmp = node.selectFirst( "mappedSvc" );
        if ( tmp != null )
        {
            this.mappedSvc = new UriReference( tmp );
            this.mappedSvc.setOwner( this );
        }
        tmp = node.selectFirst( "translate" );
        if ( tmp != null )
        {
            this.translate = new StringConfigItem( tmp );
            this.translate.setOwner( this );
        }
        tmp = node.selectFirst( "dns" );
        if ( tmp != null )
        {
            this.dns = new StringConfigItem( tmp );
            this.dns.setOwner( this );
        }
        tmp = node.selectFirst( "disable" );
        if ( tmp != null )
        {
            this.disable = new StringConfigItem( tmp );
            this.disable.setOwner( this );
        }
        tmp = node.selectFirst( "description" );
        if ( tmp != null )
        {
            this.description = new StringConfigItem( tmp );
            this.description.setOwner( this );
        }
        tmp = node.selectFirst( "policyCookie" );
        if ( tmp != null )
        {
            this.policyCookie = new StringConfigItem( tmp );
            this.policyCookie.setOwner( this );
        }
    }

    /**
     * Deep clone the child items as well
     * @return NatPolicyRule cloned NAT policy rule 
     */
    @Override
    public Object clone()
    {
        // Each non-null child is replaced with its own clone and then re-owned to dup. This sends
        // changes to the copy's items to dup instead of to this rule. Null fields are left as
        // super.clone produced them.
        NatPolicyRule dup = (NatPolicyRule) super.clone();
        if ( this.policyKey != null )
        {
            dup.policyKey = (StringConfigItem) this.policyKey.clone();
            dup.policyKey.setOwner( dup );
        }
        if ( this.afterAuto != null )
        {
            dup.afterAuto = (StringConfigItem) this.afterAuto.clone();
            dup.afterAuto.setOwner( dup );
        }
        if ( this.mode != null )
        {
            dup.mode = (StringConfigItem) this.mode.clone();
            dup.mode.setOwner( dup );
        }
        if ( this.realIf != null )
        {
            dup.realIf = (UriReference) this.realIf.clone();
            dup.realIf.setOwner( dup );
        }
        if ( this.mappedIf != null )
        {
            dup.mappedIf = (UriReference) this.mappedIf.clone();
            dup.mappedIf.setOwner( dup );
        }
        if ( this.realSrc != null )
        {
            // The container is cloned as a whole, with its own copy of its nested sub-item. Both the
            // container and that sub-item are owned by the copy.
            dup.realSrc = (NetworkSelector) this.realSrc.clone();
            dup.realSrc.setOwner( dup );
            // Only the slot the constructor filled is non-null. Each of these checks re-owns
            // whichever slot that was, so the dup is the owner at every level markChildModified
            // inspects.
            if ( dup.realSrc.networkObject != null )
            {
                dup.realSrc.networkObject.setOwner( dup );
            }
            if ( dup.realSrc.networkObjectGroup != null )
            {
                dup.realSrc.networkObjectGroup.setOwner( dup );
            }
            if ( dup.realSrc.anyAddress != null )
            {
                dup.realSrc.anyAddress.setOwner( dup );
            }
        }
        if ( this.mappedSrc != null )
        {
            // Same handling as realSrc, except that the third slot is interfaceRef.
            dup.mappedSrc = (ObjectReference) this.mappedSrc.clone();
            dup.mappedSrc.setOwner( dup );
            if ( dup.mappedSrc.networkObject != null )
            {
                dup.mappedSrc.networkObject.setOwner( dup );
            }
            if ( dup.mappedSrc.networkObjectGroup != null )
            {
                dup.mappedSrc.networkObjectGroup.setOwner( dup );
            }
            if ( dup.mappedSrc.interfaceRef != null )
            {
                dup.mappedSrc.interfaceRef.setOwner( dup );
            }
        }
        if ( this.srcPatIf != null )
        {
            dup.srcPatIf = (UriReference) this.srcPatIf.clone();
            dup.srcPatIf.setOwner( dup );
        }
        if ( this.realDest != null )
        {
            // Handled exactly like realSrc.
            dup.realDest = (NetworkSelector) this.realDest.clone();
            dup.realDest.setOwner( dup );
            if ( dup.realDest.networkObject != null )
            {
                dup.realDest.networkObject.setOwner( dup );
            }
            if ( dup.realDest.networkObjectGroup != null )
            {
                dup.realDest.networkObjectGroup.setOwner( dup );
            }
            if ( dup.realDest.anyAddress != null )
            {
                dup.realDest.anyAddress.setOwner( dup );
            }
        }
        if ( this.mappedDest != null )
        {
            // Same handling, except that the interface choice sits in networkInterface.
            dup.mappedDest = (ObjectChoice) this.mappedDest.clone();
            dup.mappedDest.setOwner( dup );
            if ( dup.mappedDest.networkObject != null )
            {
                dup.mappedDest.networkObject.setOwner( dup );
            }
            if ( dup.mappedDest.networkObjectGroup != null )
            {
                dup.mappedDest.networkObjectGroup.setOwner( dup );
            }
            if ( dup.mappedDest.networkInterface != null )
            {
                dup.mappedDest.networkInterface.setOwner( dup );
            }
        }
        if ( this.destPatIf != null )
        {
            dup.destPatIf = (UriReference) this.destPatIf.clone();
            dup.destPatIf.setOwner( dup );
        }
        if ( this.realSvc != null )
        {
            // Only two nested slots exist for the service: serviceObject and anyService.
            dup.realSvc = (AccessRuleEntry) this.realSvc.clone();
            dup.realSvc.setOwner( dup );
            if ( dup.realSvc.serviceObject != null )
            {
                dup.realSvc.serviceObject.setOwner( dup );
            }
            if ( dup.realSvc.anyService != null )
            {
                dup.realSvc.anyService.setOwner( dup );
            }
        }
        if ( this.mappedSvc != null )
        {
            dup.mappedSvc = (UriReference) this.mappedSvc.clone();
            dup.mappedSvc.setOwner( dup );
        }
        if ( this.translate != null )
        {
            dup.translate = (StringConfigItem) this.translate.clone();
            dup.translate.setOwner( dup );
        }
        if ( this.dns != null )
        {
            dup.dns = (StringConfigItem) this.dns.clone();
            dup.dns.setOwner( dup );
        }
        if ( this.disable != null )
        {
            dup.disable = (StringConfigItem) this.disable.clone();
            dup.disable.setOwner( dup );
        }
        if ( this.description != null )
        {
            dup.description = (StringConfigItem) this.description.clone();
            dup.description.setOwner( dup );
        }
        if ( this.policyCookie != null )
        {
            dup.policyCookie = (StringConfigItem) this.policyCookie.clone();
            dup.policyCookie.setOwner( dup );
        }
        // dirty is not reassigned here, so the copy carries whatever value super.clone gives it.
        return dup;
    }

    /**
     * Test if two config objects are the same.
     * @param commonCfgObj the config object to test for equality
     * @return true if the objects are the same, false otherwise
     */
    public boolean isSameAs( ConfigObject commonCfgObj )
    {
        // Any argument that is not a NatPolicyRule, including null, yields false without any field
        // being compared.
        boolean b = ( commonCfgObj != null && commonCfgObj instanceof NatPolicyRule );
        if ( b )
        {
            NatPolicyRule rule = (NatPolicyRule) commonCfgObj;
            // Each step is null-safe. Two nulls count as equal, one null against a value counts as
            // unequal, and two values are compared with the child's own equals.
            b = ( ( this.policyKey != null ) ? this.policyKey.equals( rule.getPolicyKey() ) : ( rule.getPolicyKey() == null ) );
            if ( b )
            {
                // Once b turns false, every later guarded step is skipped. For example, if
                // policyKey matches but this.afterAuto is null while the other rule's is set, b
                // becomes false here and the remaining sixteen fields are never compared.
                b = ( ( this.afterAuto != null ) ? this.afterAuto.equals( rule.getAfterAuto() ) : ( rule.getAfterAuto() == null ) );
            }
            if ( b )
            {
                b = ( ( this.mode != null ) ? this.mode.equals( rule.getMode() ) : ( rule.getMode() == null ) );
            }
            if ( b )
            {
                b = ( ( this.realIf != null ) ? this.realIf.equals( rule.getRealIf() ) : ( rule.getRealIf() == null ) );
            }
            if ( b )
            {
                b = ( ( this.mappedIf != null ) ? this.mappedIf.equals( rule.getMappedIf() ) : ( rule.getMappedIf() == null ) );
            }
            if ( b )
            {
                // The containers are compared by their own equals, so whether their nested slots
                // take part depends on that class.
                b = ( ( this.realSrc != null ) ? this.realSrc.equals( rule.getRealSrc() ) : ( rule.getRealSrc() == null ) );
            }
            if ( b )
            {
                b = ( ( this.mappedSrc != null ) ? this.mappedSrc.equals( rule.getMappedSrc() ) : ( rule.getMappedSrc() == null ) );
            }
            if ( b )
            {
                b = ( ( this.srcPatIf != null ) ? this.srcPatIf.equals( rule.getSrcPatIf() ) : ( rule.getSrcPatIf() == null ) );
            }
            if ( b )
            {
                b = ( ( this.realDest != null ) ? this.realDest.equals( rule.getRealDest() ) : ( rule.getRealDest() == null ) );
            }
            if ( b )
            {
                b = ( ( this.mappedDest != null ) ? this.mappedDest.equals( rule.getMappedDest() ) : ( rule.getMappedDest() == null ) );
            }
            if ( b )
            {
                b = ( ( this.destPatIf != null ) ? this.destPatIf.equals( rule.getDestPatIf() ) : ( rule.getDestPatIf() == null ) );
            }
            if ( b )
            {
                b = ( ( this.realSvc != null ) ? this.realSvc.equals( rule.getRealSvc() ) : ( rule.getRealSvc() == null ) );
            }
            if ( b )
            {
                b = ( ( this.mappedSvc != null ) ? this.mappedSvc.equals( rule.getMappedSvc() ) : ( rule.getMappedSvc() == null ) );
            }
            if ( b )
            {
                b = ( ( this.translate != null ) ? this.translate.equals( rule.getTranslate() ) : ( rule.getTranslate() == null ) );
            }
            if ( b )
            {
                b = ( ( this.dns != null ) ? this.dns.equals( rule.getDns() ) : ( rule.getDns() == null ) );
            }
            if ( b )
            {
                b = ( ( this.disable != null ) ? this.disable.equals( rule.getDisable() ) : ( rule.getDisable() == null ) );
            }
            if ( b )
            {
                b = ( ( this.description != null ) ? this.description.equals( rule.getDescription() ) : ( rule.getDescription() == null ) );
            }
            if ( b )
            {
                // This is the last of the eighteen compared fields. Neither dirty nor any state
                // held by NatPolicySection is compared.
                b = ( ( this.policyCookie != null ) ? this.policyCookie.equals( rule.getPolicyCookie() ) : ( rule.getPolicyCookie() == null ) );
            }
        }
        return b;
    }

    /**
     * Generate configuration settings for the differences between this object and the target
     * @param targetObject the config object representing the new configuration.  If targetObject is null,
     *        this object's node is attached to the security service node unless it is already there.
     * @param settings a vector of config settings to be accumulated for in-system use
     */
    @Override
    public void generateDelta( ConfigObject targetObject, Vector<ConfigSetting> settings )
    {
        if ( targetObject == null )
        {
            // With no target, the rule's node goes under the security service node, which is
            // looked up by absolute path in the Firewall singleton's configuration document.
            ConfigNode parent = Firewall.getInstance().getConfigDocument().find( "/System/services/SecurityService" );
            boolean nameExists = false;
            // Check whether this object's node is already a child of the security service node
            for ( ConfigNode child : parent.getChildren() )
            {
                if ( child == getSession() )
                {
                    nameExists = true;
                    break;
                }
            }
            if ( !nameExists )
                parent.accepts( getSession() );
            return;
        }
        // A target of a different type produces no settings.
        if ( !( targetObject instanceof NatPolicyRule ) )
        {
            return;                
        }
        NatPolicyRule targetRule = (NatPolicyRule) targetObject;
        // If all eighteen fields are equal under isSameAs, no settings are added.
        if ( this.isSameAs( targetRule ) )
            return;
        // Each field follows one pattern. If this side has the item, its modified mark is set, and
        // the target also has the item, a delete is emitted. Otherwise, if this side has the item
        // and it differs from the target's, the child builds a delta against the target's item. A
        // field that is null on this side emits nothing, and policyKey is never handled here. For
        // example, if mode was marked changed and the target has a mode, only generateDelete runs
        // for mode.
        if ( this.afterAuto != null && this.afterAuto.isChanged() && ( targetRule.afterAuto != null ) )
        {
            this.afterAuto.generateDelete( settings );
        }
        else if ( this.afterAuto != null && !this.afterAuto.equals( targetRule.afterAuto ) )
        {
            this.afterAuto.generateDelta( targetRule.afterAuto, settings );
        }
        if ( this.mode != null && this.mode.isChanged() && ( targetRule.mode != null ) )
        {
            this.mode.generateDelete( settings );
        }
        else if ( this.mode != null && !this.mode.equals( targetRule.mode ) )
        {
            this.mode.generateDelta( targetRule.mode, settings );
        }
        // References are tested with isReadOnly, which is the mark markChildModified sets on
        // realIf and the other reference fields.
        if ( this.realIf != null && this.realIf.isReadOnly() && ( targetRule.realIf != null ) )
        {
            this.realIf.generateDelete( settings );
        }
        else if ( this.realIf != null && !this.realIf.equals( targetRule.realIf ) )
        {
            this.realIf.generateDelta( targetRule.realIf, settings );
        }
        if ( this.mappedIf != null && this.mappedIf.isReadOnly() && ( targetRule.mappedIf != null ) )
        {
            this.mappedIf.generateDelete( settings );
        }
        else if ( this.mappedIf != null && !this.mappedIf.equals( targetRule.mappedIf ) )
        {
            this.mappedIf.generateDelta( targetRule.mappedIf, settings );
        }
        // Network selectors use isDisabled, which markChildModified sets only when the container
        // itself was marked. A marked nested sub-item leaves this false, so the equality branch
        // handles it.
        if ( this.realSrc != null && this.realSrc.isDisabled() && ( targetRule.realSrc != null ) )
        {
            this.realSrc.generateDelete( settings );
        }
        else if ( this.realSrc != null && !this.realSrc.equals( targetRule.realSrc ) )
        {
            this.realSrc.generateDelta( targetRule.realSrc, settings );
        }
        // The mapped source is tested with isPlaceholder, matching the mark set on it in
        // markChildModified.
        if ( this.mappedSrc != null && this.mappedSrc.isPlaceholder() && ( targetRule.mappedSrc != null ) )
        {
            this.mappedSrc.generateDelete( settings );
        }
        else if ( this.mappedSrc != null && !this.mappedSrc.equals( targetRule.mappedSrc ) )
        {
            this.mappedSrc.generateDelta( targetRule.mappedSrc, settings );
        }
        if ( this.srcPatIf != null && this.srcPatIf.isReadOnly() && ( targetRule.srcPatIf != null ) )
        {
            this.srcPatIf.generateDelete( settings );
        }
        else if ( this.srcPatIf != null && !this.srcPatIf.equals( targetRule.srcPatIf ) )
        {
            this.srcPatIf.generateDelta( targetRule.srcPatIf, settings );
        }
        if ( this.realDest != null && this.realDest.isDisabled() && ( targetRule.realDest != null ) )
        {
            this.realDest.generateDelete( settings );
        }
        else if ( this.realDest != null && !this.realDest.equals( targetRule.realDest ) )
        {
            this.realDest.generateDelta( targetRule.realDest, settings );
        }
        // The mapped destination is tested with isSkipEquals, the mark set on it in
        // markChildModified.
        if ( this.mappedDest != null && this.mappedDest.isSkipEquals() && ( targetRule.mappedDest != null ) )
        {
            this.mappedDest.generateDelete( settings );
        }
        else if ( this.mappedDest != null && !this.mappedDest.equals( targetRule.mappedDest ) )
        {
            this.mappedDest.generateDelta( targetRule.mappedDest, settings );
        }
        if ( this.destPatIf != null && this.destPatIf.isReadOnly() && ( targetRule.destPatIf != null ) )
        {
            this.destPatIf.generateDelete( settings );
        }
        else if ( this.destPatIf != null && !this.destPatIf.equals( targetRule.destPatIf ) )
        {
            this.destPatIf.generateDelta( targetRule.destPatIf, settings );
        }
        // The real service container uses isDisabled, in the same way as the network selectors.
        if ( this.realSvc != null && this.realSvc.isDisabled() && ( targetRule.realSvc != null ) )
        {
            this.realSvc.generateDelete( settings );
        }
        else if ( this.realSvc != null && !this.realSvc.equals( targetRule.realSvc ) )
        {
            this.realSvc.generateDelta( targetRule.realSvc, settings );
        }
        // The mapped service is a plain reference and is checked with isReadOnly.
        if ( this.mappedSvc != null && this.mappedSvc.isReadOnly() && ( targetRule.mappedSvc != null ) )
        {
            this.mappedSvc.generateDelete( settings );
        }
        else if ( this.mappedSvc != null && !this.mappedSvc.equals( targetRule.mappedSvc ) )
        {
            this.mappedSvc.generateDelta( targetRule.mappedSvc, settings );
        }
        // Plain string items use isChanged as their mark.
        if ( this.translate != null && this.translate.isChanged() && ( targetRule.translate != null ) )
        {
            this.translate.generateDelete( settings );
        }
        else if ( this.translate != null && !this.translate.equals( targetRule.translate ) )
        {
            this.translate.generateDelta( targetRule.translate, settings );
        }
        if ( this.dns != null && this.dns.isChanged() && ( targetRule.dns != null ) )
        {
            this.dns.generateDelete( settings );
        }
        else if ( this.dns != null && !this.dns.equals( targetRule.dns ) )
        {
            this.dns.generateDelta( targetRule.dns, settings );
        }
        if ( this.disable != null && this.disable.isChanged() && ( targetRule.disable != null ) )
        {
            this.disable.generateDelete( settings );
        }
        else if ( this.disable != null && !this.disable.equals( targetRule.disable ) )
        {
            this.disable.generateDelta( targetRule.disable, settings );
        }
        if ( this.description != null && this.description.isChanged() && ( targetRule.description != null ) )
        {
            this.description.generateDelete( settings );
        }
        else if ( this.description != null && !this.description.equals( targetRule.description ) )
        {
            this.description.generateDelta( targetRule.description, settings );
        }
        if ( this.policyCookie != null && this.policyCookie.isChanged() && ( targetRule.policyCookie != null ) )
        {
            this.policyCookie.generateDelete( settings );
        }
        else if ( this.policyCookie != null && !this.policyCookie.equals( targetRule.policyCookie ) )
        {
            // Settings are only appended, by the children. Their order therefore follows the order
            // of the fields in this method.
            this.policyCookie.generateDelta( targetRule.policyCookie, settings );
        }
    }

    /**
     * Recursively mark the specified config object as modified
     * @param child the config object to mark as modified
     * @return true if the child is an attribute of this object, false otherwise
     */
    public boolean markChildModified( ConfigObject child )
    {
        // b starts true, and only the policyKey branch and the final fallback set it back to
        // false.
        boolean b = true;
        // policyKey is checked before the rule itself and is rejected without any mark. This
        // matches generateDelta, which never emits anything for the key.
        if ( child == this.policyKey )
        {
            b = false;
        }
        else if ( child == this )
        {
            // Only marking the rule itself sets dirty. Marking any child calls setModified without
            // touching dirty.
            setDirty( true );
            setModified();
        }
        else if ( child == this.afterAuto )
        {
            // Each direct child gets the specific flag that generateDelta later tests for that
            // field: setChanged for strings, setReadOnly for references, setDisabled,
            // setPlaceholder or setSkipEquals for the containers.
            this.afterAuto.setChanged( true );
            setModified();
        }
        else if ( child == this.mode )
        {
            this.mode.setChanged( true );
            setModified();
        }
        else if ( child == this.realIf )
        {
            this.realIf.setReadOnly( true );
            setModified();
        }
        else if ( child == this.mappedIf )
        {
            this.mappedIf.setReadOnly( true );
            setModified();
        }
        else if ( child == this.realSrc )
        {
            this.realSrc.setDisabled( true );
            setModified();
        }
        else if ( this.realSrc != null && child == this.realSrc.networkObject )
        {
            // Marking a sub-item flags only that sub-item, not realSrc. The container's isDisabled
            // stays false, so generateDelta takes the equality branch for the whole container.
            this.realSrc.networkObject.setReadOnly( true );
            setModified();
        }
        else if ( this.realSrc != null && child == this.realSrc.networkObjectGroup )
        {
            this.realSrc.networkObjectGroup.setReadOnly( true );
            setModified();
        }
        else if ( this.realSrc != null && child == this.realSrc.anyAddress )
        {
            this.realSrc.anyAddress.setChanged( true );
            setModified();
        }
        else if ( child == this.mappedSrc )
        {
            // The mapped source container is marked as a placeholder, which is what generateDelta
            // checks for this field.
            this.mappedSrc.setPlaceholder( true );
            setModified();
        }
        else if ( this.mappedSrc != null && child == this.mappedSrc.networkObject )
        {
            this.mappedSrc.networkObject.setReadOnly( true );
            setModified();
        }
        else if ( this.mappedSrc != null && child == this.mappedSrc.networkObjectGroup )
        {
            this.mappedSrc.networkObjectGroup.setReadOnly( true );
            setModified();
        }
        else if ( this.mappedSrc != null && child == this.mappedSrc.interfaceRef )
        {
            this.mappedSrc.interfaceRef.setReadOnly( true );
            setModified();
        }
        else if ( child == this.srcPatIf )
        {
            this.srcPatIf.setReadOnly( true );
            setModified();
        }
        else if ( child == this.realDest )
        {
            this.realDest.setDisabled( true );
            setModified();
        }
        else if ( this.realDest != null && child == this.realDest.networkObject )
        {
            this.realDest.networkObject.setReadOnly( true );
            setModified();
        }
        else if ( this.realDest != null && child == this.realDest.networkObjectGroup )
        {
            this.realDest.networkObjectGroup.setReadOnly( true );
            setModified();
        }
        else if ( this.realDest != null && child == this.realDest.anyAddress )
        {
            this.realDest.anyAddress.setChanged( true );
            setModified();
        }
        else if ( child == this.mappedDest )
        {
            // The mapped destination container is marked with skipEquals, which is what
            // generateDelta checks for this field.
            this.mappedDest.setSkipEquals( true );
            setModified();
        }
        else if ( this.mappedDest != null && child == this.mappedDest.networkObject )
        {
            this.mappedDest.networkObject.setReadOnly( true );
            setModified();
        }
        else if ( this.mappedDest != null && child == this.mappedDest.networkObjectGroup )
        {
            this.mappedDest.networkObjectGroup.setReadOnly( true );
            setModified();
        }
        else if ( this.mappedDest != null && child == this.mappedDest.networkInterface )
        {
            this.mappedDest.networkInterface.setReadOnly( true );
            setModified();
        }
        else if ( child == this.destPatIf )
        {
            this.destPatIf.setReadOnly( true );
            setModified();
        }
        else if ( child == this.realSvc )
        {
            this.realSvc.setDisabled( true );
            setModified();
        }
        else if ( this.realSvc != null && child == this.realSvc.serviceObject )
        {
            this.realSvc.serviceObject.setReadOnly( true );
            setModified();
        }
        else if ( this.realSvc != null && child == this.realSvc.anyService )
        {
            // Service sub-items follow the same rule: a reference is made read-only, while "any"
            // is marked changed.
            this.realSvc.anyService.setChanged( true );
            setModified();
        }
        else if ( child == this.mappedSvc )
        {
            this.mappedSvc.setReadOnly( true );
            setModified();
        }
        else if ( child == this.translate )
        {
            this.translate.setChanged( true );
            setModified();
        }
        else if ( child == this.dns )
        {
            this.dns.setChanged( true );
            setModified();
        }
        else if ( child == this.disable )
        {
            this.disable.setChanged( true );
            setModified();
        }
        else if ( child == this.description )
        {
            this.description.setChanged( true );
            setModified();
        }
        else if ( child == this.policyCookie )
        {
            this.policyCookie.setChanged( true );
            setModified();
        }
        else
        {
            // A child that matches no field or nested slot of this rule returns false and leaves
            // every flag unchanged.
            b = false;
        }
        return b;
    }

    /**
     * Get this object's children
     * @return Vector of this object's children
     */
    @Override
    public Vector<SessionBoundConfig> getChildren()
    {
        // Only top-level items are listed, in field order. Nested sub-items are reached through
        // their containers. policyKey is included even though markChildModified rejects it.
        Vector children = new Vector();
        if ( this.policyKey != null )
            children.add( this.policyKey );
        if ( this.afterAuto != null )
            children.add( this.afterAuto );
        if ( this.mode != null )
            children.add( this.mode );
        if ( this.realIf != null )
            children.add( this.realIf );
        if ( this.mappedIf != null )
            children.add( this.mappedIf );
        if ( this.realSrc != null )
            children.add( this.realSrc);
        if ( this.mappedSrc != null )
            children.add( this.mappedSrc );
        if ( this.srcPatIf != null )
            children.add( this.srcPatIf );
        if ( this.realDest != null )
            children.add( this.realDest);
        if ( this.mappedDest != null )
            children.add( this.mappedDest );
        if ( this.destPatIf != null )
            children.add( this.destPatIf );
        if ( this.realSvc != null )
            children.add( this.realSvc );
        if ( this.mappedSvc != null )
            children.add( this.mappedSvc );
        if ( this.translate != null )
            children.add( this.translate );
        if ( this.dns != null )
            children.add( this.dns );
        if ( this.disable != null )
            children.add( this.disable );
        if ( this.description != null )
            children.add( this.description );
        if ( this.policyCookie != null )
            children.add( this.policyCookie );
        // A rule with no optional elements yields an empty vector, never null.
        return children;
    }

    /**
     * Get the policy key item
     * @return policy key item
     */
    public StringConfigItem getPolicyKey()
    {
        // This getter and the others below return the live item held by the rule, which isSameAs
        // also uses when reading the other rule's fields.
        return this.policyKey;
    }

    /**
     * Get the afterAuto attribute    
     * @return afterAuto attribute
     */
    public StringConfigItem getAfterAuto()
    {
        return this.afterAuto;
    }

    /**
     * Get the rule description
     * @return description
     */
    public StringConfigItem getDescription()
    {
        return this.description;
    }

    /**
     * Get the destination PAT interface
     * @return destPatIf
     */
    public UriReference getDestPatIf()
    {
        return this.destPatIf;
    }

    /**
     * Get the disable attribute
     * @return disable attribute
     */
    public StringConfigItem getDisable()
    {
        return this.disable;
    }

    /**
     * Get the DNS attribute
     * @return DNS attribute
     */
    public StringConfigItem getDns()
    {
        return this.dns;
    }

    /**
     * Get the mapped destination
     * @return ObjectChoice describing the mapped destination
     */
    public ObjectChoice getMappedDest()
    {
        return this.mappedDest;
    }

    /**
     * Get the mapped interface
     * @return mapped interface
     */
    public UriReference getMappedIf()
    {
        return this.mappedIf;
    }

    /**
     * Get the mapped source
     * @return ObjectReference describing the mapped source
     */
    public ObjectReference getMappedSrc()
    {
        return this.mappedSrc;
    }

    /**
     * Get the mapped service
     * @return uri ref for mapped service
     */
    public UriReference getMappedSvc()
    {
        return this.mappedSvc;
    }

    /**
     * Get the mode attribute
     * @return mode attribute 
     */
    public StringConfigItem getMode()
    {
        return this.mode;
    }

    /**
     * Get the policy cookie
     * @return policy cookie
     */
    public StringConfigItem getPolicyCookie()
    {
        return this.policyCookie;
    }

    /**
     * Get the original destination
     * @return NetworkSelector for the original destination
     */
    public NetworkSelector getRealDest()
    {
        return this.realDest;
    }

    /**
     * Get the real interface
     * @return real interface
     */
    public UriReference getRealIf()
    {
        return this.realIf;
    }

    /**
     * Get the original source
     * @return NetworkSelector for the original source
     */
    public NetworkSelector getRealSrc()
    {
        return this.realSrc;
    }

    /**
     * Get the access rule entry defining the real service
     * @return real service 
     */
    public AccessRuleEntry getRealSvc()
    {
        return this.realSvc;
    }

    /**
     * Get the source PAT interface
     * @return source PAT interface
     */
    public UriReference getSrcPatIf()
    {
        return this.srcPatIf;
    }

    /**
     * Get the translate attribute
     * @return translate
     */
    public StringConfigItem getTranslate()
    {
        return this.translate;
    }

    /*
     * Standard getters and setters
     */
    public boolean getDirty()
    {
        // dirty becomes true only when markChildModified is called with the rule itself. setDirty
        // is the only way to reset it.
        return this.dirty;
    }

    public void setDirty( boolean value )
    {
        // Sets the flag only. It does not call setModified.
        this.dirty = value;
    }

    public void setAfterAuto( StringConfigItem value )
    {
        // Like every setter below, this only assigns the field. It does not set an owner or mark
        // anything, unlike items created by the constructor or clone.
        this.afterAuto = value;
    }

    public void setDescription( StringConfigItem value )
    {
        this.description = value;
    }

    public void setDestPatIf( UriReference value )
    {
        this.destPatIf = value;
    }

    public void setDisable( StringConfigItem value )
    {
        this.disable = value;
    }

    public void setDns( StringConfigItem value )
    {
        this.dns = value;
    }

    public void setMappedDest( ObjectChoice value )
    {
        // Any ObjectChoice assigned here is compared, cloned and listed like a parsed one, but its
        // nested slots are re-owned only when clone runs.
        this.mappedDest = value;
    }

    public void setMappedIf( UriReference value )
    {
        this.mappedIf = value;
    }

    public void setMappedSrc( ObjectReference value )
    {
        this.mappedSrc = value;
    }

    public void setMappedSvc( UriReference value )
    {
        this.mappedSvc = value;
    }

    public void setMode( StringConfigItem value )
    {
        this.mode = value;
    }

    public void setPolicyCookie( StringConfigItem value )
    {
        this.policyCookie = value;
    }

    public void setPolicyKey( StringConfigItem value )
    {
        // Replacing the key changes the result of isSameAs but has no effect on what generateDelta
        // emits.
        this.policyKey = value;
    }

    public void setRealDest( NetworkSelector value )
    {
        this.realDest = value;
    }

    public void setRealIf( UriReference value )
    {
        this.realIf = value;
    }

    public void setRealSrc( NetworkSelector value )
    {
        // A selector assigned here is found by markChildModified only if its nested sub-items are
        // the same objects the caller later passes in.
        this.realSrc = value;
    }

    public void setRealSvc( AccessRuleEntry value )
    {
        this.realSvc = value;
    }

    public void setSrcPatIf( UriReference value )
    {
        this.srcPatIf = value;
    }

    public void setTranslate( StringConfigItem value )
    {
        // translate is compared, cloned, listed and diffed as a plain string item that uses
        // isChanged.
        this.translate = value;
    }
}
