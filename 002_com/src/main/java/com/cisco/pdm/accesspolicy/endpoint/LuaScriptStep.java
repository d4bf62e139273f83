/*
 * Dialog page for replacing a Lua script. setup shows the current script read-only, the user types
 * a new one, validate checks it and getResult returns it. Both text areas belong to one
 * LuaScriptMappingPanel that the page keeps for its whole life.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.accesspolicy.DapConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JScrollPane;

public class LuaScriptStep
  implements ConfigPage
{
  private LuaScriptMappingPanel luaEditor = new LuaScriptMappingPanel();
  
  @Override
  public boolean validate()
  {
    String script = this.luaEditor.newScriptArea.getText();
    if ((script == null) || (script.isEmpty()))
    {
      MessageDialogs.showMessage(this, "Please enter the new LUA script", 2);
      
      return false;
    }
    // Rejects scripts that DapConfig.isAvAsFwEndpoint flags as referring to AV, AS or FW
    // endpoints.
    if (DapConfig.isAvAsFwEndpoint(script)) {
      MessageDialogs.showMessage(this, "New LUA script should not have AV/AS/FW references", 2);
      
      return false;
    }
    return true;
  }
  
  @Override
  public boolean cancel()
  {
    return true;
  }
  
  @Override
  public String getHelpTopic()
  {
    return null;
  }
  
  @Override
  public String getTitle()
  {
    return "Add LUA Script";
  }
  
  @Override
  public Component getPanel()
  {
    // Each call wraps the same editor in a new scroll pane.
    return new JScrollPane(this.luaEditor);
  }
  
  @Override
  public void setup(int mode, Object data, Object parentWindow)
  {
    // data must be a String; any other type throws ClassCastException, and null leaves the
    // previous-script area empty.
    String luaScript = (String)data;
    this.luaEditor.previousScriptArea.setText(luaScript);
    
    this.luaEditor.previousScriptArea.setEditable(false);
  }
  
  @Override
  public void finish() {}
  
  @Override
  public Object getResult()
  {
    return this.luaEditor.newScriptArea.getText();
  }
  
  @Override
  public boolean isCancelled()
  {
    return false;
  }
}
