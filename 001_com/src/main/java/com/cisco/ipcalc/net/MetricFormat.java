/*
 * Describes a metric value by integer codes for measure type, scale and, for rates, time unit, and
 * turns them into labels or converts rate values between units. The constructors check each code
 * against its range, and the two-argument one makes a plain format while the three-argument one
 * makes a rate format. Each lookup method maps a code to its array entry by its offset from the
 * start of its range. convert chains convertTime and then convertScale, and both step one unit at
 * a time through a factor table.
 */
package com.cisco.ipcalc.net;

//
// MetricFormat class
// builds labels for metric values (scale, measure type and
// optional time unit) and converts rate values between units
//
public class MetricFormat {
    
	
    public static final int RATE_BITS = 0;

    public static final int RATE_BYTES = 1;
   
    public static final int MEASURE_BITS = 0;

    public static final int MEASURE_BYTES = 1;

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
     * All three name arrays are indexed by the MEASURE_ constant, so a new measure needs an entry
     * in each; SHORT_NAMES is used when useUnitSymbols is set, RATE_SHORT_NAMES otherwise.
     */
    public static final String[] SHORT_NAMES = { "b", "B", "packets", "percent", "", "Xlates", "requests", "connections", "tunnels", "sessions", "q"};

    public static final String[] RATE_SHORT_NAMES = { "bp", "Bp", "pp", "percent", "", "Xlates/", "requests/", "connections/", "tunnels/",  "sessions/", "qp"};

    public static final String[] LONG_NAMES = { "bits", "bytes", "packets", "percent", "blocks", "Xlates", "requests", "connections", "tunnels", "sessions", "quantity"};

    private static final int MIN_MEASURE_INDEX = 0;

    /**
     * Derived from SHORT_NAMES, which has 11 entries, so valid measure codes are 0 through 10.
     */
    private static final int MAX_MEASURE_INDEX = SHORT_NAMES.length - 1;

    /**
     * Time codes run from 20 to 26 and the array index is the code minus 20, so TIME_HOURS (22)
     * maps to index 2, "h" and "hr".
     */
    public static final int TIME_SECOND_START = 20;

    public static final int TIME_YEAR_END = 26;

    public static final int TIME_SECONDS = 20;

    public static final int TIME_MINUTES = 21;

    public static final int TIME_HOURS = 22;

    public static final int TIME_DAYS = 23;

    public static final int TIME_WEEKS = 24;

    public static final int TIME_MONTHS = 25;

    public static final int TIME_YEARS = 26;

    public static final String[] TIME_SYMBOLS = { "s", "m", "h", "dy", "wk", "mth", "yr"};

    public static final String[] TIME_LONG_NAMES = { "sec", "min", "hr", "day", "wk", "mth", "yr" };

    /**
     * Worked example for convertTime, seconds to hours: the start index is 0, then the value is
     * multiplied by entries 1 and 2, giving 60 * 60 = 3600, and going back divides by the same two
     * entries.
     */
    private static final double[] TIME_FACTORS = { 60.0, 60.0, 60.0, 24.0, 7.0, 4.0, 12.0 };

    /**
     * Scale codes run from 100 to 110 and the array index is the code minus 100, so SCALE_KILO
     * (108) maps to index 8, "K".
     */
    private static final int MIN_SCALE = 100;

    private static final int MAX_SCALE = 110;

    public static final int SCALE_NANO = 100;

    public static final int SCALE_MICRO = 101;

    public static final int SCALE_MILLI = 102;

    public static final int SCALE_CENTI = 103;

    public static final int SCALE_DECI = 104;

    public static final int SCALE_UNIT = 105;

    public static final int SCALE_DECA = 106;

    public static final int SCALE_HECTO = 107;

    public static final int SCALE_KILO = 108;

    public static final int SCALE_MEGA = 109;

    public static final int SCALE_GIGA = 110;

    public static final String[] SCALE_SYMBOLS = { "n", "u", "m", "c", "d", "", "D", "H", "K", "M", "G"};

    /**
     * Entry i is the ratio between scale code 100+i+1 and 100+i; unit to kilo divides by entries
     * 5, 6 and 7 (10*10*10 = 1000), and kilo to mega divides by entry 8 (1000).
     */
    private static final int[] SCALE_FACTORS = { 1000, 1000, 10, 10, 10, 10, 10, 10, 1000, 1000, 1000 };

    private int measureType = MEASURE_BITS;

    private int scale = SCALE_KILO;

