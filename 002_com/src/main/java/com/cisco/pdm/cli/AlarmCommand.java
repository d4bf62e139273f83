/*
 * Parses the "alarm" command and writes contact, power-supply, input-alarm and temperature alarm
 * settings into the AlarmSettings of the active configuration. The constructor builds a keyword
 * tree in defineKeywords, then registers this instance under "alarm" with the CommandStack. When a
 * command line matches, execute reads integer codes from numbered argument slots and calls the
 * matching setters. Each slot and code that execute tests is the same pair passed to
 * addLiteralRange or addRange for that keyword in defineKeywords. Renumbering a keyword in one
 * method therefore means changing the other method to match.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * The keyword tree built through the inherited StateMachine calls is what fills the CommandArgs
 * slots that execute reads.
 */
public class AlarmCommand extends StateMachine 
{
	private CommandStack registry;
	
	/**
	 * Static counter that hands out node ids. Static fields are initialised top to bottom, so this
	 * starts at 0, alarmNode gets 0 and tempLowValueNode gets 44. Inserting, removing or moving a
	 * constant below renumbers every node after it.
	 */
	static int keyCounter = 0;
	
	public AlarmCommand(CommandStack registry)
	{
		this.registry = registry;
		defineKeywords();
		registerHandler();
	}
	
	private void registerHandler() 
    {
		registry.register("alarm", this);
    }

	public static final int alarmNode = keyCounter++;
	public static final int contactNode = keyCounter++;
	public static final int value1Node = keyCounter++;
	public static final int value2Node = keyCounter++;
	public static final int allNode = keyCounter++;
	public static final int descriptionNode = keyCounter++;
	public static final int descriptionValueNode = keyCounter++;
	public static final int severityNode = keyCounter++;
	public static final int majorNode = keyCounter++;
	public static final int minorNode = keyCounter++;
	public static final int noneNode = keyCounter++;
	public static final int triggerNode = keyCounter++;
	public static final int openNode = keyCounter++;
	public static final int closedNode = keyCounter++;
	public static final int spareNodeA = keyCounter++;
	public static final int facilityNode = keyCounter++;
	public static final int powerSupplyNode = keyCounter++;
	public static final int temperatureNode = keyCounter++;
	public static final int inputAlarmNode = keyCounter++;
	public static final int rpsNode = keyCounter++;
	public static final int psDisableNode = keyCounter++;
	public static final int psNotifiesNode = keyCounter++;
	public static final int psRelayNode = keyCounter++;
	public static final int psSyslogNode = keyCounter++;
	public static final int iaValueNode = keyCounter++;
	public static final int spareNodeB = keyCounter++;
	public static final int iaNotifiesNode = keyCounter++;
	public static final int iaRelayNode = keyCounter++;
	public static final int iaSyslogNode = keyCounter++;
	public static final int primaryNode = keyCounter++;
	public static final int triggerNotifiesNode = keyCounter++;
	public static final int triggerRelayNode = keyCounter++;
	public static final int triggerSyslogNode = keyCounter++;
	public static final int triggerHighNode = keyCounter++;
	public static final int triggerHighValueNode = keyCounter++;
	public static final int triggerLowNode = keyCounter++;
	public static final int triggerLowValueNode = keyCounter++;
	public static final int tempSecondaryNode = keyCounter++;
	public static final int tempNotifiesNode = keyCounter++;
	public static final int tempRelayNode = keyCounter++;
	public static final int tempSyslogNode = keyCounter++;
	public static final int tempHighNode = keyCounter++;
	public static final int tempHighValueNode = keyCounter++;
	public static final int tempLowNode = keyCounter++;	
	public static final int tempLowValueNode = keyCounter++;
	/**
	 * Takes the counter without incrementing it, so rootNode equals the number of nodes declared
	 * above, which is 45. It is passed to resetToEmpty and used as the child of keywords that have
	 * nothing defined under them. No node is ever added with this id.
	 */
	public static final int rootNode = keyCounter;	
	
