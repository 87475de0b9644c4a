/*
 * Tests how VCFinfo maps one parsed vCard to its labelled fields. Each test wraps a few property
 * lines in a card named Anna Berg, parses it with ez-vcard and checks values in the map that
 * fields returns.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import ezvcard.Ezvcard;

class VCFinfoTest {

	/**
	 * Each line passed in must end with CRLF; first takes the only card parsed.
	 */
	static Map<String, String> fields(String lines) {
		return new VCFinfo(Ezvcard.parse("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Berg;Anna;;;\r\n" + lines + "END:VCARD\r\n").first())
				.fields();
	}

	@Test
	void phonesGoToTheirSlotsAndAFaxIsNoHomeOrBusinessPhone() {
		// Types combine: HOME,FAX and WORK,FAX go to the fax slots rather than the phone slots,
		// and PREF,CELL goes to Preferred Phone, not Mobile Phone.
		Map<String, String> fields = fields("TEL;TYPE=HOME,FAX:1\r\nTEL;TYPE=HOME:2\r\nTEL;TYPE=WORK,FAX:8\r\nTEL;TYPE=WORK:3\r\nTEL;TYPE=PREF,CELL:4\r\n"
				+ "TEL;TYPE=CELL:5\r\nTEL;TYPE=PAGER:6\r\nX-MS-TEL;TYPE=ASSISTANT:7\r\n");
		assertEquals("1", fields.get("Home Fax"));
		assertEquals("2", fields.get("Home Phone"));
		assertEquals("3", fields.get("Business Phone"));
		assertEquals("8", fields.get("Business Fax"));
		assertEquals("4", fields.get("Preferred Phone"));
		assertEquals("5", fields.get("Mobile Phone"));
		assertEquals("6", fields.get("Pager"));
		assertEquals("7", fields.get("Assistant Phone"));
	}

	@Test
	void aCompactAnniversaryIsReordered() {
		// Only the eight-digit form is reordered, from 20150614 to 14-06-2015; other forms such as
		// 2015/06/14 or a bare 2015 are kept as given.
		assertEquals("14-06-2015", fields("X-MS-ANNIVERSARY:20150614\r\n").get("Anniversary"));
		assertEquals("2015/06/14", fields("X-MS-ANNIVERSARY:2015/06/14\r\n").get("Anniversary"));
		assertEquals("2015", fields("item1.X-ABDATE:2015\r\nitem1.X-ABLabel:_$!<Anniversary>!$_\r\n").get("Anniversary"));
	}

	@Test
	void groupedLabelsNameTheSpouseAndTheAnniversary() {
		// Spouse joins X-MS-SPOUSE with the grouped name labelled Spouse as "Bo, Cy"; the grouped
		// date labelled Anniversary is reordered like X-MS-ANNIVERSARY.
		Map<String, String> fields = fields("X-MS-SPOUSE:Bo\r\nitem1.X-ABRELATEDNAMES:Cy\r\nitem1.X-ABLabel:_$!<Spouse>!$_\r\n"
				+ "item2.X-ABDATE:20010203\r\nitem2.X-ABLabel:_$!<Anniversary>!$_\r\n");
		assertEquals("Bo, Cy", fields.get("Spouse"));
		assertEquals("03-02-2001", fields.get("Anniversary"));
	}

	@Test
	void aHomeAddressLabelWinsOverItsParts() {
		// The LABEL parameter replaces the home address parts; the untyped address goes to Other
		// Address, joining street and city with " \n" and leaving out empty parts.
		Map<String, String> fields = fields("ADR;TYPE=HOME;LABEL=\"1 Elm St, Oslo\":;;1 Elm St;Oslo;;;NO\r\n"
				+ "ADR:;;9 Oak Rd;Bergen;;;\r\n");
		assertEquals("1 Elm St, Oslo", fields.get("Home Address"));
		assertEquals("9 Oak Rd \nBergen", fields.get("Other Address"));
	}
}
