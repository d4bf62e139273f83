package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * An MD5 key which is used to authenticate OSPF traffic.  Interface MD5
 * keys are directly compared and added to/removed from an OSPF router.
 */
public final class InterfaceMd5Key extends Md5Key {

//=====================================================================
//           Constructors
//=====================================================================
    /**
     * Construct an MD5 key.
     * @param interfaceName the name of the interface that the key is used on
     * @param sequenceNumber the sequence number of the MD5 key
     * @param keyValue the value of the MD5 key
     */
    public InterfaceMd5Key(String interfaceName, int sequenceNumber, String keyValue) {
        // The interface name must resolve through Firewall.getInterface. Its display name
        // becomes the mode command, such as "interface inside".
        super(interfaceName, sequenceNumber, keyValue);

        Firewall firewall =  Firewall.getInstance();
        setModeCommand("interface " + firewall.getInterface(interfaceName).getDisplayName());
    }

//=====================================================================
//           External interface
//=====================================================================
    /**
     * Build the "ospf message-digest-key <sequenceNumber> md5 <keyValue>" command.
     * @return the "ospf message-digest-key <sequenceNumber> md5 <keyValue>" command
     */
    public String getAddCommand () {
        // For example, sequence 5 and value abc give "ospf message-digest-key 5 md5 abc".
        return "ospf message-digest-key " + sequenceNumber + " md5 " + keyValue;
    }

    /**
     * Build the "no ospf message-digest-key <sequenceNumber>" command.
     * @return a "no ospf message-digest-key <sequenceNumber>"
     */
    public String getRemoveCommand () {
        // Removal needs only the sequence number, not the key value.
        return "no ospf message-digest-key " + sequenceNumber;
    }

//===================================================
//           CommandGenerator overrides
//===================================================
    /**
     * Add the commands to remove this MD5 key to the specified Vector.
     * @param strings the Vector to which to add the delete commands
     */
    public void generateDelete (Vector<ConfigSetting> strings) {
        appendLine(strings, getRemoveCommand());
    }

    /**
     * Generate the list of commands necessary to update this MD5 key from the specified base
     * Md5Key.  If there is no base, the key is added; if it differs, the old key is
     * removed and this one added.
     * @param base the key to compare against, or null
     * @param strings the Vector to which to add the commands
     */
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> strings) {
        // The other object must be an InterfaceMd5Key.
        if ((base != null) && !(base instanceof InterfaceMd5Key)) {
            throw new IllegalArgumentException();
        }
        InterfaceMd5Key other = (InterfaceMd5Key) base;

        // If there is no other object, then just add all of the commands for this MD5 key.
        if (other == null) {
            // With no base, only the add command is emitted.
            appendLine(strings, getAddCommand());
        }

        // Otherwise only add the changes.
        else if (!equals(other)) {
            // If things are different, then delete the old key and add the new one.
            generateDelete(strings);
            // The remove line is appended before the add line, so the old entry for this sequence
            // is cleared first.
            appendLine(strings, getAddCommand());
        }
    }
}
