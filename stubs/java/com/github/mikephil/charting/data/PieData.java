// Stand-in for MPAndroidChart, which no registry here serves: the data of a PieChart, holding its data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<IPieDataSet> mDataSets = new ArrayList<>();

    public PieData(IPieDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<IPieDataSet> getDataSets() {
        return mDataSets;
    }
}
