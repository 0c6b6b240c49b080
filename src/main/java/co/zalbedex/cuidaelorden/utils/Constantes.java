/*
 * Shared string codes for two prices, three states and two types; all seven are distinct digits,
 * so codes from different groups never compare equal.
 */
package co.zalbedex.cuidaelorden.utils;

public final class Constantes {
    public final static String PRECIO1 = "1";
    public final static String PRECIO2 = "2";

    /**
     * The state codes carry on from the price codes instead of restarting at "1".
     */
    public final static String ESTADO_INGRESADO = "3";
    public final static String ESTADO_DESPACHADO = "4";
    public final static String ESTADO_ANULADO = "5";
    public final static String TIPO_ADULTO = "6";
    public final static String TIPO_INFANTIL = "7";



}
