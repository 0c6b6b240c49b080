package co.zalbedex.cuidaelorden;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Tests that run the sections inside MainActivity, with a dao of their own to store and read ratings. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaMain {
	ActivityController<MainActivity> controller;
	MainActivity act;
	HyLDbAdapter dao;

	@Before
	public void abrirDao() {
		dao = new HyLDbAdapter(RuntimeEnvironment.getApplication());
	}

	@After
	public void cerrar() {
		dao.close();
		controller.pause().stop().destroy();
	}

	void abrir() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		Pantalla.esperar();
	}

	/** Taps a row of MainActivity's menu: 0 daily, 1 statistics, 2 configuration. */
	void seccion(int pos) {
		shadowOf((ListView) act.findViewById(R.id.main_lst_menu)).performItemClick(pos);
		Pantalla.esperar();
	}
}
