/*
 * Adapter for a menu list in which each row map gives a "titulo" text and an optional "icono"
 * drawable resource id. setType supplies the font. getView inflates rows from mResource and keeps
 * their views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends ArrayAdapter {

	private Context mContext=null;
	private ArrayList<Map<String,Object>> mLista=null;
	private int mResource;
	Typeface normal,bold;

	static class ViewHolder {
		TextView textTitulo;
		TextView textTituloRow;
		ImageView imgIcono;
	}
	public MenuAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public MenuAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	/**
	 * Only this constructor sets the context, list and layout that getView and getCount use.
	 */
	public MenuAdapter(Context context, int resourceId, List objects) {
		super(context, resourceId, objects);
		this.mContext = context;
		this.mLista = (ArrayList) objects;
		this.mResource = resourceId;
	}
	public MenuAdapter(Context context, int textViewResourceId,
			Object[] objects) {
		super(context, textViewResourceId, objects);
	}

	public void setList(List lista) {
		mLista = (ArrayList<Map<String,Object>>) lista;
		notifyDataSetChanged();
	}
	// Rows come from mLista, so the count follows the list that setList gives.
	@Override
	public int getCount() {
		return mLista.size();
	}
	/**
	 * Call this before rows are first drawn. The font is applied only when a row view is inflated,
	 * so recycled rows keep the font they were created with, and without a call a null typeface is
	 * passed.
	 */
	public void setType(Typeface normal,Typeface bold){
		this.normal=normal;
		this.bold=bold;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String,Object> rowMap=mLista.get(position);
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();                                   
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertView = inflater.inflate(mResource, parent, false);  

            hold.textTituloRow = (TextView)convertView.findViewById(R.id.row_titulo);
            hold.textTituloRow.setTypeface(normal);
            hold.imgIcono=(ImageView)convertView.findViewById(R.id.icono);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();               
        }
		// Concatenation shows a missing title as "null".
		hold.textTituloRow.setText(""+rowMap.get("titulo"));
		// The icon is cleared when absent so a recycled row does not keep the previous row's
		// image; a value that is not an Integer throws ClassCastException.
		if(rowMap.get("icono")!=null){
			hold.imgIcono.setImageResource((Integer)rowMap.get("icono"));
		}else{
			hold.imgIcono.setImageDrawable(null);
		}
        return convertView;
	}
}
