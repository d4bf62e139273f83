/*
 * Models one trigger of an applet, with a type fixed at construction and type-specific fields:
 * syslog id range, occurrence count and period for SYSLOG, a time string for ABSOLUTE_TIMER and an
 * int for countdown and watchdog timers. Copying, equality and text output each switch on the type
 * and touch only that type's fields. The key combines a rank for the type with the syslog range,
 * so setters that change the range ask the owning EventList to re-file the event under its new
 * key. Delta and delete lines come from describe, in full or coarse form.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final
class Event extends ValidatedModel implements Comparable<Event>
{
	public static final int MIN_SYSLOG_ID = 100000;

	public static final int MAX_SYSLOG_ID = 999999;

	public static final Long DEFAULT_OCCURRENCES = 1L;

	public static final Long MAX_OCCURRENCES = 4294967295L;

	public static final Long MIN_OCCURRENCES = 1L;

	public static final int DEFAULT_PERIOD_VALUE = 0;

	public static final int MAX_PERIOD_SECONDS = 604800;

	public static final int MIN_PERIOD = 1;

	public static final int DEFAULT_PERIOD_SECONDS = 604800;

	private int syslogId;

	private Integer syslogIdEnd; // null when the event matches a single id

	private Long occurrences; // null to disable occurrences

	private Integer period; // null to disable period

	private String absoluteTime;

	private int countdownTime;

	private final EventType type;

	public static enum
	EventType
	{
		CRASHINFO("crashinfo"),

		NONE("none"),

		SYSLOG("syslog id"),

		ABSOLUTE_TIMER("timer absolute time"),

		COUNTDOWN_TIMER("timer countdown time"),

		WATCHDOG_TIMER("timer watchdog time"),

		MEMORY_LOGGING_WRAP("memory-logging-wrap");

		/**
		 * Reverse lookup from command label to constant; fromLabel returns null for an unknown
		 * label.
		 */
		private static final Map<String,EventType> BY_LABEL
		=new HashMap<String,EventType>();

		private final String label;

		static
		{
			for (final EventType t : values())
			{
				BY_LABEL.put(
					t.label,
					t
				);
			}
		}

		EventType(final String label)
		{
			this.label=label;
		}

		public String
		getLabel()
		{
			return label;
		}

		public String
		toString()
		{
			return label;
		}

		public static EventType
		fromLabel(final String label)
		{
			return BY_LABEL.get(label);
		}
	}

	public
	Event(final EventType type)
	{
		this.type=type;
	}

	private
	Event(final Event other)
	{
		type=other.type;

		// Only the current type's fields are copied; equals and describe read only those same
		// fields, and MEMORY_LOGGING_WRAP has no case and copies nothing.
		switch (type)
		{
			case SYSLOG:
				syslogId=other.syslogId;

				syslogIdEnd=other.syslogIdEnd;

				occurrences=other.occurrences;

				period=other.period;
				break;
			case CRASHINFO:
				break;
			case NONE:
				break;
			case ABSOLUTE_TIMER:
				absoluteTime=other.absoluteTime;
				break;
			case COUNTDOWN_TIMER:
			case WATCHDOG_TIMER:
				countdownTime=other.countdownTime;
				break;
		}
	}

	public Event
	clone()
	{
		return (new Event(this));
	}

	public int
	compareTo(final Event other)
	{
		return (SortedCollection.compareTokens(
			getObjectKey(),
			other.getObjectKey(),
			-1
		));
	}

	private int
	typeRank()
	{
		// These numbers, not declaration order, start the key, so watchdog timers get 1 and
		// countdown timers 2 although COUNTDOWN_TIMER is declared first; every constant has a
		// case, so the final 7 is not reached for a non-null type.
		switch (type)
		{
			case SYSLOG:
				return 0;
			case COUNTDOWN_TIMER:
				return 2;
			case WATCHDOG_TIMER:
				return 1;
			case ABSOLUTE_TIMER:
				return 3;
			case NONE:
				return 4;
			case CRASHINFO:
				return 5;
			case MEMORY_LOGGING_WRAP:
				return 6;
		}
		return 7;
	}

	public void
	copyFrom(final Event other)
	{
		// Switches on this event's own type and goes through the setters, so changes mark the
		// event modified and syslog range changes re-file it in the owner.
		switch (type)
		{
			case SYSLOG:
				setSyslogId(other.syslogId);

				setSyslogIdEnd(other.syslogIdEnd);

				setOccurrences(other.occurrences);

				setPeriod(other.period);
				break;
			case CRASHINFO:
				break;
			case NONE:
				break;
			case ABSOLUTE_TIMER:
				setAbsoluteTime(other.absoluteTime);
				break;
			case COUNTDOWN_TIMER:
			case WATCHDOG_TIMER:
				setCountdownTime(other.countdownTime);
				break;
		}
	}

	public boolean
	equals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Event))
		{
			return false;
		}
		;

		final Event that=(Event)o;

		if (type!=that.type)
		{
			return false;
		}
		;

		// Only fields that belong to the type take part; MEMORY_LOGGING_WRAP has no case and falls
		// through to true like CRASHINFO and NONE.
		switch (type)
		{
			case SYSLOG:
				return (
					syslogId==that.syslogId

					&& bothEqual(
						syslogIdEnd,
						that.syslogIdEnd
					)

					&& bothEqual(
						occurrences,
						that.occurrences
					)

					&& bothEqual(
						period,
						that.period
					)
				);
			case CRASHINFO:
				return (true);
			case NONE:
				return (true);
			case ABSOLUTE_TIMER:
				return (bothEqual(
					absoluteTime,
					that.absoluteTime
				));
			case COUNTDOWN_TIMER:
			case WATCHDOG_TIMER:
				return (countdownTime==that.countdownTime);
		}
		return (true);
	}

	public boolean
	keyEquals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Event))
		{
			return false;
		}
		;

		return (bothEqual(
			getObjectKey(),
			((Event)o).getObjectKey()
		));
	}

	public String
	getObjectKey()
	{
		final StringBuilder sb=new StringBuilder();

		sb.append(encodeInt(typeRank()));

		// Non-syslog events key on the rank alone, so two countdown timers share a key. A single
		// syslog id repeats as the range end, so id 100500 with no end and id 100500 with end
		// 100500 give the same key.
		if (type==EventType.SYSLOG)
		{
			sb.append(encodeInt(syslogId));

			sb.append(encodeInt(
				hasSyslogIdEnd()
					?syslogIdEnd
					:syslogId
			));
		}
		;

		return (sb.toString());
	}

	public EventList
	getOwner()
	{
		return (
			(EventList)(
				super.getOwner()
			)
		);
	}

	public Applet2
	getApplet()
	{
		return (getOwner().getApplet());
	}

	public int
	getSyslogId()
	{
		return syslogId;
	}

	public void
	setSyslogId(final int syslogId)
	{
		if (this.syslogId!=syslogId)
		{
			// The old key is captured before the field changes so the owner can find the entry
			// filed under it; an event not yet in a list has no owner and is only marked modified.
			final String oldKey=getObjectKey();

			this.syslogId=syslogId;

			final EventList owner=getOwner();

			if (owner!=null)
			{
				owner.renameEntry(
					oldKey,
					this,
					getObjectKey()
				);
			}
			;

			setModified();
		}
		;
	}

	public Integer
	getSyslogIdEnd()
	{
		return syslogIdEnd;
	}

	public boolean
	hasSyslogIdEnd()
	{
		return syslogIdEnd!=null;
	}

	public void
	setSyslogIdEnd(
		final Integer syslogIdEnd
	)
	{
		if (!bothEqual(
			this.syslogIdEnd,
			syslogIdEnd
		))
		{
			// Same re-filing as setSyslogId, since the range end is part of the key too.
			final String oldKey=getObjectKey();

			this.syslogIdEnd=syslogIdEnd;

			final EventList owner=getOwner();

			if (owner!=null)
			{
				owner.renameEntry(
					oldKey,
					this,
					getObjectKey()
				);
			}
			;

			setModified();
		}
		;
	}

	public Long
	getOccurrences()
	{
		return occurrences;
	}

	public boolean
	hasOccurrences()
	{
		return occurrences!=null;
	}

	public void
	setOccurrences(final Long occurrences)
	{
		if (!bothEqual(this.occurrences,occurrences))
		{
			this.occurrences=occurrences;

			setModified();
		}
		;
	}

	public Integer
	getPeriod()
	{
		return period;
	}

	public boolean
	hasPeriod()
	{
		return period!=null;
	}

	public void
	setPeriod(final Integer period)
	{
		if (!bothEqual(this.period,period))
		{
			this.period=period;

			setModified();
		}
		;
	}

	public String
	getAbsoluteTime()
	{
		return (absoluteTime);
	}

	public void
	setAbsoluteTime(final String absoluteTime)
	{
		if (!bothEqual(this.absoluteTime,absoluteTime))
		{
			this.absoluteTime=absoluteTime;

			setModified();
		}
		;
	}

	public int
	getCountdownTime()
	{
		return (countdownTime);
	}

	public void
	setCountdownTime(final int countdownTime)
	{
		if (this.countdownTime!=countdownTime)
		{
			this.countdownTime=countdownTime;

			setModified();
		}
		;
	}

	public EventType
	getType()
	{
		return (type);
	}

	private String
	describe(final boolean coarse)
	{
		final StringBuilder sb=new StringBuilder();

		sb.append("event ");

		sb.append(type);

		switch (type)
		{
			case SYSLOG:
				sb.append(' ');
				sb.append(syslogId);

				// An end equal to the start is left out. For example id 100500, end 100510,
				// occurrences 5 and period 60 give "event syslog id 100500-100510 occurs 5 period
				// 60".
				if (
					hasSyslogIdEnd()
					&& !bothEqual(
						syslogIdEnd,
						syslogId
					)
				)
				{
					sb.append('-');
					sb.append(syslogIdEnd);
				}
				;

				if (hasOccurrences())
				{
					sb.append(" occurs ");
					sb.append(occurrences);
				}
				;

				if (hasPeriod())
				{
					sb.append(" period ");
					sb.append(period);
				}
				;

				break;
			case CRASHINFO:
				break;
			case NONE:
				break;
			case ABSOLUTE_TIMER:
				if (coarse)
				{
					// the label without its trailing " time"
					return (
						"event "
						+type.toString().substring(
							0,
							type.toString().length()-5
						)
					);
				}
				;

				sb.append(' ');
				sb.append(absoluteTime);
				break;
			case COUNTDOWN_TIMER:
			case WATCHDOG_TIMER:
				// The coarse form drops the last five characters, " time", so a watchdog timer is
				// deleted as "no event timer watchdog" whatever its countdown value.
				if (coarse)
				{
					return (
						"event "
						+type.toString().substring(
							0,
							type.toString().length()-5
						)
					);
				}
				;

				sb.append(' ');
				sb.append(countdownTime);
				break;
		}
		;

		return (sb.toString());
	}

	public void
	generateDelete(
		final Vector<ConfigSetting> script)
	{
		// Delete uses the coarse form, which keeps the syslog details but drops timer values.
		setModeCommand(getApplet().getModeCommand4());

		appendLine(
			script,
			"no "+describe(true)
		);
	}

	public void
	generateDelta(
			final ConfigObject other,
			final Vector<ConfigSetting> script
	)
	{
		// A new event, or one whose type fields differ, is written in full.
		if ((other==null)
				|| !equals(other))
		{
			setModeCommand(getApplet().getModeCommand4());
			appendLine(
					script,
					describe(false)
			);
		}
		;
	}
}
