/*
 * Describes the unit of a graph value: a measure type, a scale prefix and, for rates, a time unit,
 * each checked against an integer code range. Type codes 0 to 10 index three parallel name arrays.
 * Scale codes 100 to 110 index SCALE_NAMES and SCALE_FACTORS after subtracting 100, and time codes
 * 20 to 26 index the time names and TIME_FACTORS after subtracting 20. The two-argument
 * constructor makes a single-unit counter with long names; the three-argument one makes a rate
 * with short names and a time suffix. convertRate rescales time first and then the scale prefix.
 */
package com.cisco.pdm.graph;

public class Measure {
    /**
     * getRateFlag returns one of these two codes, depending on whether the measure was built with
     * a time unit.
     */
    public static final int MEASURE_COUNTER = 0;// counters like bits ,bytes,packets,etc..
    public static final int MEASURE_RATE    = 1;// time related measures such as bits/sec,bytes/min,packets/hour..

    public static final int SCALE_NONE		= 0;
    public static final int SCALE_BASE      = 1;

    public static final int TIME_SECOND     = 2;
    public static final int TIME_MINUTE     = 3;
    public static final int TIME_HOUR       = 4;
    public static final int TIME_DAY        = 5;
    public static final int TIME_WEEK       = 6;
    public static final int TIME_MONTH      = 7;
    public static final int TIME_YEAR       = 8;

    public static final int UNIT_DEFAULT    = 9;
    public static final int UNIT_LAST       = 10;

    /**
     * The three arrays are parallel and indexed by measure type. LONG names serve single-unit
     * measures, SHORT names serve rate measures, and METRIC_NAMES gives the spelled-out labels.
     */
    public static final String[] LONG_MEASURE_NAMES = {"b","B","packets","percent","","Xlates","requests","connections","tunnels","sessions","q" };
    public static final String[] SHORT_MEASURE_NAMES = {"bp","Bp","pp","percent","","Xlates/","requests/","connections/","tunnels/","sessions/","qp"};
    public static final String[] METRIC_NAMES = {"bits","bytes","packets","percent","blocks","Xlates","requests",
            "connections","tunnels","sessions","quantity" };
    private static final int NO_UNIT        = 0;        
    /**
     * Equals 10, so valid measure types run from 0 through 10, one for each array entry.
     */
    private static final int LAST_MEASURE_INDEX = (LONG_MEASURE_NAMES.length - 1);


    // units of time (start from 20)
    public static final int TIME_UNIT_BASE  = 20;       // sec
    /**
     * Seven time codes, 20 through 26, match the seven entries in each time name array and in
     * TIME_FACTORS.
     */
    public static final int TIME_UNIT_LAST  = TIME_UNIT_BASE + 6;
    public static final int TIME_UNIT_SECONDS  = TIME_UNIT_BASE;
    public static final int TIME_UNIT_MINUTES  = TIME_UNIT_BASE + 1;
    public static final int TIME_UNIT_HOURS    = TIME_UNIT_BASE + 2;
    public static final int TIME_UNIT_DAYS     = TIME_UNIT_BASE + 3;
    public static final int TIME_UNIT_WEEKS    = TIME_UNIT_BASE + 4;
    public static final int TIME_UNIT_MONTHS   = TIME_UNIT_BASE + 5;
    public static final int TIME_UNIT_YEARS    = TIME_UNIT_BASE + 6;


    // Time Format for different Time unit
    public static final String[] SHORT_TIME_NAMES = {"s","m","h","dy","wk","mth","yr"};
    public static final String[] LONG_TIME_NAMES = {"sec","min","hr","day","wk","mth","yr"};


    /**
     * Factor between each time unit and the next smaller one, indexed by unit minus TIME_UNIT_BASE.
     * convertTimeBase uses one entry per step, e.g. 2 per second becomes 120 per minute.
     */
    private static final double[] TIME_FACTORS = {60.0,60.0,60.0,24.0,7.0,4.0,12.0};


