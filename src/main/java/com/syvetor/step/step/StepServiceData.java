package com.syvetor.step.step;

/**
 * The step totals handed to the data listeners of {@link StepCounterService}.
 */
public class StepServiceData {

    private final long totalStep;
    private final long userIntervalDay;

    public StepServiceData(long totalStep, long userIntervalDay) {
        this.totalStep = totalStep;
        this.userIntervalDay = userIntervalDay;
    }

    /**
     * Steps counted since the first use.
     */
    public long getTotalStep() {
        return totalStep;
    }

    /**
     * Days since the first use.
     */
    public long getUserIntervalDay() {
        return userIntervalDay;
    }
}
