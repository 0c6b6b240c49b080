/*
 * List adapter that draws one statistics row per map in mLista, showing the sentence text, a
 * compliance percentage, an average and a count ratio. Each row map is read through the keys
 * "oracion", "veces", "total" and "promedio", and each number is parsed by turning the value into
 * a string and then into a BigDecimal. setList swaps the backing list and refreshes the view. Rows
 * are inflated from mResource and reuse a ViewHolder kept in the view's tag.
 */
package co.zalbedex.cuidaelorden.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.zalbedex.cuidaelorden.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EstadisticasAdapter extends ArrayAdapter {

	private Context mContext=null;
	private ArrayList<Map> mLista=null;
	private int mResource;

	/**
	 * Holds a row's text views and loads both fonts from assets once per inflated row; each setter
	 * applies the normal font before setting text.
	 */
	static class ViewHolder {
		TextView txtNombre;
		TextView txtCantidad;
		TextView txtPromedio;
		TextView txtProporcion;
		
		Context contexto;
		Typeface bold,normal;

		ViewHolder(Context mc) {
			this.contexto=mc;
			bold=Typeface.createFromAsset(contexto.getAssets(),"fonts/roboto-bold-condensed.ttf");
			normal=Typeface.createFromAsset(contexto.getAssets(),"fonts/roboto-condensed.ttf");
		}
		void setNombre(String stValor){
			txtNombre.setTypeface(normal);
			txtNombre.setText(stValor);
		}
		void setCantidad(String stValor){
			txtCantidad.setTypeface(normal);
			txtCantidad.setText(stValor);
		}
		void setPromedio(String stValor){
			txtPromedio.setTypeface(normal);
			txtPromedio.setText(stValor);
		}
	}

	public EstadisticasAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	public EstadisticasAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}
	public EstadisticasAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	public EstadisticasAdapter(Context context, int resource,
			int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
	/**
	 * Only this constructor sets mContext, mLista and mResource, which getCount and getView read;
	 * the list must be an ArrayList, or the cast throws ClassCastException.
	 */
	public EstadisticasAdapter(Context context, int resourceId, List objects) {
		super(context, resourceId, objects);
		this.mContext = context;
		this.mLista = (ArrayList) objects;
		this.mResource = resourceId;
	}
	public EstadisticasAdapter(Context context, int textViewResourceId,
			Object[] objects) {
		super(context, textViewResourceId, objects);
	}

	public void setList(List lista) {
		mLista = (ArrayList<Map>) lista;
		notifyDataSetChanged();
	}
	// Rows come from mLista, so the count follows the list that setList gives.
	@Override
	public int getCount() {
		return mLista.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResource, parent, false);
            
            hold.txtNombre = (TextView)convertView.findViewById(R.id.row_est_txt_nombre);
            hold.txtCantidad =(TextView)convertView.findViewById(R.id.row_est_txt_cantidad);
            hold.txtPromedio =(TextView)convertView.findViewById(R.id.row_est_txt_promedio);
            hold.txtProporcion =(TextView)convertView.findViewById(R.id.row_est_txt_compara);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        Map<String,Object> temaMap=mLista.get(position);

        hold.setNombre((String)temaMap.get("oracion"));
        
        // The percentage is veces times 100 divided by total, rounded half up to one decimal:
        // veces 3 and total 7 give 300/7 = 42.857..., shown as "42.9%". A total of 0 throws
        // ArithmeticException, and a null value becomes "null", which BigDecimal rejects.
        BigDecimal cumplimiento=(new BigDecimal(""+temaMap.get("veces"))).multiply(new BigDecimal("100")).divide(new BigDecimal(""+temaMap.get("total")), 1,BigDecimal.ROUND_HALF_UP);
        hold.setCantidad(cumplimiento + "%");

        BigDecimal promedio=(new BigDecimal(""+temaMap.get("promedio")) );
        // Ceiling rounding to one decimal moves toward positive infinity, so 3.42 shows as 3.5 and
        // 3.40 as 3.4.
        hold.setPromedio(promedio.setScale(1, BigDecimal.ROUND_CEILING)+"");
        // The ratio uses the raw values, for example "3/7", and keeps the default font.
        hold.txtProporcion.setText(temaMap.get("veces")+"/"+temaMap.get("total"));
        
        return convertView;
	}
}
