/*
 * Wraps one SQLite database, opened writable in the constructor, whose schema and seed rows come
 * from the nested helper: an oraciones table of prayer practices and a registros table of dated
 * ratings per practice. Every query and write goes through the single handle mDb, and dates are
 * written and read back as yyyy-MM-dd text through the shared formatter sd, so filters on fecha
 * compare those strings. Callers build the adapter, call its methods and end with close; a group
 * of writes can be wrapped in initTx, commit and endTx, in that order. The remaining methods read
 * and write rows of clientes, productos, pedidos and order-line tables by the same pattern, each
 * reading query closing its cursor in a finally block.
 */
package co.zalbedex.cuidaelorden.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.zalbedex.cuidaelorden.entidades.Oracion;
import co.zalbedex.cuidaelorden.entidades.Registro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyLDbAdapter {

    /**
     * Kept so close can release the connection; mDb is the handle it returned and is shared by
     * every method.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Context mCtx;

    private static final String DATABASE_NAME = "bdcorden";
    private static final int DATABASE_VERSION = 1;
    /**
     * The fixed, zero-padded, year-first pattern makes text order match date order, which the
     * range filter in getEstadisticas and the MIN in getFechaMinima rely on.
     */
    SimpleDateFormat sd  = new SimpleDateFormat("yyyy-MM-dd");  

    /**
     * Database creation sql statement
     */
    private static final String SCRIPT_ORACIONES = "CREATE TABLE oraciones ("
    											+ " consecutivo INTEGER primary key, "
    											+ " nombre TEXT , "
    											+ " descripcion TEXT , "
    											+ " recordatorio TEXT , "
    											+ " hora INTEGER , "
    											+ " minutos INTEGER , "
    											+ " visible TEXT   "
    										+ "); ";

   
    /**
     * Each row is one rating of one practice on one day: oracion holds an oraciones consecutivo,
     * and fecha holds the yyyy-MM-dd text written by crearRegistro.
     */
    private static final String SCRIPT_REGISTROS = "CREATE TABLE registros ("
			+ " consecutivo INTEGER primary key, "
			+ " oracion INTEGER NOT NULL, "
			+ "fecha DATE, "
			+ " calificacion INTEGER "
		+ "); ";

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public HyLDbAdapter(Context ctx) {
        this.mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
        // Opening here runs onCreate on first use, so the seeded practices exist before any query
        // runs; the handle stays open until close.
        mDb = mDbHelper.getWritableDatabase();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION calls onUpgrade, which drops both tables and makes them
            // again with onCreate, so every rating is lost and the practices are seeded anew.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * All six seeded practices have visible 'S', so getListaOraciones shows them, and
         * recordatorio 'N', so they read as not reminded; hora and minutos stay NULL.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCRIPT_ORACIONES);
            db.execSQL(SCRIPT_REGISTROS);
            // The descripcion column carries an HTML file name, not descriptive text.
            db.execSQL("Insert into oraciones values(1, 'SANTA MISA', 'misa.html','N',NULL,NULL,'S')");
            db.execSQL("Insert into oraciones values(2, 'SANTO ROSARIO', 'rosario.html','N',NULL,NULL,'S')");
            db.execSQL("Insert into oraciones values(3, 'ORACIONES DEL CONSAGRADO', 'consagrado.html','N',NULL,NULL,'S')");
            db.execSQL("Insert into oraciones values(4, 'LECTIO DIVINA', 'lectio.html','N',NULL,NULL,'S')");
            db.execSQL("Insert into oraciones values(5, 'INTIMIDAD', 'intimidad.html','N',NULL,NULL,'S')");
            db.execSQL("Insert into oraciones values(6, 'LECTURA ESPIRITUAL', 'lectura.html','N',NULL,NULL,'S')");
        }

        /**
         * Drops registros before oraciones, then calls onCreate to rebuild and reseed both;
         * borrarTodo calls this directly to wipe everything.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS registros");
            db.execSQL("DROP TABLE IF EXISTS oraciones");
            onCreate(db);
        }
    }

    /**
     * Closing the helper closes mDb, so no other method may be called on this adapter afterwards.
     */
    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }
    
    /**
     * Must be paired with endTx; commit has to run between them or endTx rolls the changes back.
     */
    public void initTx(){
    	mDb.beginTransaction();
    }
    
    public void commit(){
    	mDb.setTransactionSuccessful();
    }
    /**
     * Commits if commit ran since initTx, otherwise rolls back every write made since initTx.
     */
    public void endTx(){
    	mDb.endTransaction();
    }

    /**
     * Returns a Registro holding only the matched row's id, or null when no row matches. The id is
     * concatenated into the SQL, so it must be a numeric string.
     */
    public Registro getCliente( String consecutivo) {

    	Cursor cursor=null;
    	Registro cliente = null;
    	try {
			String sql = "SELECT consecutivo, numide, razonsocial, direccion, ciudad, telefono, termino,notas, tipoprecio " + 
						" FROM clientes " + 
						" WHERE consecutivo = " + consecutivo;
			
			cursor = mDb.rawQuery(sql,null);
			
			if(!cursor.moveToFirst()) return cliente;
			
			cliente = new Registro();
			cliente.setConsecutivo(cursor.getString(0));
			
			return cliente;
			
		} finally{
			if(cursor!=null) cursor.close();
		}

    }

    /**
     * Returns one more than the largest consecutivo; IFNULL turns the NULL maximum of an empty
     * table into 0, giving 1. Example: ids 1, 2 and 5 give 6. The table name goes straight into
     * the query text.
     */
    public int getMaxTable(String stTabla){
    	Cursor cursor = null;
		try {
			String[] campos = new String[]{
					"IFNULL(MAX(consecutivo),0)+1"};
			cursor = mDb.query(stTabla, campos, null, null, null, null, null);
			if (!cursor.moveToFirst())
				return 1;
			return cursor.getInt(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
    }
 
    public void crearCliente(Registro cliente){
    	ContentValues initialValues = new ContentValues();
    	// A client without an id gets the next id plus 10000: an empty table gives 1 and so 10001,
    	// then the largest is 10001, giving 10002 plus 10000, so 20002. A given id is inserted as
    	// is.
    	if(cliente.getConsecutivo() == null){
    		int consecutivo = getMaxTable( "clientes");
    		cliente.setConsecutivo("" + (consecutivo + 10000));
    	}

    	initialValues.put("consecutivo", cliente.getConsecutivo());
    	mDb.insert("clientes", null, initialValues);
    }
    
    /**
     * Returns the visible practices in id order, one Oracion per row; when none are visible the
     * list is empty.
     */
    public  ArrayList<Oracion> getListaOraciones() {
    	Cursor cursor=null;
		ArrayList<Oracion> returnLst = new ArrayList<Oracion>();
		try {
			String stSql = "SELECT consecutivo, nombre, descripcion, recordatorio, hora, " +
							"minutos, visible " +
							"FROM oraciones "+
							"WHERE visible = 'S' ORDER BY consecutivo ";
			
			cursor = mDb.rawQuery(stSql, null);

			while (cursor.moveToNext()) {
				Oracion oracion = new Oracion();
				oracion.setConsecutivo(cursor.getString(0));
				oracion.setNombre(cursor.getString(1));
				oracion.setDescripcion(cursor.getString(2));
				// Both flags are compared with 'S', so any other text, such as the seeded 'N',
				// reads as false.
				oracion.setRecordar(cursor.getString(3).equals("S"));
				// hora and minutos are read as text; for the seeded rows they are NULL, so the
				// setters receive null.
				oracion.setHora(cursor.getString(4));
				oracion.setMinutos(cursor.getString(5));
				oracion.setVisible(cursor.getString(6).equals("S"));
				returnLst.add(oracion);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
    }

    /**
     * Joins detpedcli lines to producto for one order and returns one map per line; column 3 fills
     * both the valor and total keys.
     */
    public ArrayList<Map<String,String>> getListaProductosxPedido(String stIdPedido) {
    	Cursor cursor=null;
		ArrayList<Map<String,String>> returnLst = new ArrayList<Map<String,String>>();
		try {
			String stSql = "SELECT det.consecutivo,pro.imagen, pro.descripcion,det.total,det.cantidad,det.producto " +
							"FROM detpedcli det, producto pro " +
							"WHERE det.producto = pro.consecutivo " +
							"AND det.pedido = ? ";
			
			String[] stArgs = {stIdPedido};

			cursor = mDb.rawQuery(stSql, stArgs);

			while (cursor.moveToNext()) {
				Map<String, String> returnMap = new HashMap<String,String>();
				returnMap.put("consecutivo", cursor.getString(0));
				returnMap.put("imagen", cursor.getString(1));
				returnMap.put("nombre", cursor.getString(2));
				returnMap.put("valor", cursor.getString(3));
				returnMap.put("total", cursor.getString(3));
				returnMap.put("cantidad", cursor.getString(4));
				returnMap.put("producto", cursor.getString(5));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
    }

    /**
     * Lists every productos row in id order. Of the eighteen selected columns only indexes 0 to 2
     * and 14 to 17 go into each map; the per-size counts at 3 to 13 are read by no line here.
     */
    public ArrayList<Map<String,Object>> getListaProductos() {
    	Cursor cursor=null;
		ArrayList<Map<String,Object>> returnLst = new ArrayList<Map<String,Object>>();
		try {
			String stWhere="";
			String stSql = "SELECT consecutivo,referencia,descripcion," +
					"cant4,cant6,cant8,cant10,cant12,cant14,cant16,cants,cantm,cantl,cantxl," +
					"precio1,precio2,cantidad,tipo FROM productos pro " ;
			stSql += stWhere + " ORDER BY consecutivo";
			
			cursor = mDb.rawQuery(stSql, null);

			while (cursor.moveToNext()) {
				Map<String, Object> returnMap = new HashMap<String,Object>();
				returnMap.put("consecutivo", cursor.getString(0));
				returnMap.put("referencia", cursor.getString(1));
				returnMap.put("descripcion", cursor.getString(2));
				returnMap.put("precio1", cursor.getString(14));
				returnMap.put("precio2", cursor.getString(15));
				returnMap.put("cantidad", cursor.getString(16));
				returnMap.put("tipo", cursor.getString(17));

				returnLst.add(returnMap);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
    }

    /**
     * A non-blank filtro limits rows to references containing it; a blank or spaces-only filtro
     * leaves stArgs null and lists everything, and a null filtro throws at trim. Unlike the
     * unfiltered version, tipo is not copied into the maps.
     */
    public ArrayList<Map<String,Object>> getListaProductos(String filtro) {
    	Cursor cursor=null;
		ArrayList<Map<String,Object>> returnLst = new ArrayList<Map<String,Object>>();
		try {
			String stWhere="";
			String[] stArgs = null;
			if(!filtro.trim().equals("")) {
				stWhere=" WHERE referencia LIKE ? " ;
				// The wildcards go into the bound argument, so filtro AB becomes %AB% and matches
				// any reference containing AB.
				stArgs = new String[]{"%" + filtro + "%"};
			}
			String stSql = "SELECT consecutivo,referencia,descripcion," +
					"cant4,cant6,cant8,cant10,cant12,cant14,cant16,cants,cantm,cantl,cantxl," +
					"precio1,precio2,cantidad,tipo FROM productos pro " ;
			stSql += stWhere + " ORDER BY consecutivo";
			
			cursor = mDb.rawQuery(stSql, stArgs);

			while (cursor.moveToNext()) {
				Map<String, Object> returnMap = new HashMap<String,Object>();
				returnMap.put("consecutivo", cursor.getString(0));
				returnMap.put("referencia", cursor.getString(1));
				returnMap.put("descripcion", cursor.getString(2));
				returnMap.put("precio1", cursor.getString(14));
				returnMap.put("precio2", cursor.getString(15));
				returnMap.put("cantidad", cursor.getString(16));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
    }

/**
 * Gives the new line the next free id and writes that id back into the caller's map, so the caller
 * can refer to the inserted row. Values are turned into text by concatenation, so a missing key is
 * stored as the text null.
 */
public void guardarProductoxPedido( Map productoActual) {
    	
    	int consecutivo = getMaxTable("detallespedido");
    	ContentValues initialValues = new ContentValues();
    	productoActual.put("consecutivo", ""+consecutivo);
    	initialValues.put("consecutivo", ""+consecutivo);
    	
    	initialValues.put("producto", (String) productoActual.get("producto"));
		initialValues.put("pedido", (String) productoActual.get("pedido"));
		initialValues.put("cant4", "" + productoActual.get("cant4"));
		initialValues.put("cant6", "" + productoActual.get("cant6"));
		initialValues.put("cant8", "" + productoActual.get("cant8"));
		initialValues.put("cant10", "" + productoActual.get("cant10"));
		initialValues.put("cant12", "" + productoActual.get("cant12"));
		initialValues.put("cant14", "" + productoActual.get("cant14"));
		initialValues.put("cant16", "" + productoActual.get("cant16"));
		// The map keys for these four sizes are cantS, cantM, cantL and cantXL, while the columns
		// are lowercase.
		initialValues.put("cants", "" + productoActual.get("cantS"));
		initialValues.put("cantm", "" + productoActual.get("cantM"));
		initialValues.put("cantl", "" + productoActual.get("cantL"));
		initialValues.put("cantxl", "" + productoActual.get("cantXL"));
		initialValues.put("precio", "" + productoActual.get("precio"));

		mDb.insert("detallespedido", null, initialValues);

    }

    /**
     * With no id it inserts a new row under getMaxTable's next id; otherwise it overwrites the row
     * with that id, and a non-numeric id throws NumberFormatException at parseInt. fecha goes
     * through sd, so it matches the strings getRegistrosxFecha searches for.
     */
    public void crearRegistro(Registro registro){
    	ContentValues initialValues = new ContentValues();
    	int consecutivo;
    	if(registro.getConsecutivo() == null){
    		consecutivo = getMaxTable( "registros");
    	}else {
    		consecutivo = Integer.parseInt(registro.getConsecutivo());
    	}

    	initialValues.put("consecutivo", "" + consecutivo);
    	initialValues.put("oracion", registro.getOracion());
		initialValues.put("fecha", sd.format(registro.getFecha()));
		initialValues.put("calificacion", registro.getCalificacion());
		
		// The same null test picks insert or update; an id given for a row that does not exist
		// updates nothing.
		if(registro.getConsecutivo() == null){
    		mDb.insert("registros", null, initialValues);
    	} else {
    		mDb.update("registros", initialValues, "consecutivo=" + consecutivo, null);
    	}
    }
 
    /**
     * Deletes one order line by its own id, then recomputes the order's totals from the lines
     * left. stPedido fills all three placeholders, and IFNULL gives 0 when no lines remain.
     * Example: remaining lines whose size counts sum to 5 and 7, priced 100 and 50, give cantidad
     * 12 and precio 150.
     */
    public void borrarProductoxPedido( String stIdProducto, String stPedido) {
    	
    	String stSql = "DELETE FROM detallespedido WHERE consecutivo = ? ";
		String[] stArgs=new String[]{stIdProducto};
    	mDb.execSQL(stSql,stArgs);
    	
    	stSql = "UPDATE pedidos set " +
				"cantidad = (SELECT IFNULL(SUM(cant4+cant6+cant8+cant10+cant12+cant14+cant16+cants+cantm+cantl+cantxl),0) " +
				"FROM detallespedido WHERE pedido = ? )," +
				"precio = (SELECT IFNULL(SUM(precio),0) FROM detallespedido WHERE pedido = ?) " +
				"WHERE consecutivo = ?";
		String[] stArgsa=new String[]{stPedido,stPedido,stPedido};
    	mDb.execSQL(stSql,stArgsa);
    }

    public void actualizarTotalPedido( Oracion ped) {
    	
    	String stSql = "UPDATE pedidos " +
				" set cantidad = cantidad+ ?, " +
				" precio = precio + ? " +
				"WHERE consecutivo = ?";
		
    	String[] stArgs = new String[]{
				ped.getConsecutivo()
		};

		mDb.execSQL(stSql, stArgs);
    }

    /**
     * Returns one order joined with its client as a map of strings, or null when the id matches
     * nothing; the sincronizado column is stored under the key sicronizado.
     */
    public Map<String, String> getPedido( String stIdPedido) {
    	Cursor cursor=null;
		try {
			String stSql = "SELECT ped.consecutivo, cli.negocio, ped.total,cli.numide,ped.sincronizado, cli.razonsocial "+
							"FROM pedcli ped, clientes cli " +
							"WHERE ped.cliente = cli.consecutivo " +
							"AND ped.consecutivo = ?";
			
			String[] stArgs = {stIdPedido};
			
			cursor = mDb.rawQuery(stSql, stArgs);

			if(!cursor.moveToNext()) return null;
			
			Map<String, String> map = new HashMap<String,String>();
			map.put("consecutivo", cursor.getString(0));
			map.put("negocio", cursor.getString(1));
			map.put("total", cursor.getString(2));
			map.put("numide", cursor.getString(3));
			map.put("sicronizado", cursor.getString(4));
			map.put("razonsocial", cursor.getString(5));
			
			return map;

		} finally {
			if (cursor != null) cursor.close();
		}

    }
   
    /**
     * True when detpedcli already has a line for this pedido and product; the product id comes
     * from the map's consecutivo key, not a producto key.
     */
    public boolean existeProductoxPedido(Map productoMap) {
    	Cursor cursor=null;
		try {
			String stSql = "SELECT 1 FROM detpedcli WHERE pedido = ? AND producto = ?";
			String[] stArgs = new String[]{(""+productoMap.get("pedido")),(""+productoMap.get("consecutivo"))};
			
			cursor = mDb.rawQuery(stSql, stArgs);
			
			return cursor.moveToNext() ;

		} finally {
			if (cursor != null) cursor.close();
		}
		
    }    
    
    /**
     * True when a producto row with this id exists.
     */
    public boolean existeProducto(String producto) {
    	Cursor cursor=null;
		try {
			String stSql = "SELECT 1 FROM producto WHERE consecutivo = ? ";
			String[] stArgs = new String[]{producto};
			
			cursor = mDb.rawQuery(stSql, stArgs);

			return cursor.moveToNext();
		} finally {
			if (cursor != null)
				cursor.close();
		}

    }

    
    /**
     * Adds to an existing line: cantidad grows by the map's cantidad and total by valor times
     * cantidad, so valor 1200 and cantidad 3 add 3 units and 3600. Both values must parse as int,
     * or NumberFormatException is thrown before any update.
     */
    public void actualizarProductoxPedido( Map productoMap) {

    	int inValor = Integer.parseInt("" + productoMap.get("valor"));
    	int cantidad = Integer.parseInt("" + productoMap.get("cantidad"));
		int inTotal = inValor * cantidad;

    	String stSql = "UPDATE detpedcli set cantidad = cantidad + ?, total = total + ? WHERE pedido = ? AND producto = ?";
		String[] stArgs = new String[]{""+productoMap.get("cantidad"),""+inTotal,""+productoMap.get("pedido"),""+productoMap.get("consecutivo")};
    	
    	mDb.execSQL(stSql,stArgs);
    }

    /**
     * Returns the nota of one pedcli row, or an empty string when no row matches.
     */
    public String getNotaPedido( String stIdPedido) {
    	Cursor cursor=null;
		try {
			
			cursor = mDb.query("pedcli", new String[]{"nota"}, "consecutivo = ?", new String[]{stIdPedido}, null, null, null);
	
			if(!cursor.moveToFirst()) return "";
			
			return cursor.getString(0);
			
		} finally{
			if(cursor!=null) cursor.close();
		}
    }

	public void actualizarNota( Oracion ped) {
		String stSql = "UPDATE pedidos set observacion = ? WHERE consecutivo = ?";
		String[] stArgs=new String[]{ped.getConsecutivo()};

		mDb.execSQL(stSql,stArgs);
	}

	/**
	 * Goes through onUpgrade, so both tables are dropped, rebuilt and reseeded with the six
	 * practices, and every rating is lost.
	 */
	public void borrarTodo() {
		mDbHelper.onUpgrade(mDb, 0, 0);
	}

	/**
	 * Lists every client with razonsocial under the key nombre, in no set order since the query
	 * has no ORDER BY.
	 */
	public List<Map<String,String>> getListaClientes() {
		Cursor cursor=null;
		ArrayList<Map<String,String>> returnLst = new ArrayList<Map<String,String>>();
		try {

			String stSql = "SELECT razonsocial, direccion, telefono, consecutivo FROM clientes " ;

			cursor = mDb.rawQuery(stSql, null);

			while (cursor.moveToNext()) {
				Map<String, String> returnMap = new HashMap<String,String>();
				returnMap.put("nombre", cursor.getString(0));
				returnMap.put("direccion", cursor.getString(1));
				returnMap.put("telefono", cursor.getString(2));
				returnMap.put("consecutivo", cursor.getString(3));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * The arguments are bound server first, then id, matching the placeholder order rather than
	 * the parameter order.
	 */
	public void setPedidoSincronizado( String stConsecutivo,String stServidor) {
		String stSql = "UPDATE pedidos set servidor = ? WHERE consecutivo = ?";
		String[] stArgs=new String[]{stServidor, stConsecutivo};

		mDb.execSQL(stSql,stArgs);
	}

	/**
	 * True when datosmaestras has a row with this id.
	 */
	public boolean existeMaestra(String stConsecutivo) {
		Cursor cursor=null;
		try {
			String stSql = "SELECT 1 FROM datosmaestras WHERE consecutivo = ? ";
		
			String[] stArgs = new String[]{stConsecutivo};
			
			cursor = mDb.rawQuery(stSql, stArgs);

			return cursor.moveToNext();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
		
	/**
	 * Overwrites a producto row from a map; a missing key is written as the text null because of
	 * the concatenation.
	 */
	public void actualizarProducto(Map tmpMap) {

		String stSql = "UPDATE producto set codpro = ?, descripcion = ?,valornormal = ?,imagen = ?,codcat = ? " +
				" WHERE consecutivo = ?";

		String[] stArgs = new String[]{""+tmpMap.get("codpro"),""+tmpMap.get("descripcion"),""+tmpMap.get("valornormal")
				,""+tmpMap.get("imagen"),""+tmpMap.get("codcat"),""+tmpMap.get("consecutivo")};

		mDb.execSQL(stSql,stArgs);
	}

	/**
	 * Deletes pedcli rows dated before the given day and marked 'S' in sincronizado; julianday
	 * compares the yyyy-MM-dd texts as dates, so rows on the given day itself are kept.
	 */
	public void borrarPedidos(Date udoOld) {
		String stFecha = sd.format(udoOld);
		String stSql = "DELETE FROM pedcli WHERE julianday(fecha) < julianday(?) AND sincronizado = 'S' ";
		String[] stArgs=new String[]{stFecha};
		mDb.execSQL(stSql,stArgs);
	}

	/**
	 * Returns one map per distinct city, with the city name under both consecutivo and nombre, so
	 * the same value serves as key and label.
	 */
	public List getCiudades() {
		Cursor cursor=null;
		ArrayList<Map> returnLst = new ArrayList<Map>();
		try {
			String stSql = "SELECT DISTINCT(ciudad) FROM clientes ORDER BY ciudad";
		
			cursor = mDb.rawQuery(stSql, null);

			while (cursor.moveToNext()) {
				Map<String,String> returnMap = new HashMap<String,String>();
				returnMap.put("consecutivo", cursor.getString(0));
				returnMap.put("nombre", cursor.getString(0));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Matches clients whose razonsocial contains nombre; LIKE already ignores ASCII case, so the
	 * uppercasing only changes matches on other letters. A null nombre throws.
	 */
	public List getListaClientes(String nombre) {
		Cursor cursor=null;
		ArrayList<Map> returnLst = new ArrayList<Map>();
		try {
			String stSql = "SELECT razonsocial, direccion, telefono,consecutivo FROM clientes " +
							"WHERE razonsocial LIKE ? " ;
			String[] stArgs = new String[]{"%" + nombre.toUpperCase() + "%"};

			cursor = mDb.rawQuery(stSql, stArgs);
	
			while (cursor.moveToNext()) {
				Map<String,String> returnMap = new HashMap<String,String>();
				returnMap.put("nombre", cursor.getString(0));
				returnMap.put("direccion", cursor.getString(1));
				returnMap.put("telefono", cursor.getString(2));
				returnMap.put("consecutivo", cursor.getString(3));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally{
			if(cursor!=null) cursor.close();
		}
	}

	/**
	 * A null city lists every client, otherwise only that city's; the where text ends in a space
	 * so ORDER BY stays a separate word.
	 */
	public List<Map> getListaClientesCombo(String stCiudad) {
		String where 		= "";
		String[] stArgs = null;
		if(stCiudad!=null) {
			where = "WHERE ciudad = ? ";
			stArgs = new String[]{stCiudad};
		}
		
		Cursor cursor=null;
		ArrayList<Map> returnLst = new ArrayList<Map>();
		try {
			String stSql = "SELECT consecutivo, razonsocial, tipoprecio FROM clientes " + 
							where +
							"ORDER BY razonsocial";
			
			cursor = mDb.rawQuery(stSql, stArgs);
	
			while (cursor.moveToNext()) {
				Map<String,String> returnMap = new HashMap<String,String>();
				returnMap.put("consecutivo", cursor.getString(0));
				returnMap.put("nombre", cursor.getString(1));
				returnMap.put("tipoprecio",cursor.getString(2));
				returnLst.add(returnMap);
			}
			return returnLst;

		} finally{
			if(cursor!=null) cursor.close();
		}
	}


	/**
	 * Empties the table but keeps its structure, unlike borrarTodo.
	 */
	public void borrarMaestras() {
		mDb.execSQL("DELETE FROM datosmaestras");
	}
	
	public void borrarClientes() {
		mDb.execSQL("DELETE FROM clientes");
	}

	public void borrarProductos() {
		mDb.execSQL("DELETE FROM productos");
	}
	
	public void actualizarEstadoPedido(Oracion ped) {
		String stSql = "UPDATE pedidos  set estado = ? WHERE consecutivo = ?";
		
		String[] stArgs = new String[]{ped.getConsecutivo()};

		mDb.execSQL(stSql, stArgs);
	}

	/**
	 * Deletes one rating by its id; an unknown id deletes nothing.
	 */
	public void borrarRegistro(String consecutivo) {
		String stSql = "DELETE FROM registros WHERE consecutivo = ?";
		String[] stArgs=new String[]{consecutivo};
		mDb.execSQL(stSql,stArgs);
		
	}

	/**
	 * Returns a Registro for each client whose termino is SYNCRO, holding only its id.
	 */
	public List<Registro> getListaClientesxSyncro() {
		Cursor cursor=null;
		List<Registro> lista = new ArrayList<Registro>();
		try {
			String sql = "SELECT consecutivo, numide, razonsocial, direccion, ciudad, telefono, termino,notas, tipoprecio " + 
						" FROM clientes " + 
						" WHERE termino = 'SYNCRO'";
			
			cursor = mDb.rawQuery(sql,null);
			
			while(cursor.moveToNext()){
			
				Registro cliente = new Registro();
				
				cliente.setConsecutivo(cursor.getString(0));
				
				lista.add(cliente);
				
				
			} 
			return lista;
			
		} finally{
			if(cursor!=null) cursor.close();
		}
	}

	/**
	 * Returns one day's ratings keyed by the oracion column as text, so callers can look up each
	 * practice's rating for that day. If two rows share a practice on that day, the one read later
	 * replaces the earlier. The date text comes from sd, matching what crearRegistro stored.
	 */
	public Map getRegistrosxFecha(Date udoFecha) {
		Cursor cursor=null;
		Map map = new HashMap();
		try {
			String sql = "SELECT consecutivo, oracion, calificacion, fecha " +
							" FROM registros " + 
							" WHERE fecha = '" + sd.format(udoFecha) + "'";
			
			cursor = mDb.rawQuery(sql,null);
			
			while(cursor.moveToNext()){
			
				Registro reg = new Registro();
				
				reg.setConsecutivo(cursor.getString(0));
				reg.setOracion(cursor.getString(1));
				reg.setCalificacion(cursor.getString(2));
				// A ParseException here is caught below, and the map keeps only the rows read
				// before it.
				reg.setFecha(sd.parse(cursor.getString(3)));
				
				map.put(cursor.getString(1), reg);
			}
		} catch (Exception e) {
			// on error, return whatever was read so far
		} finally{
			if(cursor!=null) cursor.close();
		}
		
		
		return map;
	}

	/**
	 * Counts and averages ratings per practice between two dates, both included. paramMap must
	 * hold Calendar values under feinicial and fefinal; dias is copied unchanged into each row as
	 * total. Example: ratings 4, 5 and 3 for one practice in range give veces 3 and promedio 4.0.
	 */
	public List<Map> getEstadisticas(Map paramMap) {
		Cursor cursor=null;
		Date udoInicial = ((Calendar) paramMap.get("feinicial")).getTime();
		Date udoFinal = ((Calendar) paramMap.get("fefinal")).getTime();
		ArrayList<Map> lst = new ArrayList<Map>();
		try {
			// sd drops the time of day from both bounds, so the comparison is by date alone and
			// ratings on the final day are counted.
			String sql = "SELECT o.nombre, COUNT(1) as veces, avg(r.calificacion) as promedio,o.consecutivo " +
							" FROM registros r, oraciones o " + 
							" WHERE r.fecha >= '" + sd.format(udoInicial) + "' "+
							" AND r.fecha <= '" + sd.format(udoFinal) + "'" +
							" AND r.oracion = o.consecutivo" + 
							" GROUP BY o.nombre ";
			
			cursor = mDb.rawQuery(sql,null);
			
			while(cursor.moveToNext()){
				Map reg = new HashMap();
			
				reg.put("oracion", cursor.getString(0));
				reg.put("veces", cursor.getString(1));
				reg.put("promedio", cursor.getString(2));
				reg.put("total", paramMap.get("dias"));
				reg.put("consoracion", cursor.getString(3));
				
				lst.add(reg);
			}
		} catch (Exception e) {
			// on error, return whatever was read so far
		} finally{
			if(cursor!=null) cursor.close();
		}
		
		
		return lst;
	}

	/**
	 * Returns the earliest fecha in registros, or null when the table is empty, since MIN then
	 * gives NULL, or when the text does not parse. Text MIN gives the earliest date because of the
	 * yyyy-MM-dd format.
	 */
	public Date getFechaMinima() {
		Cursor cursor=null;
		Date date = null;
		try {
			String sql = "SELECT MIN(fecha) fecha FROM registros ";
			
			cursor = mDb.rawQuery(sql,null);
			
			if(cursor.moveToFirst()) {
				String fecha = cursor.getString(0);
				if(fecha != null) date = sd.parse(fecha);
			}
		} catch (ParseException e) {
			// unparseable date: no minimum date
		} finally{
			if(cursor!=null) cursor.close();
		}
		
		return date;
	}




}
