/*
 * Holds one chart table row: an id, a label, a count and a row type. For user and service rows the
 * label is also split into a name and a detail taken from the parentheses. getCell serves the user
 * column layout for TYPE_USER rows and a two-column label/value layout for every other type.
 * hashCode and equals both go through getCategory, while compareTo orders rows by count alone. The
 * current rate and host fields start at zero or empty and change only through their setters.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataEntry;
import com.jidesoft.chart.model.ChartCategory;

public class ChartRow implements ChartDataEntry
{
	private int rowId;
	private String label;
	private long count;
	private int rowType;

	private String userDetail = "";
	private String userName = "";
	private String serviceName = "";
	private String serviceDetail = "";

	// extra fields for user table.
	private long currentRate;
	private String sourceHost = "";
	private String destHost = "";

	// the table type for this row.
	public static final int TYPE_USER = 100;
	public static final int TYPE_HOST = 200;
	public static final int TYPE_SERVICE = 300;

	public static final int SERVICE_LABEL_COLUMN = 0;
	public static final int SERVICE_VALUE_COLUMN = 1;

	// the column index for user columns.
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_DETAIL = COLUMN_NAME + 1;
	public static final int COLUMN_AVERAGE = COLUMN_DETAIL + 1;
	public static final int COLUMN_CURRENT = COLUMN_AVERAGE + 1;
	public static final int COLUMN_TOTAL = COLUMN_CURRENT + 1;
	public static final int COLUMN_SOURCE = COLUMN_TOTAL + 1;

	/**
	 * The split takes the text between the first '(' and the first ')', trimmed on both sides; for
	 * example "ops ( lab )" gives name "ops" and detail "lab". If either bracket is missing, or
	 * ')' comes before '(', the whole label becomes the name and the detail stays empty. A null
	 * label with TYPE_USER or TYPE_SERVICE throws NullPointerException from indexOf.
	 */
	public ChartRow(int id, String t, long amt, int type)
	{
		rowId = id;
		label = t;
		count = amt;
		rowType = type;

		if (type == TYPE_USER)
		{
			int index = label.indexOf('(');
			int last = label.indexOf(')');

			if (index >= 0 && last > index)
			{
				userDetail = label.substring(index + 1, last)
						.trim();
				userName = label.substring(0, index)
						.trim();
			}
			else
			{
				userDetail = "";
				userName = t;
			}
		}
		else if (type == TYPE_SERVICE)
		{
			final int index = label.indexOf('(');
			final int last = label.indexOf(')');

			if (index >= 0 && last > index)
			{
				serviceDetail = label.substring(index + 1, last)
						.trim();
				serviceName = label.substring(0, index)
						.trim();
			}
			else
			{
				serviceDetail = "";
				serviceName = t;
			}
		}
	}

	@Override
	public Number getValue()
	{
		return new Long(count);
	}

	/**
	 * Column numbers outside the layout for the row's type return null.
	 */
	@Override
	public Object getCell(int c)
	{
		if (rowType == TYPE_USER)
		{
			switch (c)
			{
			case COLUMN_NAME:
				return userName;
			case COLUMN_DETAIL:
				return userDetail;
			case COLUMN_AVERAGE:
				return new Long(count);
			case COLUMN_CURRENT:
				return new Long(currentRate);
			case COLUMN_TOTAL:
				return destHost;
			case COLUMN_SOURCE:
				return sourceHost;
			default:
				return null;
			}
		}
		else
		{
			switch (c)
			{
			case SERVICE_LABEL_COLUMN:
				return label;
			case SERVICE_VALUE_COLUMN:
				return new Long(count);
			default:
				return null;
			}
		}
	}

	/**
	 * User rows are looked up by the parsed name, so "ops (lab)" and "ops (prod)" both use the key
	 * "ops"; other rows use the full label.
	 */
	@Override
	public ChartCategory getCategory()
	{
		if (rowType == TYPE_USER)
			return ChartCategoryCache.getCategory(userName);
		else
			return ChartCategoryCache.getCategory(label);
	}

	@Override
	public int hashCode()
	{
		return getCategory().hashCode();
	}

	/**
	 * Equality follows the category alone, not the count. A non-ChartRow argument, including null,
	 * throws IllegalArgumentException.
	 */
	@Override
	public boolean equals(final Object thatObj)
	{
		if (!(thatObj instanceof ChartRow))
			throw new IllegalArgumentException();

		return getCategory().equals(((ChartRow) thatObj).getCategory());
	}

	/**
	 * Rows with equal counts compare as 0 even when their categories differ. For example, counts 5
	 * and 9 give -1.
	 */
	@Override
	public int compareTo(final Object thatObj)
	{
		if (!(thatObj instanceof ChartRow))
			throw new IllegalArgumentException();

		final ChartRow that = (ChartRow) thatObj;
		if (this.count == that.count)
			return 0;

		return this.count > that.count ? 1 : -1;
	}

	public long getCurrentRate()
	{
		return currentRate;
	}

	public void setCurrentRate(long currentRate)
	{
		this.currentRate = currentRate;
	}

	public String getSourceHost()
	{
		return sourceHost;
	}

	public void setSourceHost(String sourceHost)
	{
		this.sourceHost = sourceHost;
	}

	public String getDestHost()
	{
		return destHost;
	}

	public void setDestHost(String destHost)
	{
		this.destHost = destHost;
	}
}
