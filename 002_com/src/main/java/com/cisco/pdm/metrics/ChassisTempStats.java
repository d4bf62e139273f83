/*
 * Holds chassis temperature readings as interleaved pairs in metricValues: a temperature at each
 * even index and its status at the odd index after it. parseData fills these pairs from a
 * pipe-separated sample and hands any later samples to parseRemaining. getChassisTemperatures
 * turns the pairs into JSON entries. The static label and code tables are passed to the
 * constructors, and parseData checks which label table is in use to decide how many header tokens
 * to skip.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A sensor with shelfCount * 2 metric slots, one temperature slot and one status slot for each
 * shelf.
 */
public class ChassisTempStats extends SensorStats {

    public static String CHASSIS_TEMP_NAME = "Chassis Temperature";
    /**
     * Each temperature label is followed by its state label, matching the layout of metricValues.
     */
    public static String CHASSIS_TEMP_LABELS[] = {"Front Left",
            "Front Left State",
            "Front Right",
            "Front Right State",
            "Back Left",
            "Back Left State",
            "Back Right",
            "Back Right State"
    };
    /**
     * Parallel to CHASSIS_TEMP_LABELS; parseData compares only the even-index codes with the
     * input.
     */
    public static String CHASSIS_TEMP_CODES[] = {"FL",
            "FLS",
            "FR",
            "FRS",
            "BL",
            "BLS",
            "BR",
            "BRS"
    };
    public static String CHASSIS_STATUS_LABELS[] = {"CHAS1",
            "Status"
    };
    public static String BACK_FRONT_LABELS[] = {"Back",
            "Back State",
            "Front",
            "Front State",
            "Back Left",
            "Back Left State"
    };
    public static String BACK_FRONT_CODES[] = {"BK",
            "BKS",
            "FT",
            "FTS",
            "BL",
            "BLS"
    };
    public static String PROCESSOR_TEMP_LABELS[] = {"Chassis Front",
            "Chassis Front State",
            "Chassis Back",
            "Chassis Back State",
            "Processor 1 Front",
            "Processor 1 Front State",
            "Processor 1 Back",
            "Processor 1 Back State",
            "Processor 2 Front",
            "Processor 2 Front State",
            "Processor 2 Back",
            "Processor 2 Back State"
    };

    public static String PROCESSOR_TEMP_CODES[] = {"CHAS1",
            "CHAS1S",
            "CHAS2",
            "CHAS2S",
            "CHAS3",
            "CHAS3S",
            "CHAS4",
            "CHAS4S",
            "CHAS5",
            "CHAS5S",
            "CHAS6",
            "CHAS6S"
    };

    /**
     * The number of metric slots, not the number of shelves; parseData loops over this many slots.
     */
    public int sensorCount;

    public class ChassisTempEntry {
        @JsonProperty("point")
        String point;
        @JsonProperty("status")
        String status;
        @JsonProperty("temperatureInCelcius")
        long temperature;
    }

    /**
     * Walks only the odd (status) slots and pairs each with the temperature just before it. For
     * example, with four slots holding {41, 1, 38, 0}, only i = 1 qualifies, giving point
     * metricNames[0], status statusNames[1] and temperature 41.
     */
    @JsonProperty("chassisTemperature")
    public List<ChassisTempEntry> getChassisTemperatures() {
        List<ChassisTempEntry> chassisTempList = new ArrayList<>();
        // start at 1 and increment by 2 because the values in
        // metricValues[] are interleaved with status values
        for (int i = 1; i < metricValues.length; i += 2) {
            // Status values 0 and 3 produce no entry.
            if (metricValues[i] == 0 || metricValues[i] == 3)
                continue;

            ChassisTempEntry entry = new ChassisTempEntry();
            entry.point = metricNames[i - 1];
            // The status value is used directly as an index into statusNames.
            entry.status = statusNames[(int) metricValues[i]];
            entry.temperature = metricValues[i - 1];
            chassisTempList.add(entry);
        }
        return chassisTempList;
    }

    /**
     * Pass label and code arrays with at least shelfCount * 2 entries, because parseData indexes
     * metricCodes up to that count.
     */
    public ChassisTempStats(int shelfCount, String[] labels, String[] codes, DeviceContext context) {
        super(CHASSIS_TEMP_NAME,
                shelfCount * 2,
                labels,
                codes,
                context);
        sensorCount = shelfCount * 2;
    }

    public ChassisTempStats(String name,
                            int shelfCount,
                            String[] labels,
                            String[] codes,
                            DeviceContext context) {
        super(name, shelfCount * 2, labels, codes, context);
        sensorCount = shelfCount * 2;
    }

    @Override
    public void parseData(String data) {
        StringTokenizer tokenizer = new StringTokenizer(data, "|");
        // Drops the leading header token.
        tokenizer.nextToken();

        // The arrays are compared by reference, so the extra header token is skipped only when
        // metricNames holds one of these exact static arrays.
        if ((this.metricNames == PROCESSOR_TEMP_LABELS) ||
                (this.metricNames == BACK_FRONT_LABELS) ||
                (this.metricNames == CHASSIS_STATUS_LABELS)) {
            tokenizer.nextToken();
        }

        // Each pass reads one code token, one temperature and one status. A temperature slot whose
        // code does not match keeps its earlier value.
        for (int i = 0; i < sensorCount; i += 2) {
            // When the code token does not match, its temperature is skipped, not taken as the status.
            if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals(this.metricCodes[i])) {
                this.metricValues[i] = parseTemperature(tokenizer.nextToken());
            } else if (tokenizer.hasMoreTokens()) {
                tokenizer.nextToken();
            }
            // Get the status
            if (tokenizer.hasMoreTokens()) {
                this.metricValues[i + 1] = parseStatus(tokenizer.nextToken());
                // Each status read is also appended to statusHistory.
                this.statusHistory.add(new Long(this.metricValues[i + 1]));
            }
        }

        dataUpdated();
        // Hands the tokens left after this sample to parseRemaining.
        parseRemaining(tokenizer);
    }

    @Override
    public ObjectKind objectKind() {
        return ObjectKind.CHASSIS_TEMP;
    }

}