    private int timeUnit = TIME_SECONDS;

    /**
     * Set only by the two-argument constructor; it chooses the short-name table in
     * getShortMeasureName.
     */
    private boolean useUnitSymbols = false;

    /**
     * Set only by the three-argument constructor; it adds the time part to labels, and convert
     * requires it.
     */
    private boolean rate = false;

    /**
     * Builds a non-rate format; timeUnit keeps its default of TIME_SECONDS. An out-of-range
     * measure or scale throws before the field is set.
     */
    public MetricFormat( int measureType, int scale) throws Exception {
    	
    	useUnitSymbols = true;
    // checks the argument
    if( measureType < MIN_MEASURE_INDEX || measureType > MAX_MEASURE_INDEX ) 
    throw new Exception( "Unsupported measure type ");
    else
    this.measureType = measureType;
    if( scale < MIN_SCALE || scale > MAX_SCALE )
    throw new Exception( "Unsupported metric scale unit");
    else
    this.scale = scale;
    
    }

    /**
     * Builds a rate format, checking measure, time unit and scale in that order; the first code
     * out of range throws.
     */
    public MetricFormat( int measureType, int timeUnit, int scale ) throws Exception 
    {
    this.rate = true;	
    // checks the argument
    if( measureType < MIN_MEASURE_INDEX || measureType > MAX_MEASURE_INDEX ) 
    throw new Exception( "Unsupported measure type ");
    else
    this.measureType = measureType;
    if( timeUnit< TIME_SECOND_START || timeUnit > TIME_YEAR_END )
    throw new Exception( "Unsupported unit of time");
    else
    this.timeUnit = timeUnit;
    if( scale < MIN_SCALE || scale > MAX_SCALE )
    	throw new Exception( "Unsupported metric scale unit");
    else
    	this.scale = scale;
    
    }

    public int getRateFlag() {
        return (rate ? 1 : 0);
    }

    
    public int getTimeUnit() { return( timeUnit ); }

    
    public int getScale() { return( scale ); }

    
    public int getMeasureType() { return( measureType ); }

    /**
     * Uses the codes passed in, but this object's rate flag decides whether "/" and the time name
     * are added; for example, 2.5, SCALE_KILO, MEASURE_BYTES and TIME_SECONDS on a rate format
     * give "2.5Kbytes/sec". An unknown code makes its lookup return null, which concatenation adds
     * as "null".
     */
    public synchronized String format( double value, int measureType, int timeUnit, int scale ) {
        String label = new String();
        label += value;
        label += getScaleSymbol( scale );
        label += getLongMeasureName( measureType );
        if( rate == true )
            label += "/" + getTimeLongName( timeUnit );
        return label;
    }

    
    /**
     * Example: a rate format of bits, seconds and mega gives "M" + "bp" + "s" = "Mbps", and a
     * plain format of bytes in kilo gives "KB".
     */
    public synchronized String getShortLabel() {
        String label = new String();
        label += getScaleSymbol( getScale() );
        label += getShortMeasureName( getMeasureType() );
        if ( rate == true )
            label += getTimeSymbol( getTimeUnit() );
        return label;
    }

    public synchronized String getLongLabel() {
        String label = new String();
        label += getScaleSymbol( getScale() );
        label += getLongMeasureName( getMeasureType() );
        if ( rate == true )
            label += "/" + getTimeLongName( getTimeUnit() );
        return label;
    }

    
    /**
     * Scale, measure and time unit come from the format argument, but the rate flag is this
     * object's.
     */
    public synchronized String format( double value, MetricFormat format) {
        String label = new String();
        label += value;
        label += getScaleSymbol( format.getScale() );
        label += getLongMeasureName( format.getMeasureType() );
        if( rate == true )
            label += "/" + getTimeLongName( format.getTimeUnit() );
        return label;
    }

    
    
