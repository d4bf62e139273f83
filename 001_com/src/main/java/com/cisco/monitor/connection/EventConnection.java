/*
 * Reads a line-based event stream on a background thread and passes each line to registered
 * EventListener2 objects on the Swing event thread. The stream must be set through setStream
 * before start, because the reader thread wraps it when it runs. The first keep-alive line sets
 * the server time and triggers the started notification. When the stream ends or fails, the state
 * drops to lost and listeners are told. The stream, reader and server time are then cleared, so a
 * later start builds a fresh thread. parseEvent separately maps a split event line onto an
 * EventRecord.
 */
package com.cisco.monitor.connection;

import com.cisco.csc.config.CscConstants;
import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class EventConnection
{
	public static final String KEEP_ALIVE_PREFIX = "KEEP ALIVE";
	public static final int STATE_STARTED = 0;
	public static final String STARTED_MESSAGE = "-- Events Connection Started --";
	public static final int STATE_LOST = 1;
	public static final String LOST_MESSAGE = "-- Events Connection Lost --";
	public static final int STATE_TERMINATED = 2;
	public static final String TERMINATED_MESSAGE = "-- Events Connection Terminated --";

	/**
	 * Starts as lost; the reader thread sets it to started before reading and back to lost when it
	 * exits.
	 */
	private int state = STATE_LOST;
	private Vector listeners;
	private EventReader reader = null;
	/**
	 * Written by the reader thread and read on the event thread by notifyLine.
	 */
	private String lastLine = "";
	private InputStream stream = null;
	private static EventConnection instance = null;
	/**
	 * Stays empty until a keep-alive line is formatted. While it is empty, the started
	 * notification has not yet been sent.
	 */
	private String serverTime = "";

	public EventConnection()
	{
		listeners = new Vector();
	}

 	/**
 	 * Returns false for null or an unregistered listener; otherwise removes it and returns true.
 	 */
 	public synchronized boolean removeListener(EventListener2 listener)
	{
		if (listener == null || listeners.indexOf(listener) == -1) {
			return false;
		}
		return listeners.removeElement(listener);
	}

	/**
	 * Rejects null and duplicates, so each listener is called at most once per event.
	 */
	public synchronized boolean addListener(EventListener2 listener)
	{
		if (listener == null || listeners.indexOf(listener) != -1) {
			return false;
		} else {
			listeners.addElement(listener);
			return true;
		}
	}

	/**
	 * Makes a reader thread if none exists and starts it unless the state is started or the thread
	 * is alive. A finished reader clears its own reference, so a new thread is built instead of
	 * restarting a finished one.
	 */
	public void start()
	{
		if (reader == null) {
			reader = new EventReader();
		}
		if (state != STATE_STARTED && !reader.isAlive()) {
			reader.start();
		}
	}

	/**
	 * Only sets the stop flag, which is tested after the next readLine returns. The thread can
	 * therefore stay blocked until data arrives or the stream closes. Listeners are dropped at
	 * once.
	 */
	public void stop()
	{
		if (reader != null) {
			reader.halt(false);
		}
		if (listeners.size() > 0) {
			listeners.removeAllElements();
		}
	}

	/**
	 * Drops listeners and the shared instance, so the next getInstance builds a new connection;
	 * the reader thread is not touched.
	 */
	public synchronized void reset()
 	{
		listeners.removeAllElements();
		instance = null;
	}

	/**
	 * Synchronized with add and remove, so the list cannot change mid-loop; it runs on the event
	 * thread through the reader's invokeAndWait.
	 */
	public synchronized void notifyLine()
	{
		EventListener2 listener;

		for (int i = 0; i < listeners.size(); i++) {
			listener = (EventListener2)listeners.elementAt(i);
			listener.onLine(lastLine);
		}
	}

	/**
	 * Loops over a clone, so listeners may add or remove themselves during a callback. Each call
	 * goes through invokeAndWait, so the caller blocks until that listener returns. One listener's
	 * failure is printed only in debug mode, and the rest are still notified.
	 */
	public void notifyState(int currState, String aMessage)
	{
		//Dispatch event but only within EDT
		EventListener2 listener;
		Vector snapshot = (Vector)listeners.clone();

		for (int i = 0; i < snapshot.size(); i++) {
			listener = (EventListener2)snapshot.elementAt(i);
			try {
				final EventListener2 thisListener = listener;
				final int code = currState;
				final String message = aMessage;

				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
							thisListener.onConnectionEvent(code, message);
						}
					});
    			} catch (Exception ex) {
				if (DeviceContext.isDebug()) {
					ex.printStackTrace();
				}
			}
  		}
	}

	public int getState()
	{
		return state;
	}

	public void setStream(InputStream connectionStream)
	{
		stream = connectionStream;
	}

	public InputStream getStream()
	{
		return stream;
	}

	public static EventConnection getInstance()
	{
		if (instance == null) {
			instance = new EventConnection();
		}
		return instance;
	}

	public String getServerTime()
	{
		return serverTime;
	}

	/**
	 * The token before the year is dropped, then the text is reparsed and written as
	 * year/day/month. For example, "Mon Jan 05 10:20:30 GMT 2009" becomes "Mon Jan 05 10:20:30
	 * 2009" and then "2009/05/01 10:20:30". Blank or unparsable input returns "".
	 */
	public String formatTime(String aTime)
	{
		String ret = "";

		if (aTime.trim().length() == 0) {
			return "";
		}
		try {
			SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
			String year = aTime.substring(aTime.length() - 4, aTime.length()).trim();
			String pureTime = aTime.substring(0, aTime.length() - 4).trim();
			Date dt;

			pureTime = pureTime.substring(0, pureTime.lastIndexOf(' ')) + " " + year;
			dt = df.parse(pureTime);
			df = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Locale.ENGLISH);
			ret = df.format(dt);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	//Inner Thread class EventReader
	class EventReader extends Thread
	{
		/**
		 * Volatile so that halt, called from another thread, is seen by the read loop.
		 */
		private volatile boolean running = true;
		private BufferedReader reader = null;

		public void run()
		{
			// One Runnable is reused for every line; it reads the shared lastLine when it runs on
			// the event thread.
			Runnable notify = new Runnable() {
  				public void run() {
					notifyLine();
				}
			};

			try {
				// A null stream fails here and ends the thread through the lost notification in
				// finally.
				reader = new BufferedReader(new InputStreamReader(stream));

				state = STATE_STARTED;
				while ((lastLine = reader.readLine()) != null && running) {
					// Only a keep-alive line seen while serverTime is empty sets the time and
					// sends the started message, so it normally happens once per connection.
					if (serverTime.equals("") && lastLine.startsWith(KEEP_ALIVE_PREFIX)) {
						serverTime = formatTime(lastLine.replaceFirst(KEEP_ALIVE_PREFIX, "").trim());
						notifyState(STATE_STARTED, STARTED_MESSAGE);
					}
					try {
						// invokeAndWait blocks this thread until listeners have handled the line,
						// so lastLine is not overwritten while they read it.
						SwingUtilities.invokeAndWait(notify);
					} catch (Exception ex) {
					if (DeviceContext.isDebug()) {
						ex.printStackTrace();
					}
				}
			}
  		} catch (Exception ex) {
			// Errors are printed only while the reader has not been halted.
			if (running) {
				ex.printStackTrace();
				if (DeviceContext.isDebug()) {
					ex.printStackTrace();
				}
			}
 		} finally {
  			try {
				// Runs on every exit: listeners hear the lost state first, then the reader, stream
				// and server time are cleared.
				state = STATE_LOST;
				notifyState(STATE_LOST, LOST_MESSAGE);
				reader.close();
  			} catch (Exception ex) {
				ex.printStackTrace();
  			}
  			reader = null;
 			// Clearing the outer reference lets a later start create a new thread.
 			EventConnection.this.reader = null;
  			stream = null;
 			serverTime = "";
		}
  	}

		/**
		 * Sets the stop flag only; it does not wait for the thread to end.
		 */
		public void halt(boolean waitForThread)
  		{
			this.running = false;
		}
	}

	/**
	 * eventItems[0] holds the event type, and its content picks the field layout. Checks run in
	 * order and the first match wins, so mail virus types are caught before the generic "-virus"
	 * branch. A type that matches no branch returns a record with only eventType set.
	 */
	public static EventRecord parseEvent(String[] eventItems)
	{
		EventRecord rec = new EventRecord();

		// Keeps the text after the first colon, or the whole field when there is none, since
		// indexOf gives -1 and +1 gives 0; for example "evt:http-virus" gives "http-virus".
		rec.eventType = eventItems[0].substring(eventItems[0].indexOf(':') + 1, eventItems[0].length());
		if (eventItems[0].indexOf("mail-virus") != -1 || eventItems[0].indexOf("mail-grayware") != -1 || eventItems[0].indexOf("mail-intellitrap") != -1) {
			// Field 2, a colon, then field 1; for example items "A" and "B" at 1 and 2 give "B:A".
			rec.threat = eventItems[2] + ":" + eventItems[1];
			return fillMail(rec, eventItems[3], eventItems[4], eventItems[5], eventItems[6], eventItems[7], eventItems.length > 8 ? eventItems[8] : "", eventItems.length > 8 ? eventItems[9] : "");
		} else if (eventItems[0].indexOf(CscConstants.contentFeature.toLowerCase()) != -1 || eventItems[0].indexOf("SPAM".toLowerCase()) != -1) {
			rec.category = "Mail";
			// The type is searched for lowercased constants and for "spam", so a matching type
			// field must be lower case.
			rec.threat = eventItems[0].indexOf("SPAM".toLowerCase()) != -1 ? "SPAM" : CscConstants.contentFilteringFeature;
			fillMail(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems[5], eventItems.length > 6 ? eventItems[6] : "", eventItems.length > 6 ? eventItems[7] : "");
		} else if (eventItems[0].indexOf(CscConstants.nrsFeature.toLowerCase()) != -1) {
			return fillSpam(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems.length > 5 ? eventItems[5] : "");
		} else if (eventItems[0].indexOf("-virus") != -1 || eventItems[0].indexOf("-grayware") != -1) {
			// A type containing the lowercased http protocol name is "Web"; any other match takes
			// the ftp protocol constant.
			rec.category = eventItems[0].indexOf(CscConstants.httpProtocol.toLowerCase()) != -1 ? "Web" : CscConstants.ftpProtocol;
			fillVirus(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems[5], eventItems.length > 6 ? eventItems[6] : "", eventItems.length > 6 ? eventItems[7] : "");
		} else if (eventItems[0].indexOf("fileblocking") != -1) {
			rec.category = eventItems[0].indexOf(CscConstants.httpProtocol.toLowerCase()) != -1 ? "Web" : CscConstants.ftpProtocol;
			rec.action = "File Blocked";
			return fillDetails(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems[5], eventItems[6], eventItems[7], eventItems[8]);
		} else if (eventItems[0].indexOf("url-filtering") != -1 || eventItems[0].indexOf("url-blocking") != -1) {
			rec.category = "Web";
			rec.action = eventItems[0].indexOf("filter") != -1 ? "URL Filtered" : "URL Blocked";
			// URL events with more than four fields carry source and threat details; shorter ones
			// fill only user, source and threat.
			if (eventItems.length > 4) {
				return fillDetails(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems[5], eventItems[6], eventItems[7], eventItems[8]);
			} else {
				return fillDetails(rec, eventItems[1], eventItems[2], eventItems[3], "", "", "", "", "");
			}
		} else if (eventItems[0].indexOf("url-wrs") != -1) {
			rec.category = "Web";
			rec.action = "URL Filtered";
			return fillDetails(rec, eventItems[1], eventItems[2], "Web Reputation:" + eventItems[3], eventItems[4], eventItems[5], eventItems[6], eventItems[7], eventItems[8]);
		} else if (eventItems[0].indexOf(CscConstants.dcsFeature.toLowerCase()) != -1) {
			return fillWebFilter(rec, eventItems[1], eventItems[2], eventItems[3], eventItems[4], eventItems[5]);
		}
		return rec;
	}

	/**
	 * Non-blank source and target contexts are appended after a slash; for example source "a" with
	 * context "b" gives "a/b".
	 */
	private static EventRecord fillMail(EventRecord rec, String source, String target, String ctx, String action, String detail, String sCtx, String tCtx)
	{
		rec.category = "Mail";
		rec.source = source;
		rec.target = target;
		rec.user = ctx;
		rec.action = action;
		rec.detail = detail;
		if (sCtx.trim().length() > 0)
			rec.source += "/" + sCtx;
		if (tCtx.trim().length() > 0)
			rec.target += "/" + tCtx;
		return rec;
	}

	/**
	 * The two middle fields become the action joined by a comma; for example "x" and "y" give
	 * "x,y".
	 */
	private static EventRecord fillSpam(EventRecord rec, String source, String detail1, String detail2, String detail3, String target)
	{
		rec.category = "Mail";
		rec.threat = "SPAM:" + CscConstants.emailReputationFeature;
		rec.source = source;
		rec.action = detail1 + "," + detail2;
		rec.detail = detail3;
		rec.target = target;

		return rec;
	}

	/**
	 * Source starts empty, so a non-blank sourceDetail becomes the source with no separator, while
	 * targetDetail is added after a slash.
	 */
	private static EventRecord fillVirus(EventRecord rec, String threat, String threatType, String user, String target, String action, String sourceDetail, String targetDetail)
	{
		rec.threat = threatType + ":" + threat;
		rec.user = user;
		rec.target = target;
		rec.action = action;
		if (sourceDetail.trim().length() > 0) {
			rec.source += sourceDetail;
		}
		if (targetDetail.trim().length() > 0) {
			rec.target += "/" + targetDetail;
		}
		return rec;
	}

	/**
	 * Details are trimmed, then added on a new line. When both are set they are joined by a colon;
	 * when only one is set it appears alone. For example, source "s" with details "a" and "b"
	 * gives "s\na:b".
	 */
	private static EventRecord fillDetails(EventRecord rec, String user, String source, String threat,
		String target, String  sourceDetail, String  sourceDetail1,
		String threatDetail, String threatDetail1)
	{
		rec.threat = threat;
		rec.user = user;
		rec.source = source;
		String sd = sourceDetail.trim();
		String sd1 = sourceDetail1.trim();
		if (sd.length() > 0 || sd1.length() > 0) {
			rec.source += "\n";
 			if (sd.length() > 0 && sd1.length() > 0) {
				rec.source += sd + ":" + sd1;
			} else {
				rec.source += sd + sd1;
			}
		}
		rec.target = target;
		String td = threatDetail.trim();
		String td1 = threatDetail1.trim();
		if (td.length() > 0 || td1.length() > 0) {
			rec.threat += "\n";
			if (td.length() > 0 && td1.length() > 0) {
				rec.threat += td + ":" + td1;
			} else {
				rec.threat += td + td1;
			}
		}
		return rec;
	}

	/**
	 * Joins the non-empty categories with ", "; for example "A", "" and "C" give "A, C".
	 */
	private static EventRecord fillWebFilter(EventRecord rec, String target, String action, String category1, String category2, String category3)
	{
		rec.category = "Web";
		rec.threat = (category1.length() > 0 ? category1 : "") + (category2.length() > 0 ? ", " + category2 : "") + (category3.length() > 0 ? ", " + category3 : "");
		rec.target = target;
		rec.action = action;
		return rec;
	}
 }
