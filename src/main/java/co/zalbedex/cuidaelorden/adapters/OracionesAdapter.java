/*
 * Adapter that lists Registro objects, one row per entry. Each row shows the sentence name from
 * getOracionObj and, when the entry has a rating, a lit star, the rating text and a check mark.
 * Only the three-argument list constructor sets the context, list, layout and the two fonts loaded
 * from assets. setList replaces the list and refreshes the view, and getView reuses recycled rows
 * through a ViewHolder kept in the row's tag.
 */
package co.zalbedex.cuidaelorden.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalbedex.cuidaelorden.R;
import co.zalbedex.cuidaelorden.entidades.Registro;

import java.util.ArrayList;
import java.util.List;

public class OracionesAdapter extends ArrayAdapter {
	Typeface bold,normal;
	private Context mContext=null;
	private ArrayList<Registro> mLista=null;
	private int mResource;

	static class ViewHolder {
		TextView txtOracion;
		TextView txtCalificacion;
		ImageView tbOk;
		ImageView btnCheck;
		
		Context contexto;
		Typeface bold,normal;
	}

	public OracionesAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	public OracionesAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}
	public OracionesAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	public OracionesAdapter(Context context, int resource,
			int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
	/**
	 * Fonts are loaded here once per adapter, so all rows share them instead of reading assets for
	 * each row.
	 */
	public OracionesAdapter(Context context, int resourceId, List objects) {
		super(context, resourceId, objects);
		this.mContext = context;
		this.mLista = (ArrayList) objects;
		this.mResource = resourceId;
		bold=Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto-bold-condensed.ttf");
		normal=Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto-condensed.ttf");
	}
	public OracionesAdapter(Context context, int textViewResourceId,
			Object[] objects) {
		super(context, textViewResourceId, objects);
	}

	public void setList(List lista) {
		mLista = (ArrayList<Registro>) lista;
		notifyDataSetChanged();
	}
	// Rows come from mLista, so the count follows the list that setList gives.
	@Override
	public int getCount() {
		return mLista.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Registro registro=mLista.get(position);
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResource, parent, false);
            
            hold.txtOracion = (TextView)convertView.findViewById(R.id.lst_ora_nombre);
            hold.tbOk = (ImageView)convertView.findViewById(R.id.lst_ora_ok);
            hold.txtCalificacion = (TextView)convertView.findViewById(R.id.lst_ora_calif);
            hold.btnCheck=(ImageView)convertView.findViewById(R.id.lst_ora_imgcheck);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();               
        }
    	// Each row is first reset to the unrated look, because a recycled view may still show the
    	// previous entry's rating.
    	hold.tbOk.setImageResource(android.R.drawable.btn_star_big_off);
    	hold.btnCheck.setVisibility(View.INVISIBLE);
    	hold.txtCalificacion.setVisibility(View.INVISIBLE);
        // A null or empty rating counts as unrated; any other string, for example "4", lights the
        // star and shows that text with the check mark.
        if(registro.getCalificacion()!=null && !registro.getCalificacion().equals("")){
        	hold.tbOk.setImageResource(android.R.drawable.btn_star_big_on);
        	hold.txtCalificacion.setText(registro.getCalificacion());
        	hold.btnCheck.setVisibility(View.VISIBLE);
        	hold.txtCalificacion.setVisibility(View.VISIBLE);
        }

        // getOracionObj must not return null here, or a NullPointerException is thrown.
        hold.txtOracion.setText(registro.getOracionObj().getNombre());
        hold.txtOracion.setTypeface(normal);

        return convertView;
	}
}
