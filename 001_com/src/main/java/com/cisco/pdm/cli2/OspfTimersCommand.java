/*
 * Parses the OSPF "timers" router subcommand in its five forms: spf, lsa-group-pacing, lsa
 * arrival, pacing and throttle. It applies the parsed values to the primary OSPF process from
 * RouterCommands. defineCommands encodes the form chosen as a number stored in slot 1 and any
 * sub-choice in slot 2, with numeric arguments in slots 2 to 5. execute switches on those same
 * numbers, so the values written in the tree and the case labels in execute must change together.
 * The constructor builds the tree before registering under "timers".
 */
package com.cisco.pdm.cli2;

/**
This class handles the ospf timers command.
*/

public class OspfTimersCommand extends StateMachine{
  
  //Local reference to the RouterCommands class.
  private RouterCommands registry;

  //State machine definitions

   static int nextIndex = 0;

   public static final int timersNode = nextIndex++,
                          spfNode = nextIndex++,
                          spfDelayNode = nextIndex++,
                          spfHoldtimeNode = nextIndex++,
                          lsaGroupPacingNode = nextIndex++,
                          lsaGroupPacingSeconds = nextIndex++,
                          lsaArrivalParentNode = nextIndex++,
                          lsaArrivalNode = nextIndex++,
                          lsaArrivalValue = nextIndex++,
                          pacingNode = nextIndex++,
                          floodNode = nextIndex++,
                          floodPacingTimer = nextIndex++,
                          lsaGroupNode = nextIndex++,
                          lsaGroupPacingTimer = nextIndex++,
                          retransmissionNode = nextIndex++,
                          retransmissionPacingTimer = nextIndex++,
                          throttleNode = nextIndex++,
                          lsaThrottleNode = nextIndex++,
                          lsaStartTime = nextIndex++,
                          lsaHoldTime = nextIndex++,
                          lsaMaxWaitTime = nextIndex++,
                          spfThrottleNode = nextIndex++,
                          spfStartTime = nextIndex++,
                          spfHoldTime = nextIndex++,
                          spfMaxWaitTime = nextIndex++,
                          rootNode = nextIndex;

/**
 * These constants serve both as argument slot numbers and as the values that literal nodes store.
 * For example, levelTwo is both slot 2 and the form number of lsa-group-pacing.
 */
final int     levelOne = 1,     //Position 1
		    levelTwo = 2,
		    levelThree = 3,
		    levelFour = 4,
		    levelFive = 5;
		    
/**
 * kindOne is 1, so execute's switch reads slot 1, the same slot every top-level literal writes its
 * form number into.
 */
final int     kindOne = 1,
		    kindTwo = 1,
		    kindThree = 2,
		    kindFour = 3;
		    
final int     modeOne = 1,
		    modeTwo = 2;
		    
final int     styleOne = 1,
		    styleTwo = 1,
		    styleThree = 1;

    

    

  /**
  Class constructor.
  @param reference - a reference to the RouterCommands class.
  */
  public OspfTimersCommand(RouterCommands reference){
    registry = reference;
    defineCommands();
    registerCommand();
  }
  
  /**
  This function registers the command handler with the matcher.
  */
  private void registerCommand(){
    registry.addPrimaryListener("timers", this);
  }
  
  
   /**
  Sets the OSPF timers.
  */
  @Override
  public Object execute(CommandArgs commandArgs) {
    com.cisco.pdm.pdmdata.ospf.OspfProcess procesObject = registry.getPrimary();
    // Slot 1 holds 1 for spf, 2 for lsa-group-pacing, 3 for lsa arrival, 4 for pacing and 5 for
    // throttle. Any other value leaves the process unchanged.
    switch(commandArgs.getInt(kindOne))  {
        case levelOne:
            procesObject.setSpfDelay(commandArgs.getInt(levelTwo));
            procesObject.setSpfHoldTime(commandArgs.getInt(levelThree));
            break;
        case levelTwo:
            procesObject.setLsaGroupPacing(commandArgs.getInt(levelTwo));
            break;
        case levelThree:
            // Under "lsa", only the "arrival" literal stores 1 in slot 2, so the value in slot 3
            // is applied only after "lsa arrival".
            if(commandArgs.getInt(levelTwo) == levelOne ) {
              procesObject.setLsaArrival(commandArgs.getInt(levelThree));
            }
            break;
        case levelFour:
            // Under pacing, slot 2 is 1 for flood, 2 for lsa-group and 3 for retransmission, and
            // the timer value is in slot 3.
            if(commandArgs.getInt(levelTwo) == modeOne ) {
             procesObject.setFloodPacing(commandArgs.getInt(levelThree));
            }
            else if(commandArgs.getInt(levelTwo) == modeTwo ) {
             procesObject.setPacingLsaGroup(commandArgs.getInt(levelThree));
            }
            else if(commandArgs.getInt(levelTwo) == levelThree ) {
             procesObject.setPacingRetransmission(commandArgs.getInt(levelThree));
            }
            break;
        case levelFive:            
            // Under throttle, slot 2 is 1 for lsa and 2 for spf, and slots 3, 4 and 5 hold the
            // start, hold and max wait times. For "timers throttle spf 10 20 30", slot 1 is 5 and
            // slot 2 is 2, so the SPF start, hold and max become 10, 20 and 30.
            if(commandArgs.getInt(levelTwo) == modeOne ) {
                procesObject.setThrottleLsaStart(commandArgs.getInt(levelThree));
                procesObject.setThrottleLsaHold(commandArgs.getInt(levelFour));
                procesObject.setThrottleLsaMax(commandArgs.getInt(levelFive));
            }
            else if(commandArgs.getInt(levelTwo) == modeTwo ) {
                procesObject.setThrottleSpfStart(commandArgs.getInt(levelThree));
                procesObject.setThrottleSpfHold(commandArgs.getInt(levelFour));
                procesObject.setThrottleSpfMax(commandArgs.getInt(levelFive));
            }
            break;
    }
    
    return null;
  }
  
