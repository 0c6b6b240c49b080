/*
 * Builds a three-row menu and, on each tap, swaps a newly built section fragment into the content
 * area, starting with the daily section. The HyLDbAdapter and the two condensed Roboto typefaces
 * are made once in onCreate and passed to every section that mostrarSeccion builds, so all
 * sections share one database adapter, which onDestroy closes. A first run also stores a
 * preference flag and starts TutorialActivity with tipo 1.
 */
package co.zalbedex.cuidaelorden;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.zalbedex.cuidaelorden.adapters.MenuAdapter;
import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;
import co.zalbedex.cuidaelorden.fragments.ConfiguracionFragment;
import co.zalbedex.cuidaelorden.fragments.CuidaElOrdenDiarioFragment;
import co.zalbedex.cuidaelorden.fragments.EstadisticasFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the three sections and shows the chosen one, the daily section first.
 */
public class MainActivity extends SherlockFragmentActivity {
	/**
	 * Shared by every section fragment through its constructor, and open from onCreate until
	 * onDestroy.
	 */
	HyLDbAdapter dao;
	Typeface bold,normal;
	ListView lstMenu;

	@Override
	public void onCreate(Bundle icicle) {
		// The sections and their date dialogs hold the live dao and fonts and have no empty
		// constructor, so saved fragments are not restored: the daily section is shown anew below.
		super.onCreate(null);
		setContentView(R.layout.main);
		dao=new HyLDbAdapter(this);
		bold=Typeface.createFromAsset(getAssets(),"fonts/roboto-bold-condensed.ttf");
		normal=Typeface.createFromAsset(getAssets(),"fonts/roboto-condensed.ttf");

		// Each row is a map with the keys titulo and icono that crearOpcion sets. The order of the
		// rows fixes the positions that mostrarSeccion switches on: 0 daily, 1 statistics, 2
		// configuration.
		ArrayList<Map<String,Object>> lista=new ArrayList<Map<String,Object>>();
		lista.add(crearOpcion("Cuida el Orden de hoy", android.R.drawable.ic_menu_today));
		lista.add(crearOpcion("Estadisticas", android.R.drawable.ic_menu_agenda));
		lista.add(crearOpcion("Configuracion", android.R.drawable.ic_menu_preferences));
		MenuAdapter adapter=new MenuAdapter(this, R.layout.row_menu, lista);
		adapter.setType(normal, bold);

		lstMenu=(ListView)findViewById(R.id.main_lst_menu);
		lstMenu.setAdapter(adapter);
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				mostrarSeccion(pos);
			}
		});
		// The daily section is put in place before the tutorial check, so on a first run it
		// already sits behind TutorialActivity.
		mostrarSeccion(0);

		// The first run opens the tutorial, and EstadisticasFragment opens its part once the flag is "1".
		SharedPreferences pref=getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// An unset key gives the empty default, and only a first run has that. Any stored value,
		// "1" or the later "2", skips this block.
		if("".equals(pref.getString("tutorial", ""))){
			pref.edit().putString("tutorial", "1").commit();
			Intent intent=new Intent(this, TutorialActivity.class);
			intent.putExtra("tipo", 1);
			startActivity(intent);
		}
	}

	private Map<String,Object> crearOpcion(String stTitulo, int inIcono){
		Map<String,Object> opcion=new HashMap<String,Object>();
		opcion.put("titulo", stTitulo);
		opcion.put("icono", inIcono);
		return opcion;
	}

	/**
	 * Any position other than 1 or 2, including 0, falls to the daily section. Each call builds a
	 * fresh fragment and replace drops the shown one, so tapping the shown row again rebuilds that
	 * section from the dao.
	 */
	private void mostrarSeccion(int pos){
		Fragment seccion;
		switch(pos){
			case 1:
				seccion=new EstadisticasFragment(dao, bold, normal);
				break;
			case 2:
				seccion=new ConfiguracionFragment(dao, bold, normal);
				break;
			default:
				seccion=new CuidaElOrdenDiarioFragment(dao, bold, normal);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_lay_contenido, seccion).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The support FragmentActivity destroys its fragments inside super.onDestroy, so closing
		// the dao afterwards keeps it open for them until then.
		dao.close();
	}
}
