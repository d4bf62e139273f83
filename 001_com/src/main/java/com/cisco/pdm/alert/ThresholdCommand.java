/*
 * Parses "threshold cpu <start>-<end>" or "threshold memory <start>-<end>" and stores the bounds
 * as a Range on the matching threshold of the AlertGroupThresholds held as the registry's root
 * value. The constructor builds the tree and registers it through addEnvHandler, and execute then
 * picks the threshold by the type code.
 */
package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupThresholds;
import com.cisco.pdm.pdmdata.model.Range;

/**
 * The 'threshold' command.
 *
 */
public class ThresholdCommand extends StateMachine {


    private AlertGroupConfigCommand registry;


    // Ordinal of state machine nodes
    private static int ordinalCounter = 0;


    private static final int  thresholdKeyword = ordinalCounter++;

    private static final int  cpuKeyword = ordinalCounter++;
    private static final int  cpuRangeNode = ordinalCounter++;

    private static final int  memoryKeyword = ordinalCounter++;
    private static final int  memoryRangeNode = ordinalCounter++;



    // Ordinal for the top node.
    private static final int  rootNode = ordinalCounter;

    /**
     * Slot 4 holds the type code, and both keywords write their bounds to slots 6 and 7.
     */
    private static final int  typeIndex = 4;
    private static final int  startIndex = 6;
    private static final int  endIndex = 7;


    private static final  int cpuType = 1;
    private static final  int memoryType = 2;




    public ThresholdCommand(AlertGroupConfigCommand registry)
    {
        this.registry = registry;
        buildThresholdTree();
        registry.addEnvHandler("threshold", this);
    }




    /**
     * If the parsed type is 1 with start 10 and end 90, the CPU threshold becomes Range(10, 90); a
     * type other than 1 or 2 changes nothing, and the method returns null in every case.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        AlertGroupThresholds alert =  (AlertGroupThresholds) registry.getRootValue();

        int start = args.getInt(startIndex);
        int end = args.getInt(endIndex);
        Range range = new Range<Integer>(start, end);


        switch (args.getInt(typeIndex))
        {
            case cpuType:
                alert.getCpuThreshold().setValue(range);
                break;
            case memoryType:
                alert.getMemoryThreshold().setValue(range);
                break;
        }
        return null;
    }



    /**
     * cpuKeyword names memoryKeyword as its third argument, so the two follow threshold as
     * alternatives.
     */
    private void buildThresholdTree()
    {
        resetToEmpty(rootNode);

        addSet(memoryRangeNode, rootNode, -1, startIndex, endIndex, "threshold memory <start>-<end>");
        addLiteralRange(memoryKeyword, memoryRangeNode, -1, typeIndex, memoryType, "memory", "threshold memory");


        addSet (cpuRangeNode, rootNode, -1, startIndex, endIndex, "threshold cpu <start>-<end>");
        addLiteralRange(cpuKeyword, cpuRangeNode, memoryKeyword, typeIndex, cpuType, "cpu", "threshold cpu");
        addLiteral(thresholdKeyword, cpuKeyword, -1, "threshold", "threshold");
    }
}
