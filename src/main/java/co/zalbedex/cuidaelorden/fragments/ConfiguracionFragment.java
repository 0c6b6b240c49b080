/*
 * Shows a settings list whose rows open dialogs: one confirms wiping local data through the dao,
 * the other edits the server address. The address is stored under the "url" key of the preferences
 * file opened in onCreateView. The settings handle is set there and read later by the click
 * handlers, so onCreateView must run before any row is tapped. Each input dialog keeps its
 * inflated view in alertDialogView, and its Guardar handler reads the text field back from it.
 */
package co.zalbedex.cuidaelorden.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.zalbedex.cuidaelorden.R;
import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;

public class ConfiguracionFragment extends SherlockFragment 
{
	/**
	 * The list positions handled in onItemClick.
	 */
	public static final int BORRAR_DATOS = 0;
	public static final int CAMBIAR_URL = 1;
	public static final int NUEVO_VENDEDOR = 2;
	/**
	 * Holds the view of the most recently built input dialog. Each Guardar handler looks its field
	 * up here, so building another dialog replaces what an earlier one would read.
	 */
	private View alertDialogView;
	    /**
	     * Assigned in onCreateView and used by the click handlers and their dialog buttons.
	     */
	    private SharedPreferences settings;
	    /**
	     * Name of the preferences file that holds the "url" and "usuario" keys.
	     */
	    public static final String PREFS_NAME = "MyPrefsFile";
	
