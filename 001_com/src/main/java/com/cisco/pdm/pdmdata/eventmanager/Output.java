/*
 * Describes where an applet's output goes: a destination, and for file output a mode plus a rotate
 * count or file name. Fields are final, so a change is made by building a new Output, and the
 * constructors chain down to one private constructor that fills missing values. Equality and the
 * generated "output" line both depend only on the fields that the destination and mode use, so
 * unused fields never cause a difference or a line.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final
class Output extends ConfigObject
{
	public static final int DEFAULT_MAX_FILES=2;

	public static final int DEFAULT_ROTATE_COUNT=100;

	public static enum Destination
	{
		CONSOLE("console"), FILE("file"), NONE("none");

		/**
		 * Label-to-constant lookup for parsing; an unknown label gives null.
		 */
		private static final Map<String,Destination> BY_LABEL
		=new HashMap<String,Destination>();

		private final String label;

		static
		{
			for (final Destination t : Destination.values())
			{
				BY_LABEL.put(
					t.label,
					t
				);
			}
		}

		Destination(final String label)
		{
			this.label=label;
		}

		public String
		getLabel()
		{
			return label;
		}

		@Override
		public String
		toString()
		{
			return label;
		}

		public static Destination
		fromLabel(final String label)
		{
			return BY_LABEL.get(label);
		}
	}

	public static enum FileMode
	{
		APPEND("append"),
		NEW("new"),
		OVERWRITE("overwrite"),
		ROTATE("rotate");

		private static final Map<String,FileMode> BY_LABEL
		=new HashMap<String,FileMode>();

		private final String label;

		static
		{
			for (final FileMode t : FileMode.values())
			{
				BY_LABEL.put(
					t.label,
					t
				);
			}
		}

		FileMode(final String label)
		{
			this.label=label;
		}

		public String
		getLabel()
		{
			return label;
		}

		@Override
		public String
		toString()
		{
			return label;
		}

		public static FileMode
		fromLabel(final String label)
		{
			return BY_LABEL.get(label);
		}
	}

	private static final Destination DEFAULT_DESTINATION=Destination.NONE;

	private final FileMode mode;

	private final int rotateCount;

	private final String fileName;

	private final Destination destination;

	Output()
	{
		this((Applet2)null);
	}

	Output(final Applet2 applet)
	{
		this(applet,DEFAULT_DESTINATION);
	}

	Output(
		final Applet2 applet,
		final Destination destination
	)
	{
		this(applet,destination,null);
	}

	Output(
		final Applet2 applet,
		final Destination destination,
		final FileMode mode
	)
	{
		// Rotate count and file name start at 0 and null, which equals and generateDelta ignore
		// unless the mode needs them.
		this(
			applet,
			destination,
			mode,
			0,
			null
		);
	}

	Output(
		final Applet2 applet,
		final Destination destination,
		final FileMode mode,
		final int rotateCount
	)
	{
		this(
			applet,
			destination,
			mode,
			rotateCount,
			null
		);
	}

	Output(
		final Applet2 applet,
		final Destination destination,
		final FileMode mode,
		final String fileName
	)
	{
		this(
			applet,
			destination,
			mode,
			0,
			fileName
		);
	}

	private
	Output(
		final Applet2 applet,
		final Destination destination,
		final FileMode mode,
		final int rotateCount,
		final String fileName
	)
	{
		super(applet);

		this.mode=mode;

		this.rotateCount=rotateCount;

		this.fileName=fileName;

		// A null destination falls back to NONE, so an Output always has a destination to compare
		// and print.
		this.destination=(destination==null)?DEFAULT_DESTINATION:destination;
	}

	Output(
		final Applet2 applet,
		final Output other
	)
	{
		// Copies the settings of other under a new owner; Applet2 uses this to attach the shared
		// default and when cloning.
		super(applet);

		mode=other.mode;

		rotateCount=other.rotateCount;

		fileName=other.fileName;

		destination=other.destination;
	}

	public boolean
	equals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Output))
		{
			return false;
		}
		;

		final Output that=(Output)o;

		if (destination!=that.destination)
		{
			return (false);
		}
		;

		// Only file output compares mode, and then only the field that mode prints: rotate count
		// for ROTATE, file name for APPEND and OVERWRITE, nothing more for NEW.
		if (destination==Destination.FILE)
		{
			if (mode!=that.mode)
			{
				return (false);
			}
			;

			switch (mode)
			{
				case ROTATE:
					if (rotateCount!=that.rotateCount)
					{
						return (false);
					}
					;
					break;
				case APPEND:
				case OVERWRITE:
					if (!bothEqual(
						fileName,
						that.fileName
					))
					{
						return (false);
					}
					;
					break;
				case NEW:
					break;
			}
			;
		}
		;

		return (true);
	}

	public Applet2
	getApplet()
	{
		return ((Applet2)(super.getOwner()));
	}

	public FileMode
	getMode()
	{
		return (mode);
	}

	public int
	getRotateCount()
	{
		return (rotateCount);
	}

	public String
	getFileName()
	{
		return (fileName);
	}

	public Destination
	getDestination()
	{
		return (destination);
	}

	public void
	generateDelete(
		final Vector<ConfigSetting> script
	)
	{
	}

	public void
	generateDelta(
		final ConfigObject other,
		final Vector<ConfigSetting> script
	)
	{
		if ((other==null)
			|| !equals(other))
		{
			// Any difference, or no old output, rewrites the whole line; for example file rotation
			// with count 100 gives "output file rotate 100" and console gives "output console".
			setModeCommand(getApplet().getModeCommand4());

			final StringBuilder sb=new StringBuilder("output ");

			sb.append(destination);

			if (destination==Destination.FILE)
			{
				sb.append(' ');

				sb.append(mode);

				switch (mode)
				{
					case NEW:
						break;
					case ROTATE:
						sb.append(' ');
						sb.append(rotateCount);
						break;
					case APPEND:
					case OVERWRITE:
						sb.append(' ');
						sb.append(fileName);
						break;
				}
				;
			}
			;

			appendLine(
				script,
				sb.toString()
			);
		}
		;
	}
}