    // metric scale (start from 100)
    private static final int SCALE_BASE_MIN   = 100;
    private static final int SCALE_BASE_MAX   = 110;
    /**
     * Scale codes are SCALE_NAMES positions plus 100, so 105 is the unprefixed base, 108 maps to K
     * and 110 maps to G.
     */
    public static final int SCALE_NAME_START = SCALE_BASE_MIN;
    public static final int SCALE_KILO   = SCALE_NAME_START + 8;
    public static final int SCALE_MEGA   = SCALE_NAME_START + 9;
    public static final int SCALE_GIGA   = SCALE_NAME_START + 10;
    public static final int SCALE_TERA   = SCALE_NAME_START + 4;
    public static final int SCALE_PETA   = SCALE_NAME_START + 5;
    public static final int SCALE_EXA    = SCALE_NAME_START + 6;
    public static final int SCALE_ZETTA  = SCALE_NAME_START + 7;
    public static final int SCALE_YOTTA  = SCALE_NAME_START + 8;
    public static final int SCALE_HECTO  = SCALE_NAME_START + 7;
    public static final int SCALE_END    = SCALE_BASE_MAX;
    public static final String[] SCALE_NAMES = {"n"/*nano*/,"u"/*micro*/,"m"/*milli*/,"c"/*centi*/,"d"/*deci*/,""/*base*/,"D"/*deka*/,"H"/*Hecto*/,"K"/*Kilo*/,"M"/*Mega*/,"G"/*Giga*/};

    /**
     * Factor between each scale and the next larger one, indexed like SCALE_NAMES. scaleValue uses
     * one entry per step; for example, base to K divides by entries 5, 6 and 7, each 10, for 1000
     * in all.
     */
    private static final int[] SCALE_FACTORS = {1000,1000,10,10,10,10,10,10,1000,1000,1000};


    // A measure has a measure type, a scale unit and, for rates, a unit of time.

    private boolean autoScale   = true;
    private long timestamp;
    private double value;
    private int measureType     = MEASURE_COUNTER; // bits,bytes,packets etc.. see metric name
    private int scaleUnit       = SCALE_YOTTA;  // a graph will have only one scale
    /**
     * Both constructors overwrite scaleUnit. timeUnit keeps this default only in single-unit
     * measures, where no time text is printed.
     */
    private int timeUnit        = TIME_UNIT_SECONDS; // a graph will have only one time (sec)
    /**
     * singleUnit picks long names in getMeasureName, and hasTimeUnit makes the measure a rate,
     * which adds time text and permits convertRate. Each constructor sets exactly one of the two.
     */
    private boolean singleUnit  = false;
    private boolean hasTimeUnit = false;

    /**
     * Builds a counter that uses long names. It throws when the type lies outside 0 to 10 or the
     * scale outside 100 to 110.
     */
    public Measure(int pType,int pScaleUnit) throws Exception{
        singleUnit =true;
        if(pType < NO_UNIT || pType > LAST_MEASURE_INDEX){
            throw new Exception("Unsupported measure type ");
        }
        measureType = pType;

        if(pScaleUnit < SCALE_BASE_MIN || pScaleUnit > SCALE_BASE_MAX){
            throw new Exception("Unsupported metric scale unit");
        }
        scaleUnit = pScaleUnit;
    }

    /**
     * Builds a rate that uses short names. The time unit must lie in 20 to 26, and it is checked
     * between the type check and the scale check.
     */
    public Measure(int pType,int pTimeUnit,int pScaleUnit) throws Exception{
        hasTimeUnit =true;
        
        if(pType < NO_UNIT || pType > LAST_MEASURE_INDEX){
            throw new Exception("Unsupported measure type ");
        }
        measureType = pType;

        if(pTimeUnit < TIME_UNIT_BASE || pTimeUnit > TIME_UNIT_LAST){
            throw new Exception("Unsupported unit of time");
        }
        timeUnit = pTimeUnit;

        if(pScaleUnit < SCALE_BASE_MIN || pScaleUnit > SCALE_BASE_MAX){
            throw new Exception("Unsupported metric scale unit");
        }
        scaleUnit = pScaleUnit;
    }

