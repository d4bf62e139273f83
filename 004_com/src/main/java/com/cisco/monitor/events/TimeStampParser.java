/*
 * Keeps the values from the last TimeStampTag section: its raw text, the server time in seconds,
 * the zone id and that zone's offset. It also keeps a history of dates that ConnectionMonitor
 * records after each report.
 */
package com.cisco.monitor.events;

import com.cisco.dmcommon.gui.ScheduleInfo;
import com.cisco.dmcommon.gui.TimeZoneTable;
import com.cisco.pdm.graph.BoundedVector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Element;

public class TimeStampParser implements UpdateParser{

    private BoundedVector history = null;
    private long serverTime;
    private long offset = 0;
    private String timeZoneId = TimeZone.getDefault().getID();
    private String previousZoneId = "";
    private String rawTimestamp = "";

    public TimeStampParser() {
        history = new BoundedVector(60);
    }

    public void parse2(Element e) {
        if(e.getName().equalsIgnoreCase("TimeStampTag")) {

            try {
                rawTimestamp = e.getChild("TimeStamp").getText().trim();
                // Seconds since the epoch. If parsing fails, the catch leaves serverTime, zone and
                // offset at their old values, although rawTimestamp is already new.
                serverTime = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy").parse(rawTimestamp).getTime() / 1000;

                String[] array = rawTimestamp.split(" ");
                timeZoneId = array[array.length-2];

                // The zone table is consulted only when the zone changes. A zone that finds
                // nothing keeps the old offset, and because previousZoneId is still updated, it is
                // not looked up again until the zone changes.
                if(!timeZoneId.equalsIgnoreCase(previousZoneId)) {
                    ScheduleInfo zi = TimeZoneTable.findZone(timeZoneId);
                    if(zi!=null) {
                        offset = zi.getOffset()/1000;
                    }
                }//if
                previousZoneId = timeZoneId;
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getTypeName() { return "TimeStampTag"; }

    public void recordDate(Date date) { history.add(date); }

    public String getRawTimestamp() { return rawTimestamp; }

    /**
     * Last recorded date in seconds, or -1 before any report.
     */
    public long getLastDate() {
        return history.size()>0?((Date)history.lastElement()).getTime()/1000:-1;
    }

    //get time in GMT
    public long getServerTime() { return serverTime; }

    //offset of the time zone of the last timestamp
    public long getOffset() {return offset;}

    public String getTimeZone() {return timeZoneId;}
}
