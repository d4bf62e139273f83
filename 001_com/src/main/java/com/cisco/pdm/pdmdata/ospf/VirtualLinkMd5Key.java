package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class which holds the definitions of its Virtual Link Md5 attributes.<br>
 */
public final class VirtualLinkMd5Key extends Md5Key
{

    public VirtualLinkMd5Key(String keyValue, int sequenceNumber, String encryptionType)
    {
        super(keyValue, sequenceNumber, encryptionType);
    }

    protected void applyCommand(String command)
    {
        setModeCommand(command);
    }

    public String set()
    {
        // The key sits in a collection owned by a VirtualLink. Its owner's owner must be that
        // link, or the cast fails.
        VirtualLink virtualLink = ((VirtualLink)getOwner().getOwner());
        String set = virtualLink.getVirtualLinkCommand() + " message-digest-key " + sequenceNumber + " md5 " + keyValue;
        return set;
    }
    public String deleteCommand()
    {
        VirtualLink virtualLink = ((VirtualLink)getOwner().getOwner());
        // The delete line repeats the key value together with the sequence number.
        String setDel = "no " + virtualLink.getVirtualLinkCommand() + " message-digest-key " + sequenceNumber + " md5 " + keyValue;
        return setDel;
    }

    @Override
    public void generateDelete(Vector section)
    {
        appendLine(section, deleteCommand());
    }

    @Override
    public void generateDelta(ConfigObject object, Vector section)
    {
        if (object != null && !(object instanceof VirtualLinkMd5Key))
            throw new IllegalArgumentException();

        VirtualLinkMd5Key oldObject = (VirtualLinkMd5Key)object;
        // A changed key is deleted first and then added again.
        if (oldObject == null)
            appendLine(section, set());
        else if (!this.equals(oldObject))
        {
            // The delete line is built from the old key and emitted before the set.
            oldObject.generateDelete(section);
            appendLine(section,set());
        }
    }
}
