/*
 * Robolectric tests of the daily section inside MainActivity. Tapping a row of its six-practice
 * list opens a rating dialog whose Guardar and Borrar buttons write through the dao. The back and
 * forward buttons and the date dialog change the day shown. Each test seeds ratings with
 * Pantalla.calificar, opens the activity through PruebaMain.abrir, then checks both the stored
 * Registro and the row views the adapter builds.
 */
package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.zalbedex.cuidaelorden.adapters.OracionesAdapter;
import co.zalbedex.cuidaelorden.entidades.Registro;
import co.zalbedex.cuidaelorden.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CuidaElOrdenDiarioTest extends PruebaMain {
	/**
	 * Today with no time part, fixed when the test instance is created; getRegistrosxFecha is
	 * queried with it.
	 */
	Date hoy = Pantalla.dia(0);

	private ListView lista() {
		return (ListView) act.findViewById(R.id.lped_lst_pedidos);
	}

	private View fila(int pos) {
		// Builds a new row view from the adapter instead of reading an on-screen child, so it
		// shows the adapter's current data even if the ListView has not laid out again.
		return lista().getAdapter().getView(pos, null, lista());
	}

	private Dialog tocarFila(int pos) {
		shadowOf(lista()).performItemClick(pos);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Counts today's practices with the statistics query, using today as both start and end. It
	 * reads veces of the first row, and an empty result counts as 0.
	 */
	private int vecesHoy() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(hoy);
		Map param = new HashMap();
		param.put("feinicial", cal);
		param.put("fefinal", cal);
		List<Map> estadisticas = dao.getEstadisticas(param);
		// Joining the value to an empty string lets parseInt take it whether the map holds a
		// number or a String.
		return estadisticas.isEmpty() ? 0 : Integer.parseInt("" + estadisticas.get(0).get("veces"));
	}

	@Test
	public void calificarGuardaElPuntajeDelDiaYLoMuestraEnLaFila() {
		abrir();
		// The list holds six practices whether or not any was rated.
		assertEquals(6, lista().getAdapter().getCount());
		Dialog dialogo = tocarFila(1);
		// Borrar stays disabled while the tapped practice has no rating for the day.
		assertFalse(dialogo.findViewById(R.id.calif_btn_borrar).isEnabled());
		((RatingBar) dialogo.findViewById(R.id.calif_rat_puntos)).setRating(3.5f);
		dialogo.findViewById(R.id.calif_btn_guardar).performClick();

		// Row position 1 holds practice id "2", and the rating is stored as the string "3.5".
		assertEquals("3.5", ((Registro) dao.getRegistrosxFecha(hoy).get("2")).getCalificacion());
		View fila = fila(1);
		assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) fila.findViewById(R.id.lst_ora_ok)).getDrawable()).getCreatedFromResId());
		assertEquals("3.5", ((TextView) fila.findViewById(R.id.lst_ora_calif)).getText().toString());
		assertEquals(View.VISIBLE, fila.findViewById(R.id.lst_ora_calif).getVisibility());
	}

	@Test
	public void cambiarYBorrarUnPuntajeGuardado() {
		// The rating is seeded before abrir, so the list loads it when the section opens.
		Pantalla.calificar(dao, "1", hoy, "2.0");
		abrir();

		Dialog dialogo = tocarFila(0);
		RatingBar puntos = (RatingBar) dialogo.findViewById(R.id.calif_rat_puntos);
		assertEquals(2.0f, puntos.getRating(), 0f);
		assertTrue(dialogo.findViewById(R.id.calif_btn_borrar).isEnabled());
		puntos.setRating(4.5f);
		dialogo.findViewById(R.id.calif_btn_guardar).performClick();
		assertEquals("4.5", ((Registro) dao.getRegistrosxFecha(hoy).get("1")).getCalificacion());
		// Saving over an existing rating updates that record: today still counts one practice, not
		// two.
		assertEquals(1, vecesHoy());

		// A second tap opens a new dialog for row 0, now with Borrar enabled.
		tocarFila(0).findViewById(R.id.calif_btn_borrar).performClick();
		assertEquals(0, vecesHoy());
		View fila = fila(0);
		assertEquals(android.R.drawable.btn_star_big_off, shadowOf(((ImageView) fila.findViewById(R.id.lst_ora_ok)).getDrawable()).getCreatedFromResId());
		// The rating text is hidden with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, fila.findViewById(R.id.lst_ora_calif).getVisibility());
	}

	@Test
	public void laListaMuestraLasFilasQueLeDaSetList() {
		abrir();
		OracionesAdapter adapter = (OracionesAdapter) lista().getAdapter();
		ArrayList<Registro> dos = new ArrayList<Registro>();
		dos.add((Registro) adapter.getItem(4));
		dos.add((Registro) adapter.getItem(5));
		// setList replaces the rows; esperar lets the list handle the change before it is counted.
		adapter.setList(dos);
		Pantalla.esperar();
		assertEquals(2, lista().getCount());
		assertEquals("LECTURA ESPIRITUAL", ((TextView) fila(1).findViewById(R.id.lst_ora_nombre)).getText().toString());
	}

	@Test
	public void recorrerLosDiasSinPasarDeHoy() {
		Date ayer = Pantalla.dia(-1);
		// Practice "3" shows in row position 2.
		Pantalla.calificar(dao, "3", ayer, "5.0");
		abrir();
		TextView txtFecha = (TextView) act.findViewById(R.id.cuid_txt_fecha);

		act.findViewById(R.id.cuid_btn_fwd).performClick();
		// Forward from today is refused with a toast, and the date stays today.
		assertEquals("No puedes usar una fecha posterior a hoy", ShadowToast.getTextOfLatestToast());
		assertEquals(Utils.formatFecha(hoy), txtFecha.getText().toString());

		act.findViewById(R.id.cuid_btn_back).performClick();
		assertEquals(Utils.formatFecha(ayer), txtFecha.getText().toString());
		// A stored "5.0" is shown as "5", while "3.5" shows as it is.
		assertEquals("5", ((TextView) fila(2).findViewById(R.id.lst_ora_calif)).getText().toString());

		String stAnteayer = Pantalla.elegirFecha(txtFecha, Pantalla.dia(-2));
		assertEquals(stAnteayer, txtFecha.getText().toString());
		// A day with no rating for that practice gives a null calificacion.
		assertNull(((Registro) lista().getAdapter().getItem(2)).getCalificacion());

		// Reset so the next check sees only the toast from the date dialog, not the one from the
		// forward button.
		ShadowToast.reset();
		Pantalla.elegirFecha(txtFecha, Pantalla.dia(1));
		assertEquals("No puedes usar una fecha posterior a hoy", ShadowToast.getTextOfLatestToast());
		assertEquals(stAnteayer, txtFecha.getText().toString());
	}
}
