/*
 * Turns the timestamp text into epoch seconds, using the zone id embedded in the text, and keeps
 * that id and the UTC offset for other code. MemoryUsageHandler takes its record time from
 * getEpochSeconds. Dates added through recordDate go into a BoundedVector created with 60, and
 * only its last element is read here.
 */
package com.cisco.monitor.connection;

import com.cisco.timezone.TimeZoneTable;
import com.cisco.timezone.ZoneInfo;
import com.cisco.pdm.monitor2.BoundedVector;
import com.cisco.pdm.monitor2.Poller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jdom.Element;

public class TimeStampHandler implements XmlHandler
{
	private BoundedVector dates = null;
	private long epochSeconds;
	private long utcOffset = 0;
	private String timeZoneId = TimeZone.getDefault().getID();
	private String timeStampText = "";

	public TimeStampHandler()
	{
		dates = new BoundedVector(60);
	}

	//XmlHandler implementation
	public void parse2(Element currElement)
	{
		// Elements with any other name are ignored.
		if (currElement.getName().equalsIgnoreCase(getTagName())) {
			try {
				timeStampText = currElement.getChild("TimeStamp").getText().trim();
				// Parsing in UTC gives the local clock reading as if it were UTC, and the zone
				// offset is then subtracted. For example, "Mon Jan 05 10:20:30 EST 2009" yields
				// the date text "Mon Jan 05 10:20:30 2009" and zone id "EST".
				SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
				df.setTimeZone(TimeZone.getTimeZone("UTC"));
				String year = timeStampText.substring(timeStampText.length() - 4, timeStampText.length()).trim();
				String pureTime = timeStampText.substring(0, timeStampText.length() - 4).trim();
				String dateText = pureTime.substring(0, pureTime.lastIndexOf(' ')) + " " + year;

				timeZoneId = pureTime.substring(pureTime.lastIndexOf(' '), pureTime.length()).trim();
				ZoneInfo zi = TimeZoneTable.findZone(timeZoneId);

				if (zi != null) {
					// Offsets are in milliseconds, so dividing by 1000 gives seconds; for example
					// -18000000 becomes -18000, which adds 18000 to the parsed value.
					utcOffset = zi.getRawOffset() / 1000;
					// Daylight savings is added only when the zone uses it and the text names its
					// daylight id.
					if (zi.usesDaylightTime() && timeZoneId.equals(zi.getDaylightId())) {
						utcOffset += zi.getDaylightSavings() / 1000;
					}
 				} else {
					// Zones missing from the table fall back to the poller's current offset.
					utcOffset = Poller.currentBase().getOffsetSeconds();
 				}
				epochSeconds = df.parse(dateText).getTime() / 1000 - utcOffset;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
  }

	public String getTagName()
	{
		return "TimeStampTag";
	}

	//public interface
	public void recordDate(Date theDate)
	{
		dates.add(theDate);
	}

	public String getTimeStampText()
	{
		return timeStampText;
	}

	/**
	 * Returns -1 when no date has been recorded; otherwise the seconds of the last one added.
	 */
	public long getLastDateSeconds()
	{
		long ret = -1;

		if (dates.size() > 0) {
			ret = ((Date)(dates.lastElement())).getTime() / 1000;
		}
		return ret;
	}

	//Get Epoch Seconds according to TimeStamp tag
	public long getEpochSeconds()
	{
		return epochSeconds;
	}

	public long getUtcOffset()
	{
		return utcOffset;
	}

	public String getTimeZoneId()
	{
		return timeZoneId;
	}
}
