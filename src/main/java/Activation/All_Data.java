/*
 * Holds the program's shared settings as static fields: colours, a font, product strings, web
 * addresses, parallel arrays of formats with their icon paths, and a few counters and flags. Other
 * classes read them directly by class name, as AboutDialog does for its colours, font, version and
 * link targets. No field is final, so a value assigned by any class is seen by every later reader.
 * Fields declared without static belong to each instance and are reachable only through an
 * All_Data object.
 */
package Activation;

import java.awt.Color;
import java.awt.Font;

public class All_Data {
/**
 * Main accent colour; AboutDialog uses it for button text and borders and as the hover fill.
 */
public static Color frcolor = new Color(22,114,190);
	public static Color hvrcolor = new Color(42,57,144);
	/**
	 * Bold 12-point button font for AboutDialog; if the named face is not installed, AWT
	 * substitutes a fallback font.
	 */
	public static Font dflt = new Font("Tahoma", Font.BOLD, 12);
	/**
	 * The value starts with three spaces and ends with a carriage return and line feed, and any
	 * caller that shows it gets those characters too.
	 */
	public   static String tagLine  = "   Best Software to Convert VCF Contacts to PDF,PST & Outlook, Google, and "
	+ "iCloud CSV\r\n";
	public static String orderTFvalue = "CIGVCFTOCSVCONMACORD";
	public static  String updatedExeUrl = "https://www.vendor.example/demo-version/vendor-vcf-to-csv-mac.dmg";
	/**
	 * The leading space is part of the value and appears in AboutDialog's version label.
	 */
	public static  String version =" V-24.9";
	public static String  ToolUri = "https://www.orders.example/activation-tool/vendor-vcf-to-csv-converter-for-mac-activation.php?";
	/**
	 * AboutDialog reads its title from Main_Frame.messageboxtitle, not from this field.
	 */
	public static String messageboxtitle = "Vendor VCF to CSV Converter for Mac";
	public static int Lictype=3;
	public static String  Brand="Vendor";
	public static String domain="vendor.example";
	public static String infourl="https://www.vendor.example/vcf-to-csv/";
	public static String buyurl="https://www.vendor.example/mac/vcf-to-csv/purchase-now.php";
	public static String helpurl = "https://www.vendor.example/vcf-to-csv/how-it-works.html";
	public static String websiteurl="https://www.vendor.example";
	/**
	 * AboutDialog's live-chat icon passes this address to Desktop.browse.
	 */
	public static String helpuri="http://messenger.providesupport.com/messenger/YOUR_ACCOUNT_ID.html";
	public static String updateSoftware = "https://www.vendor.example/demo-version/vendor-vcf-to-csv-mac.dmg";
	public static String exploremoreproducts = "https://www.vendor.example/products.html";
	

