package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.support.CliException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One graph: an ordered list of MetricBinding series sharing the time axis of the first series,
 * plus a state and a time window for display offsets.
 */
public class GraphData {
	private String          title;
	private String          key;
	private Vector          series;
	private int             state;
	private long            lastTime;
	private TimeWindow timeZone;

	private long      period;

	/**
	 * Built once by the first constructor and shared by every graph. Changing a detail format's
	 * zone in formatTimes therefore affects all graphs.
	 */
	private static SimpleDateFormat[]  timeFormats;
	private static SimpleDateFormat[]  detailFormats;

	/**
	 * Labels are matched to PollingIntervals.INTERVALS by position, in both directions, via
	 * lookupViewCode and getViewLabel. The five entries also line up with the five-entry format
	 * arrays.
	 */
	private String[] viewLabels = {
			"Real-time, data every 10 sec",
			"Last 10 minutes, data every 10 sec",
			"Last 60 minutes, data every 1 min",
			"Last 12 hours, data every 12 min",
			"Last 5 days, data every 2 hours"
	};

	private ServiceContext context;

	/**
	 * STATE_IDLE has the same value as STATE_READY, so isReady is true for both. setState replaces
	 * the whole value; states are not combined.
	 */
	public static final int  STATE_UNSET = 0;
	public static final int  STATE_READY = 1;
	public static final int  STATE_IDLE = 1;
	public static final int  STATE_LOADING = 2;
	public static final int  STATE_STALE = 4;

	public static final long FLAG_1 = 1;
	public static final long FLAG_2 = 2;
	public static final long FLAG_4 = 4;
	public static final long FLAG_8 = 8;

	/**
	 * @see #lookupViewCode(String)
	 */
	public static final int  NONE = -1;



	/**
	 * Constructs a graph without a fixed period.
	 *
	 * @param title User title for the graph. It appears in the graph.
	 * @param key Internal key of the graph. Does not appear in the graph.
	 * @param context Owner of this object.
	 */
	public GraphData (String title, String key, ServiceContext context) {
		this (title, key, context, NONE);
	}

	/**
	 * Constructs a graph with a fixed period.
	 */
	public GraphData (String title, String key, ServiceContext context, long period) {
		this (title, key, FLAG_1, null, context, period);
	}

	/**
	 * Constructs a graph with a specific timezone.
	 */
	public GraphData (String title, String key, long tz, TimeWindow tw, ServiceContext context) {
		this (title, key, tz, tw, context, NONE);
	}

	/**
	 * Constructs a graph with a specific timezone and period.
	 *
	 * @param tw The time window; if null, the current poller instance is used.
	 */
	public GraphData (String title, String key, long tz, TimeWindow tw, ServiceContext context, long period) {
		this.title = title;
		this.key = key;
		// The tz argument is stored as lastTime. The zone and offset come only from the time
		// window.
		this.lastTime = tz;

		series = new Vector();
		state = STATE_READY;

		this.context = context;
		this.period = period;

		if (timeFormats == null) {
			String datef;

			// Strips the year from the short date pattern: "M/d/yy" gives 'y' at 4, so the cut is
			// at 3, giving "M/d". A pattern starting with the year, e.g. "yy/M/d", is kept whole.
			// A non-SimpleDateFormat fails the cast and falls back to "M/d".
			DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
			try {
				datef = ((SimpleDateFormat)sdf).toPattern();
				int year = datef.indexOf('y') - 1;
				if (year >= 1)
					datef = datef.substring(0, year);
			} catch (Exception e) {
				// Just in case some other format was used
				// that doesn't match this pattern.
				datef = "M/d";
			}

			SimpleDateFormat slf = new SimpleDateFormat("HH:mm:ss");

			SimpleDateFormat mlf = new SimpleDateFormat(datef + " HH:mm");
			SimpleDateFormat dlf = new SimpleDateFormat(datef + " HH:mm:ss");

			// Indexed by PollingIntervals.indexOfInterval. The first three views get time-only
			// ticks; the last two add the date.
			timeFormats = // Tick Label
					new SimpleDateFormat[] { slf, slf, slf, mlf, mlf, };
					detailFormats = // Detail Label
							new SimpleDateFormat[] { dlf, dlf, dlf, dlf, dlf, };
		}

		if (tw == null) {
			timeZone = Poller.peekInstance(); 
		} else {
			timeZone = tw;
		}
	}



	/**
	 * Given an object, passes it to each binding.
	 */
	public void notifyAdded(Object o) {
		MetricBinding mb;

		Enumeration enu = series.elements();
		while (enu.hasMoreElements()) {
			mb = (MetricBinding) enu.nextElement();
			mb.updateValue(o);
		}
	}

