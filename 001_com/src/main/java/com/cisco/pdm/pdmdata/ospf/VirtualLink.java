package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

/**
 * This class represents an OSPF virtual-link.
 */
public final class VirtualLink extends ModelList<ConfigObject> {

//=====================================================================
//           Constants
//=====================================================================
    /** Constant indicating that the authentication type is not set. */
    public final static int AUTH_UNSET = 0;

    /** Constant indicating that simple authentication is used. */
    public final static int AUTH_SIMPLE = 1;

    /** Constant indicating that MD5 authentication is used. */
    public final static int AUTH_MESSAGE_DIGEST = 2;

    /** Constant indicating that no authentication is used. */
    public final static int AUTH_NULL = 3;

    /** Key chain authentication ("authentication key-chain NAME"). */
    public final static int AUTH_KEY_CHAIN = 4;

    /** Longest key chain name. */
    public final static int MAX_KEY_CHAIN_LENGTH = 63;

    /** The default authentication type for virtual-links. */
    public static int defaultAuthType = AUTH_NULL;

//=====================================================================
//           Variables
//=====================================================================
    /** The area ID of the OSPF transit area. */
    private int areaId;

    /** The area address of the transit area. */
    private String areaAddress;

    /** The authentication type specified for the virtual link. */
    private int authType = AUTH_NULL;

    /** The authentication key. */
    private String authKey = "";

    /** The key chain name, used by AUTH_KEY_CHAIN. */
    private String keyChain = "";

    /** The router ID of the router on the other end of the virtual link. */
    private String peerRouterId = null;

    /** Index of the virtual link timers sub-model. */
    private int timers;

    /** Index of the virtual link MD5 key list sub-model. */
    private int md5Keys;

//=====================================================================
//           Static Strings
//=====================================================================
    /** Name given to the MD5 key list of a virtual-link. */
    public final static String virtualLinkTag = "VL";

//=====================================================================
//           Constructors
//=====================================================================
    /**
     * Construct an empty virtual-link.
     */
    VirtualLink() {
    }

    /**
     * Construct a newly-added virtual-link.
     * @param areaId the id of the area which the virtual-link traverses
     * @param areaAddress the area address of the area which the virtual-link traverses
     * @param peerRouterId the router ID of the router on the other end of the virtual-link
     */
    public VirtualLink(int areaId, String areaAddress, String peerRouterId) {
        // The package-private no-arg constructor sets no mode command and adds no sub-models; this
        // constructor does both.
        this.areaId = areaId;
        this.areaAddress = areaAddress;
        this.peerRouterId = peerRouterId;

        // The mode command depends only on the area ID; setAreaId rebuilds it the same way when
        // the area changes.
        setModeCommand(OspfProcess.buildRouterCommand(areaId));

        // Construct various virtual-link models related to this parent object.
        md5Keys = addItem(new VirtualLinkMd5KeyList(this, virtualLinkTag));
        // addItem returns the position that get() later uses. md5Keys and timers keep those
        // positions, and getTimers and getMd5Keys cast by them, so each cast must match the type
        // added here.
        timers = addItem(new VirtualLinkTimers(this));
    }

//=====================================================================
//           External interface
//=====================================================================

    /**
     * Get the timers used by this virtual-link.  This is a convenience method - the
     * timers are really stored as a submember model.
     * @return the timers used by this virtual-link
     */
    public VirtualLinkTimers getTimers() {
        // The cast is only valid for links built by the public constructor, which adds the timers
        // sub-model at this index.
        return (VirtualLinkTimers) get(timers);
    }

    /**
     * Get the MD5 keys used by this virtual-link.  This is a convenience method - the
     * keys are really stored as a submember model.
     * @return the keys used by this virtual-link
     */
    public VirtualLinkMd5KeyList getMd5Keys() {
        // Looked up by the index saved in the constructor, like getTimers.
        return (VirtualLinkMd5KeyList) get(md5Keys);
    }

    /**
     * Get the area address of the area which the virtual-link traverses.
     * @return the area address of the area which the virtual-link traverses
     */
    public String getAreaAddress() {
        return areaAddress;
    }

