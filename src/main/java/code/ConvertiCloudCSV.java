/*
 * Turns one parsed vCard into a row of CSV cell strings laid out in the order of header, and can
 * also save the card's photos as image files. writeData fills the caller's array in place and
 * returns it. A null cell means "not yet filled": the first value is stored, and later values of
 * the same kind are appended with a separator. The pass over extended properties must run first,
 * because it records each group's X-ABLABEL text in labelsByGroup, and the phone, email, address
 * and URL steps read those labels afterwards. Most steps catch their own exceptions and print
 * them, so a card with missing parts still yields a partly filled row.
 */
package code;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Impp;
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
import java.util.HashMap;
import java.util.List;

interface ConvertiCloudCSV {

	/**
	 * Column names of the row writeData fills, one for each index it writes.
	 */
	String[] header = { "Prefix", "First Name", "Middle Name", "Last Name", "Suffix", "Nickname",
			"Phonetic First Name", "Phonetic Last Name", "Job Title", "Department", "Company",
			"Phonetic Company Name", "Mobile", "iPhone", "Home Phone", "Work Phone", "Main Phone", "Pager",
			"School Phone", "Other Phone", "Home Fax", "Work Fax", "Apple Watch", "Home Email", "Work Email",
			"School Email", "Other Email", "Home Street", "Home City", "Home State", "Home ZIP", "Home Country",
			"Work Street", "Work City", "Work State", "Work ZIP", "Work Country", "School Street", "School City",
			"School State", "School ZIP", "School Country", "Other Street", "Other City", "Other State", "Other ZIP",
			"Other Country", "Birthday", "Anniversary", "Home Page", "Home URL", "Work URL", "School URL", "Blog",
			"Other URL", "Twitter", "Facebook", "LinkedIn", "Flickr", "Myspace", "Sina Weibo", "AIM",
			"Facebook Messenger", "Gadu-Gadu", "Google Talk", "ICQ", "Jabber", "MSN", "QQ", "Skype", "Yahoo",
			"Related Name Label", "Related Name", "Notes" };
	/**
	 * Birthdays become day-month-year text, e.g. a date of 7 March 1990 prints as 07-03-1990.
	 */
	static SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * path is the folder for photo files, and data is the row to fill. Cells must start as null,
	 * or values left over from earlier are treated as already present and new ones are appended
	 * after them. The card's version is set to 4.0 on the caller's own object before anything is
	 * read.
	 */
	static String[] writeData(VCard vCard, String path, final String[] data) {
		vCard.setVersion(VCardVersion.V4_0);
		// Photos are handled only when the profilePicture flag is on. An exception outside the
		// per-photo try is printed, and row filling goes on.
		if (Main_Frame.profilePicture)
			try {
				List<Photo> photos = vCard.getPhotos();
				// Image files are named after the given name if there is one, otherwise
				// "vCard_image".
				String attachFileName = "vCard_image";
				if (vCard.getStructuredName() != null && vCard.getStructuredName().getGiven() != null) {
					attachFileName = vCard.getStructuredName().getGiven();
				}
				// The folder is created only when the card has at least one photo.
				if (photos.size() > 0) {
					if (!new File(path).exists()) {
						new File(path).mkdirs();
					}
				}
				// The given name may contain separators or "..". For that reason each target
				// file's canonical parent must equal this folder, or that photo is skipped with an
				// IOException.
				File photoDir = new File(path + File.separator).getCanonicalFile();
				for (Photo photo : photos) {
					try {
						// A photo given by URL is downloaded. A photo with embedded bytes is
						// written directly.
						if (photo.getUrl() != null) {
							String imagePath;
							if (photo.getType() == null) {
								// A name that is already taken gets a counter, e.g. if Anna.jpg
								// exists, Anna(1).jpg is tried, then Anna(2).jpg, until a free
								// name is found.
								File img = new File(path + File.separator + attachFileName + ".jpg");
								for (int i = 1; img.exists(); i++) {
									img = new File(path + File.separator + attachFileName + "(" + i + ")" + ".jpg");
								}
								imagePath = img.getAbsolutePath();
							} else {
								// The extension is the photo type in lower case, so a type of
								// "PNG" gives Anna.png.
								File img = new File(
										path + File.separator + attachFileName + "." + photo.getType().toLowerCase());
								for (int i = 1; img.exists(); i++) {
									img = new File(path + File.separator + attachFileName + "(" + i + ")."
											+ photo.getType().toLowerCase());
								}
								imagePath = img.getAbsolutePath();
							}
							if (!photoDir.equals(new File(imagePath).getCanonicalFile().getParentFile())) {
								throw new IOException("Invalid photo file name: " + imagePath);
							}
							downloadProfile(photo.getUrl(), imagePath);
						} else {
							byte[] imgdata = photo.getData();
							String imgType = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();
							File img = new File(path + File.separator + attachFileName + "." + imgType);
							for (int i = 1; img.exists(); i++) {
								img = new File(path + File.separator + attachFileName + "(" + i + ")." + imgType);
							}
							if (!photoDir.equals(img.getCanonicalFile().getParentFile())) {
								throw new IOException("Invalid photo file name: " + img.getPath());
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
		// Maps a property group name to the X-ABLABEL text in that group. HashMap accepts a null
		// key, so a label with no group is stored under null.
		HashMap<String, String> labelsByGroup = new HashMap<String, String>();
		try {
			// Multiple prefixes are joined from the list's text form with the brackets stripped,
			// e.g. [Dr, Prof] becomes "Dr, Prof". If there is no structured name, the call throws
			// and the cell stays null.
			if (vCard.getStructuredName().getPrefixes().size() > 0) {
				data[0] = vCard.getStructuredName().getPrefixes().toString().replaceAll("[\\[\\]]", "");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			data[1] = vCard.getStructuredName().getGiven();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			if (vCard.getStructuredName().getAdditionalNames().size() > 0) {
				data[2] = vCard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			data[3] = vCard.getStructuredName().getFamily();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			if (vCard.getStructuredName().getSuffixes().size() > 0) {
				data[4] = vCard.getStructuredName().getSuffixes().toString().replaceAll("[\\[\\]]", "");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			// Nicknames use the same bracket stripping. A card with no nickname throws here and
			// leaves cell 5 empty.
			data[5] = vCard.getNickname().getValues().toString().replaceAll("[\\[\\]]", "");
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		List<RawProperty> props = null;
		try {
			props = vCard.getExtendedProperties();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In one pass, this loop fills the phonetic fields, the labels, the social profiles, the
		// anniversary and the related names. Later sections use the labels it collects.
		for (RawProperty prop : props) {
			// Names are upper-cased before the switch, so property names match regardless of case.
			switch (prop.getPropertyName().toUpperCase()) {
			case "X-PHONETIC-FIRST-NAME":
				data[6] = prop.getValue();
				break;
			case "X-PHONETIC-LAST-NAME":
				data[7] = prop.getValue();
				break;
			case "X-PHONETIC-ORG":
				data[11] = prop.getValue();
				break;
			case "X-ABLABEL":
				labelsByGroup.put(prop.getGroup(), prop.getValue());
				break;
			case "X-SOCIALPROFILE":
				// The social service is found by a substring of the TYPE parameter. Several
				// profiles for one service are joined with CRLF.
				if (prop.getParameter("TYPE").contains("twitter")) {
					if (data[55] == null) {
						data[55] = prop.getValue();
					} else {
						data[55] += "\r\n" + prop.getValue();
					}
				} else if (prop.getParameter("TYPE").contains("facebook")) {
					if (data[56] == null) {
						data[56] = prop.getValue();
					} else {
						data[56] += "\r\n" + prop.getValue();
					}
				} else if (prop.getParameter("TYPE").contains("linkedin")) {
					if (data[57] == null) {
						data[57] = prop.getValue();
					} else {
						data[57] += "\r\n" + prop.getValue();
					}
				} else if (prop.getParameter("TYPE").contains("flickr")) {
					if (data[58] == null) {
						data[58] = prop.getValue();
					} else {
						data[58] += "\r\n" + prop.getValue();
					}
				} else if (prop.getParameter("TYPE").contains("myspace")) {
					if (data[59] == null) {
						data[59] = prop.getValue();
					} else {
						data[59] += "\r\n" + prop.getValue();
					}
				} else if (prop.getParameter("TYPE").contains("sinaweibo")) {
					if (data[60] == null) {
						data[60] = prop.getValue();
					} else {
						data[60] += "\r\n" + prop.getValue();
					}
				}
				break;
			}

			// An Apple date is treated as an anniversary only when the property right after it in
			// the list mentions "Anniversary".
			if (prop.getPropertyName().equals("X-ABDATE")) {
				int currIndex = props.indexOf(prop);
				currIndex++;
				if (currIndex < props.size() && props.get(currIndex).getValue().contains("Anniversary")) {
					try {
						String aniver = prop.getValue();
						// Dates that already contain separators are kept as they are. Otherwise
						// the value is read as yyyyMMdd and reordered, e.g. 19900307 becomes
						// 07-03-1990. A value shorter than 8 characters throws and is printed.
						if ((aniver.contains("-") || aniver.contains("/"))) {
							data[48] = aniver;
						} else {
							String aniverDate = aniver.substring(6, 8);
							aniverDate += "-" + aniver.substring(4, 6);
							aniverDate += "-" + aniver.substring(0, 4);
							data[48] = aniverDate;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (prop.getPropertyName().equals("X-ABRELATEDNAMES")) {
				try {
					if (prop.getValue() != null) {
						for (RawProperty prop1 : props) {
							if (prop.getGroup() != null && prop1.getGroup() != null
									&& prop.getGroup().equals(prop1.getGroup())
									&& !prop.getValue().equals(prop1.getValue())) {
								String valueOfRelation = prop1.getValue();
								// strip the "_$!<" ... ">!$_" label markers
								if (prop1.getValue().contains("_$!<")) {
									// Removes the 4-character marker at each end, e.g.
									// "_$!<Mother>!$_" becomes "Mother".
									valueOfRelation = valueOfRelation.substring(4, valueOfRelation.length() - 4);
								}
								if (data[71] == null) {
									data[71] = valueOfRelation;
								} else {
									data[71] += "\r\n" + valueOfRelation;
								}
								if (data[72] == null) {
									data[72] = prop.getValue();
								} else {
									data[72] += "\r\n" + prop.getValue();
								}
								break;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (prop.getPropertyName().equalsIgnoreCase("X-ABLABEL")) {
				List<Telephone> tele = null;
				try {
					tele = vCard.getTelephoneNumbers();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (prop.getValue() != null) {
					if (prop.getValue().equals("APPLE WATCH")) {
						for (Telephone tel : tele) {
							if (tel.getGroup() != null && prop.getGroup() != null
									&& tel.getGroup().equals(prop.getGroup())) {
								data[22] = tel.getText();
							}
						}
					} else if (prop.getValue().contains("School")) {
						for (Telephone tel : tele) {
							if (tel.getGroup() != null && prop.getGroup() != null
									&& tel.getGroup().equals(prop.getGroup())) {
								data[18] = tel.getText();
							}
						}
					}
				}
			} else if (prop.getPropertyName().equals("X-MS-ASSISTANT")) {
				// Outlook-style relation properties use a fixed label. They follow the same paired
				// CRLF appending as cells 71 and 72 above.
				if (data[71] == null) {
					data[71] = "Assistant";
				} else {
					data[71] += "\r\n" + "Assistant";
				}
				if (data[72] == null) {
					data[72] = prop.getValue();
				} else {
					data[72] += "\r\n" + prop.getValue();
				}
			} else if (prop.getPropertyName().equals("X-MS-SPOUSE")) {
				if (data[71] == null) {
					data[71] = "Spouse";
				} else {
					data[71] += "\r\n" + "Spouse";
				}
				if (data[72] == null) {
					data[72] = prop.getValue();
				} else {
					data[72] += "\r\n" + prop.getValue();
				}
			} else if (prop.getPropertyName().equals("X-MS-MANAGER")) {
				if (data[71] == null) {
					data[71] = "Manager";
				} else {
					data[71] += "\r\n" + "Manager";
				}
				if (data[72] == null) {
					data[72] = prop.getValue();
				} else {
					data[72] += "\r\n" + prop.getValue();
				}
			}
		}
		try {
			// Only the first title is used. An empty list throws and is printed.
			data[8] = vCard.getTitles().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			// The first organization value is the company and the second is the department. With
			// just one value, get(1) throws and Department stays empty.
			data[10] = vCard.getOrganization().getValues().get(0);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			if (vCard.getOrganization().getValues().size() > 0) {
				data[9] = vCard.getOrganization().getValues().get(1);
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		List<Telephone> tele = null;
		try {
			tele = vCard.getTelephoneNumbers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each number goes to the first branch that matches, so the order of the branches matters.
		// For example, a HOME+FAX number lands in Home Fax and never in Home Phone, because the
		// fax tests come before the plain HOME test. Several numbers in one cell are joined with
		// ", ".
		for (Telephone tel : tele) {

			// This test compares the TYPE list's text form, e.g. "[IPHONE, CELL, VOICE]". It
			// therefore matches only those three values in exactly that order.
			if (tel.getParameters().get("TYPE").toString().contains("IPHONE, CELL, VOICE")) {
				if (data[13] == null) {
					data[13] = tel.getText();
				} else {
					data[13] += ", " + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("MAIN")) {
				if (data[16] == null) {
					data[16] = tel.getText();
				} else {
					data[16] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.HOME) && tel.getTypes().contains(TelephoneType.FAX)) {
				if (data[20] == null) {
					data[20] = tel.getText();
				} else {
					data[20] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.WORK) && tel.getTypes().contains(TelephoneType.FAX)) {
				if (data[21] == null) {
					data[21] = tel.getText();
				} else {
					data[21] += ", " + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("WORK, FAX")) {
				if (data[21] == null) {
					data[21] = tel.getText();
				} else {
					data[21] += ", " + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("HOME, FAX")) {
				if (data[20] == null) {
					data[20] = tel.getText();
				} else {
					data[20] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.HOME)) {
				if (data[14] == null) {
					data[14] = tel.getText();
				} else {
					data[14] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.WORK)) {
				if (data[15] == null) {
					data[15] = tel.getText();
				} else {
					data[15] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.PAGER)) {
				if (data[17] == null) {
					data[17] = tel.getText();
				} else {
					data[17] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.get("IPHONE"))) {
				if (data[13] == null) {
					data[13] = tel.getText();
				} else {
					data[13] += ", " + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.CELL)) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] += ", " + tel.getText();
				}
			} else {
				String type = "";
				try {
					type = labelsByGroup.get(tel.getGroup());
				} catch (Exception e) {
					e.getMessage();
				}
				if (type == null) {
					type = "";
				}
				List<RawProperty> rawProperties = vCard.getExtendedProperties();
				// For a grouped number, the same-group extended properties are scanned. A homeFax,
				// workFax or googleVoice label files the number, and the scan stops at the first
				// such label.
				if (tel.getGroup() != null) {
					for (RawProperty rawProperty : rawProperties) {
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (rawProperty.getPropertyName().equalsIgnoreCase("X-ABLabel")
									&& rawProperty.getValue().equals("homeFax")) {
								if (data[20] == null) {
									data[20] = tel.getText();
									break;
								} else {
									data[20] += ", " + tel.getText();
									break;
								}
							} else if (rawProperty.getPropertyName().equalsIgnoreCase("X-ABLabel")
									&& rawProperty.getValue().equals("workFax")) {
								if (data[21] == null) {
									data[21] = tel.getText();
									break;
								} else {
									data[21] += ", " + tel.getText();
									break;
								}
							} else if (rawProperty.getPropertyName().equalsIgnoreCase("X-ABLabel")
									&& rawProperty.getValue().equals("googleVoice")) {
								if (data[19] == null) {
									data[19] = tel.getText();
									break;
								} else {
									data[19] += ", " + tel.getText();
									break;
								}
							} else if (rawProperty.getPropertyName().equals("X-ABDATE")) {
								int currIndex = rawProperties.indexOf(rawProperty);
								currIndex++;
								if (currIndex < rawProperties.size() && rawProperties.get(currIndex).getValue().contains("Anniversary")) {
									String aniver = rawProperty.getValue();
									String aniverDate = aniver.substring(6, 8);
									aniverDate += "-" + aniver.substring(4, 6);
									aniverDate += "-" + aniver.substring(0, 4);
									data[48] = aniverDate;
									break;
								}
								break;
							}
						}
					}
					// Any other label files the number as Other Phone; Apple Watch and School labels are
					// filed with the labels above.
					if (!type.equals("homeFax") && !type.equals("workFax") && !type.equals("googleVoice")
							&& !type.equals("APPLE WATCH") && !type.contains("School")
							&& !tel.getParameters().get("TYPE").toString().contains("FAX")) {
						// googleVoice is excluded here because the scan above has already put the
						// number in cell 19. This keeps it from being added twice.
						data[19] = data[19] == null ? tel.getText() : data[19] + ", " + tel.getText();
					}
				} else {
					// An ungrouped number looks up labelsByGroup with a null key, so it takes the
					// label of an ungrouped X-ABLABEL if one exists.
					if (type.equals("APPLE WATCH")) {
						if (data[22] == null) {
							data[22] = tel.getText();
						} else {
							data[22] += ", " + tel.getText();
						}
					} else if (type.equals("_$!<School>!$_")) {
						if (data[18] == null) {
							data[18] = tel.getText();
						} else {
							data[18] += ", " + tel.getText();
						}
					} else {
						if (!tel.getParameters().get("TYPE").toString().contains("FAX")) {
							if (data[19] == null) {
								data[19] = tel.getText();
							} else {
								data[19] += ", " + tel.getText();
							}
						}
					}
				}
			}
		}
		List<Email> emails = null;
		try {
			emails = vCard.getEmails();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Email email : emails) {

			// An email is kept if it has INTERNET, or if all its types are among HOME, WORK and
			// PREF. An email with no types passes, because containsAll on an empty list is true.
			// An email typed only "x-other" is dropped.
			if (email.getTypes().contains(EmailType.INTERNET)
					|| Arrays.asList(EmailType.HOME, EmailType.WORK, EmailType.PREF).containsAll(email.getTypes())) {

				// HOME is checked before WORK, so an address tagged with both is filed only as
				// Home Email.
				if (email.getTypes().contains(EmailType.HOME)) {
					if (data[23] == null) {
						data[23] = email.getValue();
					} else {
						data[23] += ", " + email.getValue();
					}
				} else if (email.getTypes().contains(EmailType.WORK)) {
					if (data[24] == null) {
						data[24] = email.getValue();
					} else {
						data[24] += ", " + email.getValue();
					}
				} else {
					// Untyped emails are sorted by group label: the exact School marker goes to
					// School Email, and everything else goes to Other Email.
					String type = "";
					try {
						type = labelsByGroup.get(email.getGroup());
					} catch (Exception e) {
						e.getMessage();
					}
					if (type == null) {
						type = "";
					}
					if (type.equals("_$!<School>!$_")) {
						if (data[25] == null) {
							data[25] = email.getValue();
						} else {
							data[25] += ", " + email.getValue();
						}
					} else {
						if (data[26] == null) {
							data[26] = email.getValue();
						} else {
							data[26] += ", " + email.getValue();
						}
					}
				}
			}
		}
		List<Address> addresses = null;
		try {
			addresses = vCard.getAddresses();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Address addr : addresses) {
			// The first home address fills each non-empty part. Later home addresses append ";"
			// plus CRLF and their parts to all five cells, e.g. a street cell becomes "1 Main
			// St;\r\n2 High St". Whether a new address takes the first branch depends only on the
			// street cell. So if the first address had no street, the next one fills the cells
			// again as if it were first.
			if (addr.getTypes().contains(AddressType.HOME)) {
				if (data[27] == null) {
					if (addr.getStreetAddresses().size() > 0) {
						data[27] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getLocalities().size() > 0) {
						data[28] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getRegions().size() > 0) {
						data[29] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getPostalCodes().size() > 0) {
						data[30] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getCountries().size() > 0) {
						data[31] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				} else {
					data[27] = (data[27] == null ? "" : data[27]) + ";" + "\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[28] = (data[28] == null ? "" : data[28]) + ";" + "\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[29] = (data[29] == null ? "" : data[29]) + ";" + "\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[30] = (data[30] == null ? "" : data[30]) + ";" + "\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[31] = (data[31] == null ? "" : data[31]) + ";" + "\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else if (addr.getTypes().contains(AddressType.WORK)) {
				if (data[32] == null) {
					if (addr.getStreetAddresses().size() > 0) {
						data[32] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getLocalities().size() > 0) {
						data[33] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getRegions().size() > 0) {
						data[34] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getPostalCodes().size() > 0) {
						data[35] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					}
					if (addr.getCountries().size() > 0) {
						data[36] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				} else {
					data[32] = (data[32] == null ? "" : data[32]) + ";" + "\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[33] = (data[33] == null ? "" : data[33]) + ";" + "\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[34] = (data[34] == null ? "" : data[34]) + ";" + "\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[35] = (data[35] == null ? "" : data[35]) + ";" + "\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[36] = (data[36] == null ? "" : data[36]) + ";" + "\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else {
				// An address that is neither HOME nor WORK is filed by its group label: the exact
				// School marker goes to School (37 to 41), and anything else goes to Other (42 to
				// 46).
				String type = "";
				try {
					type = labelsByGroup.get(addr.getGroup());
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
				if (type == null) {
					type = "";
				}
				if (type.equals("_$!<School>!$_")) {
					if (data[37] == null) {
						if (addr.getStreetAddresses().size() > 0) {
							data[37] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getLocalities().size() > 0) {
							data[38] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getRegions().size() > 0) {
							data[39] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getPostalCodes().size() > 0) {
							data[40] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getCountries().size() > 0) {
							data[41] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
					} else {
						data[37] = (data[37] == null ? "" : data[37]) + ";" + "\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[38] = (data[38] == null ? "" : data[38]) + ";" + "\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[39] = (data[39] == null ? "" : data[39]) + ";" + "\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[40] = (data[40] == null ? "" : data[40]) + ";" + "\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[41] = (data[41] == null ? "" : data[41]) + ";" + "\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				} else {
					if (data[42] == null) {
						if (addr.getStreetAddresses().size() > 0) {
							data[42] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getLocalities().size() > 0) {
							data[43] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getRegions().size() > 0) {
							data[44] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getPostalCodes().size() > 0) {
							data[45] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						}
						if (addr.getCountries().size() > 0) {
							data[46] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
					} else {
						data[42] = (data[42] == null ? "" : data[42]) + ";" + "\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[43] = (data[43] == null ? "" : data[43]) + ";" + "\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[44] = (data[44] == null ? "" : data[44]) + ";" + "\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[45] = (data[45] == null ? "" : data[45]) + ";" + "\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[46] = (data[46] == null ? "" : data[46]) + ";" + "\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				}
			}

		}
		try {
			// A card without a birthday, or with a birthday that has no full date, throws here and
			// Birthday stays empty.
			data[47] = smd.format(vCard.getBirthday().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// The fallback takes the first X-ABDATE. If its group's label mentions "Anniversary", its
		// raw value is used, but only when no anniversary was set earlier.
		try {
			RawProperty dateprop = vCard.getExtendedProperty("X-ABDATE");
			if (labelsByGroup.get(dateprop.getGroup()).contains("Anniversary")) {
				if (data[48] == null)
					data[48] = dateprop.getValue();
			}
		} catch (Exception e) {
			// Any failure above leads here, such as no X-ABDATE or a group with no label. The
			// Outlook anniversary is then read as yyyyMMdd and replaces cell 48 unconditionally.
			try {
				String aniver = vCard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
				String aniverDate = aniver.substring(6, 8);
				aniverDate += "-" + aniver.substring(4, 6);
				aniverDate += "-" + aniver.substring(0, 4);
				data[48] = (aniverDate);
				System.err.println(e.getMessage());

			} catch (Exception e1) {
				System.err.println(e1.getMessage());
			}
		}
		List<Url> urls = null;
		try {
			urls = vCard.getUrls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// URLs are filed by a substring of TYPE: HOME goes to Home URL, WORK to Work URL, OTHER to
		// Other URL. If the TYPE test throws, for example because there is no TYPE parameter, the
		// catch below files the URL instead.
		for (Url url : urls) {
			try {
				if (url.getParameter("TYPE").contains("HOME")) {
					if (data[50] == null) {
						data[50] = url.getValue();
					} else {
						data[50] += "\r\n" + url.getValue();
					}
				} else if (url.getParameter("TYPE").contains("WORK")) {
					if (data[51] == null) {
						data[51] = url.getValue();
					} else {
						data[51] += "\r\n" + url.getValue();
					}
				} else if (url.getParameter("TYPE").contains("OTHER")) {
					if (data[54] == null) {
						data[54] = url.getValue();
					} else {
						data[54] += "\r\n" + url.getValue();
					}
				} else {
					String type = "";
					try {
						type = labelsByGroup.get(url.getGroup());
					} catch (Exception e) {
						e.getMessage();
					}
					if (type == null) {
						type = "";
					}
					// A URL with some other type is filed by its group's properties. A value
					// containing "homePage" or "HomePage" (the second also matches
					// "_$!<HomePage>!$_") goes to Home Page, "BLOG" to Blog, and "PROFILE" to Home
					// URL. These cells are overwritten, not appended.
					for (RawProperty rawProperty : props) {
						if (rawProperty.getGroup() != null && url.getGroup() != null
								&& url.getGroup().equals(rawProperty.getGroup())) {
							if (rawProperty.getValue().contains("homePage")) {
								data[49] = url.getValue();
								break;
							} else if (rawProperty.getValue().contains("HomePage")) {
								data[49] = url.getValue();
								break;
							} else if (rawProperty.getValue().equals("BLOG")) {
								data[53] = url.getValue();
								break;
							} else if (rawProperty.getValue().equals("PROFILE")) {
								data[50] = url.getValue();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				// An ungrouped URL cannot be tied to a label, so it goes straight to Other URL.
				if (url.getGroup() == null) {
					data[54] = data[54] == null ? url.getValue() : data[54] + "\r\n" + url.getValue();
					continue;
				}
				String type = "";
				try {
					type = labelsByGroup.get(url.getGroup());
				} catch (Exception e1) {
					e1.getMessage();
				}
				if (type == null) {
					type = "";
				}
				// Grouped URLs are checked against exact same-group values first. After that, the
				// group's label picks Home Page, School URL, Blog or Other URL, and the URL is
				// appended with CRLF.
				for (RawProperty rawProperty : props) {
					if (rawProperty.getGroup() != null) {
						try {
							if (url.getGroup().equals(rawProperty.getGroup())) {
								if (rawProperty.getValue().equals("homePage")) {
									data[49] = url.getValue();
									break;
								} else if (rawProperty.getValue().equals("BLOG")) {
									data[53] = url.getValue();
									break;
								} else if (rawProperty.getValue().equals("PROFILE")) {
									data[50] = url.getValue();
									break;
								} else {
									if (type.equals("_$!<HomePage>!$_")) {
										if (data[49] == null) {
											data[49] = url.getValue();
										} else {
											data[49] += "\r\n" + url.getValue();
										}
									} else if (type.equals("_$!<School>!$_")) {
										if (data[52] == null) {
											data[52] = url.getValue();
										} else {
											data[52] += "\r\n" + url.getValue();
										}
									} else if (type.equals("BLOG")) {

										if (data[53] == null) {
											data[53] = url.getValue();
										} else {
											data[53] += "\r\n" + url.getValue();
										}

									} else {
										if (data[54] == null) {
											data[54] = url.getValue();
										} else {
											data[54] += "\r\n" + url.getValue();
										}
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
		List<Impp> impps = null;
		try {
			impps = vCard.getImpps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Impp impp : impps) {
			// Without an X-SERVICE-TYPE the service is named by the IM address's scheme, e.g. skype:
			String service = impp.getParameter("X-SERVICE-TYPE") != null ? impp.getParameter("X-SERVICE-TYPE")
					: String.valueOf(impp.getProtocol()).toUpperCase();
			// Service names are matched by case-sensitive substring, so an X-SERVICE-TYPE written
			// in lower case matches no branch and that address is dropped. A missing protocol
			// becomes "NULL", which also matches no branch.
			if (service.contains("AIM")) {
				if (data[61] == null) {
					// Only the part after the scheme is stored, e.g. "skype:alice" gives "alice".
					// Several accounts for one service are joined with CRLF.
					data[61] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[61] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("FACEBOOK")) {

				if (data[62] == null) {
					data[62] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[62] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("GADUGADU")) {
				if (data[63] == null) {
					data[63] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[63] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("GOOGLETALK")) {
				if (data[64] == null) {
					data[64] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[64] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("ICQ")) {
				if (data[65] == null) {
					data[65] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[65] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("JABBER")) {
				if (data[66] == null) {
					data[66] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[66] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("MSN")) {
				if (data[67] == null) {
					data[67] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[67] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("QQ")) {
				if (data[68] == null) {
					data[68] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[68] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("SKYPE")) {
				if (data[69] == null) {
					data[69] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[69] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			} else if (service.contains("YAHOO")) {
				if (data[70] == null) {
					data[70] = impp.getUri().getSchemeSpecificPart();
				} else {
					data[70] += "\r\n" + impp.getUri().getSchemeSpecificPart();
				}
			}

		}
		List<Note> notes = null;
		try {
			notes = vCard.getNotes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notes are joined with spaces. A note that contains ":" is split into lines, and every
		// line that contains ":" is dropped. For example, "Met at fair\nPhone: 123" gives "Met at
		// fair".
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i).getValue().contains(":")) {
				String[] lines = notes.get(i).getValue().split("\r\n|\r|\n");
				for (int j = 0; j < lines.length; j++) {
					String valueIts = lines[j];
					if (!valueIts.contains(":")) {
						if (data[73] == null) {
							data[73] = valueIts;
						} else {
							data[73] += " " + valueIts;
						}
					}
				}
			} else {
				if (data[73] == null) {
					data[73] = notes.get(i).getValue();
				} else {
					data[73] += " " + notes.get(i).getValue();
				}
			}
		}
		return data;
	}

	/**
	 * Copies the resource at urlLink to path. It does no name checking of its own; the folder
	 * check is done by writeData before the call. Errors are printed instead of thrown, so the
	 * caller keeps going.
	 */
	static void downloadProfile(String urlLink, String path) {

		URL url;
		try {
			url = new URL(urlLink);
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fis = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns up to 1024 bytes, or -1 at the end of the stream. Only the count
				// actually read is written, so the last, partial chunk is copied correctly.
				while ((count = bis.read(buffer, 0, 1024)) != -1) {

					fis.write(buffer, 0, count);

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
