// Stand-in for the chart library's BarDataSet, which no registry here serves: the bars and the
// legend label that EstadisticasFragment.setGrafica hands it.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
	private final List<BarEntry> entries;
	private final String label;

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}
}