	/**
	 * Given an object, passes it to each binding.
	 */
	public void notifyRemoved(Object o) {
		MetricBinding mb;

		Enumeration enu = series.elements();
		while (enu.hasMoreElements()) {
			mb = (MetricBinding) enu.nextElement();
			mb.setValue(o);
		}
	}



	public synchronized void setState(int state) {
		this.state = state;
	}
	public synchronized int getState() {
		return state;
	}
	public synchronized boolean isReady() {
		return (state == STATE_READY);
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public long getLastTime() {
		return lastTime;
	}

	public String getTitle2() {
		return title;
	}
	public String getKey() {
		return key;
	}


	/**
	 * Change 0 to 1 and return 0 for any non-zero value.
	 * Useful for toggle boxes.
	 */
	public int invertFlag(int flag) {
		return ((flag==0) ? 1 : 0);
	}

	public String[] getViewLabels() {
		return viewLabels;
	}
	public String getViewLabel(int view) {
		return viewLabels[PollingIntervals.indexOfInterval(view)];
	}

	/**
	 * Returns the Interval associated with a label.
	 *
	 * @return The code for an Interval, or NONE.
	 */
	public int lookupViewCode(String s) {
		for (int i=0; i<viewLabels.length; i++)
			if (viewLabels[i].equals(s))
				return PollingIntervals.INTERVALS[i];

		return NONE;
	}

	public long getPeriod() {
		return period;
	}
	public void setPeriod(long period) {
		this.period = period;
	}



	/**
	 * Inserts a binding at the given position.
	 */
	public synchronized void insertSeries(Object binding, int i) {
		series.insertElementAt(binding, i);
	}
	public synchronized Object findSeries(Object binding) {
		// Vector.indexOf matches by equals, so the returned object may be a different but equal
		// binding.
		int i = series.indexOf(binding);
		if (i >= 0)
			return series.elementAt(i);
		return null;
	}

	/**
	 * Returns true if any series belongs to the given owner.
	 */
	public synchronized boolean containsOwner(MetricSource2 obj) {
		Object mb = null;

		if (obj == null)
			return false;

		Enumeration enu = series.elements();
		while (enu.hasMoreElements()) {
			if (obj == ((MetricBinding)enu.nextElement()).getOwner())
				return true;
		}

		return false;
	}

	/**
	 * Removes the first series belonging to the given owner.
	 */
	public synchronized boolean removeByOwner(MetricSource2 obj) {
		MetricBinding mb = null;

		if (obj == null)
			return false;

		Enumeration enu = series.elements();
		while (enu.hasMoreElements()) {
			mb = (MetricBinding)enu.nextElement();
			if (obj == mb.getOwner()) {
				// Returns right after removing, so the enumeration is not used after the Vector
				// changes. Only the first matching series is removed.
				removeSeries(mb);
				return true;
			}
		}

		return false;
	}

	public synchronized int indexOfSeries(Object binding) {
		return series.indexOf(binding);
	}
	public synchronized MetricBinding getSeries(int i) {
		return (MetricBinding) series.elementAt(i);
	}
	public synchronized void clearSeries() {
		series.removeAllElements();
	}
	public synchronized void removeSeriesAt(int i) {
		series.removeElementAt(i);
	}
	public synchronized boolean removeSeries(Object binding) {
		return series.removeElement(binding);
	}
	public void addSeries(MetricBinding so) {
		series.addElement(so);
	}
	/**
	 * Returns the live list; changes made by callers change this graph.
	 */
	public Vector getSeriesList() {
		return series;
	}
	public int getSeriesCount() {
		return series.size();
	}

	/**
	 * Returns the header for the graph's time column.
	 */
	public String getTimeHeader() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(AsdmDeviceUtils.getFirewallType()).append(" Time");
		sb.append(" (").append(timeZone.getZoneId()).append(")");
		return sb.toString();
	}

