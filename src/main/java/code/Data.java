/*
 * Paired tables: index i gives an output format's display name in service and its icon resource in
 * im.
 */
package code;

public class Data {

	static String[] im = { "/pdf-icon.png", "/csv-icon.png", "/outlook-icon.png","/google-icon.png", "/google-icon.png", "/yahoo-icon.png",	"/icloud-icon.png","/pst-cb.png"
	};
	static String[] service= {"PDF","CSV","Outlook CSV","Google CSV (Old)","Google CSV (New)","Yahoo CSV","iCloud CSV","PST"};

}
