/*
 * Parses every vCard in one fixed local file as UTF-8 with ez-vcard and prints each card.
 * testMethod separately prints how many anniversaries a given card has and then each one.
 */
package code;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Anniversary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TestClass {

	public static void testMethod(VCard vcard) {
		List<Anniversary> listAnvar = vcard.getAnniversaries();
		System.out.println("size of anivar : " + listAnvar.size());
		for (Anniversary anniversary : listAnvar) {
			System.out.println("Anivar : " + anniversary.toString());
		}

	}

	public static void main(String[] args) throws FileNotFoundException, IOException {
		File input = new File("D:\\VCFs\\Personal Address Book.vcf");  
		List<VCard> vCards;
		// try-with-resources closes the reader even when parsing throws; read and parse errors
		// leave main through its throws clause.
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(input), StandardCharsets.UTF_8)) {
			vCards = Ezvcard.parse(reader).all();
		}
		for (VCard vCard : vCards) {
			System.out.println(vCard.toString());
		}

	}

}