    /**
     * Set the area address of the area which the virtual-link traverses.
     * @param areaAddress the area address of the area which the virtual-link traverses
     */
    public void setAreaAddress(String areaAddress) {
        // setModified is called only when the address really changes, so setting the same value
        // leaves the link unmodified.
        if (!this.areaAddress.equals(areaAddress)) {
            this.areaAddress = areaAddress;
            setModified();
        }
    }

    /**
     * Get the authentication type that the virtual-link uses.
     * @return the authentication type that the virtual-link uses
     */
    public int getAuthType() {
        return authType;
    }

    /**
     * Get the authentication key that the virtual-link uses.
     * @return the authentication key that the virtual-link uses
     */
    public String getAuthKey() {
        return authKey;
    }

    public String getKeyChain() {
        return keyChain;
    }

    public void setKeyChain(String keyChain) {
        if (!this.keyChain.equals(keyChain)) {
            this.keyChain = keyChain;
            setModified();
        }
    }

    /**
     * 0 when the name fits MAX_KEY_CHAIN_LENGTH, ERROR_TOO_LONG otherwise.
     */
    public static int validateKeyChainName(String name) {
        return name.length() <= MAX_KEY_CHAIN_LENGTH ? 0 : InterfaceConfig.ERROR_TOO_LONG;
    }

    /**
     * Get the area ID of the transit area which the virtual-link traverses.
     * @return the area ID of the transit area which the virtual-link traverses.
     */
    public int getAreaId() {
        return areaId;
    }

    /**
     * Set the area ID of the transit area which the virtual-link traverses.
     * This will cause changes to any configuration objects which depend on the
     * transit area ID - for example, the virtual-link timers and MD5 keys.
     * @param areaId the area ID of the transit area which the virtual-link traverses.
     */
    public void setAreaId(int areaId) {
        // areaId is assigned before the sub-models are refreshed, because
        // VirtualLinkMd5KeyList.refreshModeCommands reads owner.getAreaId() to rebuild each key's
        // mode command.
        if (this.areaId != areaId) {
            this.areaId = areaId;

            setModeCommand(OspfProcess.buildRouterCommand(areaId));

            VirtualLinkMd5KeyList keys = (VirtualLinkMd5KeyList) get(md5Keys);
            VirtualLinkTimers vlTimers = getTimers();
            keys.refreshModeCommands();
            vlTimers.refreshModeCommand();

            setModified();
        }
    }

    /**
     * Get the router id of the peer router for this virtual-link.
     * @return the router id of the peer router for this virtual-link
     */
    public String getPeerRouterId() {
        return peerRouterId;
    }

    /**
     * Set the authentication type of this virtual-link.
     * @param authType the authentication type of this virtual-link
     */
    public void setAuthType(int authType) {
        // Only a real change marks the link modified; AUTH_UNSET is stored like any other value.
        if (this.authType != authType) {
            this.authType = authType;
            setModified();
        }
    }

    /**
     * Set the authentication key of this virtual-link.
     * @param authKey the authentication key of this virtual-link
     */
    public void setAuthKey(String authKey) {
        if (!this.authKey.equals(authKey)) {
            this.authKey = authKey;
            setModified();
        }
    }

    /**
     * Set the peer router id of this virtual-link.
     * @param peerRouterId the peer router id of this virtual-link
     */
    public void setPeerRouterId(String peerRouterId) {
        if (!this.peerRouterId.equals(peerRouterId)) {
            this.peerRouterId = peerRouterId;
            setModified();
        }
    }

//=====================================================================
//           KeyedObject overrides
//=====================================================================
    /**
     * Two virtual-links are equal if their peer router IDs match, and all other
     * settings are the same too.
     */
    public boolean equals(Object o) {
        // The link's own fields are compared first. super.equals then decides the rest, so links
        // that differ only in their sub-models are still unequal.
        if (!(o instanceof VirtualLink)) {
            return false;
        }
        VirtualLink other = (VirtualLink) o;

        if (areaId != other.areaId) {
            return false;
        }
        if (!bothEqual(areaAddress, other.areaAddress)) {
            return false;
        }
        if (authType != other.authType) {
            return false;
        }
        if (!bothEqual(authKey, other.authKey)) {
            return false;
        }
        if (!bothEqual(keyChain, other.keyChain)) {
            return false;
        }
        if (!bothEqual(peerRouterId, other.peerRouterId)) {
            return false;
        }

        return super.equals(o);
    }

