/*
 * Describes a monitored quantity by measure type, metric scale prefix and, for rates, time unit,
 * builds display labels from lookup tables, and converts rate values between units. Measure codes
 * index the label arrays directly, while time and scale codes are offsets from TIME_MIN and
 * SCALE_MIN. The two-argument constructor makes a plain measure with short labels. The
 * three-argument one makes a rate, whose labels come from the rate table and end with a time
 * suffix. convertRate changes time unit first, then scale, stepping one unit at a time through the
 * factor tables.
 */
package com.cisco.pdm.monitor2;

public class Measure

{
  ///////////////////////////////////////////////////////////////////////////////
  // Measures
  ///////////////////////////////////////////////////////////////////////////////

  public static final int MEASURE_BITS = 0;

  public static final int MEASURE_BYTES = 1;

  /**
   * Aliases of MEASURE_BITS and MEASURE_BYTES; the same codes select the same labels.
   */
  public static final int MEASURE_B = 0;

  public static final int MEASURE_BYTES_ALT = 1;

  public static final int MEASURE_PACKETS = 2;

  public static final int MEASURE_PERCENT = 3;

  public static final int MEASURE_BLOCKS = 4;

  public static final int MEASURE_XLATES = 5;

  public static final int MEASURE_REQUESTS = 6;

  public static final int MEASURE_CONNECTIONS = 7;

  public static final int MEASURE_TUNNELS = 8;

  public static final int MEASURE_SESSIONS = 9;

  public static final int MEASURE_QUANTITY = 10;

  /**
   * Each measure code is an index into this array, RATE_MEASURE_LABELS and LONG_MEASURE_LABELS, so
   * the three must keep the same length and order; MEASURE_BLOCKS has an empty short label.
   */
  public static final String[] SHORT_MEASURE_LABELS = new String[]{"b",
                                                                   "B", "packets", "percent", "", "Xlates",
                                                                   "requests", "connections", "tunnels", "sessions", "q"};

  /**
   * Used by measureLabel for rate measures; formatScaledLabel appends the short time label with no
   * separator, so bytes per second gives "Bp" + "s".
   */
  public static final String[] RATE_MEASURE_LABELS = new String[]{"bp",
                                                                  "Bp", "pp", "percent", "", "Xlates/",
                                                                  "requests/", "connections/", "tunnels/",
                                                                  "sessions/", "qp"};

  public static final String[] LONG_MEASURE_LABELS = new String[]{"bits",
                                                                  "bytes", "packets", "percent", "blocks", "Xlates",
                                                                  "requests", "connections", "tunnels", "sessions",
                                                                  "quan"};

  private static final int MIN_MEASURE = 0;

  /**
   * Derived from the short table's length: 11 entries give 10, which is MEASURE_QUANTITY, and
   * every range check on measure codes uses it.
   */
  private static final int MAX_MEASURE_INDEX = SHORT_MEASURE_LABELS.length
                                               - 1;

  ///////////////////////////////////////////////////////////////////////////////
  // Time units
  ///////////////////////////////////////////////////////////////////////////////

  public static final int TIME_MIN = 0x14;

  /**
   * Time codes run from TIME_MIN (labelled "s") to TIME_MAX ("yr"); a label or factor index is the
   * code minus TIME_MIN, e.g. TIME_HOUR 0x16 maps to index 2, "h" and "hr".
   */
  public static final int TIME_MAX = 0x1a;

  /**
   * Same code as TIME_MIN, the unit labelled "s" and "sec".
   */
  public static final int TIME_SECOND_ALT = 0x14;

  public static final int TIME_MINUTE = 0x15;

  public static final int TIME_HOUR = 0x16;

  public static final int TIME_DAY = 0x17;

  public static final int TIME_WEEK = 0x18;

  public static final int TIME_MONTH = 0x19;

  public static final int TIME_YEAR = 0x1a;

  public static final String[] SHORT_TIME_LABELS = new String[]{"s",
                                                                "m", "h", "dy", "wk", "mth", "yr"};

  public static final String[] LONG_TIME_LABELS = new String[]{"sec",
                                                               "min", "hr", "day", "wk", "mth", "yr"};

  /**
   * Converting a rate one unit up multiplies by the factor at the next unit's index, and one
   * unit down divides by the one at the source unit's. 5 per second becomes 300 per minute.
   */
  private static final double[] TIME_FACTORS = new double[]{60, 60, 60,
                                                            24, 7, 4, 12};

  ///////////////////////////////////////////////////////////////////////////////
  // Scale units
  ///////////////////////////////////////////////////////////////////////////////

  private static final int SCALE_MIN = 100;