	/**
	 * Static fields without public, like this one, are visible only to classes in the Activation
	 * package.
	 */
	static String serverlogin="https://www.vendor.example/server-login/";
	/**
	 * This and the other fields without static are per-instance values, created anew with each
	 * All_Data object.
	 */
	String enableimapgmail= "https://www.vendor.example/gmail-backup-tool/enable-imap-in-gmail.html";
	String allowlesssecureappgmail="https://www.vendor.example/gmail-backup-tool/turn-on-two-step-verification-gmail.html";
	String generatethirdpartypassyahoo="https://www.vendor.example/yahoo-email-backup-tool/generate-app-password-for-yahoo.html";
	static String multifatcorauthicationfor365="https://www.vendor.example/office-365-backup-and-restore/disable-two-step-verification-office-365.html";
	String turnofftwostepverificationgmail="https://www.vendor.example/gmail-backup-tool/turn-on-two-step-verification-gmail.html";
	String createapppasswordforaol="https://www.vendor.example/backup-aol-email/create-app-password-for-aol.html";
	String turnofftwostepverificationyahoo="https://www.vendor.example/yahoo-email-backup-tool/generate-app-password-for-yahoo.htmls";
	String createnewpasswordforhotmail="https://www.vendor.example/hotmail-backup-software/two-step-verification-in-hotmail.html";
	String createnewpasswordfor365="https://www.vendor.example/office-365-backup-and-restore/create-app-passwrod-for-office-365.html";
	String turnofftwostepverificationZohoMail="www.vendor.example/zoho-backup-tool/create-app-password-for-zoho-mail.html";
	String turnofftwostepverificationYandexMail="https://yandex.com/support/passport/authorization/app-passwords.html";
	static String thirdpartyicloud = "https://www.vendor.example/icloud-backup/generate-app-password.html";
	static String mailMigration = "https://www.vendor.example/email-migrator/";
	public static String pstreccoverylink="https://www.vendor.example/outlook-email-recovery/";
	public static String Psttonsflink="https://www.vendor.example/pst-to-nsf-converter/";
	public static String nsftopstflink="https://www.vendor.example/nsf-converter/";
	public static String edbreccoverylink="https://www.vendor.example/edb-to-pst-converter/";
	public static String ostreccoverylink="https://www.vendor.example/ost-file-recovery-tool/";
	public static String ost="https://www.vendor.example/ost-converter/";
	public static String gmail="https://www.vendor.example/gmail-backup-tool/";
	public static String yahoo="https://www.vendor.example/yahoo-email-backup-tool/";
	public static String imap="https://www.vendor.example/imap-mail-backup/";
	/**
	 * office and officeBkprestore hold the same address, as do edbreccoverylink and edbpst;
	 * changing one leaves its twin as it was.
	 */
	public static String office="https://www.vendor.example/office-365-backup-and-restore/";
	public static String officeBkprestore="https://www.vendor.example/office-365-backup-and-restore/";
	public static String olm="https://www.vendor.example/olm-converter/";
	public static String mbox="https://www.vendor.example/mbox-converter/";
	public static String eml="https://www.vendor.example/eml-converter/";
	public static String emlx="https://www.vendor.example/emlx-converter/";
	public static String msg="https://www.vendor.example/msg-converter-tool/";
	public static String hotmail="https://www.vendor.example/hotmail-backup-software/";
	public static String yandex="https://www.vendor.example/yandex-mail-backup/";
	public static String amazon="https://www.vendor.example/amazon-workmail-backup/";
	public static String pst2office="https://www.vendor.example/pst-to-office365-migration/";
	public static String mbox2office="https://www.vendor.example/mbox-to-office365-migration/";
	public static String edbpst="https://www.vendor.example/edb-to-pst-converter/";
	public static String opera="https://www.vendor.example/opera-mail-converter/";
	public static String aol="https://www.vendor.example/backup-aol-email/";
	public static String zoho="https://www.vendor.example/zoho-backup-tool/";
	public static String icloud="https://www.vendor.example/icloud-backup/";
	public static String thunderbird="https://www.vendor.example/thunderbird-backup-tool";
	public static String mailldir="https://www.vendor.example/maildir-converter/";
	public static String godaddy="https://www.vendor.example/godaddy-email-backup/";
	public static String hostgator="https://www.vendor.example/hostgator-email-backup-tool/";


	/**
	 * output_data and output_img are parallel: the icon at index i belongs to the format name at
	 * index i, so both must grow together; with one entry each, index 0 pairs PDF with its icon.
	 */
	public static String[]output_data={"PDF"};
	public static String[] output_img={
		"/pdf-icon.png"
			
	};
	
	
	 
	
	/**
	 * sop and sop_img follow the same index pairing, and input_default below holds the same text
	 * as sop[0].
	 */
	String []sop={"Message File (.msg)"};
	String []sop_img={
			"/msg-cb.png"
	};
	public static	String input_default="Message File (.msg)";
	 
	
	
	 
	
	/**
	 * Kept as text rather than a number, so a caller needing a count must parse it;
	 * Integer.parseInt gives 50.
	 */
	protected static String demo_count = "50";
	/**
	 * Starts false; being public and mutable, any class can set it for all readers.
	 */
	public static boolean upgradeCheck = false;
	 
	public static int noOfPdf = 10;




}
