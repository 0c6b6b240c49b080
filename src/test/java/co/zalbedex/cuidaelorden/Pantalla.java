package co.zalbedex.cuidaelorden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;

import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;
import co.zalbedex.cuidaelorden.entidades.Registro;
import co.zalbedex.cuidaelorden.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.robolectric.shadows.ShadowDialog;

/** What a person does on the screens, as the tests repeat it. */
final class Pantalla {

	static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Today moved by the given number of days, without the time. */
	static Date dia(int inDias) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, inDias);
		return Utils.getSoloFecha(cal.getTime());
	}

	static void calificar(HyLDbAdapter dao, String stOracion, Date fecha, String stCalificacion) {
		Registro registro = new Registro();
		registro.setOracion(stOracion);
		registro.setFecha(fecha);
		registro.setCalificacion(stCalificacion);
		dao.crearRegistro(registro);
	}

	/** Taps an item of the action bar by its title. */
	static void tocarAccion(Activity act, String stTitulo) {
		esperar();
		ArrayList<View> vistas = new ArrayList<View>();
		act.getWindow().getDecorView().findViewsWithText(vistas, stTitulo, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		vistas.get(0).performClick();
		esperar();
	}

	/** Taps the control, picks the day in the date dialog and returns it as d/m/yyyy. */
	static String elegirFecha(View control, Date fecha) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(fecha);
		control.performClick();
		esperar();
		DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
		selector.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		selector.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		esperar();
		return fecha(fecha);
	}

	/** The day as the date controls write it, d/m/yyyy. */
	static String fecha(Date dia) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dia);
		return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
	}
}
