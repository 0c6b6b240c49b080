// Stand-in for the chart library's BarData, which no registry here serves: the x labels and the
// one data set that EstadisticasFragment.setGrafica hands it.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
	private final List<String> xVals;
	private final BarDataSet dataSet;

	public BarData(List<String> xVals, BarDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}
}
