/*
 * Lists every oracion with its rating for one day. The user can step the day back or forward, or
 * pick it from a date dialog, but never later than today. Tapping a row opens a rating dialog.
 * udoFecha is the shared current day, and every change to it ends in llenarOraciones, which
 * rebuilds listaRegistros from the dao and sets a fresh adapter. The dialog's Guardar and Borrar
 * buttons call guardarRegistro or borrarRegistro, which write through the dao and then refill the
 * list. udoFecha and udoHoy are set in onCreateView, before onViewCreated installs the handlers
 * that read them.
 */
package co.zalbedex.cuidaelorden.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import co.zalbedex.cuidaelorden.Calificable;
import co.zalbedex.cuidaelorden.R;
import co.zalbedex.cuidaelorden.TutorialActivity;
import co.zalbedex.cuidaelorden.adapters.OracionesAdapter;
import co.zalbedex.cuidaelorden.dao.HyLDbAdapter;
import co.zalbedex.cuidaelorden.entidades.Oracion;
import co.zalbedex.cuidaelorden.entidades.Registro;
import co.zalbedex.cuidaelorden.utils.Utils;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CuidaElOrdenDiarioFragment extends SherlockFragment implements Calificable
{

	Typeface bold;
    Typeface normal;
	List<Oracion> listaOraciones;
    ImageButton imgBack; 
    ImageButton imgFw;
    ListView lstPedidos;
	String pedidosErroneos="";
	ProgressDialog progreso;
	TextView txtFecha;
	/**
	 * Day currently shown. onCreateView starts it at the current instant, and each later change
	 * stores it with the time removed by Utils.getSoloFecha.
	 */
	Date udoFecha;
	/**
	 * Today with the time removed; every date change is checked against it.
	 */
	Date udoHoy;
    HyLDbAdapter dao;
    OracionesAdapter adapter;
    /**
     * One Registro per oracion, in the order the dao returns them. A row position indexes it
     * directly, so it must stay in step with the adapter.
     */
    List<Registro> listaRegistros;
    
	public CuidaElOrdenDiarioFragment(HyLDbAdapter dao, Typeface bold,
			Typeface normal)
	{
		this.dao=dao;
		this.bold = bold;
		this.normal = normal;
		// Created once here, then cleared and refilled in place by llenarOraciones.
		listaRegistros=new ArrayList<Registro>();
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        udoFecha=new Date();
        udoHoy=Utils.getSoloFecha(new Date());

        return inflater.inflate(R.layout.lista_pedidos_frg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lstPedidos = (ListView) getView().findViewById(R.id.lped_lst_pedidos);
        txtFecha=(TextView) getView().findViewById(R.id.cuid_txt_fecha);
        imgBack=(ImageButton) getView().findViewById(R.id.cuid_btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() 
    	{
        @Override
			public void onClick(View v) 
			{
                // Calendar.add rolls across month boundaries, so the first of a month steps back
                // to the last day of the previous month.
                Calendar cal=Calendar.getInstance();
                cal.setTime(udoFecha);
                cal.add(Calendar.DATE, -1);

                udoFecha=Utils.getSoloFecha(cal.getTime());
                txtFecha.setText(Utils.formatFecha(udoFecha));
                llenarOraciones();
			}
		});
        imgFw=(ImageButton) getView().findViewById(R.id.cuid_btn_fwd);
        imgFw.setOnClickListener(new View.OnClickListener() 
    	{
        @Override
			public void onClick(View v) 
			{
                Calendar cal=Calendar.getInstance();
                cal.setTime(udoFecha);
                cal.add(Calendar.DATE, 1);
                udoFecha=Utils.getSoloFecha(cal.getTime());

                // The step can only pass today when the shown day is already today. In that case
                // udoFecha is set to today's value, and the text and list are left as they are.
                if(udoFecha.after(udoHoy))
                {
                	udoFecha.setTime(udoHoy.getTime());
	                Toast.makeText(getActivity(),"No puedes usar una fecha posterior a hoy",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    txtFecha.setText(Utils.formatFecha(udoFecha));
	                llenarOraciones();
                }
			}
		});
        
        txtFecha.setOnClickListener(new View.OnClickListener() 
        	{
	        @Override
				public void onClick(View v) 
				{
	                // The picker starts on udoFecha. Its onDateSet checks the chosen day against
	                // today, then updates udoFecha, the label and the list.
	                DialogFragment newFragment = new SelectDateFragment(txtFecha,udoFecha);
	                newFragment.show(getFragmentManager(), "DatePicker");
				}
			});
       
        txtFecha.setText(Utils.formatFecha(udoFecha));
        
        lstPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
        	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	    	{
				parent.getSelectedView();
				
				// Rows follow listaRegistros order, so pos picks the matching entry.
				final Registro registro = listaRegistros.get(pos);
				// Stamps the shown day into the entry so the save through the dao receives it.
				registro.setFecha(udoFecha);
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.dlg_califica);
				
				TextView txtFecha=(TextView)dialog.findViewById(R.id.calif_txt_fecha);
				final RatingBar rating=(RatingBar) dialog.findViewById(R.id.calif_rat_puntos);
				
				Button btnBorrar=(Button) dialog.findViewById(R.id.calif_btn_borrar);
				// Borrar stays disabled unless the entry already has a rating. Blank entries built
				// in llenarOraciones have none.
				btnBorrar.setEnabled(false);
				
	            if(registro.getCalificacion()!=null&&!registro.getCalificacion().equals(""))
	            {
	            	// A stored "3.5" shows as three and a half stars.
	            	rating.setRating(Float.parseFloat(registro.getCalificacion()));
	            	btnBorrar.setEnabled(true);
	            }
			
				Button btnCerrar=(Button) dialog.findViewById(R.id.calif_btn_cancelar);
				btnCerrar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
			
				Button btnGuardar=(Button) dialog.findViewById(R.id.calif_btn_guardar);
				btnGuardar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						float fRating=rating.getRating();
						
						// String.valueOf turns 4.0f into "4.0", which Float.parseFloat reads back
						// when the dialog opens again.
						registro.setCalificacion(String.valueOf(fRating));

						dialog.dismiss();
						// The dialog closes first; guardarRegistro then saves and rebuilds the
						// list, replacing this registro object.
						guardarRegistro(registro);
					}
				});
			
				btnBorrar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
						// Deletes by the entry's consecutivo. Borrar is only enabled for entries
						// that already hold a rating.
						borrarRegistro(registro);
					}
				});
			
				txtFecha.setText(Utils.formatFecha(udoFecha));
				// getOracionObj is set for every entry by llenarOraciones, so the title is the
				// oracion's name.
				dialog.setTitle(registro.getOracionObj().getNombre());
				dialog.show();
			}
    	});
    
        getActivity().setTitle("Cuida el Orden de hoy");
        
        llenarOraciones();
    }

    /**
     * For each oracion from the dao, uses the stored Registro for udoFecha, keyed by the oracion's
     * consecutivo. Otherwise it adds a blank Registro holding only the oracion key and object, so
     * the list length always equals the number of oracions. Each call builds a new adapter over
     * the same list.
     */
    private void llenarOraciones() {
    	Registro reg;
    	listaRegistros.clear();
        listaOraciones = dao.getListaOraciones();
        Map mapRegistros=dao.getRegistrosxFecha(udoFecha);
        for(Oracion oracion: listaOraciones)
        {
        	// A null map means no stored entries, so every oracion gets a blank Registro.
        	if(mapRegistros!=null&&mapRegistros.get(oracion.getConsecutivo())!=null)
        	{
	        	reg=(Registro) mapRegistros.get(oracion.getConsecutivo());
	        	reg.setOracionObj(oracion);
	        	listaRegistros.add(reg);
        	}
        	else
        	{
        		reg=new Registro();
        		reg.setOracion(oracion.getConsecutivo());
        		reg.setOracionObj(oracion);
        		listaRegistros.add(reg);
        	}
        }

        OracionesAdapter adapter = new OracionesAdapter (getActivity().getApplicationContext(), R.layout.row_oracion, listaRegistros);
 
        lstPedidos.setAdapter(adapter);
    }
    
     @Override
     public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
     {
         super.onCreateOptionsMenu(menu, inflater);
         
         MenuItem help=menu.add("Help");
         help.setIcon(android.R.drawable.ic_menu_help);
   	     help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		 help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		 {
			 //Abrir el tutorial
			 @Override
			 public boolean onMenuItemClick(MenuItem item) {
		         Intent intent = new Intent(getActivity(),TutorialActivity.class); 
		         intent.putExtra("tipo", 1);
		         startActivity(intent);
				 // Returning false lets the usual menu item handling continue after the tutorial
				 // is started.
				 return false;
			 }
		 });
     }
     

    /**
     * Inner class, so it reads udoHoy, writes the outer udoFecha and calls llenarOraciones
     * directly.
     */
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
       TextView tx;
       Date fecha;
       public SelectDateFragment(TextView t, Date c)
       {
    	   this.tx=t;
    	   this.fecha=c;
       }

       @Override
       public Dialog onCreateDialog(Bundle savedInstanceState) {
           // Set the selected date as the default date
    	   Calendar cal=Calendar.getInstance();
    	   cal.setTime(this.fecha);
    	   
    	   // Calendar months are zero-based (January is 0), which is what DatePickerDialog
    	   // expects.
    	   int yy=cal.get(Calendar.YEAR);
    	   int mm=cal.get(Calendar.MONTH);
  	       int dd=cal.get(Calendar.DAY_OF_MONTH);
   	   
           return new DatePickerDialog(getActivity(), this, yy, mm, dd);
       }

       @Override
       public void onDateSet(DatePicker view, int yy, int mm, int dd) {

           Calendar cal=Calendar.getInstance();
           // The calendar keeps the current time of day; getSoloFecha removes it before the
           // comparison.
           cal.set(Calendar.DAY_OF_MONTH, dd);
           cal.set(Calendar.MONTH, mm);
           cal.set(Calendar.YEAR, yy);
           
       	// Choosing today is allowed, since today is not before itself. A later day only shows the
       	// toast and leaves udoFecha unchanged.
       	if(udoHoy.before(Utils.getSoloFecha(cal.getTime())))
    	{
            Toast.makeText(getActivity(),"No puedes usar una fecha posterior a hoy",Toast.LENGTH_SHORT).show();
    	}
        else
        	{
				// mm+1 gives a 1–12 month for display; populateSetDate subtracts one again when
				// rebuilding the date.
				populateSetDate(yy, mm+1, dd);
       }
       }
       public void populateSetDate(int year, int month, int day) {
           Calendar cal=Calendar.getInstance();
           cal.set(Calendar.DAY_OF_MONTH, day);
           cal.set(Calendar.MONTH, month-1);
           cal.set(Calendar.YEAR, year);
           udoFecha=Utils.getSoloFecha(cal.getTime());

           // No zero padding, so day 7 of month 3 shows as 7/3 followed by the year.
           tx.setText(day + "/"+ month + "/" + year);
           llenarOraciones();
       }
    }

	/**
	 * Implements Calificable. Saves reg through the dao, then reloads the day so the row shows the
	 * new rating.
	 */
	@Override
	public void guardarRegistro(Registro reg) 
	{
		dao.crearRegistro(reg);
		llenarOraciones();
	}
	
	/**
	 * Deletes by the Registro's consecutivo, then reloads the day so the row returns to unrated.
	 */
	public void borrarRegistro(Registro reg)
	{
		dao.borrarRegistro(reg.getConsecutivo());
		llenarOraciones();
	}

}