	@Override
	public Object execute(CommandArgs args) throws CodedException
    {					
		// Every setter below acts directly on this AlarmSettings object. execute always returns
		// null, so the settings object is the only result.
		AlarmSettings entry = args.getConfig().getAlarmSettings();	
		
		// argument 2 holds the keyword value of the contact: 2 = "1", 3 = "2", 4 = "all"
		if( args.getInt(2) == 2 ){	   
		    // Slot 5 holds the severity code registered on majorNode, minorNode and noneNode: 8
		    // for major, 9 for minor and 10 for none. Each branch sets one flag and clears the
		    // other two, so at most one stays true. Any other value in slot 5, such as a command
		    // with no severity, leaves all three flags as they were.
		    if( args.getInt(5) == 8 ){
		    	entry.setContact1Major(true);
			entry.setContact1Minor(false);
			entry.setContact1None(false);
		    }
		    else if( args.getInt(5) == 9 ){
			entry.setContact1Major(false);
			entry.setContact1Minor(true);
			entry.setContact1None(false);
		    }
		    else if( args.getInt(5) == 10 ){
			entry.setContact1Major(false);
			entry.setContact1Minor(false);
			entry.setContact1None(true);
		    }		
		    
		    // Slot 6 holds the trigger code: 11 for open and 12 for closed. Open and closed are
		    // always written as opposites. A command without a trigger leaves both flags
		    // untouched.
		    if( args.getInt(6) == 11 ){
			entry.setContact1TriggerOpen(true);
			entry.setContact1TriggerClosed(false);
		    }
		    
		    if( args.getInt(6) == 12 ){
			entry.setContact1TriggerOpen(false);
			entry.setContact1TriggerClosed(true);
		    }
		    
		    // Slot 3 holds the keyword that follows the contact number, and code 5 means
		    // description. The free text comes from descriptionValueNode in slot 4. For example,
		    // "alarm contact 1 description door" fills slot 1 with 1, slot 2 with 2 and slot 3
		    // with 5, and puts the text in slot 4.
		    if( args.getInt(3) == 5 ){
			entry.setContact1Description(args.getString(4));		
		    }
		}
		
		// Same logic for contact 2, selected by code 3 from value2Node, but written through the
		// Contact2 setters.
		if( args.getInt(2) == 3 ){
		    if( args.getInt(5) == 8 ){
			entry.setContact2Major(true);
			entry.setContact2Minor(false);
			entry.setContact2None(false);
		    }
		    else if( args.getInt(5) == 9 ){
			entry.setContact2Major(false);
			entry.setContact2Minor(true);
			entry.setContact2None(false);
		    }
		    else if( args.getInt(5) == 10 ){
			entry.setContact2Major(false);
			entry.setContact2Minor(false);
			entry.setContact2None(true);
		    }		
		    
		    if( args.getInt(6) == 11 ){
			entry.setContact2TriggerOpen(true);
			entry.setContact2TriggerClosed(false);
		    }
		    
		    if( args.getInt(6) == 12 ){
			entry.setContact2TriggerOpen(false);
			entry.setContact2TriggerClosed(true);
		    }
		    
		    if( args.getInt(3) == 5 ){
			entry.setContact2Description(args.getString(4));		
		    }
		}
		
		// Code 4 ("all") sets the allContacts flag from args.isFlag(), then writes severity and
		// trigger to both contacts together. allNode's child is severityNode, and severity's
		// sibling chain reaches trigger but not description. So no description is parsed or set on
		// this path.
		if( args.getInt(2) == 4 ){
			entry.setAllContacts(args.isFlag());
		    if( args.getInt(5) == 8 ){
			entry.setContact1Major(true);
			entry.setContact2Major(true);
			entry.setContact1Minor(false);
			entry.setContact2Minor(false);
			entry.setContact1None(false);
			entry.setContact2None(false);
		    }
		    if( args.getInt(5) == 9 ){
			entry.setContact1Major(false);
			entry.setContact2Major(false);
			entry.setContact1Minor(true);
			entry.setContact2Minor(true);
			entry.setContact1None(false);
			entry.setContact2None(false);
		    }
		    if( args.getInt(5) == 10 ){
			entry.setContact1Major(false);
			entry.setContact2Major(false);
			entry.setContact1Minor(false);
			entry.setContact2Minor(false);
			entry.setContact1None(true);
			entry.setContact2None(true);
		    }		
		    
		    if( args.getInt(6) == 11 ){
			entry.setContact1TriggerOpen(true);
			entry.setContact2TriggerOpen(true);
			entry.setContact1TriggerClosed(false);
			entry.setContact2TriggerClosed(false);
		    }
		    
		    if( args.getInt(6) == 12 ){
			entry.setContact1TriggerOpen(false);
			entry.setContact2TriggerOpen(false);
			entry.setContact1TriggerClosed(true);
			entry.setContact2TriggerClosed(true);
		    }
		}
		
		// The power-supply path puts 14 in slot 7 and the rps keyword puts 15 in slot 8. Slot 9
		// then names the setting: 16 for disable, 17 for relay, 18 for notifies and 19 for syslog.
		// The chosen setter takes its value from args.isFlag().
		if( args.getInt(9) == 16 ){
			entry.setRpsDisable(args.isFlag());	
		}
		
		if( args.getInt(9) == 17 ){
			entry.setRpsRelay(args.isFlag());	
		}
		
		if( args.getInt(9) == 18 ){
			entry.setRpsNotifies(args.isFlag());	
		}
		
		if( args.getInt(9) == 19 ){
			entry.setRpsSyslog(args.isFlag());	
		}
		
		// Slot 10 holds the input-alarm number, which addRange on iaValueNode limits to 1 or 2.
		// Slot 11 holds the setting: 21 for notifies, 22 for relay and 23 for syslog.
		if( args.getInt(10) == 1 ){
		    if( args.getInt(11) == 21 ){
			entry.setInput1Notifies(args.isFlag());	
		    }
		    if( args.getInt(11) == 22 ){
			entry.setInput1Relay(args.isFlag());	
		    }
		    if( args.getInt(11) == 23 ){
			entry.setInput1Syslog(args.isFlag());	
		    }
		}
		
		if( args.getInt(10) == 2 ){
		    if( args.getInt(11) == 21 ){
			entry.setInput2Notifies(args.isFlag());	
		    }
		    if( args.getInt(11) == 22 ){
			entry.setInput2Relay(args.isFlag());	
		    }
		    if( args.getInt(11) == 23 ){
			entry.setInput2Syslog(args.isFlag());	
		    }
		}
		
		// Slot 13 selects a primary temperature setting. Codes 26 to 28 write flags from
		// args.isFlag(). Codes 29 and 30 write the high or low threshold as text, read from slot
		// 14 or 15, which are the slots of triggerHighValueNode and triggerLowValueNode.
		if( args.getInt(13) == 26 ){
			entry.setTemperaturePrimaryNotifies(args.isFlag());	
		}
		
		if( args.getInt(13) == 27 ){
		    entry.setTemperaturePrimaryRelay(args.isFlag());	
		}
		
		if( args.getInt(13) == 28 ){
			entry.setTemperaturePrimarySyslog(args.isFlag());	
		}

		if( args.getInt(13) == 29 ){
			entry.setTemperaturePrimaryHigh(args.getString(14));	
		}
		
		if( args.getInt(13) == 30 ){
			entry.setTemperaturePrimaryLow(args.getString(15));	
		}			
		
		// Secondary temperature mirrors the primary block. It uses slot 16 with codes 32 to 36,
		// and reads its threshold text from slots 17 and 18.
		if( args.getInt(16) == 32 ){
			entry.setTemperatureSecondaryNotifies(args.isFlag());	
		}
		
		if( args.getInt(16) == 33 ){
		    entry.setTemperatureSecondaryRelay(args.isFlag());	
		}
		
		if( args.getInt(16) == 34 ){
			entry.setTemperatureSecondarySyslog(args.isFlag());	
		}

		if( args.getInt(16) == 35 ){
			entry.setTemperatureSecondaryHigh(args.getString(17));		    	
		}
		
		if( args.getInt(16) == 36 ){
			entry.setTemperatureSecondaryLow(args.getString(18));		    
		}			
	    	    
		return null;
	}
	
