/*
 * Parses "flowcontrol send on ..." for an interface and writes flow-control settings into the
 * system configuration that the owning InterfaceCommand supplies. The constructor builds the parse
 * tree before it registers under "flowcontrol", so the tree is complete when the parent can
 * dispatch to it. execute reads the text captured after "on" and either applies three parsed
 * thresholds or switches on the default settings.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

/**
This class handles configuration of the flowcontrol command.
*/
public class FlowControlCommand extends StateMachine{
  private InterfaceCommand registry;
  static int nextIndex = 0;
  public static final int flowControlKeyword = nextIndex++,
                          sendKeyword = nextIndex++,
                          onKeyword = nextIndex++,
                          rootNode = nextIndex++;

  
  public FlowControlCommand(InterfaceCommand reference) {
    registry = reference;
    defineCommands();
    registerCommand();
  }
  private void registerCommand(){
    registry.addChildCommand("flowcontrol", this);
  }
  
  public String getKeyword(){
      return null;
  }

  @Override
  public Object execute(CommandArgs commandArgs){
    com.cisco.pdm.pdmdata.InterfaceBase sysConf = registry.getSystemConfig();
      // Slot 3 is filled by the "on" capture node. When it is null, execute changes nothing.
      String values = commandArgs.getString(3);
      if(values != null ){
          if( values.length() > 0) {
              StringTokenizer st = new StringTokenizer(values," ");
              // With fewer than three tokens nothing is changed, and tokens after the third are
              // never read. For "10 20 30", low is 10, high is 20 and pause is 30.
              if(st.countTokens() >= 3){
              
                  try {               
                      // All three numbers are parsed before any setter runs, so a non-numeric
                      // token leaves the configuration untouched. The catch also covers a setter
                      // that throws after earlier setters have already applied their values.
                      int low = Integer.parseInt(st.nextToken());
                      int high = Integer.parseInt(st.nextToken());
                      int pause = Integer.parseInt(st.nextToken());

                      sysConf.setLowWater(low);
                      sysConf.setHighWater(high);
                      sysConf.setPausePeriod(pause);
                      sysConf.setFlowControl(true);
                      sysConf.setFlowControlSend(true);
                  }
                  catch(Exception e){
                      e.printStackTrace();
                  }                  
              }
          }
          else {
              //No values given: flow control with default settings.
              sysConf.setFlowControl(true);
              sysConf.setFlowControlSend(true);
              sysConf.setFlowControlDefaults(true);
          }
      }
    return null;
  }
  private void defineCommands(){
    // Nodes are added from the end of the command back to the keyword, and each one names the node
    // that follows it.
    resetToEmpty(rootNode);
    addCapture(onKeyword, rootNode, rootNode, "on", 3, 512, "lowwater highwater pauseperiod");
    addLiteral(sendKeyword, onKeyword, -1, "send", "key-word send");
    addLiteral(flowControlKeyword, sendKeyword, -1, "flowcontrol", "key-word flowcontrol");
   }
}
