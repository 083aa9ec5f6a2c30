// Stand-in for MPAndroidChart, which no registry here serves: formats a slice value as "12.5 %" when its
// PieChart shows percent values, else as the plain number.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    /**
     * MPAndroidChart's version always appends " %"; this one drops it while the chart's percent
     * values are off.
     */
    @Override
    public String getFormattedValue(float value) {
        if (pieChart != null && !pieChart.isUsePercentValuesEnabled()) {
            return mFormat.format(value);
        }
        return mFormat.format(value) + " %";
    }
}
