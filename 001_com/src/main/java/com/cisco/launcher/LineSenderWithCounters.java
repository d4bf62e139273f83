package com.cisco.launcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Simple test case to update bytes specific values
 *
 */
public class LineSenderWithCounters extends LineSender
{
    /** Epoch seconds to increment each update */
    long epochSeconds = 1109078818;

    /** New in-use count. */
    String countValue = "";
    
    /** Last in-use count written. */
    String lastCount = "243776";
    
    /** Marker of the in-use line. */
    String inUseMarker = "<InUse>";
    
    /** Idle level. */
    String idleLevel = "";
    
    /** Last idle value written. */
    String lastIdleValue = "97.7";
    
    /** Marker of the idle line. */
    String idleMarker = "<Idle>";

    /** Last date written. */
    String dateLine = "Sat Nov 26 15:11:48 PST 2005";
    
    /** Source of the new values. */
    Random random = new Random();
    
    /**
     * LineSenderWithCounters constructor.
     *
     * @param source
     * @param target
     * @param delay
     */
    public LineSenderWithCounters(AsdmHttpServer source, String target, int delay)
    {
        super(source, target, delay);
    }

    /**
     * Return the local data.
     */
    public byte[] getData()
    {
        // Runs on every send, including the first one with headers, so the first data already
        // carries advanced values.
        updateDateLine();
        updateIdleLevel();
        updateInUseCount();
        
        String sendLines = "";
        for (int i = 0; i < lines.length; i++) {    
            sendLines += lines[i];
        }
        
        return sendLines.getBytes();
    }

    /**
     * Update to the next date.
     */
    private void updateDateLine()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        
        try {
            // The clock moves 10 seconds per send, whatever the timer interval.
            epochSeconds = epochSeconds + 10;
            
            Date currentDate = new Date(epochSeconds * 1000);
            // The date is formatted in English with the PST zone, so the text matches the initial
            // dateLine format.
            sdf.setTimeZone(TimeZone.getTimeZone("PST"));
            String dateString = sdf.format(currentDate);
            
            // Only the fourth line is updated. The previous date text must appear there, or the
            // line is left unchanged.
            lines[3] = lines[3].replaceFirst(dateLine, dateString);
            dateLine = dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Update the idle level.
     */
    private void updateIdleLevel()
    {
        for (int i = 0; i < lines.length; i++) {    
            if (lines[i].indexOf(idleMarker.trim()) != -1) {
                // The idle value is drawn from 0 to 79. Only the first line containing the marker
                // is updated, replacing the last value written.
                idleLevel = Integer.toString(random.nextInt(80));
                lines[i] = lines[i].replaceFirst(lastIdleValue, idleLevel);
                lastIdleValue = idleLevel;
                break;
            }
        }
    }

    /**
     * Update the in-use count.
     */
    private void updateInUseCount()
    {
        for (int i = 0; i < lines.length; i++) {    
            if (lines[i].indexOf(inUseMarker.trim()) != -1) {
                // The count is drawn from 0 to 991879. It is replaced by the previous count text
                // on the first line containing the marker.
                countValue = Integer.toString(random.nextInt(991880));
                lines[i] = lines[i].replaceFirst(lastCount, countValue);
                lastCount = countValue;
                break;
            }
        }
    }
}
