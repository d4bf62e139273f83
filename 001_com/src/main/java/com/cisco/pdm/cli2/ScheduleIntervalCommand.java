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
    static int webId = counter++;//8 web
    static int updateUrlId = counter++;//9 update-url
    static int urlValueId = counter++;//10 url
    static int updateTypeId = counter++;//11 update-type
    static int typeValueId = counter++;//12 ipv4, ipv6 or both
    static int allId = counter++;//13 all
    static int rootId = counter++;//14 the start state
    
    private DdnsCommand2 registry;
    public ScheduleIntervalCommand(DdnsCommand2 registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.registerHandler("ddns", this);
        registry.registerHandler("interval", this);
        registry.registerHandler("web", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        DdnsUpdateMethod method =(DdnsUpdateMethod)registry.getSessionState();
        // A web line sets the web record type (3) and its URL or its update type.
        if(args.getInt(webId) == webId){
            method.setRecordType(3);
            if(args.getInt(updateUrlId) == updateUrlId){
                method.setWebUpdateUrl(args.getString(urlValueId));
            }
            else{
                String type = args.getString(typeValueId);
                boolean all = args.getInt(allId) == allId;
                method.setWebUpdateType(type.equals("ipv4") ? 4 : type.equals("ipv6") ? (all ? 7 : 5)
                        : type.equals("both") ? (all ? 8 : 6) : 0);
            }
            return null;
        }
        // The both literal writes bothId itself into the bothId slot, so an equal value means the
        // keyword was given. Any other value selects record type 1. An interval line leaves the
        // record type as the ddns line set it.
        if(args.getInt(maximumId) != maximumId){
            method.setRecordType(args.getInt(bothId) == bothId ? 0 : 1);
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
        // 0-23> <minutes 0-59> <seconds 0-59>, or web update-url <url>, or web update-type
        // ipv4|ipv6|both [all].
        resetToEmpty(rootId);    
        addRange(secondsId, rootId, -1, secondsId, 0, 59, "Seconds");//seconds declaration
        addRange(minutesId, secondsId, -1, minutesId, 0, 59, "Minutes");//minutes
        addRange(hourId, minutesId, -1, hourId, 0, 23, "Hour");//hours
        addRange(maxDaysId, hourId, -1, maxDaysId, 0, 364, "Maximum days");//max days
        addLiteralRange(maximumId, maxDaysId, -1, maximumId, maximumId, "maximum", "time specifier");
        addLiteralRange(allId, rootId, rootId, allId, allId, "all", "all addresses");
        addNot(typeValueId, allId, -1, typeValueId, "Update type");
        addLiteral(updateTypeId, typeValueId, -1, "update-type", "web update type");
        addNot(urlValueId, rootId, -1, urlValueId, "Update URL");
        addLiteralRange(updateUrlId, urlValueId, updateTypeId, updateUrlId, updateUrlId, "update-url", "web update URL");
        addLiteralRange(webId, updateUrlId, -1, webId, webId, "web", "web update");
        addLiteral(intervalId, maximumId, webId, "interval", "Interval specification");
        addLiteralRange(bothId, rootId, rootId, bothId, bothId, "both", "Indicate both as supported");
        addLiteral(ddnsId, bothId, intervalId, "ddns", "IETF type");
    }
}
