package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class: NtpConfig  This class keeps the information related to ntp settings: the ntp servers and the authentication keys
 */
public class NtpConfig extends TypedKeyMap<NtpServer> {
    /**
     * The field annotation and the creator parameter share this constant. Changing one name alone
     * would break JSON binding.
     */
    private static final String enableAuthenticationKey = "enableAuthentication";
    /**
     * Field: m_enableAuthentication
     */
    @JsonProperty(value = enableAuthenticationKey,required = true)
    private boolean m_enableAuthentication;
    /**
     * Field: m_authKeys
     */
    private ModelContainer<NtpAuthKeyConfig> m_authKeys;

    /**
     * constructor
     * @param parent the parent
     */
    public NtpConfig(AbstractDMObject parent) {
        super(parent);
        m_authKeys = new ModelContainer(this);
    }
    /**
     * A JSON-created config is attached to the main window's device as its parent.
     */
    @JsonCreator
    public NtpConfig(@JsonProperty(required = true,value = enableAuthenticationKey) boolean enableAuthentication){
        this(AsdmMainWindow.getFirePowerDevice());
        // Assigned directly rather than through the setter, so a deserialized config does not
        // start out modified.
        m_enableAuthentication = enableAuthentication;
    }
    /**
     *  setAuthenticationEnabled
     * @param enabledTrue whether authentication is enabled
     */
    public void setAuthenticationEnabled(boolean enabledTrue) {
        // setModified is called only on a real change, so setting the same value leaves the
        // modified state as it is.
        if (m_enableAuthentication != enabledTrue) {
            m_enableAuthentication = enabledTrue;
            setModified();
        }
    }

    /**
     *  getAuthenticationEnabled
     * @return whether authentication is enabled
     */
    public boolean getAuthenticationEnabled() {
        return m_enableAuthentication;
    }

    /**
     *  addServer
     * @param server_ip
     * @param key_id
     * @param useForSync
     * @param prefer
     */
    public void addServer(String server_ip,String key_id,String useForSync,String prefer){
        NtpServer server = new NtpServer(server_ip,key_id,useForSync,prefer);
        insertServer(server);
    }
    /**
     * inserts the server
     * @param server
     * @return the added server
     */
    public AbstractDMObject insertServer(NtpServer server) {

        if (server == null) {
            throw new IllegalArgumentException();
        }

        // Duplicate handling is left to the inherited add3.
        AbstractDMObject an = (AbstractDMObject) add3((NtpServer) server);

        return an;
    }
    /**
     *  removeServer
     * @param server_ip
     * @param key_id
     * @param useForSync
     * @param prefer
     */
    public void removeServer(String server_ip,String key_id,String useForSync,String prefer){
        // A temporary server built from the same four values is used only to compute the key to
        // remove.
        NtpServer server = new NtpServer(server_ip,key_id,useForSync,prefer);
        removeServer(server);
    }
    public void removeServer(NtpServer  server) {
        if (server != null) {
            // The server is removed first so that serverUsesKey no longer counts it. Its key is
            // then dropped only if no remaining server references it.
            removeKey(server.getObjectKey());
            NtpAuthKeyConfig nac = (NtpAuthKeyConfig) m_authKeys.get(server.getKeyId());
            if (nac != null && !serverUsesKey(nac)) {
                removeAuthKey(nac);
            }
        }
    }

    /**
     * contains server
     * @param server_ip
     * @param key_id
     * @param useForSync
     * @param prefer
     * @return boolean
     */
    public boolean containsServer(String server_ip,String key_id,String useForSync,boolean prefer) {
        return this.containsKey(new NtpServer(server_ip,key_id,useForSync,prefer).getObjectKey());
    }

    /**
     * adds the keys
     * @param keyPassword
     * @param authKey
     * @param authKeyNum
     * @param trusted
     * @param algorithm
     */
    public void addAuthKey(String keyPassword, String authKey, int authKeyNum, boolean trusted, String algorithm) {
        NtpAuthKeyConfig nac = new NtpAuthKeyConfig(keyPassword, authKey, authKeyNum, trusted, algorithm);
        addAuthKey(nac);
    }

