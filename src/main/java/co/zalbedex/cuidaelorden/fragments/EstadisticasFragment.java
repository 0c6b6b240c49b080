package co.zalbedex.cuidaelorden.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.zalbedex.cuidaelorden.R;
import co.zalbedex.cuidaelorden.TutorialActivity;
import co.zalbedex.cuidaelorden.adapters.EstadisticasAdapter;
import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;
import co.zalbedex.cuidaelorden.entidades.Oracion;
import co.zalbedex.cuidaelorden.utils.ArcProgress;
import co.zalbedex.cuidaelorden.utils.Utils;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EstadisticasFragment extends SherlockFragment {

	// Lista de registros de Estadisticas por perido seleccionado
	ListView lstRegistros;
	// Texto para mostrar datos por período seleccioando
	TextView txtCumplimiento, txtPromedio, txtDiasCump, txtDiasProm;
	// Texto para mostrar fechas de consulta
	Button txtFeInicial, txtFeFinal;
	// Barra gráfica de cumplimiento
	ArcProgress progress;
	String stSecret = "CHANGE_ME";

	Calendar feinicial = Calendar.getInstance();
	Calendar fefinal = Calendar.getInstance();
	HyLDbAdapter dao;

	Typeface bold, normal;

	Activity act;

	// Gráfica para mostrar estadisticas del período seleccionado
	BarChart chart;

	public EstadisticasFragment(HyLDbAdapter pDao, Typeface pbold,
			Typeface pnormal) {

		this.dao = pDao;
		this.bold = pbold;
		this.normal = pnormal;

		// Time fields are cleared so date differences divide evenly into days.
		feinicial = limpiarFecha(this.feinicial);
		fefinal = limpiarFecha(this.fefinal);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	private Calendar limpiarFecha(Calendar pCal) {
		pCal.set(Calendar.HOUR_OF_DAY, 0);
		pCal.set(Calendar.MINUTE, 0);
		pCal.set(Calendar.SECOND, 0);
		pCal.set(Calendar.MILLISECOND, 0);
		return pCal;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.estadisticas_frg, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		act = getActivity();

		// The start date is reset each time the view is created, so a start picked earlier is
		// lost, while the end date keeps its value.
		feinicial = Calendar.getInstance();
		feinicial = limpiarFecha(this.feinicial);

		lstRegistros = (ListView) getView().findViewById(R.id.estad_lst_registros);
		txtCumplimiento = (TextView) getView().findViewById(R.id.estad_txt_cumplimiento);
		txtPromedio = (TextView) getView().findViewById(R.id.estad_txt_promedio);
		txtDiasCump = (TextView) getView().findViewById(R.id.estad_txt_dias_cumplimiento);
		txtDiasProm = (TextView) getView().findViewById(R.id.estad_txt_dias_promedio);
		progress = (ArcProgress) getView().findViewById(R.id.arc_progress);

		txtFeInicial = (Button) getView().findViewById(R.id.estad_txt_feinicial);
		
		// The default start is one month back, moved forward to the earliest practice date when
		// that is later.
		feinicial.add(Calendar.MONTH,-1);
		
		Date udoMinima = dao.getFechaMinima();
		if (udoMinima == null) {
			Toast.makeText(getActivity(), "Aún no has realizado ninguna práctica", Toast.LENGTH_SHORT).show();
		}else{
			if(feinicial.getTime().before(udoMinima)){
				feinicial.setTime(udoMinima);
			}
		}
		
		// Calendar months are zero-based, hence the +1 for display.
		txtFeInicial.setText(""+feinicial.get(Calendar.DAY_OF_MONTH)+"/"+(feinicial.get(Calendar.MONTH)+1)+"/"+feinicial.get(Calendar.YEAR));
		txtFeInicial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog receives the same Calendar, so picking a date changes feinicial
				// directly. The statistics only change on refresh or onResume.
				DialogFragment newFragment = new SelectDateFragment(
						txtFeInicial, feinicial);
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});

		txtFeFinal = (Button) getView().findViewById(R.id.estad_txt_fefinal);
		txtFeFinal.setText(""+fefinal.get(Calendar.DAY_OF_MONTH)+"/"+(fefinal.get(Calendar.MONTH)+1)+"/"+fefinal.get(Calendar.YEAR));
		txtFeFinal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogFragment newFragment = new SelectDateFragment(txtFeFinal,
						fefinal);
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});

		// Cambiar titulo del Action Bar Activity
		getActivity().setTitle("Estadisticas");

		lstRegistros.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int pos, long id) {
				
			}

		});
		
		verificarTutorial();
		
	}

	private void verificarTutorial() {
		// Verificar valor configuración tutorial
		String stTutorial = getActivity().getSharedPreferences("PREFERENCE",
				getActivity().MODE_PRIVATE).getString("tutorial", "");
				
		if("1".equals(stTutorial)){
			// The flag is moved from "1" to "2" before launching, so the tutorial opens
			// automatically only once.
			getActivity().getSharedPreferences("PREFERENCE",getActivity().MODE_PRIVATE).edit().putString("tutorial", "2").commit();
			Intent intent = new Intent(getActivity(), TutorialActivity.class);
			intent.putExtra("tipo", 2);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A range whose end was picked before its start waits for Sincronizar, which refuses it.
		if(!fefinal.before(feinicial)){
			llenarEstadisticas();
		}
	}

	List estadisticas;

	/**
	 * Llenar listado de estadisticas por fecha
	 */
	private void llenarEstadisticas() {
		// Total días en que puede cumplir en el rango de fechas
		long inDias = Math.round((fefinal.getTimeInMillis() - feinicial.getTimeInMillis()) / 86400000d) + 1;
		// Both dates sit at midnight, so the difference is whole days, give or take the hour of a
		// daylight-saving change that the rounding drops, and +1 makes the range inclusive, e.g. 1
		// to 31 March gives 30 + 1 = 31 days.
		txtDiasCump.setText("En "+inDias+" días");
		progress.setBottomText(inDias+" días");
		txtDiasProm.setText("En "+inDias+" días");

		// Suministrar parámetros
		Map paramMap = new HashMap();
		paramMap.put("feinicial", feinicial);
		paramMap.put("fefinal", fefinal);
		paramMap.put("dias", inDias);

		// Todas las oraciones existentes
		ArrayList<Oracion> listaOraciones = dao.getListaOraciones();
		// Por fcha de parametros,
		estadisticas = dao.getEstadisticas(paramMap);

		// This runs before the zero rows are added below, so the general average counts only
		// prayers that have records in the period.
		setPromediosGenerales(estadisticas, inDias);

		// Add a zero row for every prayer with no records in the range, so each prayer always
		// appears in the list. Rows are matched by consecutive number.
		for (Oracion oracion : listaOraciones) {
			boolean encontrado = false;
			for (Iterator iterator = estadisticas.iterator(); iterator
					.hasNext();) {
				Map map = (Map) iterator.next();
				if (map.get("consoracion").equals(oracion.getConsecutivo())) {
					encontrado = true;
					break;
				}
			}
			if (!encontrado) {
				Map reg = new HashMap();
				reg.put("oracion", oracion.getNombre());
				reg.put("veces", "0");
				reg.put("promedio", "0");
				// Zero rows still carry the period length as their total.
				reg.put("total", paramMap.get("dias"));
				reg.put("consoracion", oracion.getConsecutivo());
				estadisticas.add(reg);
			}
		}
		// Llenar adaptador
		EstadisticasAdapter adapter = new EstadisticasAdapter(getActivity()
				.getApplicationContext(), R.layout.row_estadisticas,
				estadisticas);
		lstRegistros.setAdapter(adapter);
	}

	// Promedios generales
	private void setPromediosGenerales(List pEstadisticas, long inDias) {
		// Totales practicar en el rango de fechas
		final int OR_PRACTICAR = 6;
		// Six practices are expected per day, e.g. 31 days gives a target of 186.
		long totalPracticasPeriodo = OR_PRACTICAR*inDias;

		int acumuladoPracticas=0;
		int cantRegistros = pEstadisticas.size();
		BigDecimal totalPracticas = new BigDecimal("0"); 
		BigDecimal promGeneral =null;
		
		for (Iterator iterator = pEstadisticas.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			// Veces aputadas por oración
			int veces = Integer.parseInt("" + map.get("veces"));
			acumuladoPracticas = acumuladoPracticas + veces;
			// Promedio por oración
			BigDecimal promedio = new BigDecimal(""+map.get("promedio"));
			totalPracticas=totalPracticas.add(promedio);
		}
		
		// Porcentaje eficiencia
		BigDecimal cumple = new BigDecimal(""+acumuladoPracticas).multiply(new BigDecimal("100"));
		
		// Rounded half up at one decimal, e.g. 93 practices in 31 days gives 9300 / 186 = 50.0.
		// The divisor must be non-zero, so the day count has to be at least 1.
		cumple = cumple.divide(new BigDecimal(""+totalPracticasPeriodo),1,BigDecimal.ROUND_HALF_UP);
		
		// promedio general
		promGeneral = BigDecimal.ZERO;
		if(cantRegistros>0){
			promGeneral = totalPracticas.divide(new BigDecimal(""+cantRegistros),1,BigDecimal.ROUND_HALF_UP);
		}
		
		txtCumplimiento.setText(""+cumple+"%");
		// intValue drops the decimal part for the arc, e.g. 66.7 shows as 66.
		progress.setProgress(cumple.intValue());
		txtPromedio.setText(""+promGeneral);
			
	}

	// Gráfica estadistica por rango de fechas
	private void setGrafica(List pEstadisticas) {
		ArrayList<String> ejeX = new ArrayList<String>();
		// y
		ArrayList<BarEntry> datos = new ArrayList<BarEntry>();

		int i = 0;
		for (Iterator iterator = pEstadisticas.iterator(); iterator.hasNext();) {
			Map mapa = (Map) iterator.next();
			ejeX.add("" + mapa.get("oracion"));
			float f = Float.parseFloat("" + mapa.get("veces"));
			// Each bar's x index follows the order of the labels added to ejeX.
			BarEntry valor = new BarEntry(f, i++);
			datos.add(valor);
		}
		// Leyenda de barras
		BarDataSet leyenda = new BarDataSet(datos, "Valores");
		BarData setDatos = new BarData(ejeX, leyenda);
		chart.setData(setDatos);
		chart.invalidate();
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
    	MenuItem menuRefresh = menu.add("Sincronizar");
        menuRefresh.setIcon(R.drawable.refresh);
        menuRefresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuRefresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				// Statistics are only recomputed when the dates pass validation, which may first
				// adjust them.
				if(fechasValidas()){
					llenarEstadisticas();
				}
				return true;
			}
        });
        
    	MenuItem help = menu.add("Help");
        help.setIcon(android.R.drawable.ic_menu_help);
        help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(getActivity(), TutorialActivity.class);
				intent.putExtra("tipo", 2);
				startActivity(intent);
				return false;
			}
        });
	}
	
	
	/**
	 * Returns false when there are no practices or when the end is before the start. Otherwise it
	 * returns true, moving a date up to the earliest practice date if needed. When the start is
	 * moved, an end before that date is moved with it, so the range never ends before it starts.
	 */
	public boolean fechasValidas(){
		
		boolean correcto = false;
		Date udoMinima = dao.getFechaMinima();
		if (udoMinima == null) {
			Toast.makeText(getActivity(), "Aún no has realizado ninguna práctica", Toast.LENGTH_SHORT).show();
		}else{
		
			Date udoInicial = feinicial.getTime();
			Date udoFinal = fefinal.getTime();
			
			if(udoFinal.before(udoInicial)){
				Toast.makeText(getActivity(), "La fecha final no puede ser inferior a la inicial", Toast.LENGTH_SHORT).show();
			}else if(udoInicial.before(udoMinima)){
				Toast.makeText(getActivity(), "La mínima fecha que puedes usar es "+Utils.formatFecha(udoMinima)+" y se asignará por defecto", Toast.LENGTH_SHORT).show();
				feinicial.setTime(udoMinima);
				txtFeInicial.setText(""+feinicial.get(Calendar.DAY_OF_MONTH)+"/"+(feinicial.get(Calendar.MONTH)+1)+"/"+feinicial.get(Calendar.YEAR));
				if(udoFinal.before(udoMinima)){
					fefinal.setTime(udoMinima);
					txtFeFinal.setText(""+fefinal.get(Calendar.DAY_OF_MONTH)+"/"+(fefinal.get(Calendar.MONTH)+1)+"/"+fefinal.get(Calendar.YEAR));
				}
				correcto = true;
			}else if(udoFinal.before(udoMinima)){
				Toast.makeText(getActivity(), "La mínima fecha que puedes usar es "+Utils.formatFecha(udoMinima)+" y se asignará por defecto", Toast.LENGTH_SHORT).show();
				fefinal.setTime(udoMinima);
				txtFeFinal.setText(""+fefinal.get(Calendar.DAY_OF_MONTH)+"/"+(fefinal.get(Calendar.MONTH)+1)+"/"+fefinal.get(Calendar.YEAR));
				correcto = true;
			}else{
				correcto=true;
			}
		}
		return correcto;
	}

	public class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		TextView tx;
		Calendar cal;

		// Pops up a calendar with a default date that is set in onCreateDialog
		public SelectDateFragment(TextView t, Calendar c) {
			super();
			tx = t;
			cal = c;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the stored date as the default date in the picker
			final int yy = cal.get(Calendar.YEAR);
			final int mm = cal.get(Calendar.MONTH);
			final int dd = cal.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// Do something with the date chosen by the user. Sets text in text
			// box of form
			// and sets up the internal date

			// Adjust for zero-based months
			populateSetDate(yy, mm + 1, dd);
		}

		/**
		 * The month arrives 1-based and is turned back to zero-based for Calendar. Hour fields
		 * stay untouched, so the date stays at midnight.
		 */
		public void populateSetDate(int year, int month, int day) {
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.YEAR, year);
			tx.setText(day + "/" + month + "/" + year);
		}
	}
}
