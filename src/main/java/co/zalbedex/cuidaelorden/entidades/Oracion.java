/*
 * A bean for one practice, filled through setters. Only consecutivo, a String rather than a
 * number, and nombre have getters to read it back.
 */
package co.zalbedex.cuidaelorden.entidades;

/**
 * One of the daily practices, a row of the oraciones table.
 */
public class Oracion {
	private String consecutivo;
	private String nombre;
	private String descripcion;
	private boolean recordar;
	/**
	 * hora and minutos are kept as Strings, not parsed numbers.
	 */
	private String hora;
	private String minutos;
	private boolean visible;

	public String getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(String consecutivo) {
		this.consecutivo = consecutivo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setRecordar(boolean recordar) {
		this.recordar = recordar;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public void setMinutos(String minutos) {
		this.minutos = minutos;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
