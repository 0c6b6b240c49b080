/*
 * Mutable holder for one oracion's rating on one day. The diario fragment fills it with the
 * oracion key, the linked Oracion object, the shown date and a rating kept as text.
 */
package co.zalbedex.cuidaelorden.entidades;

import java.util.Date;

public class Registro {
	private String consecutivo;
	private String oracion;
	/**
	 * Rating as text. Null or empty means unrated; any other value must parse with
	 * Float.parseFloat.
	 */
	private String calificacion;
	private Oracion oracionObj;
	private Date fecha;

	public String getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(String consecutivo) {
		this.consecutivo = consecutivo;
	}

	public String getOracion() {
		return oracion;
	}

	public void setOracion(String oracion) {
		this.oracion = oracion;
	}

	public String getCalificacion() {
		return calificacion;
	}

	public void setCalificacion(String calificacion) {
		this.calificacion = calificacion;
	}

	public Oracion getOracionObj() {
		return oracionObj;
	}

	public void setOracionObj(Oracion oracionObj) {
		this.oracionObj = oracionObj;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

}