    /**
     * The object key for a virtual-link is its peer router ID.
     * @return the peer router ID of the virtual-link
     */
    public String getObjectKey() {
        // Links are keyed by peer router ID alone, so the transit area is not part of the key.
        return peerRouterId;
    }

//=========================================================
//           Internal methods
//=========================================================
    /**
     * Build the "no area <areaAddress> virtual-link <peerRouterId>" command.
     * @return the "no area <areaAddress> virtual-link <peerRouterId>" command
     */
    private String buildNoCommand() {
        return "no area " + areaAddress + " virtual-link " + peerRouterId;
    }

    /**
     * Build the "area <areaAddress> virtual-link <peerRouterId>" command.
     * @return the "area <areaAddress> virtual-link <peerRouterId>" command.
     */
    public String getVirtualLinkCommand() {
        return " area " + areaAddress + " virtual-link " + peerRouterId;
    }

    /**
     * Build the "authentication" command, based on the type of authentication.
     * @return the authentication type command for the authType of this virtual-link
     */
    private String getAuthCommand() {
        String command;
        // AUTH_UNSET and any value outside the four constants fall through to the default branch.
        switch (authType) {
            case AUTH_SIMPLE:
                command = " authentication";
                break;
            case AUTH_MESSAGE_DIGEST:
                command = " authentication message-digest";
                break;
            case AUTH_NULL:
                command = " authentication null";
                break;
            case AUTH_KEY_CHAIN:
                command = " authentication key-chain " + keyChain;
                break;
            default:
                command = " no authentication";
        }
        return command;
    }

//=============================================
//           CommandGenerator overrides
//=============================================
    /**
     * Generate a 'no area' command to delete this virtual-link.
     * @param setting a Vector to add the command to
     */
    public void generateDelete(Vector<ConfigSetting> setting) {
        // The filter is installed only for this one command and is reset to the default parser
        // right after.
        this.setResponseParser(new ResponseFilter());

        appendLine(setting, buildNoCommand());

        this.setDefaultResponseParser();
    }

    /**
     * Generate the commands needed to get from the base virtual-link to this one.
     * @param base the virtual-link to compare against, or null
     * @param setting a Vector to add the commands to
     */
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> setting) {
        // A null base means the whole link is added. Any other type is rejected before anything is
        // generated.
        if ((base != null) && !(base instanceof VirtualLink)) {
            throw new IllegalArgumentException ();
        }

        VirtualLink baseVL = (VirtualLink) base;
        // super.generateDelta runs before the filter is installed and before any line of this
        // method is appended, so its output comes first.
        super.generateDelta(base, setting);

        String command = getVirtualLinkCommand();

        this.setResponseParser(new ResponseFilter());

        // If there is no other object, then just add all of the commands for this vlink.
        if (baseVL == null) {
            if (this.authType != AUTH_NULL) {
                command += getAuthCommand();
            }
            if (authKey.length() != 0) {
                command += " authentication-key " + authKey;
            }
            appendLine(setting, command);
        }

        // Otherwise only add the changes.
        else if (!equals(baseVL)) {
            // If the auth type has changed, then regenerate the "authentication" command.
            if (baseVL.authType != authType
                    || (authType == AUTH_KEY_CHAIN && !bothEqual(baseVL.keyChain, keyChain))) {
                // When the base differs, the type and the key are sent as separate lines. A base
                // that differs only in sub-models gets neither line from here.
                appendLine(setting, getVirtualLinkCommand() + getAuthCommand());
            }

            addStringDeltaSimple(setting, baseVL.authKey, authKey,
                                 getVirtualLinkCommand() + " authentication-key {0}");
        }

        // Restores the default parser so later commands from this object are not passed through
        // ResponseFilter.
        this.setDefaultResponseParser();
    }

//=============================================
//           ResponseParser implementation
//=============================================
    private static class ResponseFilter implements ResponseParser {
        public ResponseFilter () {
        }

        @Override
        public String filter(String response) {
            // Null, empty, and responses starting with the "vPif_getVpif: bad" prefix all map to
            // null. Any other response is returned unchanged.
            if ( response != null && !response.equals("")) {
                if (response.startsWith("vPif_getVpif: bad")) {
                    return null;
                }
                else {
                    return response;
                }
            }
            return null;
        }
    }
}