  /**
   * Scale codes run from SCALE_MIN (nano) to SCALE_MAX (giga); label and factor indices are the
   * code minus SCALE_MIN, e.g. SCALE_KILO 108 is index 8, "K".
   */
  private static final int SCALE_MAX = 110;

  public static final int SCALE_NANO = 100;

  public static final int SCALE_MICRO = 101;

  public static final int SCALE_MILLI = 102;

  public static final int SCALE_CENTI = 103;

  public static final int SCALE_DECI = 104;

  /**
   * The unscaled code has an empty label, so no prefix is written.
   */
  public static final int SCALE_UNSCALED = 105;

  public static final int SCALE_DECA = 106;

  public static final int SCALE_HECTO = 107;

  public static final int SCALE_KILO = 108;

  public static final int SCALE_MEGA = 109;

  public static final int SCALE_GIGA = 110;

  public static final String[] SCALE_LABELS = new String[]{"n",
                                                           "u", "m", "c", "d", "", "D", "H", "K", "M", "G"};

  /**
   * Entry i is the ratio between scale i and scale i+1: kilo to mega is 1000, hecto to kilo is 10.
   */
  private static final int[] SCALE_FACTORS = new int[]{1000, 1000, 10, 10, 10,
                                                       10, 10, 10, 1000, 1000, 1000};

  /**
   * Both constructors overwrite measureType and scaleUnit; timeUnit keeps TIME_MIN for a plain
   * measure.
   */
  private int measureType = MEASURE_BITS;

  private int scaleUnit = SCALE_KILO;

  private int timeUnit = TIME_MIN;

  /**
   * Set only by the two-argument constructor; measureLabel then picks SHORT_MEASURE_LABELS instead
   * of RATE_MEASURE_LABELS.
   */
  private boolean plainLabels = false;

  /**
   * Set only by the three-argument constructor; it decides whether the format methods add a time
   * suffix and whether convertRate accepts the measure.
   */
  private boolean isRate = false;

  ///////////////////////////////////////////////////////////////////////////////
  // Interface
  ///////////////////////////////////////////////////////////////////////////////

  /*******************************************************************************
   * @param measureType
   * @param scaleUnit
   ******************************************************************************/
  public Measure(int measureType, int scaleUnit) throws Exception
  {
    // Marks a plain measure. Codes are checked in order, so a bad measure type is reported before
    // a bad scale, and each failure throws a plain Exception.
    plainLabels = true;
    if (measureType < MIN_MEASURE
        || measureType > MAX_MEASURE_INDEX)
    {
      throw new Exception("Unsupported measure type ");
    }
    else
    {
      this.measureType = measureType;
    }

    if (scaleUnit < SCALE_MIN || scaleUnit > SCALE_MAX)
    {
      throw new Exception("Unsupported metric scale unit");
    }
    else
    {
      this.scaleUnit = scaleUnit;
    }
  }

  /*******************************************************************************
   * @param measureType
   * @param timeUnit
   * @param scaleUnit
   ******************************************************************************/
  public Measure(int measureType, int timeUnit, int scaleUnit)
      throws Exception
  {
    // Marks a rate; the checks run measure, time, then scale, and stop at the first out-of-range
    // code.
    isRate = true;
    if (measureType < MIN_MEASURE
        || measureType > MAX_MEASURE_INDEX)
    {
      throw new Exception("Unsupported measure type ");
    }
    else
    {
      this.measureType = measureType;
    }

    if (timeUnit < TIME_MIN || timeUnit > TIME_MAX)
    {
      throw new Exception("Unsupported unit of time");
    }
    else
    {
      this.timeUnit = timeUnit;
    }

    if (scaleUnit < SCALE_MIN || scaleUnit > SCALE_MAX)
    {
      throw new Exception("Unsupported metric scale unit");
    }
    else
    {
      this.scaleUnit = scaleUnit;
    }
  }

  /**
   * Numeric form of isRate: 1 for a rate measure, 0 otherwise.
   */
  public int getRateFlag()

  {
    if (isRate)
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }

  public int getTimeUnit()
  {
    return this.timeUnit;
  }

  public int getScaleUnit()
  {
    return this.scaleUnit;
  }

  public int getMeasureType()
  {
    return this.measureType;
  }

  /*******************************************************************************
   * @param value
   * @param measureType
   * @param timeUnit
   * @param scaleUnit
   * @return Value string
   ******************************************************************************/
  public synchronized String formatValue(double value, int measureType,
      int timeUnit, int scaleUnit)
  {
    // Joins the double's default string form, the scale prefix and the long measure label, e.g.
    // 1.5 with SCALE_KILO, MEASURE_BITS and TIME_SECOND_ALT gives "1.5Kbits/sec". Units come from
    // the arguments, but whether the time part is added depends on this instance's isRate.
    String s = new String();
    s += value;
    s += scaleLabel(scaleUnit);
    s += unitLabel(measureType);
    if (isRate)
    {
      s += "/" + longTimeLabel(timeUnit);
    }
    return s;
  }

