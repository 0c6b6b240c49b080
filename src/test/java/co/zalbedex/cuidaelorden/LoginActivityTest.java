/*
 * Robolectric tests of LoginActivity against ServidorLogin, a loopback HTTP server that each test
 * starts on a free port from stubs/login/usuarios.txt and stops afterwards. Tests store the server
 * address under url in the MyPrefsFile preferences, type a user and password, and tap Ingresar.
 * They then poll for the toast from the sign-in task and check what is saved, which activity
 * starts and which fields are cleared.
 */
package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorLogin;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	HttpServer servidor;
	LoginActivity act;
	SharedPreferences settings;

	@Before
	public void iniciar() throws Exception {
		// Port 0 takes a free port. The relative path resolves against the directory the tests run
		// from.
		servidor = ServidorLogin.iniciar(0, Paths.get("stubs/login/usuarios.txt"));
		act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The activity reads url from this preferences file and writes usuario and fecha to it.
		settings = act.getSharedPreferences("MyPrefsFile", 0);
	}

	@After
	public void detener() {
		// A delay of 0 stops the server without waiting for open exchanges.
		servidor.stop(0);
	}

	/** Types the pair, taps Ingresar and waits for the sign-in task's toast. */
	private String ingresar(String stUsuario, String stClave) throws Exception {
		((EditText) act.findViewById(R.id.log_txt_usuario)).setText(stUsuario);
		((EditText) act.findViewById(R.id.log_txt_password)).setText(stClave);
		// Reset so the loop below waits for this tap's toast and not an older one.
		ShadowToast.reset();
		act.findViewById(R.id.log_but_ingresar).performClick();
		// Polls up to 200 times at 25 ms, about 5 seconds, because the request runs off the main
		// thread. Each pass idles the main looper so the result posted there can show its toast.
		// If none comes, null is returned and the caller's assertEquals fails.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(25);
			Pantalla.esperar();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private String servidorLocal() {
		// Built from the port actually bound, since the server was started on port 0.
		return "http://127.0.0.1:" + servidor.getAddress().getPort();
	}

	@Test
	public void abreElLanzadorConSusCamposYElBoton() throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> actividades = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzador, 0);
		// LoginActivity is the first activity that answers the launcher intent.
		assertEquals(LoginActivity.class.getName(), actividades.get(0).activityInfo.name);

		assertNotNull(act.findViewById(R.id.log_txt_usuario));
		assertNotNull(act.findViewById(R.id.log_txt_password));
		assertEquals("Ingresar", ((Button) act.findViewById(R.id.log_but_ingresar)).getText().toString());
	}

	@Test
	public void configurarGuardaElServidorSinEspacios() {
		Pantalla.tocarAccion(act, "Configurar");

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cambiar Servidor", shadowOf(dialogo).getTitle().toString());
		((EditText) dialogo.findViewById(R.id.dlg_edt_campo)).setText("  http://127.0.0.1:8080 ");
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantalla.esperar();
		// Leading and trailing spaces are trimmed before the address is saved.
		assertEquals("http://127.0.0.1:8080", settings.getString("url", null));
	}

	@Test
	public void unParCorrectoEntraYAbreMainActivity() throws Exception {
		settings.edit().putString("url", servidorLocal()).commit();

		// The server finds the pair in the users file, and the name it returns appears in the
		// welcome toast and is saved under usuario.
		assertEquals("Bienvenido Maria Perez", ingresar("1010", "clave123"));
		assertEquals("Maria Perez", settings.getString("usuario", null));
		assertNotNull(settings.getString("fecha", null));
		assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// After starting MainActivity, the login screen finishes.
		assertTrue(act.isFinishing());
	}

	@Test
	public void unParIncorrectoMuestraElMensajeYLimpiaLosCampos() throws Exception {
		settings.edit().putString("url", servidorLocal()).commit();

		assertEquals("Usuario o clave incorrectos", ingresar("1010", "otra"));
		// A wrong pair saves no user and empties both fields.
		assertNull(settings.getString("usuario", null));
		assertEquals("", ((EditText) act.findViewById(R.id.log_txt_usuario)).getText().toString());
		assertEquals("", ((EditText) act.findViewById(R.id.log_txt_password)).getText().toString());
	}

	@Test
	public void avisaDeCadaErrorAntesOEnLugarDeEntrar() throws Exception {
		// The checks run in this order, each with its own toast before any request: a blank user
		// (a lone space counts), an empty password, then a missing url.
		assertEquals("Ingrese un usuario valido", ingresar(" ", "clave123"));
		assertEquals("Ingrese una clave valida", ingresar("1010", ""));
		assertEquals("Falta configurar el servidor", ingresar("1010", "clave123"));

		int puertoCerrado;
		// Binding port 0 and closing the socket leaves a port that has no listener, so the request
		// fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			puertoCerrado = socket.getLocalPort();
		}
		settings.edit().putString("url", "http://127.0.0.1:" + puertoCerrado).commit();
		assertEquals("Error de comunicacion", ingresar("1010", "clave123"));
		// No activity starts on any of these failures.
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
