/*
 * Exposes the current device's time ranges as a REST resource, backed by the NamedObjectMap from
 * getTimeRanges(). validateOperation rejects renames for non-ADD actions and then delegates to
 * validate, which runs checkTimeRange and returns false when the ErrorResponse holds errors.
 * checkTimeRange checks the name only on creation. It then checks the absolute start and end
 * against each other and against the device clock configuration, and checks each periodic entry
 * with validateEntry and the hour, minute and range helpers. Most of these checks continue after a
 * failure, so one request can collect several messages; only a duplicate name aborts, by throwing.
 * delete refuses a range that UsageChecker reports as in use.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.UtcCalendar;
import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

@Api(tags = "timeRanges.json")
public class TimeRangeResource extends BaseResource<TimeRange3> {

    /**
     * checkName compares against this limit, so a 63-character name passes and a 64-character name
     * fails.
     */
    private static final int maxNameLength = 63;

    @Override
    public Class getEntityClass() {
        return TimeRange3.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<TimeRange3> getAll(ErrorResponse errorResponse) {
        // When the map's collection is already a List it is returned as is, so the caller receives
        // that same collection rather than a copy. Otherwise its elements are copied into a new
        // ArrayList.
        Collection<TimeRange3> timeRanges = MainFrameController.currentDevice().getTimeRanges().getObjects();
        if (timeRanges instanceof List) {
            return (List<TimeRange3>) timeRanges;
        } else {
            return new ArrayList<>(timeRanges);
        }
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path")
    })
    @Override
    public TimeRange3 getById(String timeRangeName, ErrorResponse errorResponse) {
        return MainFrameController.currentDevice().getTimeRanges().getByName(timeRangeName);
    }

    @Operation(path = "POST", operationId = "", params = {
        @Param(type = TimeRange3.class, location = "body")
    })
    @Override
    public void create(TimeRange3 obj, ErrorResponse errorResponse) {
        // No duplicate check is made here. Duplicate names are rejected by checkName, which runs
        // only for the ADD action.
        MainFrameController.currentDevice().getTimeRanges().addObject(obj);
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = TimeRange3.class, location = "body"),
    })
    @Override
    public void update(String name, TimeRange3 newObject, ErrorResponse errorResponse) {
        // The entry is stored under the path name. validateOperation requires the body name to
        // match the stored range's name for non-ADD actions.
        MainFrameController.currentDevice().getTimeRanges().putEntry(name, newObject);
    }

    @Override
    public boolean validateOperation(TimeRange3 timeRange, ErrorResponse errorResponse, String action, TimeRange3 currentTimeRange) throws ResourceException2 {
        // The ADD comparison is case-sensitive. For every other action currentTimeRange is
        // dereferenced, so it must be non-null. Example: PUT on weekdays with body name workdays
        // fails with cannot rename.
        if (!"ADD".equals(action) && !timeRange.getName().equals(currentTimeRange.getName())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "name", "cannot rename a TimeRange object.");
            return false;
        }
        return validate(timeRange, errorResponse, action);
    }

    @Override
    public boolean validate(TimeRange3 timeRange, ErrorResponse errorResponse, String action) throws ResourceException2 {
        // Only ADD passes firstTime = true, so the name format and duplicate checks run only on
        // creation.
        if ("ADD".equals(action)) {
            TimeRangeResource.checkTimeRange(timeRange, errorResponse, true);
        } else {
            TimeRangeResource.checkTimeRange(timeRange, errorResponse, false);
        }

        if (errorResponse.hasErrors()) {
            return false;
        }

        return true;
    }

    public static void checkTimeRange(TimeRange3 newTimeRange, ErrorResponse errorResponse, boolean firstTime) throws ResourceException2 {
        // The modified flag is set before the entry loop. validateEntry tests this flag after its
        // hour and minute checks, so its range checks run for each entry.
        errorResponse.setModified(true);
        if (firstTime) {
            TimeRangeResource.checkName(newTimeRange.getName(), errorResponse);
        }
        UtcCalendar absoluteStart = newTimeRange.getStart();
        UtcCalendar absoluteEnd = newTimeRange.getEnd();

        // The comparison runs only when both ends are present, and it requires the end to be
        // strictly after the start, so equal instants fail. A range with either end missing skips
        // it.
        if (null != absoluteStart && null != absoluteEnd) {
            if (!absoluteEnd.after(absoluteStart)) {
                errorResponse.addMessage("Error", "INVALID-INPUT", "absolute time range", "Start Time must be before End Time.");
            }
        }

        // Each end that is present is also tested against the device clock configuration. A time
        // that isTimeInPeriodicRange rejects gets its own message for start or end.
        if ((absoluteStart != null) && (!TimeRange3.isInPeriodicRange(absoluteStart, MainFrameController.currentDevice().getClockConfig()))) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "absolute startTime", "Start Time does not exist due to Daylight Saving Time settings.");
        }

        if ((absoluteEnd != null) && (!TimeRange3.isInPeriodicRange(absoluteEnd, MainFrameController.currentDevice().getClockConfig()))) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "absolute endTime", "End Time does not exist due to Daylight Saving Time settings.");
        }

        // Each periodic entry is validated in turn. Their messages accumulate in errorResponse and
        // validateEntry's return value is not used here.
        for (Enumeration<TimeRange2> entries = newTimeRange.getEntries(); entries.hasMoreElements();) {
            TimeRangeResource.validateEntry(entries.nextElement(), newTimeRange.getEntries(), errorResponse, firstTime);
        }
    }

    private static boolean validateEntry(TimeRange2 timeEntry, Enumeration<TimeRange2> entries, ErrorResponse errorResponse, boolean firstTime) {
        // Both ends are checked for hour 0 to 23 and minute 0 to 59, and each bad value adds its
        // own message. Example: startHour 24 and endMinute 60 add two messages.
        if (!isValidHour(timeEntry.getStartHour())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "startHour", "Invalid value: " + timeEntry.getStartHour());
        }
        if (!isValidHour(timeEntry.getEndHour())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "endHour", "Invalid value: " + timeEntry.getEndHour());
        }

        if (!isValidMinute(timeEntry.getStartMinute())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "startMinute", "Invalid value: " + timeEntry.getStartMinute());
        }
        if (!isValidMinute(timeEntry.getEndMinute())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "endMinute", "Invalid value: " + timeEntry.getEndMinute());
        }

        if (!errorResponse.isModified()) {
            return false;
        }
        // periodic type 4 is a weekly entry
        if (timeEntry.getFrequencyType() == 4) {
            if (!isWeeklyRangeValid(timeEntry.getStartDay(), timeEntry.getEndDay(), timeEntry.getStartHour(), timeEntry.getEndHour(), timeEntry.getStartMinute(), timeEntry.getEndMinute())) {
                errorResponse.addMessage("Error", "INVALID-INPUT", "periodic", "Weekly start time must be before weekly end time.");
                return false;
            }
        } else if (!isDailyRangeValid(timeEntry.getStartHour(), timeEntry.getEndHour(), timeEntry.getStartMinute(), timeEntry.getEndMinute())) {
            errorResponse.addMessage("Error", "INVALID-INPUT", "periodic", "Daily Start Time must be before Daily End Time.");
            return false;
        }
        return true;
    }

    /**
     * Days are compared only for equality. Different start and end days accept any times, while
     * the same day needs the start strictly before the end. Example: Monday 22:00 to Tuesday 01:00
     * passes, but Monday 10:30 to 10:30 fails on the minute comparison.
     */
    private static boolean isWeeklyRangeValid(int dayValidStart, int dayValidEnd, int startHour, int endHour, int startMinut, int endMinut) {
        if (dayValidStart != dayValidEnd) {
            return true;
        } else if (startHour > endHour) {
            return false;
        } else if ((startHour == endHour) && (startMinut >= endMinut)) {
            return false;
        }
        return true;
    }

    /**
     * Hours are compared first and minutes decide only on equal hours. Example: 08:45 to 09:00
     * passes because 8 < 9, while 09:00 to 09:00 fails.
     */
    private static boolean isDailyRangeValid(int startHour, int endHour, int startMinut, int endMinut) {
        if (startHour > endHour) {
            return false;
        } else if ((startHour == endHour) && (startMinut >= endMinut)) {
            return false;
        }
        return true;
    }

    private static boolean isValidHour(int hour) {
        if (hour < 0 || hour > 23) {
            return false;
        }
        return true;
    }

    private static boolean isValidMinute(int minute) {
        if (minute < 0 || minute > 59) {
            return false;
        }
        return true;
    }

    /**
     * Counts entries whose object key equals timeEntry's key, which includes timeEntry itself if
     * it is listed, so true needs at least two matches. The enumeration is consumed, so reusing
     * the entries needs a fresh one.
     */
    public static boolean hasDuplicateEntry(TimeRange2 timeEntry, Enumeration<TimeRange2> entries) {
        int count = 0;
        Enumeration<TimeRange2> entries2 = entries;
        while (entries2.hasMoreElements()) {
            TimeRange2 tempEntry = entries2.nextElement();
            if (tempEntry.getObjectKey().equals(timeEntry.getObjectKey())) {
                count++;
            }
        }
        if (count > 1) {
            return true;
        }
        return false;
    }

    /**
     * The first failing format check sets the message: empty or null, then spaces, then length.
     * noErrors skips the later checks, which also keeps a null value away from indexOf. The
     * duplicate check runs only when the format is valid, and it throws instead of adding a
     * message.
     */
    private static boolean checkName(String value, ErrorResponse errResponse) throws ResourceException2 {
        boolean noErrors = true;
        String errDesc = "";
        String errName = "INVALID-INPUT";
        if (null == value || value.length() == 0) {
            errDesc = "Time Range Name cannot be empty.";
            noErrors = false;
        }
        if (noErrors && value.indexOf(" ") != -1) {
            errDesc = "Time Range Name cannot contain spaces.";
            noErrors = false;
        }
        if (noErrors && value.length() > maxNameLength) {
            // The limit is passed as a string so that MessageFormat inserts the digits without
            // applying number formatting.
            errDesc = MessageFormat.format("Time Range Name cannot contain more than {0} characters.", Integer.toString(maxNameLength));
            noErrors = false;
        }
        NamedObjectMap timeRanges = MainFrameController.currentDevice().getTimeRanges();
        if (noErrors && timeRanges.containsKey(value)) {
            throw new DuplicateException("DUPLICATE", value);
        }
        if (!noErrors) {
            errResponse.addMessage("Error", errName, "name", errDesc);
        }
        return noErrors;
    }

    @Operation(path = "DELETE", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
    })
    @Override
    public void delete(String objectId, ErrorResponse errorResponse) {
        // A range that UsageChecker reports as in use is kept and reported as OBJECT-USED.
        // Otherwise it is removed from the map by key. An unknown name is ignored.
        TimeRange3 timeRange = MainFrameController.currentDevice().getTimeRanges().getByName(objectId);
        if (timeRange != null) {
            String usage = new UsageChecker().describeRuleObject(timeRange);
            if (usage.length() > 0) {
                errorResponse.addMessage("Error", "OBJECT-USED", null, usage);
            } else {
                MainFrameController.currentDevice().getTimeRanges().removeKey(objectId);
            }
        }
    }

}
