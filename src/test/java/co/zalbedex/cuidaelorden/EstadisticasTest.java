/*
 * Robolectric tests of the statistics section, opened as menu row 1 of MainActivity. For a start
 * and end date the section turns stored ratings into one row per practice (share of days done,
 * days done over days in range, average rating) plus general totals in text views and the
 * ArcProgress. The tests seed ratings, pick dates through the date dialogs, press the Sincronizar
 * action, then read the views.
 */
package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.zalbedex.cuidaelorden.utils.ArcProgress;
import co.zalbedex.cuidaelorden.utils.Utils;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EstadisticasTest extends PruebaMain {

	private void abrirEstadisticas() {
		abrir();
		seccion(1);
	}

	private String texto(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** cumplimiento, veces/total and promedio of a practice's row. */
	private String fila(String stOracion) {
		ListView lista = (ListView) act.findViewById(R.id.estad_lst_registros);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			if (stOracion.equals(((TextView) fila.findViewById(R.id.row_est_txt_nombre)).getText().toString())) {
				return ((TextView) fila.findViewById(R.id.row_est_txt_cantidad)).getText() + " "
						+ ((TextView) fila.findViewById(R.id.row_est_txt_compara)).getText() + " "
						+ ((TextView) fila.findViewById(R.id.row_est_txt_promedio)).getText();
			}
		}
		// Returns null when no row has that name, so the caller's assertEquals fails and shows the
		// expected text.
		return null;
	}

	@Test
	public void muestraElCumplimientoYElPromedioDeCadaPracticaYElGeneral() {
		Pantalla.calificar(dao, "1", Pantalla.dia(-2), "4.0");
		Pantalla.calificar(dao, "2", Pantalla.dia(-2), "3.0");
		Pantalla.calificar(dao, "1", Pantalla.dia(-1), "5.0");
		Pantalla.calificar(dao, "1", Pantalla.dia(0), "3.0");
		abrirEstadisticas();

		// With ratings only from two days ago onward, the start defaults to that earliest day;
		// older data is limited to a month back, as the next test shows.
		assertEquals(Pantalla.fecha(Pantalla.dia(-2)), texto(R.id.estad_txt_feinicial));
		assertEquals(Pantalla.fecha(Pantalla.dia(0)), texto(R.id.estad_txt_fefinal));
		assertEquals(6, ((ListView) act.findViewById(R.id.estad_lst_registros)).getAdapter().getCount());
		// The range is 3 days. SANTA MISA is rated on all 3, giving 100.0% and 3/3, with average
		// (4 + 5 + 3) / 3 = 4.0.
		assertEquals("100.0% 3/3 4.0", fila("SANTA MISA"));
		// One day of 3 gives 33.3%, and the single rating 3.0 is the average.
		assertEquals("33.3% 1/3 3.0", fila("SANTO ROSARIO"));
		// A practice with no ratings shows zeros, not a division error.
		assertEquals("0.0% 0/3 0.0", fila("LECTIO DIVINA"));
		// The general share is 4 ratings over 6 practices times 3 days, so 4 / 18 = 22.2%; the arc
		// receives 22.
		assertEquals("22.2%", texto(R.id.estad_txt_cumplimiento));
		assertEquals(22, ((ArcProgress) act.findViewById(R.id.arc_progress)).getProgress());
		// 3.5 is the mean of the two rated practices' averages, 4.0 and 3.0, not the mean of the
		// four ratings, which is 3.75.
		assertEquals("3.5", texto(R.id.estad_txt_promedio));
		assertEquals("En 3 días", texto(R.id.estad_txt_dias_cumplimiento));
	}

	@Test
	public void sinPracticasLoAvisa() {
		abrirEstadisticas();
		// With no ratings stored, a toast warns and the share shows 0.0%.
		assertEquals("Aún no has realizado ninguna práctica", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0%", texto(R.id.estad_txt_cumplimiento));
	}

	@Test
	public void sincronizarValidaElRangoAntesDeRecalcular() {
		Pantalla.calificar(dao, "1", Pantalla.dia(-40), "4.0");
		Pantalla.calificar(dao, "1", Pantalla.dia(0), "4.0");
		abrirEstadisticas();
		Calendar mesAtras = Calendar.getInstance();
		mesAtras.add(Calendar.MONTH, -1);
		// A rating older than a month makes the default start one month back, not the earliest
		// rated day.
		assertEquals(Pantalla.fecha(mesAtras.getTime()), texto(R.id.estad_txt_feinicial));
		String stDias = texto(R.id.estad_txt_dias_cumplimiento);

		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_fefinal), Pantalla.dia(-45));
		Pantalla.tocarAccion(act, "Sincronizar");
		// An end before the start is refused with a toast. The unchanged days text shows that
		// nothing was recomputed.
		assertEquals("La fecha final no puede ser inferior a la inicial", ShadowToast.getTextOfLatestToast());
		assertEquals(stDias, texto(R.id.estad_txt_dias_cumplimiento));

		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_fefinal), Pantalla.dia(0));
		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_feinicial), Pantalla.dia(-50));
		Pantalla.tocarAccion(act, "Sincronizar");
		// A start before the earliest rating, 40 days back, is replaced by that day with a toast.
		assertEquals("La mínima fecha que puedes usar es " + Utils.formatFecha(Pantalla.dia(-40)) + " y se asignará por defecto",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Pantalla.fecha(Pantalla.dia(-40)), texto(R.id.estad_txt_feinicial));
		assertEquals("En 41 días", texto(R.id.estad_txt_dias_cumplimiento));
		// The range from day -40 to today, both included, is 41 days; SANTA MISA rated twice gives
		// 2 / 41 = 4.9%.
		assertEquals("4.9% 2/41 4.0", fila("SANTA MISA"));

		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_feinicial), Pantalla.dia(-50));
		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_fefinal), Pantalla.dia(-41));
		Pantalla.tocarAccion(act, "Sincronizar");
		// The start is raised to day -40, which leaves the end (-41) before it. The end then also
		// shows -40 and the range counts 1 day.
		assertEquals(Pantalla.fecha(Pantalla.dia(-40)), texto(R.id.estad_txt_feinicial));
		assertEquals(Pantalla.fecha(Pantalla.dia(-40)), texto(R.id.estad_txt_fefinal));
		assertEquals("En 1 días", texto(R.id.estad_txt_dias_cumplimiento));

		// a start after the end waits for Sincronizar when the screen comes back
		Pantalla.elegirFecha(act.findViewById(R.id.estad_txt_feinicial), Pantalla.dia(-39));
		controller.pause().resume();
		assertEquals("En 1 días", texto(R.id.estad_txt_dias_cumplimiento));
	}

	@Test
	public void abreLaSegundaParteDelTutorialUnaSolaVez() {
		abrirEstadisticas();
		// getNextStartedActivity hands back the latest start first, so the statistics tutorial
		// comes before the first-run one.
		Intent tutorial = shadowOf(act).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertEquals(2, tutorial.getIntExtra("tipo", 0));
		// the first run's tutorial, started before it
		assertEquals(1, shadowOf(act).getNextStartedActivity().getIntExtra("tipo", 0));
		// Opening statistics changes the flag from "1" to "2".
		assertEquals("2", act.getSharedPreferences("PREFERENCE", 0).getString("tutorial", null));

		// A second visit finds the flag at "2" and starts nothing.
		seccion(1);
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