  /*******************************************************************************
   * @return Label string
   ******************************************************************************/
  public synchronized String formatScaledLabel()
  {
    // Compact label from this measure's own units: a plain unscaled MEASURE_PACKETS gives
    // "packets", and a rate of MEASURE_BYTES at SCALE_KILO per second gives "K" + "Bp" + "s" =
    // "KBps".
    String s = new String();
    s += scaleLabel(getScaleUnit());
    s += measureLabel(getMeasureType());
    if (isRate)
    {
      s += shortTimeLabel(getTimeUnit());
    }
    return s;
  }

  /*******************************************************************************
   * @return Label string
   ******************************************************************************/
  public synchronized String formatLabel()
  {
    // Long form of the same label: the kilobytes-per-second rate becomes "Kbytes/sec".
    String s = new String();
    s += scaleLabel(getScaleUnit());
    s += unitLabel(getMeasureType());
    if (isRate)
    {
      s += "/" + longTimeLabel(getTimeUnit());
    }
    return s;
  }

  /*******************************************************************************
   * @param value
   * @param targetMeasure
   * @return Label string
   ******************************************************************************/
  public synchronized String formatConverted(double value,
      Measure targetMeasure)
  {
    // Labels come from targetMeasure, while the time suffix is added only when this measure is a
    // rate.
    String s = new String();
    s += value;
    s += scaleLabel(targetMeasure.getScaleUnit());
    s += unitLabel(targetMeasure.getMeasureType());
    if (isRate)
    {
      s += "/" + longTimeLabel(targetMeasure.getTimeUnit());
    }
    return s;
  }

  /*****************************************************************************
   * @param scaleUnit
   * @return String
   *****************************************************************************/
  public String scaleLabel(int scaleUnit)
  {
    // Walks the codes from SCALE_MIN with a parallel index, which amounts to
    // SCALE_LABELS[scaleUnit - SCALE_MIN]; codes outside the range return null.
    int i = 0;
    if (scaleUnit >= SCALE_MIN && scaleUnit <= SCALE_MAX)
    {
      int ind = SCALE_MIN;
      for (i = 0; ind <= SCALE_MAX; i++)
      {
        if (ind == scaleUnit)
        {
          return SCALE_LABELS[i];
        }
        ind++;
      }
    }
    return null;
  }

  /*****************************************************************************
   * @param measureType
   * @return String
   *****************************************************************************/
  public String measureLabel(int measureType)
  {
    // Returns the label at index measureType, from the short table for plain measures or the rate
    // table for rates; returns null when out of range.
    int i = 0;
    if (measureType >= MIN_MEASURE && measureType <= MAX_MEASURE_INDEX)
    {
      int ind = MIN_MEASURE;
      for (i = 0; ind <= MAX_MEASURE_INDEX; i++)
      {
        if (ind == measureType)
        {
          if (plainLabels)
          {
            return SHORT_MEASURE_LABELS[i];
          }
          else
          {
            return RATE_MEASURE_LABELS[i];
          }
        }
        if (ind == measureType)
        {
          if (plainLabels)
          {
            return SHORT_MEASURE_LABELS[i];
          }
          else
          {
            return RATE_MEASURE_LABELS[i];
          }
        }
        ind++;
      }
    }
    return null;
  }

  /*****************************************************************************
   * @param measureType
   * @return String
   *****************************************************************************/
  public String unitLabel(int measureType)

  {
    // Long label used by formatValue, formatLabel and formatConverted; null for codes outside
    // MIN_MEASURE..MAX_MEASURE_INDEX.
    int i = 0;
    if (measureType >= MIN_MEASURE && measureType <= MAX_MEASURE_INDEX)
    {
      int ind = MIN_MEASURE;
      for (i = 0; ind <= MAX_MEASURE_INDEX; i++)
      {
        if (ind == measureType)
        {
          return LONG_MEASURE_LABELS[i];
        }
        ind++;
      }
    }
    return null;
  }

  public boolean isRate()
  {
    return isRate;
  }

  /*******************************************************************************
   * @param value
   * @param fromMeasure
   * @param fromScale
   * @param targetTimeUnit
   * @param targetScaleUnit
   * @return double
   * @throws Exception
   ******************************************************************************/
  public static synchronized double convertRate(double value,
      Measure fromMeasure, int fromScale, int targetTimeUnit,
      int targetScaleUnit) throws Exception
  {
    // Only rate measures can be converted. Time is converted first, then scale, each starting from
    // fromMeasure's own unit, and a target code outside its range leaves that step's value
    // unchanged. E.g. 2 per hour to per day gives 48, then SCALE_UNSCALED to SCALE_KILO gives
    // 0.048.
    if (!fromMeasure.isRate())
    {
      throw new Exception("Invalid operation, this is not a rate measure type");
    }
    else
    {
      double oldValue = value;
      value = convertTime(targetTimeUnit, oldValue, fromMeasure.getTimeUnit());
      oldValue = value;
      value = scaleValue(targetScaleUnit, oldValue, fromMeasure.getScaleUnit());
      return value;
    }
  }

