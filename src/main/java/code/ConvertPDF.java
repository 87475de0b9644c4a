/*
 * Appends one contact to an open PDF as a two-column table. A borderless photo row spans both
 * columns, then comes one label and value row for each non-empty field in VCFinfo.fields() order,
 * and a blank paragraph separates it from the next contact.
 */
package code;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import ezvcard.VCard;

import java.io.IOException;
import java.util.Map;

/**
 * Adds one vCard to a PDF document as the preview shows it: the photo, then each field the card
 * has with its label.
 */
interface ConvertPDF {

	/**
	 * Interface fields are implicitly static and final, so every call shares these two fonts.
	 */
	Font label = new Font(Font.HELVETICA, 10, Font.BOLD);
	Font value = new Font(Font.HELVETICA, 10);

	static void writeData(VCard vCard, Document document) throws DocumentException, IOException {
		VCFinfo info = new VCFinfo(vCard);
		// Widths 1 and 3 give the label column a quarter of the page width.
		PdfPTable table = new PdfPTable(new float[] { 1, 3 });
		table.setWidthPercentage(100);
		PdfPCell photo = new PdfPCell(Image.getInstance(info.profileimg.getImage(), null), false);
		photo.setColspan(2);
		photo.setBorder(Rectangle.NO_BORDER);
		photo.setPaddingBottom(6);
		table.addCell(photo);
		for (Map.Entry<String, String> field : info.fields().entrySet()) {
			// A field with an empty value gets no row, so its label does not appear either.
			if (!field.getValue().isEmpty()) {
				table.addCell(new Phrase(field.getKey(), label));
				table.addCell(new Phrase(field.getValue(), value));
			}
		}
		document.add(table);
		document.add(new Paragraph(" "));
	}
}
