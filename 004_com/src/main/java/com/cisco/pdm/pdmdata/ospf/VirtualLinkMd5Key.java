/*
 * An MD5 key on a virtual link, rendered as a message-digest-key clause on the link line of its
 * grandparent VirtualLink. A new key emits the add line, a changed key emits the old key's removal
 * before the new line, and collectChanges emits the no form.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class VirtualLinkMd5Key
    extends OspfMd5Key
{
  public VirtualLinkMd5Key(String interfaceName, int seq, String key)
  {
    super(interfaceName, seq, key);
    
  }
  
  protected void setConfigKey(String method)
  {
    setObjectName(method);
  }
  
  public String toConfigLine() {
    VirtualLink vl = (VirtualLink)getParent2().getParent2();
    String buf = vl.linkConfigLine() + " message-digest-key " + this.seq + " md5 " + this.key;
    
    return buf;
  }
  
  public String toNoConfigLine() {
    VirtualLink vl = (VirtualLink)getParent2().getParent2();
    // The no form repeats the key text as well as the seq.
    String buf = "no " + vl.linkConfigLine() +
      " message-digest-key " + this.seq + " md5 " + this.key;
    
    return buf;
  }
  
  public void collectChanges(Vector buf)
  {
    addNewMessage(buf, toNoConfigLine());
  }
  
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof VirtualLinkMd5Key)))
      throw new IllegalArgumentException();
    VirtualLinkMd5Key other = (VirtualLinkMd5Key)parm;
    if (other == null)
      addNewMessage(buf, toConfigLine());
    else if (!equals(other)) {
      addNewMessage(buf, other.toNoConfigLine());
      addNewMessage(buf, toConfigLine());
    }
  }
}
