/*
 * Holds the temperature and status of two power supply slots as interleaved pairs: temperature at
 * index 0 or 2, status at index 1 or 3. parseData finds each slot by its "PS1" or "PS2" code and
 * marks a slot's status as missingStatus when its data is absent. getPowerSupplies turns the pairs
 * into JSON entries.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PsuTempStats extends SensorStats {

    public static String PSU_TEMP_NAME = "Power Supply Temperature";

    public PsuTempStats(DeviceContext context) {
        super(PSU_TEMP_NAME,
                4,
                new String[]{"Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State"},
                new String[]{"PS1", "PS1S", "PS2", "PS2S"},
                context);
    }

    public PsuTempStats(String name, DeviceContext context) {
        super(name,
                4,
                new String[]{"Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State"},
                new String[]{"PS1", "PS1S", "PS2", "PS2S"},
                context);
    }

    /**
     * One JSON entry for each slot that is not filtered out.
     */
    public class PsuTempEntry {
        @JsonProperty("slotNumber")
        int slotNumber;
        @JsonProperty("status")
        String status;
        @JsonProperty("temperatureInCelcius")
        long temperature;
    }

    @JsonProperty("powerSupplies")
    public List<PsuTempEntry> getPowerSupplies() {
        List<PsuTempEntry> psuList = new ArrayList<>();
        // start at 1 and increment by 2 because the values in
        // metricValues[] are interleaved with status values
        for (int i = 1; i < metricValues.length; i += 2) {
            // Status values 0 and 3 are left out.
            if (metricValues[i] == 0 || metricValues[i] == 3)
                continue;

            PsuTempEntry entry = new PsuTempEntry();
            // Turns a status index into a slot number: i = 1 gives slot 1 and i = 3 gives slot 2.
            entry.slotNumber = (i + 1) / 2;
            entry.status = statusNames[(int) metricValues[i]];
            entry.temperature = metricValues[i - 1];
            psuList.add(entry);
        }
        return psuList;
    }

    @Override
    public void parseData(String data) {
        StringTokenizer tokenizer = new StringTokenizer(data, "|");
        boolean slot1Skipped = false;
        // Skips two header tokens before the first slot code.
        tokenizer.nextToken();
        tokenizer.nextToken();
        String token = tokenizer.nextToken();
        // If "PS1" is followed directly by "PS2", slot 1 has no reading: its status becomes
        // missingStatus and its temperature keeps its earlier value.
        if (token.equals(this.metricCodes[0])) {
            token = tokenizer.nextToken();
            if (token.equals(this.metricCodes[2])) {
                this.metricValues[1] = SensorStats.missingStatus;
                this.statusHistory.add(new Long(this.metricValues[1]));
                slot1Skipped = true;
            } else {
                this.metricValues[0] = parseTemperature(token);
                this.metricValues[1] = parseStatus(tokenizer.nextToken());
                // Only slot 1 statuses are added to statusHistory; the slot 2 branch records none.
                this.statusHistory.add(new Long(this.metricValues[1]));
            }
        } else if (token.equals(this.metricCodes[2])) {
            slot1Skipped = true;
        }
        // If slot 1 was skipped, the PS2 code was already consumed. Otherwise the next token must
        // be the PS2 code. A first token that is the PS2 code also skips slot 1.
        if (slot1Skipped || tokenizer.nextToken().equals(this.metricCodes[2])) {
            // If "PS2" is the last token, slot 2 status becomes missingStatus and its temperature
            // is left unchanged.
            if (tokenizer.hasMoreTokens()) {
                this.metricValues[2] = parseTemperature(tokenizer.nextToken());
                this.metricValues[3] = parseStatus(tokenizer.nextToken());
            } else {
                this.metricValues[3] = SensorStats.missingStatus;
            }
        }
        dataUpdated();
        parseRemaining(tokenizer);
    }

    @Override
    public ObjectKind objectKind() {
        return ObjectKind.PS_TEMP;
    }
}