	/**
	 * The tree is built bottom-up: every node is added after the nodes it names as child or
	 * sibling. The arguments read as node id, child, next sibling (-1 for none), argument slot,
	 * code stored in that slot, keyword, and help key. For example, alarm's child is contact, and
	 * contact's sibling is facility. So "alarm contact ..." and "alarm facility ..." are the two
	 * top-level forms.
	 */
	private void defineKeywords(){

		resetToEmpty(AlarmCommand.rootNode);
		
		// Temperature secondary
		addNot( AlarmCommand.tempLowValueNode, AlarmCommand.rootNode, -1, 18, "alarm_fac_temp_low_value_help" );
		// The low and high keywords store their codes in slot 16, and the threshold text goes to a
		// separate slot (17 or 18). execute can therefore tell which threshold was set and read
		// its text.
		addLiteralRange( AlarmCommand.tempLowNode, AlarmCommand.tempLowValueNode, AlarmCommand.rootNode, 16, 36, "low", "alarm_fac_temp_low_help" );
		addNot( AlarmCommand.tempHighValueNode, AlarmCommand.rootNode, -1, 17, "alarm_fac_temp_high_value_help" );
		addLiteralRange( AlarmCommand.tempHighNode, AlarmCommand.tempHighValueNode, AlarmCommand.tempLowNode, 16, 35, "high", "alarm_fac_temp_high_help" );		
		addLiteralRange( AlarmCommand.tempSyslogNode, AlarmCommand.rootNode, AlarmCommand.tempHighNode, 16, 34, "syslog", "alarm_fac_temp_syslog_help" );
		addLiteralRange( AlarmCommand.tempRelayNode, AlarmCommand.rootNode, AlarmCommand.tempSyslogNode, 16, 33, "relay", "alarm_fac_temp_relay_help" );
		addLiteralRange( AlarmCommand.tempNotifiesNode, AlarmCommand.rootNode, AlarmCommand.tempRelayNode, 16, 32, "notifies", "alarm_fac_temp_notify_help" );
		addLiteralRange( AlarmCommand.tempSecondaryNode, AlarmCommand.tempNotifiesNode, -1, 12, 31, "secondary", "alarm_fac_temp_sec_help" );
		
		// Temperature primary
		addNot( AlarmCommand.triggerLowValueNode, AlarmCommand.rootNode, -1, 15, "alarm_fac_temp_low_value_help" );
		addLiteralRange( AlarmCommand.triggerLowNode, AlarmCommand.triggerLowValueNode, -1, 13, 30, "low", "alarm_fac_temp_low_help" );
		addNot( AlarmCommand.triggerHighValueNode, AlarmCommand.rootNode, -1, 14, "alarm_fac_temp_high_value_help" );
		addLiteralRange( AlarmCommand.triggerHighNode, AlarmCommand.triggerHighValueNode, AlarmCommand.triggerLowNode, 13, 29, "high", "alarm_fac_temp_high_help" );		
		addLiteralRange( AlarmCommand.triggerSyslogNode, AlarmCommand.rootNode, AlarmCommand.triggerHighNode, 13, 28, "syslog", "alarm_fac_temp_syslog_help" );
		addLiteralRange( AlarmCommand.triggerRelayNode, AlarmCommand.rootNode, AlarmCommand.triggerSyslogNode, 13, 27, "relay", "alarm_fac_temp_relay_help" );
		addLiteralRange( AlarmCommand.triggerNotifiesNode, AlarmCommand.rootNode, AlarmCommand.triggerRelayNode, 13, 26, "notifies", "alarm_fac_temp_notify_help" );
		// primary and secondary both write slot 12 (codes 25 and 31), but execute never tests slot
		// 12. It tells them apart by whether slot 13 or slot 16 holds a code.
		addLiteralRange( AlarmCommand.primaryNode, AlarmCommand.triggerNotifiesNode, AlarmCommand.tempSecondaryNode, 12, 25, "primary", "alarm_fac_temp_pri_help" );		
		addLiteralRange( AlarmCommand.temperatureNode, AlarmCommand.primaryNode, -1, 7, 24, "temperature", "alarm_fac_temp_help" );		
		
		// Input alarm
		addLiteralRange( AlarmCommand.iaSyslogNode, AlarmCommand.rootNode, AlarmCommand.rootNode, 11, 23, "syslog", "alarm_fac_ia_syslog_help" );
		addLiteralRange( AlarmCommand.iaRelayNode, AlarmCommand.rootNode, AlarmCommand.iaSyslogNode, 11, 22, "relay", "alarm_fac_ia_relay_help" );
		addLiteralRange( AlarmCommand.iaNotifiesNode, AlarmCommand.rootNode, AlarmCommand.iaRelayNode, 11, 21, "notifies", "alarm_fac_ia_notify_help" );
		// Accepts only the numbers 1 and 2 and stores the number in slot 10. execute matches that
		// value directly to input 1 or input 2.
		addRange( AlarmCommand.iaValueNode, AlarmCommand.iaNotifiesNode, -1, 10, 1, 2, "alarm_fac_temp_high_value_help" );
		addLiteralRange( AlarmCommand.inputAlarmNode, AlarmCommand.iaValueNode, AlarmCommand.temperatureNode, 7, 20, "input-alarm", "alarm_fac_ia_help" );
		
		// Power supply
		addLiteralRange( AlarmCommand.psSyslogNode, AlarmCommand.rootNode, -1, 9, 19, "syslog", "alarm_fac_ps_syslog_help" );
		addLiteralRange( AlarmCommand.psNotifiesNode, AlarmCommand.rootNode, AlarmCommand.psSyslogNode, 9, 18, "notifies", "alarm_fac_ps_notify_help" );
		addLiteralRange( AlarmCommand.psRelayNode, AlarmCommand.rootNode, AlarmCommand.psNotifiesNode, 9, 17, "relay", "alarm_fac_ps_relay_help" );
		addLiteralRange( AlarmCommand.psDisableNode, AlarmCommand.rootNode, AlarmCommand.psRelayNode, 9, 16, "disable", "alarm_fac_ps_disable_help" );
		addLiteralRange( AlarmCommand.rpsNode, AlarmCommand.psDisableNode, -1, 8, 15, "rps", "alarm_fac_ps_rps_help" );
		// power-supply, input-alarm and temperature all write slot 7 (codes 14, 20 and 24). They
		// are chained as siblings, so exactly one of them follows "facility".
		addLiteralRange( AlarmCommand.powerSupplyNode, AlarmCommand.rpsNode, AlarmCommand.inputAlarmNode, 7, 14, "power-supply", "alarm_fac_ps_help" );
		addLiteralRange( AlarmCommand.facilityNode, AlarmCommand.powerSupplyNode, -1, 1, 13, "facility", "alarm_fac_help" );

		// Contact trigger
		addLiteralRange( AlarmCommand.closedNode, AlarmCommand.rootNode, -1, 6, 12, "closed", "alarm_con_trigg_closed_help" );	
		addLiteralRange( AlarmCommand.openNode, AlarmCommand.rootNode, AlarmCommand.closedNode, 6, 11, "open", "alarm_con_trigg_open_help" );
		// Contact severity
		addLiteralRange( AlarmCommand.noneNode, AlarmCommand.rootNode, -1, 5, 10, "none", "alarm_con_sev_none_help" );
		addLiteralRange( AlarmCommand.minorNode, AlarmCommand.rootNode, AlarmCommand.noneNode, 5, 9, "minor", "alarm_con_sev_minor_help" );
		addLiteralRange( AlarmCommand.majorNode, AlarmCommand.rootNode, AlarmCommand.minorNode, 5, 8, "major", "alarm_con_sev_major_help" );
		// Free-text description, stored in slot 4, where execute reads it with getString(4).
		addTextNode( AlarmCommand.descriptionValueNode, AlarmCommand.rootNode, -1, 4, "", 1000000000, "alarm_con_desc_help" );
		addLiteralRange( AlarmCommand.triggerNode, AlarmCommand.openNode, -1, 3, 7, "trigger", "alarm_con_trigg_help" );	
		addLiteralRange( AlarmCommand.severityNode, AlarmCommand.majorNode, AlarmCommand.triggerNode, 3, 6, "severity", "alarm_con_sev_help" );
		addLiteralRange( AlarmCommand.descriptionNode, AlarmCommand.descriptionValueNode, AlarmCommand.severityNode, 3, 5, "description", "alarm_con_desc_help" );
		addLiteralRange( AlarmCommand.allNode, AlarmCommand.severityNode, -1, 2, 4, "all", "all" );

		// Contact number
		addLiteralRange( AlarmCommand.value2Node, AlarmCommand.descriptionNode, AlarmCommand.allNode, 2, 3, "2", "alarm_value_2" );
		// The contact numbers "1" and "2" are literals whose codes are 2 and 3. These codes, not
		// the typed digits, are what execute compares in slot 2.
		addLiteralRange( AlarmCommand.value1Node, AlarmCommand.descriptionNode, AlarmCommand.value2Node, 2, 2, "1", "alarm_value_1" );		
		addLiteralRange( AlarmCommand.contactNode, AlarmCommand.value1Node, AlarmCommand.facilityNode, 1, 1, "contact", "alarm_con_help" );

		// addLiteral takes no slot or code. The words after "alarm" therefore start at slot 1,
		// which holds 1 for contact or 13 for facility.
		addLiteral( AlarmCommand.alarmNode, AlarmCommand.contactNode, -1, "alarm", "alarm_help" );
	}
}
