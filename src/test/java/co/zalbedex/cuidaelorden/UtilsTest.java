/*
 * Checks that Utils.encode turns each accented vowel, lower or upper case, and ñ into its plain
 * letter, and leaves other characters as they are.
 */
package co.zalbedex.cuidaelorden;

import static org.junit.Assert.assertEquals;

import co.zalbedex.cuidaelorden.utils.Utils;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void encodeCambiaCadaLetraConTilde() {
		assertEquals("Cancion de Jose, El nino aqui, Unico", Utils.encode("Canci\u00f3n de Jos\u00e9, \u00c9l ni\u00f1o aqu\u00ed, \u00danico"));
	}
}
