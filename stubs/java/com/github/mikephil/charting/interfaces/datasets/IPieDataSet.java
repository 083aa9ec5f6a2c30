// Stand-in for MPAndroidChart, which no registry here serves: a data set of pie entries.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
