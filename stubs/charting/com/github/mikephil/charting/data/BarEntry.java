// Stand-in for the chart library's BarEntry, which no registry here serves: one bar's value and
// its x index, as EstadisticasFragment.setGrafica builds it.
package com.github.mikephil.charting.data;

public class BarEntry {
	private final float val;
	private final int xIndex;

	public BarEntry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}
}
