package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.InterfaceMd5Key;
import com.cisco.pdm.pdmdata.ospf.Md5Key;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Produces the instances of {@link InterfaceMd5Key} on demand and
 * thus supports adding and replacing the <em>MD5 keys</em>.
 */
class OspfEntryFactory extends Md5KeyEditorBase 
{
  /**
   * Passed unchanged into every key this factory creates.
   */
  String processName;

    OspfEntryFactory(Md5KeysPanel keysPanel,
		     ManagerApplet applet,
		     String        processName)
    {
        super(keysPanel, applet);
	this.processName = processName;
    }

  @Override
  protected Md5Key createRule(int number, String key)
  {
      // Each new key carries this factory's process name along with the given number and key text.
      return new InterfaceMd5Key( processName, number, key);
  }

}
