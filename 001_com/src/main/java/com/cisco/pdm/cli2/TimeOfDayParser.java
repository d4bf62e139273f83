/*
 * Matches the next command token as a time of day, HH:MM:SS, or HH:MM when built with withSeconds
 * false. On success it writes the parts as integers into consecutive argument slots starting at
 * startIndex and advances past the token. A malformed or out-of-range token returns false and
 * stores nothing.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

public class TimeOfDayParser implements CommandFilter {

    int startIndex;
    String fieldName;
    /**
     * This defaults to true, so the two-argument constructor requires seconds.
     */
    boolean withSeconds = true;

    public TimeOfDayParser(int startIndex, String fieldName) {
        this.startIndex = startIndex;
        this.fieldName = fieldName;
    }
    public TimeOfDayParser(int startIndex, String fieldName, boolean withSeconds) {
        this.startIndex = startIndex;
        this.fieldName = fieldName;
        this.withSeconds = withSeconds;
    }

    @Override
    public boolean matches(CommandArgs args) {
        int hours;
        int minutes;
        int seconds;
        String token = args.getNextToken();
        if (token == null)
            return false;
        // StringTokenizer drops empty fields, so "13::05" yields the two parts 13 and 05 and is
        // accepted when seconds are not required.
        StringTokenizer stringTokenizer = new StringTokenizer(token, ":");
        if (!stringTokenizer.hasMoreTokens())
            return false;
        try {
            token = stringTokenizer.nextToken();
            // Each part is parsed in base 10, and non-numeric text throws NumberFormatException,
            // which is caught below as a non-match; hours must be 0 to 23, and minutes and seconds
            // 0 to 59.
            hours = Integer.parseInt(token, 10);
            if (hours < 0 || 23 < hours)
                return false;
            if (!stringTokenizer.hasMoreTokens())
                return false;
            token = stringTokenizer.nextToken();
            minutes = Integer.parseInt(token, 10);
            if (minutes < 0 || 59 < minutes)
                return false;
            if (withSeconds) {
                if (!stringTokenizer.hasMoreTokens())
                    return false;
                token = stringTokenizer.nextToken();
                seconds = Integer.parseInt(token, 10);
                if (seconds < 0 || 59 < seconds)
                    return false;
            }
            else {
                seconds = 0;
            }

        } catch (NumberFormatException e) {
            return false;
        }
        // A leftover part rejects the token, so "10:30:00" fails when seconds are not expected,
        // and "10:30:00:01" fails when they are.
        if (stringTokenizer.hasMoreTokens())
            return false;
        storeValues(args, hours, minutes, seconds);
        return true;
    }
    /**
     * Example: "13:05:09" with startIndex 4 stores 13 in slot 4, 5 in slot 5 and 9 in slot 6;
     * without seconds, slot startIndex+2 is left untouched, and advanceNext runs only after a full
     * match.
     */
    void storeValues(CommandArgs args, int hours, int minutes, int seconds) {
        args.setInt(startIndex, hours);
        args.setInt(startIndex + 1, minutes);
        if (withSeconds)
            args.setInt(startIndex + 2, seconds);
        args.advanceNext();
    }

}
