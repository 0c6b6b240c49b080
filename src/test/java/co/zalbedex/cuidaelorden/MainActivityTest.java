/*
 * Robolectric tests of MainActivity's menu, the sections it swaps in, the configuration dialogs
 * and the help action that opens TutorialActivity. The @Before method opens the activity through
 * PruebaMain.abrir, so the first-run tutorial is already among the started activities when each
 * test begins.
 */
package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import co.zalbedex.cuidaelorden.fragments.ConfiguracionFragment;
import co.zalbedex.cuidaelorden.fragments.CuidaElOrdenDiarioFragment;
import co.zalbedex.cuidaelorden.fragments.EstadisticasFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends PruebaMain {

	@Before
	public void abrirMain() {
		abrir();
	}

	/** Taps a row of the configuration and returns the dialog that it opens. */
	private AlertDialog opcionDeConfiguracion(int pos) {
		// Opens the configuration first. Row 0 asks to delete all data and row 1 changes the
		// server.
		seccion(2);
		shadowOf((ListView) act.findViewById(R.id.lst_configuracion)).performItemClick(pos);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void muestraCadaSeccionYElTutorialLaPrimeraVez() {
		Intent tutorial = shadowOf(act).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertEquals(1, tutorial.getIntExtra("tipo", 0));
		assertEquals("1", act.getSharedPreferences("PREFERENCE", 0).getString("tutorial", null));

		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_lay_contenido) instanceof CuidaElOrdenDiarioFragment);
		// The activity title follows the section shown.
		assertEquals("Cuida el Orden de hoy", act.getTitle().toString());
		seccion(1);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_lay_contenido) instanceof EstadisticasFragment);
		assertEquals("Estadisticas", act.getTitle().toString());
		seccion(2);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_lay_contenido) instanceof ConfiguracionFragment);
		assertEquals("Configuracion", act.getTitle().toString());
	}

	@Test
	public void alRehacerseConElSelectorDeFechaAbiertoVuelveALaSeccionDiaria() {
		seccion(1);
		// Leaves the date dialog open while the activity is rebuilt.
		act.findViewById(R.id.estad_txt_feinicial).performClick();
		Pantalla.esperar();
		// onCreate passes null to super, so the statistics fragment and its dialog are not
		// restored and the daily section returns with its six rows.
		controller.recreate();
		// The controller now holds the new instance; the old act is destroyed.
		act = controller.get();
		Pantalla.esperar();
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_lay_contenido) instanceof CuidaElOrdenDiarioFragment);
		assertEquals(6, ((ListView) act.findViewById(R.id.lped_lst_pedidos)).getAdapter().getCount());
	}

	@Test
	public void borrarTodosLosDatosDejaSoloLasPracticas() {
		Pantalla.calificar(dao, "1", Pantalla.dia(-3), "4.0");
		Pantalla.calificar(dao, "2", Pantalla.dia(0), "5.0");

		AlertDialog dialogo = opcionDeConfiguracion(0);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantalla.esperar();
		assertEquals("Datos eliminados correctamente", ShadowToast.getTextOfLatestToast());
		// A null earliest date means no ratings remain, while the six practices stay.
		assertNull(dao.getFechaMinima());
		assertEquals(6, dao.getListaOraciones().size());
	}

	@Test
	public void cambiarServidorGuardaLaDireccionSinEspacios() {
		AlertDialog dialogo = opcionDeConfiguracion(1);
		assertEquals("Cambiar Servidor", shadowOf(dialogo).getTitle().toString());
		((EditText) dialogo.findViewById(R.id.dlg_edt_campo)).setText(" http://127.0.0.1:8080  ");
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantalla.esperar();
		// The address goes to the same MyPrefsFile url that the login screen reads.
		assertEquals("http://127.0.0.1:8080", act.getSharedPreferences("MyPrefsFile", 0).getString("url", null));
	}

	@Test
	public void laAyudaAbreSuImagenYSeCierraAlTocarla() {
		// Drops the first-run tutorial so the next read is the help's start.
		shadowOf(act).getNextStartedActivity();
		Pantalla.tocarAccion(act, "Help");
		// Help in the daily section starts the tutorial with tipo 1, and in statistics with tipo
		// 2.
		assertEquals(1, shadowOf(act).getNextStartedActivity().getIntExtra("tipo", 0));
		seccion(1);
		// Drops the tutorial that the first visit to statistics starts by itself.
		shadowOf(act).getNextStartedActivity();
		Pantalla.tocarAccion(act, "Help");
		Intent ayuda = shadowOf(act).getNextStartedActivity();
		assertEquals(2, ayuda.getIntExtra("tipo", 0));

		// Built with the help intent, so tipo 2 shows the tutorial2 image.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, ayuda).setup().get();
		ImageView imagen = (ImageView) tutorial.findViewById(R.id.img_tutorial);
		assertEquals(R.drawable.tutorial2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		imagen.performClick();
		// Tapping the image finishes the tutorial.
		assertTrue(tutorial.isFinishing());
	}
}
