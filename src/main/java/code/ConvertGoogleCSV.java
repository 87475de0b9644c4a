/*
 * Converts one parsed ezvcard VCard into a row of Google contacts CSV values, one string per
 * column position in header. writeData fills the caller's data array in a fixed order: optional
 * photo export into the folder at path (URL photos are fetched by downloadProfile), then names,
 * categories, notes, initials, extended properties, birthday, addresses, phones, websites,
 * organization, emails, titles, nicknames, roles, gender, hobbies, formatted name and photo URLs.
 * The array is the only shared state, and later steps read what earlier ones wrote. Initials are
 * built from the name slots, phone and website labels can append to slots already filled, and
 * photo URLs go into the Photo column only if that column is still empty. Reordering the steps
 * therefore changes the output.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Categories;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.FreeBusyUrl;
import ezvcard.property.Gender;
import ezvcard.property.Hobby;
import ezvcard.property.Language;
import ezvcard.property.Nickname;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.Role;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.StringJoiner;
import java.util.StringTokenizer;

/**
 * Groups the CSV column table with two static helpers. Callers use the type directly and never
 * implement it.
 */
interface ConvertGoogleCSV {

	/**
	 * Column names of the row writeData fills, as Google's older contacts CSV names them.
	 */
	String[] header = { "Name", "Given Name", "Additional Name", "Family Name", "Yomi Name", "Given Name Yomi",
			"Additional Name Yomi", "Family Name Yomi", "Name Prefix", "Name Suffix", "Initials", "Nickname",
			"Short Name", "Maiden Name", "Birthday", "Gender", "Location", "Billing Information", "Directory Server",
			"Mileage", "Occupation", "Hobby", "Sensitivity", "Priority", "Subject", "Notes", "Language", "Photo",
			"Group Membership", "E-mail 1 - Type", "E-mail 1 - Value", "E-mail 2 - Type", "E-mail 2 - Value",
			"E-mail 3 - Type", "E-mail 3 - Value", "IM 1 - Type", "IM 1 - Service", "IM 1 - Value", "Phone 1 - Type",
			"Phone 1 - Value", "Phone 2 - Type", "Phone 2 - Value", "Phone 3 - Type", "Phone 3 - Value",
			"Phone 4 - Type", "Phone 4 - Value", "Phone 5 - Type", "Phone 5 - Value", "Phone 6 - Type",
			"Phone 6 - Value", "Phone 7 - Type", "Phone 7 - Value", "Phone 8 - Type", "Phone 8 - Value",
			"Phone 9 - Type", "Phone 9 - Value", "Phone 10 - Type", "Phone 10 - Value", "Phone 11 - Type",
			"Phone 11 - Value", "Phone 12 - Type", "Phone 12 - Value", "Phone 13 - Type", "Phone 13 - Value",
			"Phone 14 - Type", "Phone 14 - Value", "Phone 15 - Type", "Phone 15 - Value", "Phone 16 - Type",
			"Phone 16 - Value", "Phone 17 - Type", "Phone 17 - Value", "Address 1 - Type", "Address 1 - Formatted",
			"Address 1 - Street", "Address 1 - City", "Address 1 - PO Box", "Address 1 - Region",
			"Address 1 - Postal Code", "Address 1 - Country", "Address 1 - Extended Address", "Address 2 - Type",
			"Address 2 - Formatted", "Address 2 - Street", "Address 2 - City", "Address 2 - PO Box",
			"Address 2 - Region", "Address 2 - Postal Code", "Address 2 - Country", "Address 2 - Extended Address",
			"Address 3 - Type", "Address 3 - Formatted", "Address 3 - Street", "Address 3 - City",
			"Address 3 - PO Box", "Address 3 - Region", "Address 3 - Postal Code", "Address 3 - Country",
			"Address 3 - Extended Address", "Organization 1 - Type", "Organization 1 - Name",
			"Organization 1 - Yomi Name", "Organization 1 - Title", "Organization 1 - Department",
			"Organization 1 - Symbol", "Organization 1 - Location", "Organization 1 - Job Description",
			"Relation 1 - Type", "Relation 1 - Value", "Relation 2 - Type", "Relation 2 - Value", "Relation 3 - Type",
			"Relation 3 - Value", "Relation 4 - Type", "Relation 4 - Value", "Relation 5 - Type",
			"Relation 5 - Value", "Relation 6 - Type", "Relation 6 - Value", "Relation 7 - Type",
			"Relation 7 - Value", "Relation 8 - Type", "Relation 8 - Value", "Relation 9 - Type",
			"Relation 9 - Value", "Website 1 - Type", "Website 1 - Value", "Website 2 - Type", "Website 2 - Value",
			"Custom Field 1 - Type", "Custom Field 1 - Value", "Custom Field 2 - Type", "Custom Field 2 - Value",
			"Custom Field 3 - Type", "Custom Field 3 - Value", "Custom Field 4 - Type", "Custom Field 4 - Value",
			"Event 1 - Type", "Event 1 - Value" };
	SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Fills and returns the same data array that was passed in, overwriting or appending to slots
	 * by fixed index. Slots with no source value stay as the caller left them, and the method
	 * returns the array itself, not a copy. When Main_Frame.profilePicture is set, path names the
	 * folder that receives the photo files. Many list fetches below are wrapped in try/catch
	 * blocks that print the stack trace and continue with the next section.
	 */
	static String[] writeData(VCard vCard, String path, String[] data) {
		// One joiner variable is reused. Each section creates a fresh StringJoiner before adding
		// to it, so nothing carries over from the previous section.
		StringJoiner valueToJoin = null;
		// Photo export runs only when this global flag is on. When it is off, the Photo column can
		// still receive photo URLs at the end of the method.
		if (Main_Frame.profilePicture) {
			try {
				List<Photo> photos = vCard.getPhotos();
				// Photo files are named after the given name, falling back to this fixed base name
				// when there is no structured name or no given name.
				String attachFileName = "vCard_image";
				if (vCard.getStructuredName() != null && vCard.getStructuredName().getGiven() != null) {
					attachFileName = vCard.getStructuredName().getGiven();
				}
				// The output folder is created only when there is at least one photo, so cards
				// without photos leave the file system unchanged.
				if (photos.size() > 0) {
					if (!new File(path).exists()) {
						new File(path).mkdirs();
					}
				}
				// The canonical form of the output folder is the reference point for the
				// containment check applied to each image file below.
				Path imageBase = new File(path + File.separator).getCanonicalFile().toPath();

				// Each photo is handled inside its own try block, so one failed photo does not
				// stop the rest. Saved paths accumulate in data[27], separated by CRLF.
				for (Photo photo : photos) {
					try {
						if (photo.getUrl() != null) {
							String imgPath;
							// A URL photo with no declared type is saved as .jpg. If "Anna.jpg"
							// already exists, the loop tries "Anna(1).jpg", then "Anna(2).jpg",
							// and so on, so existing files are never overwritten.
							if (photo.getType() == null) {
								File img = new File(path + File.separator + attachFileName + ".jpg");
								int i = 1;
								while (img.exists()) {
									img = new File(path + File.separator + attachFileName + "(" + (i++) + ").jpg");
								}
								imgPath = img.getAbsolutePath();
							} else {
								File img = new File(path + File.separator + attachFileName + "."
										+ photo.getType().toLowerCase());
								int i = 1;
								while (img.exists()) {
									img = new File(path + File.separator + attachFileName + "(" + (i++) + ")."
											+ photo.getType().toLowerCase());
								}
								imgPath = img.getAbsolutePath();
							}
							// The given name becomes part of the file name, so the canonical
							// target is compared with the folder. A name that resolves outside the
							// folder, or to the folder itself, raises an IOException. The catch at
							// the end of this photo's block handles it.
							Path imgTarget = new File(imgPath).getCanonicalFile().toPath();
							if (!imgTarget.startsWith(imageBase) || imgTarget.equals(imageBase)) {
								throw new IOException("Image path outside output folder: " + imgPath);
							}
							// If the download fails, the photo is skipped without recording its
							// path, and data[27] is left as it was.
							if (!downloadProfile(photo.getUrl(), imgPath)) {
								continue;
							}
							if (data[27] == null) {
								data[27] = imgPath;
							} else {
								data[27] = data[27] + "\r\n" + imgPath;
							}
						} else {
							// An embedded photo is written from its in-memory bytes. It uses the
							// same unique-name search and the same folder check as URL photos, and
							// its type defaults to jpg.
							byte[] imgdata = photo.getData();
							String imgType = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();
							File img = new File(path + File.separator + attachFileName + "." + imgType);
							int i = 1;
							while (img.exists()) {
								img = new File(path + File.separator + attachFileName + "(" + (i++) + ")." + imgType);
							}
							Path imgTarget = img.getCanonicalFile().toPath();
							if (!imgTarget.startsWith(imageBase) || imgTarget.equals(imageBase)) {
								throw new IOException("Image path outside output folder: " + img.getPath());
							}
							try (OutputStream out = new FileOutputStream(img)) {
								out.write(imgdata);
							}
							if (data[27] == null) {
								data[27] = img.getAbsolutePath();
							} else {
								data[27] = data[27] + "\r\n" + img.getAbsolutePath();
							}
						}
					} catch (Exception ex) {
						if (data[27] == null) {
							data[27] = "No Attachment";
						}
					}
				}
			} catch (Exception e) {
				data[27] = "No Attachment";
			}
		}
		List<StructuredName> structureNames = null;

		try {
			structureNames = vCard.getStructuredNames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For each structured name, given goes to index 1 and family to index 3. Additional names,
		// suffixes and prefixes are joined with spaces into indices 2, 9 and 8, and only when
		// their lists are non-empty.
		for (StructuredName structuredName : structureNames) {
			data[1] = structuredName.getGiven();
			data[3] = structuredName.getFamily();
			valueToJoin = new StringJoiner(" ");
			List<String> additionalNames = structuredName.getAdditionalNames();
			for (String additionalName : additionalNames) {
				valueToJoin.add(additionalName);
			}
			if (additionalNames.size() > 0) {
				data[2] = valueToJoin.toString();
			}
			List<String> suffixes = structuredName.getSuffixes();
			valueToJoin = new StringJoiner(" ");
			for (String suffix : suffixes) {
				valueToJoin.add(suffix);
			}
			if (suffixes.size() > 0) {
				data[9] = valueToJoin.toString();
			}
			// Index 24 gets the full name in the order given, additional, family, suffix, skipping
			// null parts. For example, "Anna", "Marie", "Smith", "Jr." becomes "Anna Marie Smith
			// Jr.".
			if (data[1] != null) {
				data[24] = data[1];
			}
			if (data[2] != null) {
				data[24] = data[24] == null ? data[2] : data[24] + " " + data[2];
			}
			if (data[3] != null) {
				data[24] = data[24] == null ? data[3] : data[24] + " " + data[3];
			}
			if (data[9] != null) {
				data[24] = data[24] == null ? data[9] : data[24] + " " + data[9];
			}
			List<String> prefixes = structuredName.getPrefixes();
			valueToJoin = new StringJoiner(" ");
			for (String prefixe : prefixes) {
				valueToJoin.add(prefixe);
			}
			if (prefixes.size() > 0) {
				data[8] = valueToJoin.toString();
			}
		}
		List<Categories> cats = null;
		try {
			cats = vCard.getCategoriesList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// All values from all CATEGORIES properties are joined into Group Membership. For example,
		// "Friends" and "Work" become "Friends ::: Work". The column is left untouched when there
		// are none.
		StringJoiner strValue = new StringJoiner(" ::: ");
		for (Categories categories : cats) {
			List<String> strs = categories.getValues();
			for (String str : strs) {
				strValue.add(str);
			}

		}
		if (strValue.length() > 0)
			data[28] = strValue.toString();
		List<Note> notes = null;

		try {
			notes = vCard.getNotes();
			// Notes without a colon are appended to Notes (index 25) with a space. Notes with a
			// colon are split into lines, and each line is treated on its own.
			for (int i = 0; i < notes.size(); i++) {
				// The custom-field cursor restarts at 129 for every note, so key/value lines in a
				// later note overwrite the custom fields written by an earlier one.
				int indexForCustom = 129;
				if (notes.get(i).getValue().contains(":")) {
					String[] lines = notes.get(i).getValue().split("\r\n|\r|\n");
					for (int j = 0; j < lines.length; j++) {
						String valueIts = lines[j];
						if (valueIts.contains(":")) {
							// Each colon-separated token of a line goes into the next custom slot.
							// For example, "Team: Blue" puts "Team" in 129 and "Blue" in 130 and
							// moves the cursor to 131. The 136 bound is checked once per line, not
							// once per token.
							if (indexForCustom <= 136) {
								StringTokenizer str = new StringTokenizer(valueIts, ":");
								while (str.hasMoreTokens()) {
									data[indexForCustom] = str.nextToken().trim();
									indexForCustom++;
								}
							}
						} else {
							if (data[25] == null) {
								data[25] = valueIts;
							} else {
								data[25] = data[25] + " " + valueIts;
							}
						}
					}
				} else {
					if (data[25] == null) {
						data[25] = notes.get(i).getValue();
					} else {
						data[25] = data[25] + " " + notes.get(i).getValue();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Initials are the first characters of given, additional and family names, joined with
		// dots. For example, "Anna", "Marie", "Smith" gives "A.M.S". A missing given name starts
		// the result at the next present part, so "Marie", "Smith" gives "M.S".
		String initialsFieldValue = null;
		if (data[1] != null) {
			initialsFieldValue = data[1].charAt(0) + "";
		}

		if (data[2] != null) {
			initialsFieldValue = (initialsFieldValue == null ? "" : initialsFieldValue + ".") + data[2].charAt(0);
		}

		if (data[3] != null) {
			initialsFieldValue = (initialsFieldValue == null ? "" : initialsFieldValue + ".") + data[3].charAt(0);
		}
		if (initialsFieldValue != null) {
			data[10] = initialsFieldValue;
		}

		// IM accounts from the X-GTALK through X-JABBER properties are collected here and written
		// once after the loop. For example, Skype "abc" and QQ "123" give a service of "Skype :::
		// QQ" and a value of "abc ::: 123".
		StringJoiner joinIM1Service = new StringJoiner(" ::: ");
		StringJoiner joinIM1Value = new StringJoiner(" ::: ");
		// Next free relation slot. Type and value slots are consumed in pairs, from 107/108 up to
		// 123/124.
		int relationIndex = 107;
		String tempForRelation = "";
		List<RawProperty> rawProperties = null;
		List<Telephone> tele = null;

		try {
			rawProperties = vCard.getExtendedProperties();
			tele = vCard.getTelephoneNumbers();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each extended property goes through one else-if chain. Name tests and TYPE-parameter
		// tests are mixed, and the first match wins, so moving a branch changes which slot a
		// property reaches. The X-ABLabel checks after the chain run independently of it.
		for (RawProperty rawProperty : rawProperties) {
			if (rawProperty.getPropertyName().equals("X-ABRELATEDNAMES")) {
				for (RawProperty rawPropertys : rawProperties) {
					// A related name is paired with every other property in the same group whose
					// value differs from the name's own. That property's value becomes the
					// relation type.
					if ((rawProperty.getGroup() != null) && (rawPropertys.getGroup() != null)
							&& (rawProperty.getGroup().equals(rawPropertys.getGroup())))
						if (!rawProperty.getValue().equals(rawPropertys.getValue())) {
							if (relationIndex <= 123) {
								if (data[relationIndex] == null) {
									tempForRelation = rawPropertys.getValue();
									// Labels wrapped in the "_$!<...>!$_" form lose four
									// characters at each end. For example, "_$!<Spouse>!$_"
									// becomes "Spouse". Other labels are used unchanged.
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4,
												tempForRelation.length() - 4);
										data[relationIndex] = tempForRelation;
									} else {
										data[relationIndex] = tempForRelation;
									}
									// After writing a type/value pair, the cursor moves two slots
									// forward. For example, the first relation fills 107 and 108
									// and leaves the cursor at 109.
									relationIndex++;
									data[relationIndex] = rawProperty.getValue();
									relationIndex++;
								} else {
									tempForRelation = rawPropertys.getValue();
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4,
												tempForRelation.length() - 4);
										data[relationIndex] = data[relationIndex] + " ::: " + tempForRelation;
									} else {
										data[relationIndex] = data[relationIndex] + " ::: " + tempForRelation;
									}
									relationIndex++;
									data[relationIndex] = data[relationIndex] + " ::: " + rawProperty.getValue();
									relationIndex++;
								}
							} else {
								// Once the cursor passes 123, it wraps back to the first pair, and
								// further relations are appended there with " ::: ".
								relationIndex = 107;
								if (data[relationIndex] == null) {
									tempForRelation = rawPropertys.getValue();
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4,
												tempForRelation.length() - 4);
										data[relationIndex] = tempForRelation;
									} else {
										data[relationIndex] = tempForRelation;
									}
									relationIndex++;
									data[relationIndex] = rawProperty.getValue();
									relationIndex++;
								} else {
									tempForRelation = rawPropertys.getValue();
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4,
												tempForRelation.length() - 4);
										data[relationIndex] = data[relationIndex] + " ::: " + tempForRelation;
									} else {
										data[relationIndex] = data[relationIndex] + " ::: " + tempForRelation;
									}
									relationIndex++;
									data[relationIndex] = data[relationIndex] + " ::: " + rawProperty.getValue();
									relationIndex++;
								}
							}
						}
				}
			} else if (rawProperty.getPropertyName().equals("X-ABDATE")) {
				// The label of an X-ABDATE is read from the property that immediately follows it
				// in the list. If the date is the last property, the lookup throws and is only
				// printed.
				int currIndex = rawProperties.indexOf(rawProperty);
				currIndex++;
				try {
					if (rawProperties.get(currIndex).getValue().contains("Anniversary")) {
						data[137] = "Anniversary";
						String aniver = rawProperty.getValue();
						// A date with no dash or slash is read as yyyyMMdd and reordered to match
						// the birthday format. For example, "20100615" becomes "15-06-2010". Dates
						// that already contain separators are copied as they are.
						if (!(aniver.contains("-")) && !(aniver.contains("/"))) {
							String aniverDate = aniver.substring(6, 8);
							aniverDate = aniverDate + "-" + aniver.substring(4, 6);
							aniverDate = aniverDate + "-" + aniver.substring(0, 4);
							data[138] = aniverDate;
						} else {
							data[138] = aniver;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")) {
				// X-MS-ANNIVERSARY values are always reordered as yyyyMMdd into the single Event
				// slot, overwriting any X-ABDATE anniversary written earlier.
				data[137] = "Anniversary";
				try {
					String aniver = rawProperty.getValue();
					String aniverDate = aniver.substring(6, 8);
					aniverDate = aniverDate + "-" + aniver.substring(4, 6);
					aniverDate = aniverDate + "-" + aniver.substring(0, 4);
					data[138] = aniverDate;

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rawProperty.getPropertyName().equals("X-MS-ASSISTANT")) {
				data[107] = "Assistant";
				data[108] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").contains("ASSISTANT")) {
				data[50] = "Assistant";
				data[51] = rawProperty.getValue();
			} else if (rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")) {
				try {
					String aniver = rawProperty.getValue();
					String aniverDate = aniver.substring(6, 8);
					aniverDate = aniverDate + "-" + aniver.substring(4, 6);
					aniverDate = aniverDate + "-" + aniver.substring(0, 4);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("VOICE, COMPANY")) {
				data[60] = "Company Main";
				data[61] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("VOICE, CALLBACK")) {
				data[52] = "Callback";
				data[53] = rawProperty.getValue();
			} else if (rawProperty.getPropertyName().equals("X-MS-IMADDRESS")) {
				// The Outlook IM address fills IM 1 - Value directly, but IM entries joined from
				// X-GTALK and the others replace it after the loop.
				data[37] = rawProperty.getValue();
			} else if (rawProperty.getPropertyName().equals("X-MS-MANAGER")) {
				data[111] = "Manager";
				data[112] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("VOICE, RADIO")) {
				data[44] = "Radio";
				data[45] = rawProperty.getValue();
			} else if (rawProperty.getPropertyName().equals("X-MS-SPOUSE")) {
				data[109] = "Spouse";
				data[110] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM1")) {
				data[129] = "CUSTOM1";
				data[130] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM2")) {
				data[131] = "CUSTOM2";
				data[132] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM3")) {
				data[133] = "CUSTOM3";
				data[134] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM4")) {
				data[135] = "CUSTOM4";
				data[136] = rawProperty.getValue();
			} else if (rawProperty.getParameters().get("TYPE").toString().contains("TTYTDD")) {
				data[54] = "TTY/TDD";
				data[55] = rawProperty.getValue();
			} else if (rawProperty.getPropertyName().contains("X-PHONETIC-FIRST-NAME")) {
				if (rawProperty.getValue() != null) {
					data[5] = rawProperty.getValue();
				}
			} else if (rawProperty.getPropertyName().contains("X-PHONETIC-MIDDLE-NAME")) {
				if (rawProperty.getValue() != null) {
					data[6] = rawProperty.getValue();
				}
			} else if (rawProperty.getPropertyName().contains("X-PHONETIC-LAST-NAME")) {
				if (rawProperty.getValue() != null) {
					data[7] = rawProperty.getValue();
				}
			} else if (rawProperty.getPropertyName().equals("X-GTALK")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("googleTalk");

				}
			} else if (rawProperty.getPropertyName().equals("X-AIM")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Aim");
				}
			} else if (rawProperty.getPropertyName().equals("X-YAHOO")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Yahoo!");
				}
			} else if (rawProperty.getPropertyName().equals("X-SKYPE")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Skype");
				}
			} else if (rawProperty.getPropertyName().equals("X-QQ")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("QQ");
				}
			} else if (rawProperty.getPropertyName().equals("X-MSN")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("MSN");
				}
			} else if (rawProperty.getPropertyName().equals("X-ICQ")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("ICQ");
				}
			} else if (rawProperty.getPropertyName().equals("X-JABBER")) {
				if (rawProperty.getValue() != null) {
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Jabber");
				}
			}
			// Apple-style fax and Google Voice labels are linked to a phone through a shared
			// group. Only the first phone in that group is taken, and repeated labels append with
			// " ::: ".
			if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {
				for (Telephone tel : tele) {
					if ((tel.getGroup() != null) && tel.getGroup().equals(rawProperty.getGroup())) {
						data[50] = "homeFax";
						if (data[51] == null) {
							data[51] = tel.getText();
						} else {
							data[51] = data[51] + " ::: " + tel.getText();
						}
						break;
					}
				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) {
				for (Telephone tel : tele) {
					if ((tel.getGroup() != null) && tel.getGroup().equals(rawProperty.getGroup())) {
						data[48] = "workFax";
						if (data[49] == null) {
							data[49] = tel.getText();
						} else {
							data[49] = data[49] + " ::: " + tel.getText();
						}
						break;
					}
				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel")
					&& rawProperty.getValue().equals("googleVoice")) {
				for (Telephone tel : tele) {
					if ((tel.getGroup() != null) && tel.getGroup().equals(rawProperty.getGroup())) {
						data[52] = "Google Voice";
						if (data[53] != null) {
							data[53] = data[53] + " ::: " + tel.getText();
						} else {
							data[53] = tel.getText();
						}
						break;
					}
				}
			}
		}
		// The IM columns are written only when at least one IM property was collected.
		if (joinIM1Service.length() > 0) {
			data[36] = joinIM1Service.toString();
			data[37] = joinIM1Value.toString();
		}
		// Birthdays are formatted as day-month-year. For example, 15 June 1990 becomes
		// "15-06-1990". A card without a birthday ends in the catch and leaves index 14 unchanged.
		SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");
		try {
			if (vCard.getBirthday().getDate() != null) {
				data[14] = smd.format(vCard.getBirthday().getDate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Address> addresses = null;
		try {
			addresses = vCard.getAddresses();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WORK addresses fill Address 1 (72 to 80), HOME addresses fill Address 2 (81 to 89), and
		// anything else fills Address 3 (90 to 98). Another address of the same kind overwrites
		// the part columns.
		for (Address address : addresses) {
			if (address.getParameters().get("TYPE").contains("WORK")) {
				data[72] = "Work";
				// Each part prefers its list getter, whose values are joined with spaces, and
				// falls back to the single-value getter when the list is empty.
				if (address.getLocalities().size() > 0) {
					List<String> addressess = address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for (String address2 : addressess) {
						valueToJoin.add(address2);
					}
					data[75] = valueToJoin.toString();
				} else {
					data[75] = address.getLocality();
				}
				if (address.getCountries().size() > 0) {
					List<String> countries = address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for (String country : countries) {
						valueToJoin.add(country);
					}
					data[79] = valueToJoin.toString();
				} else {
					data[79] = address.getCountry();
				}
				if (address.getPoBoxes().size() > 0) {
					List<String> poBoxes = address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for (String poBox : poBoxes) {
						valueToJoin.add(poBox);
					}
					data[76] = valueToJoin.toString();
				} else {
					data[76] = address.getPoBox();
				}
				if (address.getPostalCodes().size() > 0) {
					List<String> values = address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[78] = valueToJoin.toString();
				} else {
					data[78] = address.getPostalCode();
				}
				if (address.getRegions().size() > 0) {
					List<String> values = address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[77] = valueToJoin.toString();
				} else {
					data[77] = address.getRegion();
				}
				if (address.getExtendedAddresses().size() > 0) {
					List<String> values = address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[80] = valueToJoin.toString();
				} else {
					data[80] = address.getExtendedAddress();
				}
				if (address.getStreetAddresses().size() > 0) {
					List<String> values = address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[74] = valueToJoin.toString();
				} else {
					data[74] = address.getStreetAddress();
				}
				// The Formatted column joins street, city, PO box, region, postal code, country
				// and extended address with spaces, skipping nulls. For example, "1 Main St",
				// "Springfield", "12345" gives "1 Main St Springfield 12345".
				if (data[74] != null) {
					data[73] = data[74];
				}
				if (data[75] != null) {
					data[73] = data[73] == null ? data[75] : data[73] + " " + data[75];
				}
				if (data[76] != null) {
					data[73] = data[73] == null ? data[76] : data[73] + " " + data[76];
				}
				if (data[77] != null) {
					data[73] = data[73] == null ? data[77] : data[73] + " " + data[77];
				}
				if (data[78] != null) {
					data[73] = data[73] == null ? data[78] : data[73] + " " + data[78];
				}
				if (data[79] != null) {
					data[73] = data[73] == null ? data[79] : data[73] + " " + data[79];
				}
				if (data[80] != null) {
					data[73] = data[73] == null ? data[80] : data[73] + " " + data[80];
				}

			} else if (address.getParameters().get("TYPE").contains("HOME")) {
				data[81] = "Home";
				if (address.getLocalities().size() > 0) {
					List<String> values = address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[84] = valueToJoin.toString();
				} else {
					data[84] = address.getLocality();
				}
				if (address.getCountries().size() > 0) {
					List<String> values = address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[88] = valueToJoin.toString();
				} else {
					data[88] = address.getCountry();
				}
				if (address.getPoBoxes().size() > 0) {
					List<String> values = address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[85] = valueToJoin.toString();
				} else {
					data[85] = address.getPoBox();
				}
				if (address.getPostalCodes().size() > 0) {
					List<String> values = address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[87] = valueToJoin.toString();
				} else {
					data[87] = address.getPostalCode();
				}
				if (address.getRegions().size() > 0) {
					List<String> values = address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[86] = valueToJoin.toString();
				} else {
					data[86] = address.getRegion();
				}
				if (address.getExtendedAddresses().size() > 0) {
					List<String> values = address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[89] = valueToJoin.toString();
				} else {
					data[89] = address.getExtendedAddress();
				}
				if (address.getStreetAddresses().size() > 0) {
					List<String> values = address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[83] = valueToJoin.toString();
				} else {
					data[83] = address.getStreetAddress();
				}
				if (data[83] != null) {
					data[82] = data[83];
				}
				if (data[84] != null) {
					data[82] = data[82] == null ? data[84] : data[82] + " " + data[84];
				}
				if (data[85] != null) {
					data[82] = data[82] == null ? data[85] : data[82] + " " + data[85];
				}
				if (data[86] != null) {
					data[82] = data[82] == null ? data[86] : data[82] + " " + data[86];
				}
				if (data[87] != null) {
					data[82] = data[82] == null ? data[87] : data[82] + " " + data[87];
				}
				if (data[88] != null) {
					data[82] = data[82] == null ? data[88] : data[82] + " " + data[88];
				}
				if (data[89] != null) {
					data[82] = data[82] == null ? data[89] : data[82] + " " + data[89];
				}
			} else {
				data[90] = "Other";
				if (address.getLocalities().size() > 0) {
					List<String> values = address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[93] = valueToJoin.toString();
				} else {
					data[93] = address.getLocality();
				}
				if (address.getCountries().size() > 0) {
					List<String> values = address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[97] = valueToJoin.toString();
				} else {
					data[97] = address.getCountry();
				}
				if (address.getPoBoxes().size() > 0) {
					List<String> values = address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[94] = valueToJoin.toString();
				} else {
					data[94] = address.getPoBox();
				}
				if (address.getPostalCodes().size() > 0) {
					List<String> values = address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[96] = valueToJoin.toString();
				} else {
					data[96] = address.getPostalCode();
				}
				if (address.getRegions().size() > 0) {
					List<String> values = address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[95] = valueToJoin.toString();
				} else {
					data[95] = address.getRegion();
				}
				if (address.getExtendedAddresses().size() > 0) {
					List<String> values = address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[98] = valueToJoin.toString();
				} else {
					data[98] = address.getExtendedAddress();
				}
				if (address.getStreetAddresses().size() > 0) {
					List<String> values = address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for (String value : values) {
						valueToJoin.add(value);
					}
					data[92] = valueToJoin.toString();
				} else {
					data[92] = address.getStreetAddress();
				}

				if (data[92] != null) {
					data[91] = data[92];
				}
				if (data[93] != null) {
					data[91] = data[91] == null ? data[93] : data[91] + " " + data[93];
				}
				if (data[94] != null) {
					data[91] = data[91] == null ? data[94] : data[91] + " " + data[94];
				}
				if (data[95] != null) {
					data[91] = data[91] == null ? data[95] : data[91] + " " + data[95];
				}
				if (data[96] != null) {
					data[91] = data[91] == null ? data[96] : data[91] + " " + data[96];
				}
				if (data[97] != null) {
					data[91] = data[91] == null ? data[97] : data[91] + " " + data[97];
				}
				if (data[98] != null) {
					data[91] = data[91] == null ? data[98] : data[91] + " " + data[98];
				}

			}
		}
		List<Telephone> telephones = null;
		try {
			telephones = vCard.getTelephoneNumbers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Phones are classified by testing the TYPE text in order. The combined fax phrases must
		// come before the plain HOME and WORK tests, otherwise a "[WORK, FAX]" number would land
		// in the Work phone slot. Repeated types append with " ::: ".
		for (Telephone telephone : telephones) {
			if (telephone.getParameters().get("TYPE").toString().contains("WORK, FAX")) {
				data[48] = "workFax";
				if (data[49] == null) {
					data[49] = telephone.getText();
				} else {
					data[49] = data[49] + " ::: " + telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("HOME, FAX")) {
				data[50] = "homeFax";
				if (data[51] == null) {
					data[51] = telephone.getText();
				} else {
					data[51] = data[51] + " ::: " + telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("HOME")) {
				data[38] = "Home";
				if (data[39] != null) {
					data[39] = data[39] + " ::: " + telephone.getText();
				} else {
					data[39] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("WORK")) {
				data[40] = "Work";
				if (data[41] != null) {
					data[41] = data[41] + " ::: " + telephone.getText();
				} else {
					data[41] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("CELL")
					|| telephone.getTypes().contains(TelephoneType.CELL)) {
				data[42] = "Mobile";
				if (data[43] != null) {
					data[43] = data[43] + " ::: " + telephone.getText();
				} else {
					data[43] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("MAIN")) {

				data[44] = "Main";
				if (data[45] != null) {
					data[45] = data[45] + " ::: " + telephone.getText();
				} else {
					data[45] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("PAGER")) {
				data[46] = "Pager";
				if (data[47] != null) {
					data[47] = data[47] + " ::: " + telephone.getText();
				} else {
					data[47] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("other")) {
				data[54] = "Other";
				if (data[55] != null) {
					data[55] = data[55] + " ::: " + telephone.getText();
				} else {
					data[55] = telephone.getText();
				}
			} else if (telephone.getParameters().get("TYPE").toString().contains("googleVoice")) {
				data[52] = "Google Voice";
				if (data[53] != null) {
					data[53] = data[53] + " ::: " + telephone.getText();
				} else {
					data[53] = telephone.getText();
				}
			} else if (telephone.getGroup() == null) {
				data[54] = "Other";
				if (data[55] != null) {
					data[55] = data[55] + " ::: " + telephone.getText();
				} else {
					data[55] = telephone.getText();
				}
			} else {
				// A grouped phone is labelled by any extended property in the same group whose
				// value is "Home Fax" or "Work Fax", compared without regard to case. A number
				// already present in the slot is not appended a second time.
				rawProperties = vCard.getExtendedProperties();
				for (RawProperty rawProperty : rawProperties) {
					if ((rawProperty.getGroup() != null) && rawProperty.getGroup().equals(telephone.getGroup())) {
						if (rawProperty.getValue().equalsIgnoreCase("Home Fax")) {
							data[50] = "homeFax";
							if (data[51] == null) {
								data[51] = telephone.getText();
							} else {
								if (!data[51].equals(telephone.getText()))
									data[51] = data[51] + " ::: " + telephone.getText();
							}
						} else if (rawProperty.getValue().equalsIgnoreCase("Work Fax")) {
							data[48] = "workFax";
							if (data[49] == null) {
								data[49] = telephone.getText();
							} else {
								if (!data[49].equals(telephone.getText()))
									data[49] = data[49] + " ::: " + telephone.getText();
							}
						}
					}
				}
			}
		}

		List<Url> urls = null;
		try {
			urls = vCard.getUrls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Websites use two type/value slot pairs, 125/126 and 127/128. The first URL fills pair
		// one, the second fills pair two, and later ones append to whichever pair currently has
		// fewer entries.
		for (Url url : urls) {
			if (url.getParameters().get("TYPE").toString().contains("WORK")) {
				if (data[125] == null) {
					data[125] = "Work";
					data[126] = url.getValue();
				} else if (data[127] == null) {
					data[127] = "Work";
					data[128] = url.getValue();
				} else {
					// The tokenizer splits on every ':' character, so the count is the number of
					// labels in the type column. For example, "Work ::: Home" counts 2. If pair
					// one has 2 labels and pair two has 1, the URL goes to pair two.
					StringTokenizer stToken1 = new StringTokenizer(data[125], ":::");
					int st1 = stToken1.countTokens();
					stToken1 = new StringTokenizer(data[127], ":::");
					int st2 = stToken1.countTokens();
					if (st1 > st2) {
						data[127] = data[127] + " ::: " + "Work";
						data[128] = data[128] + " ::: " + url.getValue();
					} else {
						data[125] = data[125] + " ::: " + "Work";
						data[126] = data[126] + " ::: " + url.getValue();
					}
				}

			} else if (url.getParameters().get("TYPE").toString().contains("HOME")) {
				if (data[125] == null) {
					data[125] = "Home";
					data[126] = url.getValue();
				} else if (data[127] == null) {
					data[127] = "Home";
					data[128] = url.getValue();
				} else {
					StringTokenizer stToken1 = new StringTokenizer(data[125], ":::");
					int st1 = stToken1.countTokens();
					stToken1 = new StringTokenizer(data[127], ":::");
					int st2 = stToken1.countTokens();
					if (st1 > st2) {
						data[127] = data[127] + " ::: " + "Home";
						data[128] = data[128] + " ::: " + url.getValue();
					} else {
						data[125] = data[125] + " ::: " + "Home";
						data[126] = data[126] + " ::: " + url.getValue();
					}
				}
			} else if (url.getGroup() == null) {
				if (data[125] == null) {
					data[125] = "Other";
					data[126] = url.getValue();
				} else if (data[127] == null) {
					data[127] = "Other";
					data[128] = url.getValue();
				} else {
					data[127] = data[127] + " ::: " + "Other";
					data[128] = data[128] + " ::: " + url.getValue();
				}
			} else {

				// A grouped URL takes its type from the extended properties in the same group,
				// after the same "_$!<...>!$_" unwrapping used for relations.
				for (RawProperty rawProperty : rawProperties) {
					if (rawProperty.getGroup() != null) {
						try {
							if (url.getGroup().equals(rawProperty.getGroup())) {
								if (data[125] == null) {
									tempForRelation = rawProperty.getValue();
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4, tempForRelation.length() - 4);
										data[125] = tempForRelation;
										data[126] = url.getValue();
									} else {
										data[125] = rawProperty.getValue();
										data[126] = url.getValue();
									}
								} else if (data[127] == null) {
									tempForRelation = rawProperty.getValue();
									if (tempForRelation.contains("_$!<")) {
										tempForRelation = tempForRelation.substring(4, tempForRelation.length() - 4);
										data[127] = tempForRelation;
										data[128] = url.getValue();
									} else {
										data[127] = rawProperty.getValue();
										data[128] = url.getValue();
									}
								} else {
									StringTokenizer stToken1 = new StringTokenizer(data[125], ":::");
									int st1 = stToken1.countTokens();
									stToken1 = new StringTokenizer(data[127], ":::");
									int st2 = stToken1.countTokens();
									if (st1 > st2) {
										tempForRelation = rawProperty.getValue();
										if (tempForRelation.contains("_$!<")) {
											tempForRelation = tempForRelation.substring(4,
													tempForRelation.length() - 4);
											data[127] = data[127] + " ::: " + tempForRelation;
										} else {
											data[127] = data[127] + " ::: " + tempForRelation;
										}
										data[128] = data[128] + " ::: " + url.getValue();
									} else {
										tempForRelation = rawProperty.getValue();
										if (tempForRelation.contains("_$!<")) {
											tempForRelation = tempForRelation.substring(4,
													tempForRelation.length() - 4);
											data[125] = data[125] + " ::: " + tempForRelation;
										} else {
											data[125] = data[125] + " ::: " + tempForRelation;
										}
										data[126] = data[126] + " ::: " + url.getValue();
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}
			}
		}
		List<Organization> orgs = null;
		try {
			orgs = vCard.getOrganizations();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first organization value is the company name (index 100) and the second is the
		// department (index 103). With several organizations, the last one wins.
		for (Organization organization : orgs) {
			List<String> orgsValue = organization.getValues();
			if (orgsValue.size() > 0) {
				data[100] = orgsValue.get(0);
			}
			if (orgsValue.size() > 1) {
				data[103] = orgsValue.get(1);
			}
		}
		List<Email> emails = null;
		try {
			emails = vCard.getEmails();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Email slots are chosen by TYPE text in a fixed order: slot 1 (29/30), slot 2 (31/32) and
		// slot 3 (33/34). The string comparisons are case-sensitive, so "HOME, pref" and "PREF"
		// are distinct cases.
		for (Email email : emails) {
			if (email.getParameters().get("TYPE").toString().contains("HOME, pref, INTERNET")) {
				data[29] = "Home";
				data[30] = email.getValue();
			} else if (email.getParameters().get("TYPE").toString().contains("WORK, INTERNET")) {
				data[31] = "Work";
				data[32] = email.getValue();
			} else if (email.getParameters().get("TYPE").toString().contains("PREF, INTERNET")) {
				data[29] = "Work";
				data[30] = email.getValue();
			} else if (email.getParameters().get("TYPE").toString().contains("TLX")) {
				continue;
			} else if (email.getParameters().get("TYPE").toString().contains("INTERNET, HOME")) {
				if (data[29] == null) {
					data[29] = "Home";
					data[30] = email.getValue();
				} else if (data[29].equals("Work")) {
					data[31] = "Home";
					data[32] = email.getValue();
				} else {
					data[29] = "Home";
					data[30] = email.getValue();
				}
			} else if (email.getParameters().get("TYPE").toString().contains("INTERNET, WORK")) {
				data[31] = "Work";
				data[32] = email.getValue();
			} else if (email.getParameters().get("TYPE").toString().contains("INTERNET")) {
				data[33] = "Other";
				if (data[34] == null) {
					data[34] = email.getValue();
				} else {
					data[34] = data[34] + " ::: " + email.getValue();
				}
			} else if (email.getTypes().contains(EmailType.HOME)) {
				data[29] = "Home";
				data[30] = email.getValue();
			} else if (email.getTypes().contains(EmailType.WORK)) {
				data[31] = "Work";
				data[32] = email.getValue();
			} else {
				// A type-less address fills the slot 2 value if it is empty and otherwise appends
				// to the slot 3 value. No type label is written in either case.
				if (data[32] == null) {
					data[32] = email.getValue();
				} else {
					if (data[34] != null) {
						data[34] = data[34] + " ::: " + email.getValue();
					} else {
						data[34] = email.getValue();
					}
				}
				if (data[41] == null) {
				} else {
				}
			}
		}
		List<FreeBusyUrl> freeBusyUrls = null;
		try {
			freeBusyUrls = vCard.getFbUrls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		for (FreeBusyUrl values : freeBusyUrls) {
			valueToJoin.add(values.getValue());
		}
		List<Title> titles = null;
		try {
			titles = vCard.getTitles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Job titles are joined with spaces into the Organization 1 - Title column. This column is
		// set unconditionally, so a card with no title leaves an empty string there.
		valueToJoin = new StringJoiner(" ");
		for (Title title : titles) {
			valueToJoin.add(title.getValue());
		}
		data[102] = valueToJoin.toString();
		List<Nickname> nickNames = null;
		try {
			nickNames = vCard.getNicknames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		// Nickname values from all NICKNAME properties are joined with spaces into index 11 when
		// at least one exists.
		for (Nickname nickName : nickNames) {
			List<String> values = nickName.getValues();
			for (String value : values) {
				valueToJoin.add(value);
			}
		}
		if (nickNames.size() > 0) {
			data[11] = valueToJoin.toString();
		}
		List<Role> roles = null;
		try {
			roles = vCard.getRoles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		// Role values are joined into the Occupation column when at least one exists.
		for (Role role : roles) {
			valueToJoin.add(role.getValue());
		}
		if (roles.size() > 0) {
			data[20] = valueToJoin.toString();
		}
		if (data[18] == null && data[62] != null && data[16] != null && data[81] != null) {
			data[120] = data[120];
		}
		if (data[21] != null && data[94] != null) {
			data[69] = data[69];
		}

		Gender gender = null;
		try {
			gender = vCard.getGender();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The standard GENDER property takes precedence. Without it, the X-WAB-GENDER number is
		// used, where 2 maps to Male and 1 to Female. A missing or non-numeric value prints only
		// its message.
		if (gender != null) {

			if (gender.isMale()) {
				data[15] = "Male";
			} else if (gender.isFemale()) {
				data[15] = "Female";
			} else if (gender.isNone()) {
				data[15] = "None";
			} else if (gender.isOther()) {
				data[15] = "Other";
			} else if (gender.isUnknown()) {
				data[15] = "Unknown";
			}
		} else {
			try {
				switch (Integer.parseInt(vCard.getExtendedProperty("X-WAB-GENDER").getValue())) {
				case 2:
					data[15] = "Male";
					break;
				case 1:
					data[15] = "Female";
					break;
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		List<Hobby> hobbies = null;
		try {
			hobbies = vCard.getHobbies();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		// Hobby values are joined with spaces into the Hobby column when at least one exists.
		for (Hobby hobby : hobbies) {
			valueToJoin.add(hobby.getValue());
		}
		if (hobbies.size() > 0) {
			data[21] = valueToJoin.toString();
		}
		List<Language> languages = null;
		try {
			languages = vCard.getLanguages();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		for (Language language : languages) {
			valueToJoin.add(language.getValue());
		}
		List<FormattedName> values = null;
		try {
			values = vCard.getFormattedNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueToJoin = new StringJoiner(" ");
		// All formatted names, joined with spaces, become the Name column. With none, index 0
		// keeps the caller's value.
		for (FormattedName value : values) {
			valueToJoin.add(value.getValue());
		}
		if (values.size() > 0) {
			if (valueToJoin.toString() != null) {
				data[0] = valueToJoin.toString();
			}
		}
		List<Photo> photos = null;
		try {
			photos = vCard.getPhotos();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Photo URLs fill the Photo column only when nothing was written there before. This
		// happens when the export flag is off or no photo was handled by the export.
		if (photos.size() > 0) {
			StringJoiner joinString = new StringJoiner(" ::: ");
			for (Photo photo : photos) {
				if (photo.getUrl() != null)
					joinString.add(photo.getUrl());
			}
			if (joinString.length() > 0 && data[27] == null)
				data[27] = joinString.toString();
		}

		return data;
	}

	/**
	 * Streams the resource at urlLink into the file at path, copying 1024 bytes at a time until
	 * read returns -1. It returns true on success. On any exception it prints the trace and
	 * returns false, which writeData uses to skip recording that photo.
	 */
	static boolean downloadProfile(String urlLink, String path) {

		try {
			URL url = new URL(urlLink);
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fis = new FileOutputStream(file)) {
				// Only count bytes from each read are written, so a short final read does not copy
				// stale bytes left in the buffer.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = bis.read(buffer, 0, 1024)) != -1) {
					fis.write(buffer, 0, count);
				}
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

	}

}
