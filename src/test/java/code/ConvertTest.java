/*
 * Exercises conversion end to end through the real window. Before every test a two-contact VCF is
 * written and Main_Frame is opened on it through the Ui helper. Most tests pick a format, press
 * Convert, and read the file written under out. Others skip the window and call Main_Frame.header
 * and row directly on a one-card vCard to check single columns. Main_Frame.profilePicture is
 * static, so tests that set it affect later conversions unless the checkbox changes it back.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ezvcard.Ezvcard;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class ConvertTest {

	/**
	 * JUnit supplies a fresh temporary folder for each test. out, inside it, is the destination
	 * and is created by the conversion.
	 */
	@TempDir
	File dir;
	File out;
	Main_Frame frame;

	@BeforeEach
	void open() throws Exception {
		out = new File(dir, "out");
		// Anna carries ORG, TITLE, a NOTE with a comma, quotes and an escaped line break, and a
		// photo; John carries a mobile number and a plain note.
		final File vcf = Ui.write(new File(dir, "people.vcf"), Ui.card("Anna", "Berg", "anna@example.com",
				"ORG:Acme Ltd\r\nTITLE:Engineer\r\nNOTE:Likes tea, \"green\"\\nand cake\r\n" + MainFrameTest.PHOTO)
				+ Ui.card("John", "Doe", "john@example.com", "TEL;TYPE=CELL:+1 555 0100\r\nNOTE:Plays chess\r\n"));
		frame = Ui.open(vcf);
	}

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
	}

	/**
	 * Passes a null split, for formats where SplitValues never opens.
	 */
	void convert(final String format, final boolean photos) throws Exception {
		convert(format, photos, null);
	}

	/**
	 * Converts to the format; when SplitValues asks, enters split and presses OK.
	 */
	void convert(final String format, final boolean photos, final String split) throws Exception {
		Ui.run(new Runnable() {
			public void run() {
				frame.outputList.setSelectedValue(format, false);
				// Fires the checkbox's item listener when its state changes, which sets
				// profilePicture.
				frame.chckbxProfile.setSelected(photos);
				frame.destination.setText(out.getPath());
				frame.btnConvert.doClick();
			}
		}, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Enters the split and presses OK if the split prompt is showing, then reports
				// whether a message has appeared.
				for (Window window : Window.getWindows()) {
					if (window instanceof SplitValues && window.isShowing()) {
						Ui.find(window, JTextField.class).setText(split);
						Ui.click(window, "OK");
					}
				}
				return Ui.messageShown.call();
			}
		});
		// Exactly one message, the success text, must have been shown; callers clear Ui.messages
		// first when they convert twice.
		assertEquals("[Conversion completed successfully.\nFiles saved at: " + out.getAbsolutePath() + "]",
				Ui.messages.toString());
	}

	List<CSVRecord> csv(String format, int columns) throws Exception {
		return csv(format, columns, false);
	}

	List<CSVRecord> csv(String format, int columns, boolean photos) throws Exception {
		// Cleared because convert expects its success message to be the only one.
		Ui.messages.clear();
		convert(format, photos);
		try (Reader reader = Files.newBufferedReader(new File(out, "people.csv").toPath(), StandardCharsets.UTF_8)) {
			// setHeader() with no names takes the first record as the header, so rows holds only
			// the two contacts.
			List<CSVRecord> rows = CSVFormat.DEFAULT.builder().setHeader().get().parse(reader).getRecords();
			assertEquals(2, rows.size());
			// Checks the header width and John's row width, for example 144 columns for CSV and
			// Outlook and 34 for Yahoo.
			assertEquals(columns, rows.get(0).getParser().getHeaderNames().size());
			assertEquals(columns, rows.get(1).size());
			return rows;
		}
	}

	/**
	 * The row that the format's converter fills for one card, by column; photos go under out/photos.
	 */
	Map<String, String> row(String format, String lines) {
		// Zips header and data by index into a map keyed by column name; if two columns share a
		// name, the later one wins.
		String[] header = Main_Frame.header(format);
		String[] data = Main_Frame.row(format, Ezvcard.parse("BEGIN:VCARD\r\nVERSION:3.0\r\n" + lines + "END:VCARD\r\n").first(),
				new File(out, "photos").getPath(), new String[header.length]);
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < header.length; i++) {
			row.put(header[i], data[i]);
		}
		return row;
	}

	/**
	 * The same photo without its type, so the writers save it under a .jpg name.
	 */
	static final String UNTYPED_PHOTO = MainFrameTest.PHOTO.replace(";TYPE=PNG", "");

	@Test
	void csvAndOutlookKeepThePreferredAddressAndNamesWithoutAGivenName() {
		for (String format : new String[] { "CSV", "Outlook CSV" }) {
			Map<String, String> row = row(format, "N:Berg;;Lee;;\r\nADR;TYPE=HOME,PREF:;;1 Elm St;Oslo;;;Norway\r\n"
					+ "ADR;TYPE=WORK:;;9 Oak Rd;Bergen;;;Sweden\r\nitem1.X-ABDATE:20010203\r\n");
			assertEquals("Lee Berg", row.get("Full Name"), format);
			assertEquals("L.B.", row.get("Initials"), format);
			assertEquals("Oslo", row.get("City"), format);
			assertEquals("Norway", row.get("Country/Region"), format);
			assertEquals("Bergen", row.get("Business Address City"), format);
		}
	}

	@Test
	void csvAndOutlookSaveAnEmbeddedPhotoWithNoTypeAsJpg() {
		// The static flag is set directly, without the checkbox, because row bypasses the window.
		Main_Frame.profilePicture = true;
		for (String format : new String[] { "CSV", "Outlook CSV" }) {
			File photo = new File(out, "photos/Anna.jpg");
			assertEquals(photo.getAbsolutePath(), row(format, "N:Berg;Anna;;;\r\n" + UNTYPED_PHOTO).get("Attachment"), format);
			// Deleted so the next format writes Anna.jpg again instead of a numbered name.
			assertTrue(photo.delete(), format);
		}
	}

	@Test
	void csv() throws Exception {
		List<CSVRecord> rows = csv("CSV", 144);
		assertEquals("Anna", rows.get(0).get("First Name"));
		assertEquals("Likes tea, \"green\"\nand cake", rows.get(0).get("Notes"));
		assertEquals("+1 555 0100", rows.get(1).get("Mobile Phone"));
	}

	@Test
	void outlookCsv() throws Exception {
		List<CSVRecord> rows = csv("Outlook CSV", 144);
		assertEquals("Acme Ltd", rows.get(0).get("Company"));
		assertEquals("john@example.com", rows.get(1).get("E-mail"));
	}

	@Test
	void googleCsvOld() throws Exception {
		List<CSVRecord> rows = csv("Google CSV (Old)", 139);
		assertEquals("Engineer", rows.get(0).get("Organization 1 - Title"));
		assertEquals("Doe", rows.get(1).get("Family Name"));
		assertEquals("Likes tea, \"green\"\nand cake", rows.get(0).get("Notes"));
		assertEquals("Plays chess", rows.get(1).get("Notes"));
		// Photo is blank with the box off. With it on, Photo becomes a path under out/people, a
		// folder named after the input file.
		assertEquals("", rows.get(0).get("Photo"));
		rows = csv("Google CSV (Old)", 139, true);
		assertEquals(new File(out, "people/Anna.png").getAbsolutePath(), rows.get(0).get("Photo"));
	}

	@Test
	void googleCsvNew() throws Exception {
		List<CSVRecord> rows = csv("Google CSV (New)", 106);
		assertEquals("Acme Ltd", rows.get(0).get("Organization Name"));
		assertEquals("john@example.com", rows.get(1).get("E-mail 1 - Value"));
		assertEquals("Anna", rows.get(0).get("First Name"));
		assertEquals("Plays chess", rows.get(1).get("Notes"));
		assertEquals("", rows.get(0).get("Photo"));
		rows = csv("Google CSV (New)", 106, true);
		assertEquals(new File(out, "people/Anna.png").getAbsolutePath(), rows.get(0).get("Photo"));
	}

	@Test
	void googleRowsKeepFaxesUntypedEmailsAndWebsitesAndWriteNoNull() {
		String lines = "N:Berg;;Lee;;\r\nNOTE:Call at 10:30\r\nTEL;TYPE=HOME,FAX:1\r\nTEL;TYPE=WORK,FAX:2\r\n"
				+ "EMAIL:lee@example.com\r\nURL:http://example.com\r\nADR;TYPE=WORK:;;;Bergen;;;\r\n";
		Map<String, String> row = row("Google CSV (Old)", lines);
		assertEquals("Lee Berg", row.get("Subject"));
		assertEquals("Bergen", row.get("Address 1 - Formatted"));
		assertEquals("http://example.com", row.get("Website 1 - Value"));
		row = row("Google CSV (New)", lines);
		assertEquals("Call at 10:30", row.get("Notes"));
		assertEquals("homeFax 1", row.get("Phone 7 - Label") + " " + row.get("Phone 7 - Value"));
		assertEquals("workFax 2", row.get("Phone 6 - Label") + " " + row.get("Phone 6 - Value"));
		assertEquals("lee@example.com", row.get("E-mail 1 - Value"));
		assertEquals("http://example.com", row.get("Website 1 - Value"));
		assertEquals("Bergen", row.get("Address 1 - Formatted"));
	}

	@Test
	void googleRowsListTheSavedPhotosAndKeepTheGender() throws Exception {
		Main_Frame.profilePicture = true;
		// A linked photo file alongside an embedded one, so two photos are saved: Anna.jpg and
		// then Anna(1).jpg, joined by CRLF in the Photo cell.
		File linked = Ui.write(new File(dir, "linked.png"), "png");
		for (String format : new String[] { "Google CSV (Old)", "Google CSV (New)" }) {
			Map<String, String> row = row(format, "N:Berg;Anna;;;\r\nGENDER:F\r\nPHOTO;VALUE=uri:" + linked.toURI() + "\r\n" + UNTYPED_PHOTO);
			File photos = new File(out, "photos");
			assertEquals(new File(photos, "Anna.jpg").getAbsolutePath() + "\r\n" + new File(photos, "Anna(1).jpg").getAbsolutePath(),
					row.get("Photo"), format);
			// GENDER:F becomes Female, in the Gender column for the old layout and in Custom Field
			// 2 for the new one.
			assertEquals("Female", format.endsWith("(Old)") ? row.get("Gender") : row.get("Custom Field 2 - Value"), format);
			assertEquals(2, photos.list().length, format);
			// Emptied so the next format starts from Anna.jpg again.
			for (File photo : photos.listFiles()) {
				assertTrue(photo.delete());
			}
		}
	}

	@Test
	void iCloudAndYahooRowsKeepLabelledPhonesUntypedEmailsImsAndWebsites() {
		// For labelled item phones, Boat lands in Other Phone and APPLE WATCH in Apple Watch. The
		// skype: scheme is dropped from the IMPP value.
		String lines = "N:Berg;Anna;;;\r\nIMPP:skype:echo123\r\nitem1.TEL:22\r\nitem1.X-ABLabel:Boat\r\nitem2.TEL:33\r\n"
				+ "item2.X-ABLabel:APPLE WATCH\r\nEMAIL;TYPE=home:anna@example.com\r\nURL:http://example.com\r\n"
				+ "item3.X-ABDATE:20010203\r\n";
		Map<String, String> row = row("iCloud CSV", lines);
		assertEquals("22", row.get("Other Phone"));
		assertEquals("33", row.get("Apple Watch"));
		assertEquals("anna@example.com", row.get("Home Email"));
		assertEquals("echo123", row.get("Skype"));
		assertEquals("http://example.com", row.get("Other URL"));
		assertEquals("anna@example.com", row("Yahoo CSV", lines).get("Home Email"));
	}

	@Test
	void yahooCsv() throws Exception {
		List<CSVRecord> rows = csv("Yahoo CSV", 34);
		assertEquals("Engineer", rows.get(0).get("Title"));
		assertEquals("john@example.com", rows.get(1).get("Home Email"));
	}

	@Test
	void iCloudCsv() throws Exception {
		List<CSVRecord> rows = csv("iCloud CSV", 74);
		assertEquals("Berg", rows.get(0).get("Last Name"));
		assertEquals("+1 555 0100", rows.get(1).get("Mobile"));
	}

	@Test
	void photosAreSavedOnlyWithProfilePictureOn() throws Exception {
		// With the box off no people folder is made. With it on, only Anna, the one contact with a
		// photo, gets a file.
		convert("CSV", false);
		assertFalse(new File(out, "people").exists());
		Ui.messages.clear();
		convert("CSV", true);
		assertEquals("[Anna.png]", Arrays.toString(new File(out, "people").list()));
		// The static flag stays set after the conversion, as the checkbox left it.
		assertTrue(Main_Frame.profilePicture);
	}

	@Test
	void convertAsksForFilesAndADestination() throws Exception {
		// The first click has a file but an empty destination. The second click, after the files
		// are cleared, reports the missing file, and Ui.noDialog must then hold.
		Ui.run(new Runnable() {
			public void run() {
				frame.btnConvert.doClick();
				frame.files.clear();
				frame.btnConvert.doClick();
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				return Ui.messages.size() == 2 && Ui.noDialog();
			}
		});
		assertEquals("[Please select a destination folder., Please add a VCF file.]", Ui.messages.toString());
	}

	/**
	 * Replaces the listed file with three cards so there is something to split. The names are
	 * sorted because File.list gives no fixed order.
	 */
	String[] pdfs(String split) throws Exception {
		final File vcf = Ui.write(new File(dir, "three.vcf"), Ui.card("Anna", "Berg", "anna@example.com", MainFrameTest.PHOTO)
				+ Ui.card("John", "Doe", "john@example.com", "") + Ui.card("Carl", "Dahl", "carl@example.com", ""));
		Ui.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// files is a Swing model, so it is changed on the event thread.
				frame.files.set(0, vcf);
				return true;
			}
		});
		convert("PDF", false, split);
		String[] pdfs = out.list();
		Arrays.sort(pdfs);
		return pdfs;
	}

	static String text(File pdf, int page) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			// Page numbers count from 1.
			return new PdfTextExtractor(reader).getTextFromPage(page);
		} finally {
			reader.close();
		}
	}

	@Test
	void pdfIsSplitIntoFilesOfTheChosenSize() throws Exception {
		assertEquals("[three_1.pdf, three_2.pdf]", Arrays.toString(pdfs("2")));
		String first = text(new File(out, "three_1.pdf"), 1);
		// The photo cell adds no text, so the page begins with Anna's first label. With 3 cards
		// and split 2, three_1 holds Anna and John and three_2 holds Carl.
		assertTrue(first.startsWith("Full NameAnna Berg\n Email(s) anna@example.com\n Full NameJohn Doe"), first);
		assertTrue(text(new File(out, "three_2.pdf"), 1).contains("Carl Dahl"));
	}

	@Test
	void aSplitOfZeroGivesOnePdf() throws Exception {
		// Split 0 keeps all three cards in one file, with no suffix.
		assertEquals("[three.pdf]", Arrays.toString(pdfs("0")));
		assertTrue(text(new File(out, "three.pdf"), 1).contains("Carl Dahl"));
	}

	@Test
	void pstHoldsEachContact() throws Exception {
		convert("PST", false);
		// The file is read as text; the test expects BEGIN:CONTACT blocks made of label: value
		// lines.
		String pst = new String(Files.readAllBytes(new File(out, "people.pst").toPath()), StandardCharsets.UTF_8);
		assertTrue(pst.startsWith("BEGIN:CONTACT\r\nFull Name: Anna Berg\r\n"), pst);
		// Labels come in fields() order, and the NOTE's escaped \n is kept as written. John's
		// block, the last in the file, ends with his mobile number.
		assertTrue(pst.contains("Organisation: Acme Ltd\r\nJob Title: Engineer\r\nNotes: Likes tea, \"green\"\\nand cake\r\n"
				+ "Email(s): anna@example.com\r\nEND:CONTACT\r\n"), pst);
		assertTrue(pst.endsWith("Full Name: John Doe\r\nNotes: Plays chess\r\nEmail(s): john@example.com\r\nMobile Phone: +1 555 0100\r\nEND:CONTACT\r\n"), pst);
	}
}
