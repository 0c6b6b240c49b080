/*
 * Login screen that checks a user's id and password against a server whose base URL is kept in
 * shared preferences. The button handler rejects blank fields and starts sincronizarTask. Its
 * onPreExecute stops when no URL is stored, doInBackground calls getJSon with the encoded
 * credentials and parses the JSON reply, and onPostExecute shows the resulting message. A
 * successful reply stores the user's name and the login time in preferences, opens MainActivity
 * and finishes this screen. The options menu edits the stored URL, which every later request
 * reads.
 */
package co.zalbedex.cuidaelorden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.zalbedex.cuidaelorden.utils.Utils;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoginActivity extends SherlockActivity {
	Activity act;
	/**
	 * Preferences file "MyPrefsFile" read by the task and the menu: "url" holds the server base,
	 * and a successful login writes "usuario" and "fecha".
	 */
	SharedPreferences settings;
	EditText edPassword,edUsuario;
	Button btnIngresar;
	Typeface bold,normal;
	View alertDialogView;
	
	/**
	 * Sent as the s parameter of each login request.
	 */
	String stSecret="YOUR_SERVICE_SECRET";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		normal=Typeface.createFromAsset(getAssets(),"fonts/roboto-condensed.ttf");
		setContentView(R.layout.login);
		edUsuario=(EditText)findViewById(R.id.log_txt_usuario);
		edPassword=(EditText)findViewById(R.id.log_txt_password);
		btnIngresar=(Button)findViewById(R.id.log_but_ingresar);
		act=this;
		settings=getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

		// Only direct children of this layout get the font; TextView subclasses such as EditText
		// and Button also pass the instanceof check, while views nested deeper keep their own
		// font.
		LinearLayout lay=(LinearLayout)findViewById(R.id.log_lay_login);
		for(int i=0;i< lay.getChildCount();i++){
			View v=lay.getChildAt(i);
			if(v instanceof TextView){
				((TextView)v).setTypeface(normal);
			}
		}
		btnIngresar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Concatenating with "" turns the Editable into a String; a value of only spaces
				// counts as blank, and that field is cleared.
				String stUsuario="" + edUsuario.getText();
				String stClave="" + edPassword.getText();
				if(stUsuario.trim().equals("")){
					Toast.makeText(getApplicationContext(), "Ingrese un usuario valido", Toast.LENGTH_SHORT).show();
					edUsuario.setText("");
				}else if(stClave.trim().equals("")){
					Toast.makeText(getApplicationContext(), "Ingrese una clave valida", Toast.LENGTH_SHORT).show();
					edPassword.setText("");
				}else{
					// A new task is made per click, because an AsyncTask instance can be executed
					// only once.
					new sincronizarTask().execute();
				}
			}
		});
	}
	public class sincronizarTask extends AsyncTask<Void, String, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(act, result, Toast.LENGTH_SHORT).show();
			// No stored "usuario" means no login has succeeded, so the fields are cleared for
			// another try.
			if(settings.getString("usuario", null)==null){
				edUsuario.setText("");
				edPassword.setText("");
				edUsuario.requestFocus();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String stUrl=settings.getString("url", null);
			if(stUrl==null){
				Toast.makeText(act, "Falta configurar el servidor", Toast.LENGTH_SHORT).show();
				// Cancelling here stops the task before doInBackground runs, so no request is
				// built from a null base URL.
				cancel(true);
			}else{
				Vibrator vi = (Vibrator) act.getSystemService(VIBRATOR_SERVICE);
				vi.vibrate(100);
			}
		}

		@Override
		protected void onProgressUpdate( String... values) {
			
		}

		@Override
		protected String doInBackground(Void... params) {
			String stUsuario="" + edUsuario.getText();
			String stClave="" + edPassword.getText();
			String stMensaje="";
			try{
				// user input is encoded so it cannot alter the query string
				String stJSon=getJSon("json.php?tipo=6&s="+stSecret+"&cedula="+URLEncoder.encode(stUsuario, "UTF-8")+"&clave="+URLEncoder.encode(stClave, "UTF-8"));
				JSONObject respuesta=new JSONObject(stJSon);

				// Only an "exitoso" value of exactly "S" counts as success; any other value shows
				// the server's "mensaje" text instead.
				if("S".equals(respuesta.getString("exitoso"))){
					settings.edit().putString("usuario",respuesta.getString("nombre")).commit();
					Intent intent=new Intent(act,MainActivity.class);
					stMensaje="Bienvenido " + respuesta.getString("nombre");
					// The login time is stored under "fecha", formatted by Utils.format, before
					// MainActivity starts.
					settings.edit().putString("fecha",Utils.format(new Date())).commit();
					startActivity(intent);
					act.finish();	
				}else{
					stMensaje=respuesta.getString("mensaje");
				}
			}catch(Exception e){
				// Network, URL and JSON errors, including a key missing from the reply, all end in
				// the same generic message.
				e.printStackTrace();
				stMensaje="Error de comunicacion";
			}
			return stMensaje;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// A single always-visible action opens a dialog for changing the server URL.
		com.actionbarsherlock.view.MenuItem menuConfigurar=menu.add("Configurar");
		menuConfigurar.setIcon(android.R.drawable.ic_menu_preferences);
		menuConfigurar.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuConfigurar.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(com.actionbarsherlock.view.MenuItem item) {
				
				String stUrl=settings.getString("url", "");
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("Cambiar Servidor");
				
				LayoutInflater inflater = LayoutInflater.from(act);
				// The inflated view is kept in a field so the Save listener reads the text field
				// of this same dialog.
				alertDialogView = inflater.inflate(R.layout.comentario, null);
				TextView txtContenido = ((TextView) alertDialogView.findViewById(R.id.dlg_txt_contenido));
				txtContenido.setText("Ingrese la direccion del servidor");

				TextView txtURL = ((TextView) alertDialogView.findViewById(R.id.dlg_edt_campo));
				txtURL.setText(stUrl);
				
				builder.setView(alertDialogView);

				builder.setPositiveButton("Guardar", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String stUrl;
								TextView txtURL = ((TextView)alertDialogView.findViewById(R.id.dlg_edt_campo));
								stUrl=("" + txtURL.getText()).trim();
								SharedPreferences.Editor editor=settings.edit();
								editor.putString("url", stUrl);
								editor.commit();
							}
						});

				builder.setNegativeButton("Cancelar", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				
				return true;
			}
		});
		return true;
	}
	private String getJSon(String servicio) throws Exception {
		String stUrl=settings.getString("url", null);
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet();
		httpget.setURI(new URI(stUrl+"/"+servicio));
		HttpResponse response;
		response = httpclient.execute(httpget);
		InputStream is = null;
		StringBuilder sb=new StringBuilder();
		if (response != null) {
			is = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				String line = null;
				while((line = reader.readLine()) != null) {
					sb.append(line);
				} 
			} finally {
				// The stream is closed even when reading fails, and the exception still reaches
				// doInBackground.
				if (is != null) {
					is.close();
				}
			}
		}
		return sb.toString();
	}
}
