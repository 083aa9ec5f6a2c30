// Stand-in for MPAndroidChart, which no registry here serves: a data set whose values are formatted for display.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T> {
    void setValueFormatter(ValueFormatter f);
}
