package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;

public class ScheduleIntervalCommand extends StateMachine {
    /**
     * Each id takes the next counter value in declaration order, so moving a declaration renumbers
     * every id after it. The trailing comments give the resulting values.
     */
    static int counter = 0;
    
    static int ddnsId = counter++;//0  ddns
    static int bothId = counter++;//1 both
    static int intervalId = counter++;//2 interval
    static int maximumId = counter++;//3 maximum
    static int maxDaysId = counter++;//4 maximumDays
    static int hourId = counter++;//    5 hours
    static int minutesId = counter++;//6 minutes
    static int secondsId = counter++;//7 seconds
    static int rootId = counter++;//8 the start state
    
    private DdnsCommand2 registry;
    public ScheduleIntervalCommand(DdnsCommand2 registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.registerHandler("ddns", this);
        registry.registerHandler("interval", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        DdnsUpdateMethod method =(DdnsUpdateMethod)registry.getSessionState();
        // The both literal writes bothId itself into the bothId slot, so an equal value means the
        // keyword was given. Any other value selects record type 1.
        if(args.getInt(bothId) == bothId){
            method.setRecordType(0);
        }
        else{
            method.setRecordType(1);
        }
        // The interval is only written when maximum was parsed. Days, hours, minutes and seconds
        // each come from their own slot.
        if(args.getInt(maximumId) == maximumId){
            DdnsUpdateMethod.Interval interval = method.getInterval();
            interval.setHours(args.getInt(hourId));
            interval.setDays(args.getInt(maxDaysId));
            interval.setMinutes(args.getInt(minutesId));
            interval.setSeconds(args.getInt(secondsId));
        }
        return null;
    }

    public void defineSyntax() {
        // Read end-first, the grammar is ddns both, or ddns interval maximum <days 0-364> <hour
        // 0-23> <minutes 0-59> <seconds 0-59>.
        resetToEmpty(rootId);    
        addRange(secondsId, rootId, -1, secondsId, 0, 59, "Seconds");//seconds declaration
        addRange(minutesId, secondsId, -1, minutesId, 0, 59, "Minutes");//minutes
        addRange(hourId, minutesId, -1, hourId, 0, 23, "Hour");//hours
        addRange(maxDaysId, hourId, -1, maxDaysId, 0, 364, "Maximum days");//max days
        addLiteralRange(maximumId, maxDaysId, -1, maximumId, maximumId, "maximum", "time specifier");
        addLiteral(intervalId, maximumId, -1, "interval", "Interval specification");
        addLiteralRange(bothId, rootId, rootId, bothId, bothId, "both", "Indicate both as supported");
        addLiteral(ddnsId, bothId, intervalId, "ddns", "IETF type");
    }
}