	Typeface bold;
    Typeface normal;
	List listaPedidos;
    ListView lstConfig;
    HyLDbAdapter dao;
    
    
	/**
	 * The dao and typefaces come only through this constructor, so whoever creates the fragment
	 * must supply them.
	 */
	public ConfiguracionFragment(HyLDbAdapter dao, Typeface bold,
			Typeface normal)
	{
		this.dao=dao;
		this.bold = bold;
		this.normal = normal;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Mode 0 is Context.MODE_PRIVATE.
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.configuracion_frg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is the view returned by onCreateView, the same one passed in as view.
        lstConfig = (ListView) getView().findViewById(R.id.lst_configuracion);
        
        lstConfig.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
            	public void onItemClick(AdapterView<?> adapter, View view, final int pos, long id) {
	            	
	            	// pos is the row index in the values array set on the adapter below.
	            	switch(pos)
	            	{
		            	case BORRAR_DATOS:
		            	{
			    			AlertDialog.Builder builder = new AlertDialog.Builder(
			    					getActivity());
	
			    			builder.setTitle("Borrar Todos los Datos?");
			    			builder.setIcon(android.R.drawable.ic_dialog_alert);
			    			builder.setMessage(
			    					"Esta accion borrara todos los clientes, productos y pedidos del celular. Debera luego sincronizar para actualizar la informacion");
			    			builder.setPositiveButton("Borrar",
			    					new DialogInterface.OnClickListener() {
			    						@Override
			    						public void onClick(DialogInterface dialog,
			    								int which) {
			    							// Runs only after the user taps Borrar. Cancelar or
			    							// dismissing the dialog leaves the data untouched.
			    							dao.borrarTodo();
			    							Toast.makeText(getActivity(),"Datos eliminados correctamente",Toast.LENGTH_LONG).show();
			    						}
			    					});
			    			// A negative button with a null listener just closes the dialog;
			    			// show() creates and displays it in one call.
			    			builder.setNegativeButton("Cancelar",null).show();
			    			break;
		            	}
		            	case CAMBIAR_URL:
		            	{
			            	 // Null when no server has been saved yet. setText(null) on a TextView
			            	 // then shows an empty field.
			            	 String stUrl=settings.getString("url", null);
			    			
			    			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	
			    			builder.setTitle("Cambiar Servidor");
		                    LayoutInflater inflater = LayoutInflater.from(getActivity());
		                    // Inflated with a null parent because the builder, not a view group,
		                    // will host it.
		                    alertDialogView = inflater.inflate(R.layout.comentario, null);
		                    ((TextView)alertDialogView.findViewById(R.id.dlg_txt_contenido)).setText("Ingrese la direccion del servidor");
		                    TextView txtURL = (TextView)alertDialogView.findViewById(R.id.dlg_edt_campo);
		                    txtURL.setText(stUrl);
	
		                    builder.setView(alertDialogView);
			    			
			    			builder.setPositiveButton("Guardar",
			    					new DialogInterface.OnClickListener() {
			    						@Override
			    						public void onClick(DialogInterface dialog,
			    								int which) {
				                            TextView txtURL = (TextView)alertDialogView.findViewById(R.id.dlg_edt_campo);
				                            // Concatenating with "" turns the editable text into a
				                            // String. Trimming removes surrounding spaces, so "
				                            // abc  " is stored as "abc". An all-blank entry is
				                            // stored as an empty string.
				                            String stUrl=""+txtURL.getText();
				                            stUrl=stUrl.trim();
				                            SharedPreferences.Editor editor = settings.edit();
				                            editor.putString("url", stUrl);
				                            // commit() writes synchronously before the dialog
				                            // closes.
				                            editor.commit();
			    						}
			    					});
			    			builder.setNegativeButton("Cancelar",null).show();
			    			break;
		            	}
		            	
		            	case NUEVO_VENDEDOR:	
		            	{
			            	 String stUsuario=settings.getString("usuario", null);
			            	 
			            	 // The vendor name can be set only once. When a name is already
			            	 // stored, no dialog opens and a toast names the current vendor
			            	 // instead.
			            	 if(stUsuario==null)
			            	 {
				    			
				    			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
				    			builder.setTitle("Usuario Vendedor");
			                    LayoutInflater inflater = LayoutInflater.from(getActivity());
			                    alertDialogView = inflater.inflate(R.layout.comentario, null);
			                    TextView txtUsuario = (TextView)alertDialogView.findViewById(R.id.dlg_edt_campo);
			                    // stUsuario is always null in this branch, so the field starts
			                    // empty.
			                    txtUsuario.setText(stUsuario);
			                    
			                    ((TextView)alertDialogView.findViewById(R.id.dlg_txt_contenido)).setText("Ingrese el nombre del vendedor");
			                    
	
			                    builder.setView(alertDialogView);
				    			
				    			builder.setPositiveButton("Guardar",
				    					new DialogInterface.OnClickListener() {
				    						@Override
				    						public void onClick(DialogInterface dialog,
				    								int which) {
					                            TextView txtUsuario = (TextView)alertDialogView.findViewById(R.id.dlg_edt_campo);
					                            String stUsuario=""+txtUsuario.getText();
					                            stUsuario=stUsuario.trim();
					                            // A blank name is not stored, so the option can still set one.
					                            if(stUsuario.equals("")) return;
					                            SharedPreferences.Editor editor = settings.edit();
					                            editor.putString("usuario", stUsuario);
					                            editor.commit();
				    						}
				    					});
				    			builder.setNegativeButton("Cancelar",null).show();
		            	 	}
			            	 else
			            	 {
			            		 Toast.makeText(getActivity(),"El celular ya est\u00e1 asociado a "+stUsuario,Toast.LENGTH_LONG).show();
			            	 }
			            	break;
		            	}
	            	}
	            }
	        });
        
        // Row order must match the cases in onItemClick: BORRAR_DATOS first, then CAMBIAR_URL.
        String[] values=new String[]{"Borrar Todos los Datos","Cambiar Servidor"};
        
        // simple_list_item_1 has a single TextView with id text1, which receives each string in
        // values.
        ArrayAdapter<String> listaOpciones = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1, values); 
        
        lstConfig.setAdapter(listaOpciones);
        
        // Resets the activity title each time this view is created.
        getActivity().setTitle("Configuracion");
    }
    
}