    /**
     * The loop counts the offset from MIN_SCALE, giving the same result as SCALE_SYMBOLS[scale -
     * 100].
     */
    public String getScaleSymbol( int scale) {
        if( scale < MIN_SCALE || scale > MAX_SCALE )
            return null;
        int s = 0;
        for( int i = MIN_SCALE; i <= MAX_SCALE; i++ ) {
            if( i == scale )
                return SCALE_SYMBOLS[ s ];
            s++;
        }
        return null;
    }

    
    public String getShortMeasureName( int measureType ) {
        if( measureType < MIN_MEASURE_INDEX || measureType > MAX_MEASURE_INDEX ) return null;
        int m = 0;
        for( int i = MIN_MEASURE_INDEX; i <= MAX_MEASURE_INDEX; i++ ) {
            if( i == measureType ) {
                if( useUnitSymbols )
                    return SHORT_NAMES[ m ];
                return RATE_SHORT_NAMES[ m ];
            }
            if( i == measureType ) {
                if( useUnitSymbols )
                    return SHORT_NAMES[m];
                return RATE_SHORT_NAMES[ m ];
            }
            m++;
        }
        return null;
    }

    
    public String getLongMeasureName( int measureType ) {
        if( measureType < MIN_MEASURE_INDEX || measureType > MAX_MEASURE_INDEX ) return null;
        int m = 0;
        for( int i = MIN_MEASURE_INDEX; i <= MAX_MEASURE_INDEX; i++ ) {
            if( i == measureType )
                return LONG_NAMES[ m ];
            m++;
        }
        return null;
    }

    
    public boolean isRate() {
        return rate;
    }

    
    /**
     * The time step runs first and the scale step second; if a target code is outside its range,
     * that step leaves the value unchanged. Example: 1 per second in kilo, converted to minutes in
     * mega, becomes 60 and then 0.06.
     */
    public static synchronized double convert( double value, MetricFormat sourceFormat, int targetRate, int targetUnit, int targetScale ) throws Exception {
        if ( sourceFormat.isRate() == false)
            throw new Exception( "Invalid operation, this is not a rate measure type" );
        double number = convertTime( targetUnit, value, sourceFormat.getTimeUnit() );
        number = convertScale( targetScale, number, sourceFormat.getScale() );
        return number;
    }

    
    public String getTimeSymbol( int timeUnit ) {
        if( timeUnit < TIME_SECOND_START || timeUnit > TIME_YEAR_END ) return null;
        int t = 0;
        for( int i = TIME_SECOND_START; i <= TIME_YEAR_END; i++ ) {
            if( timeUnit == i )
                return TIME_SYMBOLS[ t ];
            t++;
        }
        return null;
    }

    
    public String getTimeLongName(int timeUnit ) {
        if( timeUnit < TIME_SECOND_START || timeUnit > TIME_YEAR_END ) return null;
        int t = 0;
        for( int i = TIME_SECOND_START; i <= TIME_YEAR_END; i++ ) {
            if( timeUnit == i )
                return TIME_LONG_NAMES[ t ];
            t++;
        }
        return null;
    }

    /**
     * The loop finds the source offset; stepping toward a larger scale divides and stepping toward
     * a smaller one multiplies. Example: 2500 at SCALE_UNIT to SCALE_KILO starts at index 5 and
     * divides by 10 three times, giving 2.5.
     */
    private static synchronized double convertScale( int scale, double value, int ascale ) {
        if( scale < MIN_SCALE || scale > MAX_SCALE || scale == ascale ) return value;
        int index = 0;
        int x = 0;
        int s = MIN_SCALE;
        for( int i = MIN_SCALE; i <= MAX_SCALE; i++ ) {
            if( s == ascale ) {
                index = x;
                break;
            }
            s++; x++;
        }
        System.out.println( "index:" + index + " scale:" + ascale + " ascale:" + scale );
        for( ; ascale < scale; ascale++ )
            value /= SCALE_FACTORS[ index++ ];
        for( ; ascale > scale; ascale-- )
            value *= SCALE_FACTORS[ --index ];
        return value;
    }

    /**
     * A rate per longer unit is a larger number, so stepping toward a longer unit multiplies and
     * stepping back divides. The index is pre-incremented going up and post-decremented going
     * down, so both directions read the same factors.
     */
    private static synchronized double convertTime( int timeUnit, double value, int atimeUnit ) throws Exception {
        if( timeUnit < TIME_SECOND_START || timeUnit > TIME_YEAR_END || atimeUnit == timeUnit ) return value;
        int index = 0;
        int x = 0;
        int t = TIME_SECOND_START;
        for( int i = TIME_SECOND_START; i <= TIME_YEAR_END; i++ ) {
            if( t == atimeUnit ) {
                index = x;
                break;
            }
            t++; x++;
        }
        // TIME_FACTORS[ i ] is the factor between unit i - 1 and unit i
        for( ; atimeUnit < timeUnit; atimeUnit++ )
            value *= TIME_FACTORS[ ++index ];
        for( ; timeUnit < atimeUnit; atimeUnit-- )
            value /= TIME_FACTORS[ index-- ];
        return value;
    }
}