    public int getRateFlag(){
     return (this.hasTimeUnit == true)? MEASURE_RATE : MEASURE_COUNTER;
    }
    public int getTimeUnit(){
    return this.timeUnit;
    }
    public int getScaleUnit(){
    return this.scaleUnit;
    }
    public int getMeasureType(){
     return this.measureType;
    }
    /**
     * Appends the value, the scale prefix, the spelled-out metric and, for rates, "/" with the
     * long time name. For example, 2.5 with scale 108, type 0 and time 20 gives "2.5Kbits/sec". An
     * out-of-range code yields a null name, which StringBuffer appends as the text null.
     */
    public synchronized String formatValue(double value,int pMeasureType,int pTimeUnit,int pScaleUnit){
        StringBuffer mQuantity = new StringBuffer();
        mQuantity.append(value);
        mQuantity.append(this.getScaleName(pScaleUnit));
        mQuantity.append(this.getMetricName(pMeasureType));
        if(hasTimeUnit){
            mQuantity.append("/");
            mQuantity.append(getLongTimeName(pTimeUnit));
        }
         return mQuantity.toString();
    }
    /**
     * Joins the prefix, the long or short measure name and, for rates, the short time name with no
     * slash. A rate with scale 108, type 1 and time 21 reads "KBpm", while a single-unit type 0 at
     * scale 105 reads "b".
     */
    public synchronized String formatUnitLabel(){
        StringBuffer unitLabel = new StringBuffer();
        unitLabel.append(this.getScaleName(this.getScaleUnit()));
        unitLabel.append(this.getMeasureName(this.getMeasureType()));
        if(hasTimeUnit){
            unitLabel.append(this.getShortTimeName(this.getTimeUnit()));
        }
         return unitLabel.toString();
    }
    /**
     * Has the same shape as formatValue but without the number and using this measure's own codes;
     * scale 109, type 1 and time 21 give "Mbytes/min".
     */
    public synchronized String formatRateLabel(){
        StringBuffer rateLabel = new StringBuffer();
        rateLabel.append(this.getScaleName(this.getScaleUnit()));
        rateLabel.append(this.getMetricName(this.getMeasureType()));
        if(hasTimeUnit){
            rateLabel.append("/");
            rateLabel.append(getLongTimeName(this.getTimeUnit()));
        }
         return rateLabel.toString();
    }
    /**
     * Takes every unit code from origMetric, but whether a time suffix appears depends on this
     * measure being a rate.
     */
    public synchronized String formatConverted(double value,Measure origMetric){
        StringBuffer mQuantity = new StringBuffer();
        mQuantity.append(value);
        mQuantity.append(this.getScaleName(origMetric.getScaleUnit()));
        mQuantity.append(this.getMetricName(origMetric.getMeasureType()));
        if(hasTimeUnit){
            mQuantity.append("/");
            mQuantity.append(getLongTimeName(origMetric.getTimeUnit()));
        }
         return mQuantity.toString();
    }

    /**
     * k runs alongside the code and ends at scaleRef minus 100, and a new copy of that prefix is
     * returned. Codes outside 100 to 110 return null.
     */
    public String getScaleName(int scaleRef){
        String scaleName = null ;
        if((scaleRef >= SCALE_BASE_MIN) && (scaleRef <= SCALE_BASE_MAX)){
                    for (int i = SCALE_BASE_MIN,k=0 ; i <= SCALE_BASE_MAX; i++,k++){
                        if( i == scaleRef){
                            scaleName = new String(SCALE_NAMES[k]);
                            break;
                        }
                    }
         }
         return scaleName;
    }
    /**
     * Uses the same lookup by type, picking the long array for single-unit measures and the short
     * one otherwise.
     */
    public String getMeasureName(int mTypeRef){
        String metricName = null ;
        if((mTypeRef >= NO_UNIT) && (mTypeRef <= LAST_MEASURE_INDEX)){
                    for (int i = NO_UNIT,k=0 ; i <= LAST_MEASURE_INDEX; i++,k++){
                        if( i == mTypeRef){
                            if(singleUnit)
                              metricName = new String(LONG_MEASURE_NAMES[k]);
                            else
                              metricName = new String(SHORT_MEASURE_NAMES[k]);
                            break;
                        }
                    }
         }
         return metricName;
    }
    public String getMetricName(int mTypeRef){
        String metricName = null ;
        if((mTypeRef >= NO_UNIT) && (mTypeRef <= LAST_MEASURE_INDEX)){
                    for (int i = NO_UNIT,k=0 ; i <= LAST_MEASURE_INDEX; i++,k++){
                        if( i == mTypeRef){
                            metricName = new String(METRIC_NAMES[k]);
                            break;
                        }
                    }
         }
         return metricName;
    }
    public boolean isRateMeasure(){
         boolean isit = false;
         isit = hasTimeUnit;
         return isit;
    }
    
