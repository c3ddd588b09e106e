package app.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Esta instancia representa un dirección ip. Al ser un java bean puede ser usada como
 * managed bean en faces-config.xml.
 */
public class IPAddress implements Comparable<IPAddress>, Serializable {

	private static final long serialVersionUID = 8533053892373291253L;

	/**
	 * The four octets in order, index 0 first. get(field) reads them by position 1 to 4. All are
	 * null until a setter runs, so a bean made with the no-argument constructor starts empty.
	 */
	private final Integer[] par = new Integer[4];

	public IPAddress() {
		super();
	}

	public IPAddress(Integer par1, Integer par2, Integer par3, Integer par4) {
		super();
		setPar1(par1);
		setPar2(par2);
		setPar3(par3);
		setPar4(par4);
	}

	/**
	 * Método estático que determina si la cadena indicada es una dirección de ip
	 * válida.
	 */
	public static boolean isValidIp(String ip) {
		if (ip != null && !ip.equals("")) {
			String[] cadena = ip.split("[.]");

			if (cadena.length != 4) {
				return false;
			}

			// Each part must be digits starting with a nonzero digit, so "0" and padded parts like
			// "01" return false.
			if ((!cadena[0].matches("^[1-9]+[0-9]*$"))
					|| (!cadena[1].matches("^[1-9]+[0-9]*$"))
					|| (!cadena[2].matches("^[1-9]+[0-9]*$"))
					|| (!cadena[3].matches("^[1-9]+[0-9]*$"))) {
				return false;
			}

			if ((new Integer(cadena[0]).intValue() > 0)
					&& (new Integer(cadena[0]).intValue() < 255)
					&& (new Integer(cadena[1]).intValue() > 0)
					&& (new Integer(cadena[1]).intValue() < 255)
					&& (new Integer(cadena[2]).intValue() > 0)
					&& (new Integer(cadena[2]).intValue() < 255)
					&& (new Integer(cadena[3]).intValue() > 0)
					&& (new Integer(cadena[3]).intValue() < 255)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Método estático que permite convertir una cadena de caracteres a un ip.
	 */
	public static IPAddress parseIp(String ip) {
		// A null string throws NullPointerException here, before the try. Inside it, too few parts,
		// non-numeric text or an octet outside 1 to 254 become IllegalArgumentException. Parts
		// after the fourth are ignored.
		String[] cadena = ip.split("[.]");
		try {
			return new IPAddress(new Integer(cadena[0]), new Integer(
					cadena[1]), new Integer(cadena[2]), new Integer(cadena[3]));
		} catch (Exception ex) {
			throw new IllegalArgumentException("El ip no es un valor válido.");
		}
	}

	/**
	 * Método estático que devuelve la distancia entre las ips ip1 e ip2.
	 */
	public static long rangeCount(IPAddress ip1, IPAddress ip2) {
		return (ip1.get(1) - ip2.get(1)) * 256L * 256 * 256
				+ (ip1.get(2) - ip2.get(2)) * 256 * 256 + (ip1.get(3)
				- ip2.get(3)) * 256 + (ip1.get(4) - ip2.get(4));
	}

	/**
	 * Devuelve el valor del par con la posición indicada (de 1 a 4).
	 */
	public Integer get(int field) {
		// field must be 1 to 4; anything else throws ArrayIndexOutOfBoundsException.
		return par[field - 1];
	}

	public Integer getPar1() {
		return par[0];
	}

	public void setPar1(Integer par1) {
		if (par1 == null || par1 <= 0 || par1 >= 255) {
			throw new IllegalArgumentException("El valor del par no es válido.");
		}
		par[0] = par1;
	}

	public Integer getPar2() {
		return par[1];
	}

	public void setPar2(Integer par2) {
		if (par2 == null || par2 <= 0 || par2 >= 255) {
			throw new IllegalArgumentException("El valor del par no es válido.");
		}
		par[1] = par2;
	}

	public Integer getPar3() {
		return par[2];
	}

	public void setPar3(Integer par3) {
		if (par3 == null || par3 <= 0 || par3 >= 255) {
			throw new IllegalArgumentException("El valor del par no es válido.");
		}
		par[2] = par3;
	}

	public Integer getPar4() {
		return par[3];
	}

	public void setPar4(Integer par4) {
		if (par4 == null || par4 <= 0 || par4 >= 255) {
			throw new IllegalArgumentException("El valor del par no es válido.");
		}
		par[3] = par4;
	}

	/* Object methods */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((par[0] == null) ? 0 : par[0].hashCode());
		result = prime * result + ((par[1] == null) ? 0 : par[1].hashCode());
		result = prime * result + ((par[2] == null) ? 0 : par[2].hashCode());
		result = prime * result + ((par[3] == null) ? 0 : par[3].hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof IPAddress))
			return false;
		IPAddress other = (IPAddress) obj;
		if (par == null) {
			if (other.par != null)
				return false;
		} else if (!Arrays.equals(par, other.par))
			return false;
		return true;
	}

	@Override
	public int compareTo(IPAddress o) {
		// Decides on the first octet that differs, so the result follows numeric address order.
		// Unboxing throws NullPointerException when an octet is unset.
		for (int i = 1; i < 5; i++) {
			if (this.get(i) < o.get(i))
				return -1;
			else if (this.get(i) > o.get(i))
				return 1;
		}
		return 0;
	}

	@Override
	public String toString() {
		// Unset octets are printed as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(par[0]);
		sb.append('.');
		sb.append(par[1]);
		sb.append('.');
		sb.append(par[2]);
		sb.append('.');
		sb.append(par[3]);
		return sb.toString();
	}

}
