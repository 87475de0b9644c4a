/*
 * Turns one ezvcard VCard into a row of strings laid out like the header columns and, when
 * Main_Frame.profilePicture is set, also saves the card's photos into the folder given as path.
 * writeData handles the photos first. It then fills names, company, title, emails, phones, phones
 * named by X-ABLabel groups, addresses, birthday and anniversary, notes and websites, in that
 * order, so a later step can overwrite a column an earlier one set. Photos given by URL are
 * fetched through downloadProfile, and the shared smd formatter writes both dates. The caller must
 * supply data with at least 34 slots, since index 33 is written.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.Telephone;
import ezvcard.property.Url;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

interface ConvertYahooCSV {

	/**
	 * Column names of the row writeData fills, one for each index it writes.
	 */
	String[] header = { "First", "Middle", "Last", "Company", "Title", "Email", "Home Email", "Work Email",
			"Messenger ID", "Home", "Work", "Pager", "Fax", "Mobile", "Other", "Home Address", "Home City",
			"Home State", "Home ZIP", "Home Country", "Work Address", "Work City", "Work State", "Work ZIP",
			"Work Country", "Other Address", "Other City", "Other State", "Other ZIP", "Other Country", "Birthday",
			"Anniversary", "Comments", "Personal Website" };

	/**
	 * Shared formatter for the Birthday and Anniversary columns; for example, 5 March 1990 comes
	 * out as 05-03-1990.
	 */
	static SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Fills data in place and returns the same array. Slots already holding a value keep it unless
	 * a step below overwrites or appends to it. path is the folder for saved photos and is only
	 * used when photos are enabled.
	 */
	static String[] writeData(VCard vCard, String path, String[] data) {

		// Save profile pictures only when that option is selected
		if (Main_Frame.profilePicture) {
			// Any failure here, such as a folder that can't be resolved, skips all photos but still
			// lets the text columns be filled.
			try {

				List<Photo> photos = vCard.getPhotos();
				// Base file name shared by every photo of this card; it becomes the given name
				// when one exists.
				String attachFileName = "vCard_image";

				if (vCard.getStructuredName() != null && vCard.getStructuredName().getGiven() != null) {
					attachFileName = vCard.getStructuredName().getGiven();

				}

				// The folder is created only when the card has at least one photo, so cards
				// without photos leave no empty folders.
				if (photos.size() > 0) {
					if (!new File(path).exists()) {
						new File(path).mkdirs();
					}
				}

				// Canonical form of the photo folder. Each target file below is compared against
				// it, so a name whose canonical parent is some other folder, for example one
				// holding separators or "..", throws and that photo is skipped.
				File baseDir = new File(path + File.separator).getCanonicalFile();

				for (Photo photo : photos) {
					// Each photo has its own try, so one failed photo does not stop the others.
					try {
						if (photo.getUrl() != null) {
							String imagePath;
							// A URL photo with no declared type is saved as .jpg.
							if (photo.getType() == null) {
								File img = new File(
										path + File.separator + attachFileName + ".jpg");
								int i = 1;
								// Finds a free name by appending a counter: if John.jpg exists it
								// tries John(1).jpg, then John(2).jpg, and so on, so earlier files
								// are never overwritten.
								while (img.exists()) {
									img = new File(path + File.separator + attachFileName + "(" + (i++) + ").jpg");
								}
								if (!baseDir.equals(img.getCanonicalFile().getParentFile())) {
									throw new IOException("Invalid image file name: " + img.getName());
								}
								imagePath = img.getAbsolutePath();
							} else {
								File img = new File(path + File.separator + attachFileName + "."
										+ photo.getType().toLowerCase());
								int i = 1;
								while (img.exists()) {
									img = new File(path + File.separator + attachFileName + "(" + (i++) + ")."
											+ photo.getType().toLowerCase());

								}
								if (!baseDir.equals(img.getCanonicalFile().getParentFile())) {
									throw new IOException("Invalid image file name: " + img.getName());
								}
								imagePath = img.getAbsolutePath();
							}
							// The download writes to the path chosen above; its failures are
							// printed inside downloadProfile and do not reach the catch below.
							downloadProfile(photo.getUrl(), imagePath);
						} else {
							// Embedded photos are written straight from their bytes, again with
							// .jpg when the type is missing.
							byte[] imgdata = photo.getData();
							String imgType = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();
							File img = new File(path + File.separator + attachFileName + "." + imgType);
							int i = 1;
							while (img.exists()) {
								img = new File(path + File.separator + attachFileName + "(" + (i++) + ")." + imgType);

							}
							if (!baseDir.equals(img.getCanonicalFile().getParentFile())) {
								throw new IOException("Invalid image file name: " + img.getName());
							}
							try (OutputStream out = new FileOutputStream(img)) {
								out.write(imgdata);
							}
						}
					} catch (Exception ex) {
						System.err.println(ex.getMessage());
					}
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}

		// Given Name:
		try {
			// A card with no structured name throws here and at the two name steps below; each is
			// caught, leaving its column unchanged.
			data[0] = vCard.getStructuredName().getGiven();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// Middle Name
		try {
			if (vCard.getStructuredName().getAdditionalNames().size() > 0) {
				// The list's toString gives "[Ann, Marie]"; stripping the brackets leaves "Ann,
				// Marie".
				data[1] = vCard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		// Sure Name:
		try {
			data[2] = vCard.getStructuredName().getFamily();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// Company Name:
		try {
			// Only the first organization value is used; a card without one throws and is caught.
			data[3] = vCard.getOrganization().getValues().get(0);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		// Title Name:
		try {
			// Only the first title is used.
			data[4] = vCard.getTitles().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		// Email address: Home, Work and other:
		List<Email> emails = null;
		try {
			emails = vCard.getEmails();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only INTERNET addresses count, and so does one with no type but home, work or pref, as in
		// version 4.0. For each of home, work and other, a later email replaces an earlier one.
		for (Email email : emails) {
			// An email with no types at all also passes, because containsAll on an empty list is
			// true; it then lands in the plain Email column.
			if (email.getTypes().contains(EmailType.INTERNET)
					|| Arrays.asList(EmailType.HOME, EmailType.WORK, EmailType.PREF).containsAll(email.getTypes())) {
				// HOME is tested before WORK, so an email typed both home and work goes to Home
				// Email.
				if (email.getTypes().contains(EmailType.HOME)) {
					data[6] = email.getValue();
				} else if (email.getTypes().contains(EmailType.WORK)) {
					data[7] = (email.getValue());
				} else {

					data[5] = (email.getValue());
				}
			}

		}
		// Telephones: All types
		for (Telephone tel : vCard.getTelephoneNumbers()) {

			// Branches are tried in order and the first match takes the number. All fax variants
			// go to Fax. Combined types such as home plus voice are tested before the plain ones.
			// A number reaches Other only when nothing else matched and it has no group. Numbers
			// that share a column are joined with CRLF, for example "555-1\r\n555-2".
			if (tel.getParameters().get("TYPE").toString().contains("HOME, FAX")) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					String s = data[12];
					data[12] = s + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("WORK, FAX")) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					String s = data[12];
					data[12] = s + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("FAX") || tel.getTypes().contains(TelephoneType.FAX)) {

				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					String s = data[12];
					data[12] = s + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.HOME) && tel.getTypes().contains(TelephoneType.VOICE)) {
				if (data[9] == null) {
					data[9] = tel.getText();
				} else {
					data[9] = data[9] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("HOME")) {
				if (data[9] == null) {
					data[9] = tel.getText();
				} else {
					data[9] = data[9] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.WORK) && tel.getTypes().contains(TelephoneType.VOICE)) {
				if (data[10] == null) {
					data[10] = tel.getText();
				} else {
					data[10] = data[10] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("WORK")) {
				if (data[10] == null) {
					data[10] = tel.getText();
				} else {
					data[10] = data[10] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.PAGER)) {
				if (data[11] == null) {
					data[11] = tel.getText();
				} else {
					data[11] = data[11] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.FAX)) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					String s = data[12];
					data[12] = s + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.CELL)) {
				if (data[13] == null) {
					data[13] = tel.getText();
				} else {
					String s = data[13];
					data[13] = s + "\r\n" + tel.getText();
				}
			} else if (tel.getGroup() == null) {
				if (data[14] == null) {
					data[14] = tel.getText();
				} else {
					String s = data[14];
					data[14] = s + "\r\n" + tel.getText();
				}
			}

		}
		List<Telephone> tels = vCard.getTelephoneNumbers();
		List<RawProperty> rawProperties = vCard.getExtendedProperties();

		// Second phone pass: an X-ABLabel property names a group. Its value homeFax or workFax
		// sends the group's telephone to Fax, and googleVoice sends it to Other.
		for (RawProperty rawProperty : rawProperties) {
			if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {

				for (Telephone tel : tels) {
					// First telephone in the same group as the label
					if (tel.getGroup() != null) {
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[12] == null) {
								data[12] = tel.getText(); // if previous data on the
																// column will be null
							} else {

								data[12] = data[12] + "\r\n" + tel.getText();
							}
							break;
						}
					}
				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) {
				for (Telephone tel : tels) {

					// First telephone in the same group as the label
					if (tel.getGroup() != null) {
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[12] == null) {
								data[12] = tel.getText(); // if previous data on the
																// column will be null
							} else {

								data[12] = data[12] + "\r\n" + tel.getText();
							}
							break;
						}
					}

				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("googleVoice")) {
				for (Telephone tel : tels) {

					// First telephone in the same group as the label
					if (tel.getGroup() != null) {
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[14] == null) {
								data[14] = tel.getText(); // if previous data on the
																// column will be null
							} else {

								data[14] = data[14] + "\r\n" + tel.getText();
							}
							break;
						}
					}

				}
			}

			else if (rawProperty.getPropertyName().equals("X-ABDATE")) {

				// The Anniversary label is read from the extended property right after this date, if any.
				int currIndex = rawProperties.indexOf(rawProperty);
				currIndex++;
				// The bounds check keeps a date that is the last extended property from reading
				// past the list.
				if (currIndex < rawProperties.size() && rawProperties.get(currIndex).getValue().contains("Anniversary")) {
					String aniver = rawProperty.getValue();
					// Dates that already hold a dash or slash are kept as written. Otherwise the
					// value is read as compact year-month-day, so "20100615" becomes "15-06-2010".
					if (aniver.contains("-") || aniver.contains("/")) {
						data[31] = aniver;
					} else {
						String aniverDate = aniver.substring(6, 8);
						aniverDate += "-" + aniver.substring(4, 6);
						aniverDate += "-" + aniver.substring(0, 4);
						data[31] = aniverDate;
					}
				}
			}

		}

		// Work, home, postal Addresses
		List<Address> addresses = null;
		try {
			addresses = vCard.getAddresses();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// HOME addresses go to columns 15 to 19, WORK to 20 to 24, and POSTAL or any other type to
		// 25 to 29. A later address of the same kind overwrites only the fields it has, so one
		// column group can mix values from two addresses. Multi-valued fields are joined with ", "
		// once the brackets are stripped.
		for (Address addr : addresses) {
			if (addr.getTypes().contains(AddressType.HOME)) {
				if (addr.getStreetAddresses().size() > 0) {
					data[15] = (addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", ""));
				}
				if (addr.getLocalities().size() > 0) {
					data[16] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getRegions().size() > 0) {
					data[17] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[18] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[19] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else if (addr.getTypes().contains(AddressType.WORK)) {
				if (addr.getStreetAddresses().size() > 0) {
					data[20] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[21] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getRegions().size() > 0) {
					data[22] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[23] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[24] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else if (addr.getTypes().contains(AddressType.POSTAL)) {
				if (addr.getStreetAddresses().size() > 0) {
					data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getRegions().size() > 0) {
					data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else {
				if (addr.getStreetAddresses().size() > 0) {
					data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getRegions().size() > 0) {
					data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			}
		}
		// Birthday:
		try {
			// A card without a birthday throws here; it is caught, and the column stays as it was.
			data[30] = smd.format(vCard.getBirthday().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// Anniversary:
		try {
			// A standard anniversary replaces any value taken from X-ABDATE above. Without one,
			// the X-MS-ANNIVERSARY property is tried and reordered from compact year-month-day the
			// same way. If both are missing, the X-ABDATE value survives.
			data[31] = smd.format(vCard.getAnniversary().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			try {
				String aniver = vCard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
				String aniverDate = aniver.substring(6, 8);
				aniverDate += "-" + aniver.substring(4, 6);
				aniverDate += "-" + aniver.substring(0, 4);
				data[31] = aniverDate;
			} catch (Exception e1) {
				System.err.println(e1.getMessage());
			}
		}
		// Note:
		List<Note> notes = null;
		try {
			notes = vCard.getNotes();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A note containing a colon is split into lines, and only lines without a colon are kept.
		// For example, "Hi\nPhone: 123\nBye" contributes "Hi Bye". Notes are joined with single
		// spaces.
		for (int i = 0; i < notes.size(); i++) {

			if (notes.get(i).getValue().contains(":")) {
				String[] lines = (notes.get(i)).getValue().split("\r\n|\r|\n");
				for (int j = 0; j < lines.length; j++) {
					String valueIts = lines[j];
					if (!valueIts.contains(":")) {
						if (data[32] == null) {
							data[32] = valueIts;
						} else {
							data[32] = data[32] + " " + valueIts;
						}
					}
				}
			} else {
				if (data[32] == null) {
					data[32] = notes.get(i).getValue();
				} else {
					data[32] = data[32] + " " + notes.get(i).getValue();
				}
			}
		}
		// Websites URL:
		for (Url url : vCard.getUrls()) {
			if (data[33] == null) {
				data[33] = url.getValue();
			} else {
				String s = data[33];
				data[33] = s + "\r\n" + url.getValue();
			}
		}
		return data;
	}

	/**
	 * Copies the URL's content to path in 1024-byte chunks. Failures are only printed, so the
	 * caller gets no signal; both streams are closed either way.
	 */
	static void downloadProfile(String urlLink, String path) {

		try {
			URL url = new URL(urlLink);
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fis = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				// Only count bytes are written, because the last read may fill just part of the
				// buffer.
				while ((count = bis.read(buffer, 0, 1024)) != -1) {
					fis.write(buffer, 0, count);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