    /**
     * Add an auth key object.
     * @param nak the nak
     */
    public void addAuthKey(NtpAuthKeyConfig nak) {
        // Keys are matched by key number. An equal existing key is left as is. A different one is
        // updated in place instead of being replaced, which keeps its identity in the container.
        NtpAuthKeyConfig existingKey = (NtpAuthKeyConfig) m_authKeys.get(nak.getKeyNumber());
        if (existingKey == null) {
            m_authKeys.add3(nak);
        } else if (!(existingKey.equals(nak))) {
            // The trusted flag is always copied. Key value and encryption type are copied
            // together, and only when a value is given.
            existingKey.setTrusted(nak.isTrusted());

            if (nak.getKeyValue() != null) {

                existingKey.setKeyValue(nak.getKeyValue());
                existingKey.setEncryptionType(nak.getEncryptionType());

            }
            // A blank or null algorithm keeps the existing one.
            if (nak.getAlgorithm() != null && nak.getAlgorithm().trim().length() > 0) {
                existingKey.setAlgorithm(nak.getAlgorithm());
            } else {
                if (com.cisco.pdm.filesystem.Log.isDebugEnabled() && nak.getAlgorithm() != null && nak.getAlgorithm().trim().length() < 0) {
                    existingKey.setAlgorithm("md5");

                }
            }
        }
    }

    /**
     * get the auth keys
     * @return the auth key container
     */
    public ModelContainer getAuthKeys() {
        return m_authKeys;
    }

    /**
     * removes the keys
     * @param nak the nak
     */
    private void removeAuthKey(NtpAuthKeyConfig nak) {
        m_authKeys.removeKey(nak.getObjectKey());
    }

    /**
     *  find Auth Key
     * @param KeyNum
     * @return the auth key, or null if not found
     */
    public AbstractDMObject findAuthKey(String KeyNum) {
        return m_authKeys.get(KeyNum);
    }

    /**
     * Checks if is auth key
     * @param nac the nac
     * @return true, if is auth key
     */
    public boolean containsAuthKey(NtpAuthKeyConfig nac) {
        return m_authKeys.containsKey(nac.getObjectKey());
    }

    /* (non-Javadoc)
  * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#clone()
  */
    @Override
    public Object clone() {
        NtpConfig nc = (NtpConfig) super.clone();
        // The container is deep-copied and re-owned so that edits to the clone's keys are
        // attributed to the clone, not to the source.
        nc.m_authKeys = (ModelContainer) m_authKeys.clone();
        nc.m_authKeys.setOwner(nc);
        return nc;
    }

    public AbstractDMObject findServer(String server_ip,String key_id) {
        return this.get(new NtpServer(server_ip,"",key_id,"").getObjectKey());
    }
    /**
     * Check if a server is using a key
     * @param nak the nak
     * @return boolean
     */
    public boolean serverUsesKey(NtpAuthKeyConfig nak) {
        Enumeration ntpServerEnum = this.valueEnumeration();
        while (ntpServerEnum.hasMoreElements()) {
            NtpServer ns = (NtpServer) ntpServerEnum.nextElement();
            // Servers without a key id never match.
            if (ns.getKeyId() != null) {
                if (ns.getKeyId().equals(nak.getKeyNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only the authentication flag and the key container are compared here. The server entries
        // are not.
        if (o == null || !(o instanceof NtpConfig)) {
            return false;
        }

        NtpConfig nc = (NtpConfig) o;
        if (m_enableAuthentication != nc.m_enableAuthentication) {
            return false;
        }


        if (!equalsNullable(m_authKeys, nc.m_authKeys)) {
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
  * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#hashCode()
  */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /* (non-Javadoc)
  * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#resetModified()
  */
    @Override
    public void resetModified() {
        super.resetModified();
        // The key container is held outside the server map, so it has to be reset separately.
        m_authKeys.resetModified();
    }

    /* (non-Javadoc)
  * @see com.cisco.pdm.pdmdata.model.TypedKeyMap#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
  */
    @Override
    public void generateDelta(AbstractDMObject original, Vector<CliCommand> cmds) {
        if (original == null || !(original instanceof NtpConfig)) {
            throw new IllegalArgumentException();
        }

        NtpConfig otc = (NtpConfig) original;
        // If every server was removed, a single clear command replaces all item deltas, and the
        // flag and key deltas are not generated.
        if (size3() == 0 && otc.size3() != 0) {
            addLine(cmds, "clear configure ntp");
        } else {
            // Output order is server deltas, then the authenticate flag, then key deltas.
            super.generateDelta(original, cmds);

            addFlagDeltaSimple(cmds, otc.m_enableAuthentication, m_enableAuthentication, "ntp authenticate");
            m_authKeys.generateDelta(otc.m_authKeys, cmds);
        }
    }

}