	/**
	 * Returns the time values of the first series, shifted by the window offset.
	 *
	 * @param label Use the detail format and the window's zone.
	 * @param fmt If true, values are formatted strings;
	 *            if false, values are Date objects.
	 */
	public Vector getTimeValues(int interval, boolean label, boolean fmt) {
		if (fmt)
			return formatTimes(interval, label);

		if (label)
			detailFormats[PollingIntervals.indexOfInterval(interval)]
			.getTimeZone().setID(timeZone.getZoneId());
		else {
			SimpleDateFormat sdf = timeFormats[PollingIntervals.indexOfInterval(interval)];
		}

		// Timestamps come from the first series only, so a graph with no series throws here.
		// Offsets are in seconds: 3600 adds 3,600,000 ms. New Date objects are built, so the
		// series data is not changed.
		Vector pts = ((MetricBinding)series.elementAt(0)).getValues(interval);
		Vector result = new Vector(pts.size());
		int last = pts.size();
		Date d;
		long ms;

		for (int i=0; i<last; i++) {
			d = (Date) pts.elementAt(i);
			ms = d.getTime();
			ms += (timeZone.getOffsetSeconds() * 1000);
			d = new Date(ms);
			result.addElement(d);
		}
		return result;
	}
	public Vector formatTimes(int interval, boolean label) {
		SimpleDateFormat sdf;

		if (label) {
			sdf = detailFormats[PollingIntervals.indexOfInterval(interval)];
			sdf.getTimeZone().setID(timeZone.getZoneId());
		}
		else
			sdf = timeFormats[PollingIntervals.indexOfInterval(interval)];

		Vector pts = ((MetricBinding)series.elementAt(0)).getValues(interval);
		Vector result = new Vector(pts.size());
		int last = pts.size();
		Date d;
		long ms;

		for (int i=0; i<last; i++) {
			d = (Date) pts.elementAt(i);
			ms = d.getTime();
			// The stored Date is shifted only for formatting and then restored, so the series
			// keeps its original times.
			d.setTime(ms + (timeZone.getOffsetSeconds() * 1000));
			result.addElement(sdf.format(d));
			d.setTime(ms);
		}
		return result;
	}
	/**
	 * Returns a vector of <b>formatted</b> times
	 * for the given interval.
	 */
	public Vector getTimeLabels(int interval) {
		return formatTimes(interval, false);
	}
	/**
	 * Returns the offset-adjusted time in seconds of the
	 * last sample of the first series, or -1 if there is none.
	 */
	public long getLastTimestamp(int interval) {
		Vector pts = ((MetricBinding)series.elementAt(0)).getValues(interval);
		if (pts.size() > 0) {
			Date d;

			d = (Date) pts.lastElement();
			// Milliseconds are truncated to seconds before the offset is added: 1,500 ms with
			// offset 60 gives 61.
			return (d.getTime() / 1000) + timeZone.getOffsetSeconds();
		} else
			return -1;
	}



	/**
	 * For interval 0, resets empty serieses; otherwise loads each
	 * series that is not yet enabled from the device.
	 */
	public void refreshView(int interval) {
		Enumeration enu;

		// Interval 0 fetches nothing from the device. It only resets bindings that have no values,
		// then marks the graph ready.
		if (interval == 0) {
			// Allow empty backing maps to show up when the refresh view is '0'.
			enu = series.elements();
			while (enu.hasMoreElements()) {
				MetricBinding mb = (MetricBinding)enu.nextElement();
				if (mb.countValues(interval) == 0)
					mb.reset(interval);
			}
			setState(STATE_READY);
		}

		else {
			ExecReader reader = null;
			Session session = context.getFirewall().getDatabase();
			MetricBinding mb;

			enu = series.elements();
			while (enu.hasMoreElements()) {
				mb = (MetricBinding)enu.nextElement();
				// One command per binding not yet enabled for this interval. CliException is
				// dropped, and an IOException is logged unless it reports no data. The reader is
				// always closed.
				if (! mb.isEnabled(interval)) {
					try {
						reader = session.sendCommand(mb.getDescription(interval));
						reader.verify();
						mb.writeTo(reader);
					} catch (CliException e) {
						// Ignored.
					} catch (IOException ioe) {
						if (ioe.getMessage() == null || ioe.getMessage().indexOf("document contained no data") == -1) {
							System.err.println("GraphData: view = "+interval+", IOException "+ioe);
						}
					} finally {
						Session.closeQuietly(reader);
						reader = null;
					}

					// Runs whether or not the fetch succeeded.
					mb.refresh(interval);
					setState(STATE_READY);
				}
			}
		}
	}

	/**
	 * Returns the largest value count among the serieses,
	 * or 0 if the graph is stale.
	 */
	public int getPeakValue(int interval) {
		// A stale graph reports 0 whatever its series hold.
		if (state == STATE_STALE)
			return 0;

		Enumeration enu = series.elements();
		int peak = 0;
		int count;

		while (enu.hasMoreElements()) {
			count = ((MetricBinding)enu.nextElement()).countValues(interval);
			if (peak < count)
				peak = count;
		}

		return peak;
	}



	public TimeWindow getTimeZone2() {
		return timeZone;
	}

	public void setViewLabels(String[] labels) {
		viewLabels = labels;
	}
}
