/*
 * Contract for classes that can save a rated Registro through guardarRegistro.
 */
package co.zalbedex.cuidaelorden;

import co.zalbedex.cuidaelorden.entidades.Registro;

public interface Calificable 
{
	public void guardarRegistro(Registro reg);
}
