/*
 * Unit tests that pin down IPAddress: which strings count as valid, how parseIp splits and rejects
 * input, how addresses compare and how far apart two addresses are.
 */
package app.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPAddressTest {

	@Test
	public void isValidIpAcceptsOnlyFourOctetsFrom1To254() {
		assertTrue(IPAddress.isValidIp("10.1.1.254"));
		assertFalse(IPAddress.isValidIp("10.0.1.1"));
		assertFalse(IPAddress.isValidIp("10.1.1.255"));
		assertFalse(IPAddress.isValidIp("10.01.1.1"));
		assertFalse(IPAddress.isValidIp("10.1.1"));
		assertFalse(IPAddress.isValidIp("10.1.1.1.1"));
		assertFalse(IPAddress.isValidIp("a.1.1.1"));
		assertFalse(IPAddress.isValidIp(""));
		assertFalse(IPAddress.isValidIp(null));
	}

	@Test
	public void parseReadsTheOctetsInOrder() {
		IPAddress ip = IPAddress.parseIp("192.168.3.4");
		// get is one-based: position 1 is the first octet.
		assertEquals(Integer.valueOf(192), ip.get(1));
		assertEquals(Integer.valueOf(4), ip.get(4));
		assertEquals("192.168.3.4", ip.toString());
		assertEquals(new IPAddress(192, 168, 3, 4), ip);
	}

	@Test(expected = IllegalArgumentException.class)
	public void parseRefusesText() {
		IPAddress.parseIp("10.1.x.1");
	}

	@Test(expected = IllegalArgumentException.class)
	public void parseRefusesAnOctetAbove254() {
		IPAddress.parseIp("10.300.1.1");
	}

	@Test(expected = IllegalArgumentException.class)
	public void parseRefusesMissingOctets() {
		IPAddress.parseIp("10.1.1");
	}

	@Test
	public void compareFollowsTheFirstOctetThatDiffers() {
		// compareTo returns exactly -1, 0 or 1, decided by the first octet that differs, so 2 < 3
		// in the third octet outweighs 200 > 1 in the fourth.
		assertEquals(-1, IPAddress.parseIp("10.1.2.200").compareTo(IPAddress.parseIp("10.1.3.1")));
		assertEquals(1, IPAddress.parseIp("11.1.1.1").compareTo(IPAddress.parseIp("10.200.200.200")));
		assertEquals(0, IPAddress.parseIp("10.1.1.1").compareTo(IPAddress.parseIp("10.1.1.1")));
	}

	@Test
	public void rangeCountStepsAcrossOctets() {
		assertEquals(4, IPAddress.rangeCount(IPAddress.parseIp("10.1.1.5"), IPAddress.parseIp("10.1.1.1")));
		assertEquals(256, IPAddress.rangeCount(IPAddress.parseIp("10.1.2.1"), IPAddress.parseIp("10.1.1.1")));
		assertEquals(16777216L, IPAddress.rangeCount(IPAddress.parseIp("11.1.1.1"), IPAddress.parseIp("10.1.1.1")));
		assertEquals(-4, IPAddress.rangeCount(IPAddress.parseIp("10.1.1.1"), IPAddress.parseIp("10.1.1.5")));
	}
}