  /*******************************************************************************
   * @param timeUnit
   * @return String
   ******************************************************************************/
  public String shortTimeLabel(int timeUnit)
  {
    // SHORT_TIME_LABELS[timeUnit - TIME_MIN], or null outside TIME_MIN..TIME_MAX.
    int i = 0;
    if (timeUnit >= TIME_MIN && timeUnit <= TIME_MAX)
    {
      int ind = TIME_MIN;
      for (i = 0; ind <= TIME_MAX; i++)
      {
        if (ind == timeUnit)
        {
          return SHORT_TIME_LABELS[i];
        }
        ind++;
      }
    }
    return null;
  }

  /*****************************************************************************
   * @param timeUnit
   * @return String
   ****************************************************************************/
  public String longTimeLabel(int timeUnit)
  {
    // Long time label that the format methods write after "/"; null outside the range.
    int i = 0;
    if (timeUnit >= TIME_MIN && timeUnit <= TIME_MAX)
    {
      int ind = TIME_MIN;
      for (i = 0; ind <= TIME_MAX; i++)
      {
        if (ind == timeUnit)
        {
          return LONG_TIME_LABELS[i];
        }
        ind++;
      }
    }
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Support methods
  ///////////////////////////////////////////////////////////////////////////////

  /*************************************************************************************************
   * @param ascale
   * @param value
   * @param scale
   * @return double
   ************************************************************************************************/
  private static synchronized double scaleValue(int ascale, double value, int scale)
  {
    // sanity check
    int index = 0, loop = 0;

    // ascale is the target and scale the source; the value comes back unchanged when the target is
    // out of range or equals the source.
    if (ascale < SCALE_MIN || ascale > SCALE_MAX || ascale == scale)
    {
      return value;
    }
    else
    {
      // set index of measurement factor array value
      int ind = SCALE_MIN;
      // Finds the source's offset from SCALE_MIN, which is the index of the first factor to use.
      loop = 0;
      for (; ind <= SCALE_MAX; loop++)
      {
        if (ind == scale)
        {
          index = loop;
          break;
        }
        else
        {
          ind++;
        }
      }
      // scale up or down using measurement array factors
      System.out.println("index:" + index + " " + "scale:" + scale + " " + "ascale:" + ascale);
      int mul;
      // Moving to a larger unit divides by each factor from the source's index upward, and moving
      // to a smaller one multiplies by each factor below it; only one loop runs. E.g. milli to
      // unscaled divides by entries 2, 3 and 4 (10 each), so 5000 becomes 5, while mega to kilo
      // multiplies by entry 8, 1000.
      for (mul = scale; mul < ascale; mul++)
      {
        value = value / SCALE_FACTORS[index++];
      }
      for (mul = scale; mul > ascale; mul--)
      {
        value = value * SCALE_FACTORS[--index];
      }
      return value;
    }
  }

  /*****************************************************************************
   * @param atime
   * @param value
   * @param time
   * @return double
   * @throws Exception
   ****************************************************************************/
  private static synchronized double convertTime(int atime, double value, int time) throws Exception
  {
    // sanity check
    int index = 0, loop = 0;

    // atime is the target and time the source; an out-of-range target or equal units return the
    // value unchanged.
    if (atime < TIME_MIN || atime > TIME_MAX || time == atime)
    {
      return value;
    }
    else
    {
      // set index of time factor array value
      int ind = TIME_MIN;
      loop = 0;
      for (; ind <= TIME_MAX; loop++)
      {
        if (ind == time)
        {
          index = loop;
          break;
        }
        else
        {
          ind++;
        }
      }
      // scale up or down using TIME factors array value
      int mul;
      // Going to a longer unit multiplies by the factors after the source's index; going to a
      // shorter one divides by the factor at the current index and steps down. E.g. 2 per hour to
      // per week multiplies by entry 3 (24) and entry 4 (7), giving 336, and 600 per minute to per
      // second divides by entry 1 (60), giving 10.
      for (mul = time; mul < atime; mul++)
      {
        value = value * TIME_FACTORS[++index];
      }
      for (mul = time; atime < mul; mul--)
      {
        value = value / TIME_FACTORS[index--];
      }
      return value;
    }
  }
}
