/*
 * Reads processor temperature pairs from a "|"-separated reply into values, with an even slot for
 * each reading and the odd slot after it for its status code. getProcessors then turns those pairs
 * into entries for JSON.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ProcessorTemperatureStats extends EnvironmentMonitor {

   public static String defaultName = "Processor Temperature";

   public ProcessorTemperatureStats(int entryCount, String[] labels, String[] tokens, ServiceContext context) {
      super(defaultName, entryCount, labels, tokens, context);
   }

   public ProcessorTemperatureStats(String name, int entryCount, String[] labels, String[] tokens, ServiceContext context) {
      super(name, entryCount, labels, tokens, context);
   }

   public class ProcessorEntry {
      @JsonProperty("processorNumber")
      int processorNumber;

      @JsonProperty("status")
      String status;

      @JsonProperty("temperatureInCelcius")
      long temperatureInCelsius;
   }

   @JsonProperty("processors")
   public List<ProcessorEntry> getProcessors() {
      List<ProcessorEntry> processors = new ArrayList<ProcessorEntry>();

      for (int i = 1; i < values.length; i += 2) {
         if (values[i] != 0L && values[i] != 3L) {
            ProcessorEntry processor = new ProcessorEntry();
            processor.processorNumber = (i + 1) / 2;
            processor.status = STATUS_LABELS[(int) values[i]];
            processor.temperatureInCelsius = values[i - 1];
            processors.add(processor);
         }
      }
      return processors;
   }

   @Override
   public void parseResponse(String s) {
      int len = metricNames.length;

      StringTokenizer st = new StringTokenizer(s, "|");
      String tok = st.nextToken(); //takes |EN|

      // The count token must equal half the number of metric names, for example 4 with 8 names;
      // otherwise the reply is dropped and nothing is recorded.
      long c = Long.parseLong(st.nextToken()); //takes the word count
      if (c != len / 2) {
         return;
      }

      // Each pair consumes three tokens: key, reading and status. The reading is stored only when
      // the key matches metricKeys[i], but the status always is.
      for (int i = 0; i < len; i += 2) {
         tok = st.nextToken();
         String temp = st.nextToken();
         if (tok.equals(metricKeys[i])) {
            values[i] = parseStatusId(temp);
         }
         tok = st.nextToken();
         values[i + 1] = statusCode(tok);
         // Record the status in a parallel list.
         values2.add(new Long(values[i + 1]));
      }

      recordAll();
      parseMetricTokens(st);
   }

   @Override
   public ObjectType getKind() {
      return ObjectType.PROC_TEMP;
   }
}
