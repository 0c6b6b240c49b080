package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void abreElLanzadorConSusCamposYElBoton() throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> actividades = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzador, 0);
		assertEquals(LoginActivity.class.getName(), actividades.get(0).activityInfo.name);

		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(act.findViewById(R.id.log_txt_usuario));
		assertNotNull(act.findViewById(R.id.log_txt_password));
		assertEquals("Ingresar", ((Button) act.findViewById(R.id.log_but_ingresar)).getText().toString());
	}
}