    /**
     * Converts the source measure's time unit first, then its scale. For example, 2 per second at
     * scale 105, converted to minutes (21) and K (108), becomes 120 and then 0.12. Throws when the
     * source is not a rate.
     */
    public static synchronized double convertRate(double value,Measure sourceMeasure,int mTypeRef,int timeUnit,int scaleUnit) throws Exception{
        if( sourceMeasure.isRateMeasure() ){
            value = convertTimeBase(timeUnit,value,sourceMeasure.getTimeUnit());

            value = scaleValue(scaleUnit,value,sourceMeasure.getScaleUnit());
            return value;
        }
        else{
            throw new Exception("Invalid operation, this is not a rate measure type");
        }
    }
    
    public String getShortTimeName(int timeUnitRef){
        String timeUnitName = null;
         if((timeUnitRef >= TIME_UNIT_BASE) && (timeUnitRef <= TIME_UNIT_LAST)){
                    for (int i = TIME_UNIT_BASE, k = 0 ; i <= TIME_UNIT_LAST; i++,k++){
                        if( i == timeUnitRef){
                            timeUnitName = new String(SHORT_TIME_NAMES[k]);
                            break;
                        }
                    }
         }
         return timeUnitName;
    }
    public String getLongTimeName(int timeUnitRef){
        String timeUnitName = null;
         if((timeUnitRef >= TIME_UNIT_BASE) && (timeUnitRef <= TIME_UNIT_LAST)){
                    for (int i = TIME_UNIT_BASE, k = 0 ; i <= TIME_UNIT_LAST; i++,k++){
                        if( i == timeUnitRef){
                            timeUnitName = new String(LONG_TIME_NAMES[k]);
                            break;
                        }
                    }
         }
         return timeUnitName;
    }


    /**
     * Returns the value unchanged when the target code is outside 100 to 110 or equals the source.
     * Otherwise it starts at the source's position in SCALE_FACTORS, steps one code at a time, and
     * prints the indices to standard output.
     */
    private static synchronized double scaleValue(int destScale,double value, int sourceScale) {
        double scaledVal = 1;
        if((destScale < SCALE_BASE_MIN) || (destScale > SCALE_BASE_MAX)){
            return value;
        }
        int datIndex = 0; // keep it as default
        if(destScale == sourceScale){ // no need to proceed
            return value;
        }

        for (int i = SCALE_BASE_MIN, k = 0 ; i <= SCALE_BASE_MAX; i++,k++){
            if( i == sourceScale){
                            datIndex = k;
                            break;
            }
         }
        System.out.println("index:"+datIndex+" scale:"+sourceScale+" ascale:"+destScale);
        // Moving to a larger scale divides by the entry of each code being left, so 5000 at K
        // (108) converted to M (109) divides by entry 8 and gives 5.
        if (sourceScale < destScale) {
            // must scale down value to match current units 
          for (; sourceScale < destScale; sourceScale++){
            value =  value / SCALE_FACTORS[datIndex++];
          }
        } else {
            // must scale up value to match current units
          for ( ; destScale < sourceScale;sourceScale--){
            value =  value * SCALE_FACTORS[--datIndex];
          }
        }
        scaledVal = value;
        return scaledVal;
    }

    /**
     * Returns the value unchanged when the target code is outside 20 to 26 or equals the source.
     * Otherwise it steps from the source position one time unit at a time.
     */
    private static synchronized double convertTimeBase(int destTimeScale,double value, int sourceTimeScale)throws Exception {// convert without checking for errors
        if((destTimeScale < TIME_UNIT_BASE) || (destTimeScale > TIME_UNIT_LAST)){
            return value;
        }
        int datIndex = 0; // keep it as default
        if(destTimeScale == sourceTimeScale){ // no need to proceed
            return value;
        }

        for (int i = TIME_UNIT_BASE,k = 0 ; i <= TIME_UNIT_LAST; i++,k++){
            if( i == sourceTimeScale){
                            datIndex = k;
                            break;
            }
         }
        // Moving to a longer unit multiplies by the next entry, so per hour to per day (22 to 23)
        // multiplies by entry 3, which is 24.
        if (sourceTimeScale < destTimeScale) {
            // must scale down value to match current units
          for (; sourceTimeScale < destTimeScale; sourceTimeScale++){
            value =  value * TIME_FACTORS[++datIndex];
          }
        } else {
            // must scale up value to match current units
            for (; destTimeScale < sourceTimeScale; sourceTimeScale--){
            value = value / TIME_FACTORS[datIndex--];
          }
        }
        return value;
    }
}
