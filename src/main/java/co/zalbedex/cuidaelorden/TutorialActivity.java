/*
 * Shows one of two tutorial images, chosen by the "tipo" intent extra, and closes when
 * onClickImagen is called.
 */
package co.zalbedex.cuidaelorden;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class TutorialActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tutorial);
		ImageView imagen=(ImageView)findViewById(R.id.img_tutorial);
		// A missing extra counts as 1, and any other value shows the second image.
		int tipo= getIntent().getIntExtra("tipo", 1);
		if(tipo==1){
			imagen.setImageResource(R.drawable.tutorial1);
		}else{
			imagen.setImageResource(R.drawable.tutorial2);
		}
	}
	public void onClickImagen(View v){
		finish();
	}
}
