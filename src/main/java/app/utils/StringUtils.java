package app.utils;

import java.text.Collator;

public class StringUtils {
	private static final Collator collator=Collator.getInstance();

	/**
	 * Compara alfabéticamente los strings source y target. 
	 * @param source el primer string a comparar
	 * @param target el segundo string a comparar
	 * @return menor que 0 si source es menor que target, cero si son iguales y mayor que 0 en caso contrario.
	 */
	public static int compare(String source, String target){
		// Primary strength ignores differences such as case in most locales.
		return compare(source, target, Collator.PRIMARY);
	}
	/**
	 * Compara alfabéticamente los strings source y target. 
	 * 0 = Collator.PRIMARY
	 * 1 = Collator.SECONDARY
	 * 2 = Collator.TERTIARY
	 * 3 = Collator.IDENTICAL
	 * @param source el primer string a comparar
	 * @param target el segundo string a comparar
	 * @param strength el nivel de fuerza de comparación
	 * @return menor que 0 si source es menor que target, cero si son iguales y mayor que 0 en caso contrario.
	 */
	public static int compare(String source, String target, int strength){
		// The collator is shared and uses the default locale, so its strength is set again before
		// every comparison, with one thread at a time.
		synchronized (collator) {
			collator.setStrength(strength);
			return collator.compare(source, target);
		}
	}
	
	public static String getSubStringLastOccurrence(String str, String sep){
		if(str!=null){
		    // This returns the text after the last sep, or the whole string when sep is absent.
		    // The +1 skips a single character, so "a.b.c" with "." gives "c". A null str gives "".
		    return str.substring(str.lastIndexOf(sep)+1);
        }
        return "";
	}
}