  /**
  Creates the parser's tree.
  */
  public void defineCommands(){
     // Nodes are added from the last argument back to the "timers" keyword. The third argument
     // links a node to the next alternative at the same position, and -1 ends that chain. After
     // "timers" the chain runs spf, lsa-group-pacing, lsa, pacing and throttle.
     resetToEmpty (rootNode);
     addRange(spfMaxWaitTime, rootNode,  -1,  levelFive,
     1, 
     600000,
     "Throttle SPF Max Wait  Time");
     
     addRange(spfHoldTime, spfMaxWaitTime,  -1,  levelFour, 
     1,
     600000,
     "Throttle SPF Hold Time");
     
     addRange(spfStartTime, spfHoldTime,  -1,  levelThree, 
     1, 
     600000,
     "Throttle SPF Start Time");
     
     addLiteralRange(spfThrottleNode, spfStartTime, -1, levelTwo, modeTwo,
     "spf", "spf keyword");
     
     addRange(lsaMaxWaitTime, rootNode,  -1,  levelFive, 
     1,
     600000,
     "Throttle LSA Max  Time");
     
     addRange(lsaHoldTime, lsaMaxWaitTime,  -1,  levelFour,
     1,
     600000,
     "Throttle LSA Hold Time"); 
     
     addRange(lsaStartTime, lsaHoldTime,  -1,  levelThree, 
     0,
     600000,
     "Throttle LSA Start Time");
      
     // styleTwo is 1, so "lsa" writes 1 into slot 2 and its alternative "spf" writes modeTwo,
     // which is 2. These match the two branches of execute's throttle case. The LSA start time
     // accepts 0, while the SPF start time begins at 1.
     addLiteralRange(lsaThrottleNode, lsaStartTime, spfThrottleNode, levelTwo, styleTwo, 
     "lsa", "lsa keyword");    
     addLiteralRange(throttleNode, lsaThrottleNode, -1, levelOne,  levelFive,
     "throttle", "throttle keyword");
     

     addRange(retransmissionPacingTimer, rootNode,  -1,  levelThree,
     5,
     200,
     "OSPF retransmission pacing timer");
     
     addLiteralRange(retransmissionNode, retransmissionPacingTimer, -1, 
     levelTwo, levelThree, "retransmission", "retransmission keyword");     
     
     addRange(lsaGroupPacingTimer, rootNode,  -1,  levelThree,
     10,
     1800,
     "LSA Group Pacing timer");
     
     // Under pacing, the alternatives run flood, lsa-group and retransmission. Their slot 2 values
     // are 1, 2 and 3, and their timer ranges are 5 to 100, 10 to 1800 and 5 to 200.
     addLiteralRange(lsaGroupNode, lsaGroupPacingTimer, retransmissionNode, levelTwo, levelTwo,
     "lsa-group", "lsa-group keyword");     
     
     addRange(floodPacingTimer, rootNode,  -1,  levelThree,
     5,
     100,
     "flood pacing timer");     
     
     addLiteralRange(floodNode, floodPacingTimer, lsaGroupNode, levelTwo, levelOne,
     "flood", "flood keyword");
      
        
     addLiteralRange(pacingNode, floodNode, throttleNode, kindOne, levelFour,
      "pacing", " pacing keyword");

     addRange(lsaArrivalValue, rootNode,  -1,  levelThree,
      0,
      600000, "lsa arrival value");
        

     addLiteralRange(lsaArrivalNode, lsaArrivalValue, -1, levelTwo, kindOne, 
      "arrival","arrival value");
      

     addLiteralRange(lsaArrivalParentNode, lsaArrivalNode, pacingNode,
       kindOne, levelThree, "lsa", " lsa keyword");
       

     addRange(lsaGroupPacingSeconds, rootNode,  -1,  levelTwo, 0, 
      Integer.MAX_VALUE, "lsa-group-pacing seconds");
      

     // lsa-group-pacing writes 2 into slot 1, and its seconds value goes into slot 2 with any
     // non-negative int accepted.
     addLiteralRange(lsaGroupPacingNode, lsaGroupPacingSeconds, lsaArrivalParentNode, levelOne, levelTwo,
      "lsa-group-pacing", "lsa-group-pacing keyword");


     addRange(spfHoldtimeNode, rootNode,  -1,  levelThree,0,
      Integer.MAX_VALUE, "spf holdtime");
      

     addRange(spfDelayNode, spfHoldtimeNode,  -1,  levelTwo,0,
      Integer.MAX_VALUE, "spf delay");
      

     // spf stores kindOne, which is 1, in slot 1. Its delay and holdtime go into slots 2 and 3,
     // and each accepts any non-negative int.
     addLiteralRange(spfNode, spfDelayNode,lsaGroupPacingNode,kindOne, kindOne, 
      "spf", "spf keyword");
      

     addLiteral(timersNode, spfNode, -1,  "timers", "timers keyword ");  
 }
}
