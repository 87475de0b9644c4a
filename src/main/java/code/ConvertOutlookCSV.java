/*
 * Turns one parsed vCard (ez-vcard) into a single row of Outlook contact CSV columns by writing
 * into a caller-supplied String array whose positions follow ConvertCSV.header. writeData works
 * through the card one section at a time: photos, notes, names, extended properties, birthday,
 * addresses, telephones, URLs, organizations, emails, then the remaining single fields and fixed
 * labels. Many steps read slots that earlier steps wrote, such as full name, business phone and
 * fax numbers, so the section order decides which value wins. When Main_Frame.profilePicture is
 * set, photos are saved under the given folder, and downloadProfile fetches any photo given by
 * URL.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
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
import ezvcard.property.Revision;
import ezvcard.property.Role;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

/**
 * Holds only static members: the column header, a date format and two static methods, called as
 * ConvertOutlookCSV.writeData and ConvertOutlookCSV.downloadProfile.
 */
interface ConvertOutlookCSV {

	/**
	 * Column names of the row writeData fills: the same Outlook columns as ConvertCSV.
	 */
	String[] header = ConvertCSV.header;
	 /**
	  * Interface fields are implicitly public static final. The pattern gives a two-digit day, a
	  * two-digit month and a four-digit year joined by hyphens, which is the same layout the
	  * anniversary code builds by hand from eight-digit values.
	  */
	 static SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");
	 
	 /**
	  * Fills the given row in place and returns that same array, so data must be long enough for
	  * index 143 and may already hold values. Most slots are simply overwritten when the card has
	  * the property, but several are appended to (6, 20, 129, 143) or only filled while still null
	  * (3, 21, 81, 86, 99). path is the folder that receives saved photos. Every list the card
	  * returns is read straight after it is fetched, so each section depends on the getter giving
	  * back a list.
	  */
	 public static String[] writeData(VCard vCard,String path,String[] data) {
		 //Fills the Outlook CSV row for one vCard
		 
		 	/*Attachment*/
		 StringJoiner valueToJoin = null;
			// The whole photo step sits in one try. Any exception that reaches the outer catch,
			// including the one rethrown after the loop, ends the step and only marks "No
			// Attachment" when no image path was recorded.
			if(Main_Frame.profilePicture)
            	try {
            		List<Photo> photos=vCard.getPhotos();
            	    // Files are named after the given name when there is one, otherwise the fixed
            	    // base name, for example Ann.jpg or vCard_image.jpg.
            	    String attachFileName="vCard_image";
            	    if(vCard.getStructuredName()!=null && vCard.getStructuredName().getGiven()!=null)
            	     attachFileName=vCard.getStructuredName().getGiven();
            	    // The folder is created only when there is at least one photo, so cards
            	    // without photos leave the file system untouched.
            	    if(photos.isEmpty()==false) {
		            	    if(new File(path).exists()==false) {
		      					new File(path).mkdirs();
		      				}
	            	}
            	    // The canonical folder is compared against the canonical parent of each
            	    // candidate file. A base name containing a path separator or ".." would
            	    // resolve elsewhere, and that photo is then skipped by the continue below.
            	    File baseDir = new File(path+File.separator).getCanonicalFile();
					// Holds the last failure so one bad photo does not stop the rest. It is
					// rethrown after the loop, which sends control to the outer catch.
					Exception failed=null;
					for (Photo photo : photos)
					{ try {
						// The suffix counter restarts at 1 for each photo, but existing files are
						// probed first, so a second photo of the same card becomes Ann(1).jpg
						// because Ann.jpg is already on disk.
						int i=1;
						File img=null;
						if(photo.getUrl()!=null) {
						
							String imgPath;
					    	   // A photo without a type is saved as .jpg. If Ann.jpg and
					    	   // Ann(1).jpg exist, the loop tries Ann(1).jpg and then settles on
					    	   // Ann(2).jpg.
					    	   if(photo.getType()==null) {
					    		   img = new File(path+File.separator+attachFileName+".jpg");
     							while(img.exists()) {
     								img = new File(path+File.separator+attachFileName+"("+i+").jpg");
     								i++;
     							}
					    		   imgPath=img.getAbsolutePath();
					    	   }else{
						    	    // The declared type is lowercased and used as the extension,
						    	    // so a type of PNG gives Ann.png.
						    	    img = new File(path+File.separator+attachFileName+"."+photo.getType().toLowerCase());
								while(img.exists()) {
									img = new File(path+File.separator+attachFileName+"("+i+")."+photo.getType().toLowerCase());
									i++;
								}
								imgPath=img.getAbsolutePath();
					    	   }
						// Skips any photo whose target would land outside the chosen folder.
						if(!baseDir.equals(img.getCanonicalFile().getParentFile()))
							continue;
						
						// downloadProfile returns false on any failure, and then no path is
						// recorded for this photo.
						if(!ConvertOutlookCSV.downloadProfile(photo.getUrl(),imgPath))
							continue;
						// Several saved images share one cell, separated by CRLF.
						if(data[6] == null)
							data[6] = imgPath;
						else
							data[6] += "\r\n"+imgPath;
					}
					else {
						// An embedded photo is written byte for byte. It uses the same naming and
						// probing as above, with jpg when no type is given.
						byte[] imgdata=photo.getData();
						String imgType = photo.getType()==null ? "jpg" : photo.getType().toLowerCase();
						    img = new File(path+File.separator+attachFileName+"."+imgType);
    							while(img.exists()) {
    								img = new File(path+File.separator+attachFileName+"("+i+")."+imgType);
    								i++;
    							}
    							if(!baseDir.equals(img.getCanonicalFile().getParentFile()))
    								continue;
    							// try-with-resources closes the stream even when the write fails;
    							// that failure is then kept in failed by the catch below.
    							try(OutputStream out = new FileOutputStream(img)) {
    						out.write(imgdata);
        					    }
    					if(data[6] == null)
    					data[6] = img.getAbsolutePath();
    					else
    					data[6] += "\r\n"+img.getAbsolutePath();
					}
					} catch(Exception e) { failed=e; }
					}
					// Rethrown only after every photo has been tried, so already saved images keep
					// their paths in data[6].
					if(failed!=null)
						throw failed;
            	}catch(Exception e) {
            	// Fills the cell only when no image path was stored, so partial success is not
            	// overwritten.
            	if(data[6] == null)
            	data[6]="No Attachment"; }
			//Attachment-END	
			
			 List<Note> notes=null;
				// Each getter below is wrapped so that a failure is printed and the section
				// continues with whatever list was obtained.
				try {
					notes = vCard.getNotes();
				}catch(Exception e) {e.printStackTrace();}
				// The first note is cut to its first 100 characters, and later notes are appended
				// after a space without any cut. A 150-character note followed by a note "x" gives
				// the first 100 characters plus " x".
				for(Note note:notes) {
					if(data[143] == null) {
					if(note.getValue().length() > 100)
					data[143] = note.getValue().substring(0, 100);
					else
					data[143] = note.getValue();
				   }else
					data[143] += " "+note.getValue();
				}
				
				List<StructuredName> structureNames=null;
				try {
					structureNames = vCard.getStructuredNames();
				}catch(Exception e) {e.printStackTrace();}
				// Each structured name overwrites given name (45) and family name (73), so with
				// several names the last one supplies those slots.
				for(StructuredName structuredName:structureNames) {
					/*Structured Name*/
					data[45] = structuredName.getGiven();
					data[73] = structuredName.getFamily();
					List<String> additionNames=null;
					valueToJoin = new StringJoiner(" ");
					 additionNames=structuredName.getAdditionalNames();
					for(String additionName:additionNames) {
						valueToJoin.add(additionName);
					}
					// Middle names are stored only when at least one exists, so an empty joiner
					// never replaces the slot with "".
					if(additionNames.size()>0) {
					data[79]=valueToJoin.toString();
					}
					
					List<String> suffixes=null;
					valueToJoin = new StringJoiner(" ");
					 suffixes = structuredName.getSuffixes();
					for(String suffix:suffixes) {
						valueToJoin.add(suffix);
					}
					if(suffixes.size()>0) {
					data[133]=valueToJoin.toString();
					}
					// This language value can be replaced later by the card's LANGUAGE properties,
					// which are written to the same slot near the end.
					data[72] =structuredName.getLanguage();
					
					// Builds the full name as given, middle, family and suffix separated by
					// spaces, skipping null parts. Given "Ann", middle "B", family "Lee" and
					// suffix "Jr" give "Ann B Lee Jr".
					if(data[45] != null)
						data[132] = data[45];
					if(data[79] != null)
						data[132] = data[132] == null ? data[79] : data[132]+" "+data[79];
					if(data[73] != null)
						data[132] = data[132] == null ? data[73] : data[132]+" "+data[73];
					if(data[133] != null)
						data[132] = data[132] == null ? data[133] : data[132]+" "+data[133];
					
					// The full name is copied into a second column as well.
					if(data[132] != null)
						data[50] = data[132];
					
					// Prefixes go to their own column and are not part of the full name built
					// above.
					List<String> prefixes=null;
					valueToJoin = new StringJoiner(" ");
					 prefixes = structuredName.getPrefixes();
					for(String prefixe:prefixes) {
						valueToJoin.add(prefixe);
					}
					if(prefixes.size()>0) {
					data[135]=valueToJoin.toString();
					}
					/*Structured Name END*/
					}
				// Initials come from the first letter of the given, middle and family names, each
				// followed by a dot. For "Ann", "B", "Lee" the steps are "A", then "A.B", then
				// "A.B.L", and the final dot gives "A.B.L.".
				String initialsFieldValue=null;	
				if(data[45] != null)
					initialsFieldValue = String.valueOf(data[45].charAt(0));
				if(data[79] != null)
					initialsFieldValue = (initialsFieldValue == null ? "" : initialsFieldValue+".")+ data[79].charAt(0);
				if(data[73] != null)
					initialsFieldValue = (initialsFieldValue == null ? "" : initialsFieldValue+".")+ data[73].charAt(0);
				
				if(initialsFieldValue != null)
					data[67] = initialsFieldValue + ".";
				
				// Builds the "family, given middle" form. "Lee", "Ann", "B" gives "Lee, Ann B",
				// and with no family name it starts from the given name, giving "Ann B".
				if(data[73] != null)
					data[44] = data[73];
				if(data[45] != null) 
					if(data[44] != null)
					   data[44] += ", "+data[45];
					else
						data[44] = data[45];
				if(data[79] != null)
					if(data[44] != null)
						data[44] += " "+data[79];
					else
						data[44] = data[79];
				
				// Telephones are fetched here as well because the label handling in the loop below
				// looks up fax numbers by group.
				List<Telephone> tels=null;
				List<RawProperty> rawProperties=null;
				try {
					tels = vCard.getTelephoneNumbers();
					rawProperties = vCard.getExtendedProperties();
				}catch(Exception e) {e.printStackTrace();}
				/*RawProperty code*/
				rawPropertyLoop:		for(RawProperty rawProperty:rawProperties) {
					// Prints each extended property name to standard output as it is processed.
					System.out.println("256 - "+rawProperty.getPropertyName());
					// A property whose value mentions Spouse is a label. The name is taken from
					// the first other property in the same group whose value differs. For example,
					// group item1 holding such a label and a property with value Sam adds Sam to
					// data[129], separated by ", " from any earlier spouse.
					if(rawProperty.getValue().contains("Spouse")) {
						// the spouse name is the other property of the same group
						if(rawProperty.getGroup() != null) {
							 for(RawProperty localRawProperty:rawProperties) {
								if(localRawProperty.getGroup() != null &&
										localRawProperty.getGroup().equals(rawProperty.getGroup()) &&
										(! localRawProperty.getValue().equals(rawProperty.getValue()))) {
									if(data[129] == null)
										data[129] = localRawProperty.getValue();
									else
										data[129] += ", "+localRawProperty.getValue();
									// Only the first matching sibling is used for each label.
									break;
									
							 }
						  }
					   }
					}else
					//Assistant
						if(rawProperty.getPropertyName().equals("X-MS-ASSISTANT")) {
							data[4] = rawProperty.getValue();
						}else
							if(rawProperty.getParameters().get("TYPE").contains("ASSISTANT")) {
								data[5] = rawProperty.getValue();
							}else
								if(rawProperty.getPropertyName().equalsIgnoreCase("X-MS-ANNIVERSARY")) {
									// Anniversary values that already contain "-" are stored as
									// they are. Eight-digit values are rearranged from year,
									// month, day into day-month-year, and that form is used only
									// while the slot is empty.
									String aniver=rawProperty.getValue();
									if(aniver != null)
										try {
											// Positions 6-8, 4-6 and 0-4 are reordered, so
											// "12345678" becomes "78-56-1234". A value shorter
											// than eight characters throws inside the inner try
											// and is printed and skipped.
											if(aniver.contains("-")) {
												data[3] = aniver;
											}else
												try {
													// yyyyMMdd to dd-MM-yyyy
													String aniverDate=aniver.substring(6, 8);
													aniverDate+="-"+aniver.substring(4, 6);
													aniverDate+="-"+aniver.substring(0, 4);
														if(data[3] == null)
															data[3] = aniverDate;
												}catch(Exception exe){
													exe.printStackTrace();
												}
										}catch(Exception exe) {
											exe.printStackTrace();
										}
								}else
									if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, COMPANY")) {
										data[26] = rawProperty.getValue();
									}else
										if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, CALLBACK")) {
											if(data[20] == null) 
												data[20]=rawProperty.getValue();
											else
												data[20] +=  ", "+rawProperty.getValue();
										}else
											if(rawProperty.getParameters().get("TYPE").toString().contains("CALLBACK") || 
											   rawProperty.getParameters().get("TYPE").toString().contains("callback"))
												   if(data[20] == null)
													   data[20] = rawProperty.getValue();
												   else
													   data[20] += ", "+rawProperty.getValue();
												   else
												   if(rawProperty.getPropertyName().equals("X-MS-IMADDRESS")) {
													   // IM address.
													   data[65] = rawProperty.getValue();
												   }else
													   if(rawProperty.getPropertyName().equals("X-MS-MANAGER")) {
														   // This manager value can be replaced later in the
														   // same pass by a group label containing Manager.
														   data[77] = rawProperty.getValue();
													   }else
														   if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, RADIO")) {
															    // Radio number. It is later copied next to the
															    // "Radio" label.
															    data[120] = rawProperty.getValue();
														   }else if(rawProperty.getPropertyName().equals("X-MS-SPOUSE")) {
															    // Unlike the grouped spouse label, this replaces any
															    // spouse already collected.
															    data[129] = rawProperty.getValue();
														   }else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM1")) {
															   // Each CUSTOM1-4 type fills its own user field, and
															   // the first listed match wins.
															   data[137] = rawProperty.getValue();
														   }else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM2")) {
															   data[138] = rawProperty.getValue();
														   }else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM3")) {
															   data[139] = rawProperty.getValue();
														   }else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM4")) {
															   data[140] = rawProperty.getValue();
														   }else if(rawProperty.getParameters().get("TYPE").toString().contains("TTYTDD")) {
															   // TTY/TDD phone.
															   data[136] = rawProperty.getValue();
														   }else if(rawProperty.getPropertyName().equals("X-ABDATE")) {
																   // the label of the date follows it
																   int currIndex=rawProperties.indexOf(rawProperty);
																   // The label of an X-ABDATE is taken to be the
																   // property right after it in the list. indexOf
																   // returns the first equal element.
																   currIndex++;
																	// When the date is the last property, get throws
																	// IndexOutOfBoundsException, which the outer catch
																	// prints, and the date is skipped.
																	try {
																	if(rawProperties.get(currIndex).getValue().contains("Anniversary")) {
																		String aniver=rawProperty.getValue();
																		// Same conversion as the X-MS-ANNIVERSARY branch,
																		// and the rearranged form is likewise written only
																		// while the slot is empty.
																		if(aniver.contains("-")) {
																			data[3] = aniver;
																		}else
																			try {
																				String aniverDate=aniver.substring(6, 8);
																				aniverDate+="-"+aniver.substring(4, 6);
																				aniverDate+="-"+aniver.substring(0, 4);
																					if(data[3] == null)
																						data[3] = aniverDate;
																			}catch(Exception ex){
																				ex.printStackTrace();
																			}
																	   }
																	}catch(Exception e1) {
																		e1.printStackTrace();
																	}
																   
														   }
					
					 // A second, separate chain that runs for every property, including those
					 // already handled above. The home and work fax numbers found by group here
					 // can be replaced by fax-typed telephones in the telephone section, which
					 // runs later.
					 if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {
						// Only the first telephone in the same group is used. A telephone without
						// a group never matches.
						telLoop:			for(Telephone tel:tels) {
							if(tel.getGroup() != null && tel.getGroup().equals(rawProperty.getGroup())) {
								data[61] = tel.getText();
								break telLoop;
							}
						}
					}else if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) { 
						telLoop:			for(Telephone tel:tels) {
							if(tel.getGroup() != null && tel.getGroup().equals(rawProperty.getGroup())) {
								data[16] = tel.getText();
								break telLoop;
							}
						}
					}else if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("googleVoice")) { 
							// A googleVoice label goes straight to the next property, so it is
							// never checked for Manager or Assistant.
							continue rawPropertyLoop;
					}else if(rawProperty.getValue().contains("Manager")) {
						rawPropertyLocalLoop: for(RawProperty rawPropertyLocal:rawProperties) {
							if(rawPropertyLocal.getGroup() != null &&
									rawPropertyLocal.getGroup().equals(rawProperty.getGroup()) &&
									(! rawPropertyLocal.getValue().equals(rawProperty.getValue()))) {
								data[77] = rawPropertyLocal.getValue();
								break rawPropertyLocalLoop;
							}
					   }
					}else if(rawProperty.getValue().contains("Assistant")) {
						// Same group lookup for the assistant name, which replaces any
						// X-MS-ASSISTANT value.
						rawPropertyLocalLoop :	for(RawProperty rawPropertyLocal:rawProperties) {
							if(rawPropertyLocal.getGroup() != null &&
									rawPropertyLocal.getGroup().equals(rawProperty.getGroup()) &&
									(! rawPropertyLocal.getValue().equals(rawProperty.getValue()))) {
							
								data[4] = rawPropertyLocal.getValue();
								break rawPropertyLocalLoop;
					}
				}
				
			}
				}//RawProperty For-loop
				
				/*Birthday*/
				SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");
				// Uses the local day-month-year format. A birthday with no full date, such as text
				// only, leaves the slot unchanged.
				try{
					if(vCard.getBirthday() != null && vCard.getBirthday().getDate() != null)
						data[8] = smd.format(vCard.getBirthday().getDate());
				}catch(Exception e) {
					e.printStackTrace();
				}
				/*Address*/
				List<Address> addresses=null;
				try {
					addresses = vCard.getAddresses();
				}catch(Exception e) {
					e.printStackTrace();
				}
				// Each address goes to the first matching kind: WORK, then HOME, then POSTAL, then
				// OTHER, then untyped. Business fills 9-15 and 84, home fills 54-60, and postal,
				// other and untyped share 86-92. A PREF address of any kind also fills the shared
				// mailing slots 1, 2, 24, 29, 75, 130, 131 and 142.
				for(Address address:addresses) {
					// Matches an exact "WORK" element in the raw TYPE list or the parsed address
					// type.
					if(address.getParameters().get("TYPE").contains("WORK") || address.getTypes().contains(AddressType.WORK)) {//Work-Case
						// A label is used verbatim. Otherwise the text is built from extended
						// address, street, postal code, locality, region and country joined by ",
						// ", with multiple values of one part joined by spaces. Street "Street 1",
						// code "12345" and city "Town" give "Street 1, 12345, Town".
						if(address.getLabel() != null)
							data[9] = address.getLabel();
						else { 
							String valueOfAdd=null;
							List<String> values =  address.getExtendedAddresses();
							valueToJoin = new StringJoiner(" ");
							if(values.size()>0) {
							for(String value:values) {
								valueToJoin.add(value);
							}
							valueOfAdd=valueToJoin.toString();
							}
							values = address.getStreetAddresses();
							if(values.size()>0) {
							valueToJoin = new StringJoiner(" ");
							for(String value:values) {
								valueToJoin.add(value);
							}
							valueOfAdd = valueOfAdd != null ? valueOfAdd+", "+valueToJoin.toString() : valueToJoin.toString();
							}
								 values = address.getPostalCodes();
								 if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								 }
								values = address.getLocalities();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else 
										valueOfAdd =valueToJoin.toString();
								}
								values = address.getRegions();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								}
								values = address.getCountries();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								} 
							data[9] = valueOfAdd;
						}
						// A PREF work address becomes the mailing address with type "Business".
						// The shared city, country, code, region and street slots follow below.
						if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) {
							data[1] = data[9];
							data[75] = data[9];
							data[2] = "Business";
						}
						
						// Several localities are joined by spaces. With none, the single-value
						// getter is used.
						if(address.getLocalities().size()>0) {
							List<String> addressess =address.getLocalities();
							valueToJoin = new StringJoiner(" ");
							for(String address1:addressess) {
								valueToJoin.add(address1);
							}
							data[10] = valueToJoin.toString();
						}	else
							data[10] = address.getLocality();
						if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) { 
							data[24] = data[10];
						}
						// Only the work branch fills the mailing city (and country below) even
						// without PREF, and only while that slot is still empty. A later PREF home
						// or other address still replaces it.
						if(data[24] == null)
							data[24] =address.getLocality();
						if(address.getCountries().size()>0) {
							List<String> countries = address.getCountries();
							valueToJoin = new StringJoiner(" ");
							for(String country:countries) {
								valueToJoin.add(country);
							}
							data[11] = valueToJoin.toString();
						}else
							data[11] =address.getCountry();
						if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
							data[29] = data[11];
						// Same fallback as for the city, applied to the mailing country.
						if(data[29] == null)
							data[29] = address.getCountry();
						// PO box has no mailing counterpart, so PREF does not copy it.
						if(address.getPoBoxes().size()>0) {
							List<String> poBoxes = address.getPoBoxes();
							valueToJoin = new StringJoiner(" ");
							for(String poBox:poBoxes) {
								valueToJoin.add(poBox);
							}
							data[12] = valueToJoin.toString();
						}else
							data[12] =address.getPoBox();
						if(address.getPostalCodes().size()>0) {
							List<String> values = address.getPostalCodes();
							valueToJoin = new StringJoiner(" ");
							for(String value:values) {
								valueToJoin.add(value);
							}
							data[13] = valueToJoin.toString();
						}else
							data[13] = address.getPostalCode();
						if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
							data[142] = data[13];
						if(address.getRegions().size()>0) {
							List<String> values = address.getRegions();
							valueToJoin = new StringJoiner(" ");
							for(String value:values) {
								valueToJoin.add(value);
							}
							data[14] = valueToJoin.toString();
						}else
							data[14] =address.getRegion();
						if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
							data[130] = data[14];
						// The extended address part of a business address has its own column.
						if(address.getExtendedAddresses().size()>0) {
							List<String> values = address.getExtendedAddresses();
							valueToJoin = new StringJoiner(" ");
							for(String value:values){
								valueToJoin.add(value);
							}
							data[84] = valueToJoin.toString();
						}else
							data[84] = address.getExtendedAddress();
						if(address.getStreetAddresses().size()>0) {
							List<String> values = address.getStreetAddresses();
							valueToJoin = new StringJoiner(" ");
							for(String value:values){
								valueToJoin.add(value);
							}
							data[15] = valueToJoin.toString();
						}else
							data[15]=address.getStreetAddress();
						 if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref")) {
										data[131] = data[15];
								}
					}else
						if(address.getParameters().get("TYPE").contains("HOME") || address.getTypes().contains(AddressType.HOME)) { //Home-Case
							if(address.getLabel() != null)
								data[54] = address.getLabel();
							else { 
								String valueOfAdd=null;
								List<String> values =  address.getExtendedAddresses();
								valueToJoin = new StringJoiner(" ");
								if(values.size()>0) {
								for(String value:values) {
									valueToJoin.add(value);
								}
								valueOfAdd=valueToJoin.toString();
								}
								values = address.getStreetAddresses();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								}
								// Holds only the extended and street parts, taken before postal
								// code and the rest are appended. It is not set when the address
								// has a label.
								data[60] = valueOfAdd;
								 values = address.getPostalCodes();
								 if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								 }
								values = address.getLocalities();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else 
										valueOfAdd =valueToJoin.toString();
								}
								values = address.getRegions();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								}
								values = address.getCountries();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								} 
							data[54] = valueOfAdd;
							}
							// PREF home address sets the mailing type to "Home".
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) {
								data[1] = data[54];
								data[75] = data[54];
								data[2] = "Home";
							}
							
							if(address.getLocalities().size()>0) {
								List<String> values =address.getLocalities();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[55] = valueToJoin.toString();
							}	else
								data[55] = address.getLocality();
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) { 
								data[24] = data[55];
							}
							// Unlike the business case, home fills the mailing city and country
							// only when PREF is set.
							if(address.getCountries().size()>0) {
								List<String> values = address.getCountries();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[56] = valueToJoin.toString();
							}else
								data[56] =address.getCountry();

							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
								data[29] = data[56];
							if(address.getPoBoxes().size()>0) {
								List<String> values = address.getPoBoxes();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[57] = valueToJoin.toString();
							}else
								data[57] =address.getPoBox();
							if(address.getPostalCodes().size()>0) {
								List<String> values = address.getPostalCodes();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[58] = valueToJoin.toString();
							}else
								data[58] = address.getPostalCode();
							if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
								data[142] = data[58];
							if(address.getRegions().size()>0) {
								List<String> values = address.getRegions();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[59] = valueToJoin.toString();
							}else
								data[59] =address.getRegion();
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
								data[130] = data[59];
							// The home street is stored only in the mailing street slot, and only
							// for a PREF address.
							if(address.getStreetAddresses().size()>0) {
								List<String> values = address.getStreetAddresses();
								valueToJoin = new StringJoiner(" ");
								for(String value:values){
									valueToJoin.add(value);
								}
								if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
									data[131] = valueToJoin.toString();
							}else
							 if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref")) {
											data[131] =address.getStreetAddress();
									}
						}else
						if(address.getParameters().get("TYPE").contains("POSTAL") || address.getTypes().contains(AddressType.POSTAL)) {
							if(address.getLabel() != null)
								data[86] = address.getLabel();
							else { 
								String valueOfAdd=null;
								List<String> values =  address.getExtendedAddresses();
								valueToJoin = new StringJoiner(" ");
								if(values.size()>0) {
								for(String value:values) {
									valueToJoin.add(value);
								}
								valueOfAdd=valueToJoin.toString();
								}
								values = address.getStreetAddresses();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								}
								 values = address.getPostalCodes();
								 if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								 }
								values = address.getLocalities();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else 
										valueOfAdd =valueToJoin.toString();
								}
								values = address.getRegions();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								}
								values = address.getCountries();
								if(values.size()>0) {
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								if(valueToJoin.toString() != null)
									if(valueOfAdd != null)
										valueOfAdd += ", "+valueToJoin.toString();
									else
										valueOfAdd =valueToJoin.toString(); 
								} 
							data[86] = valueOfAdd;
							}
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) {
								data[1] = data[86];
								data[75] = data[86];
								data[2] = "Other";
							}
							
							if(address.getLocalities().size()>0) {
								List<String> values =address.getLocalities();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[87] = valueToJoin.toString();
							}	else
								data[87] = address.getLocality();
							// Street of a postal address goes into the same slot that OTHER and
							// untyped fill with the extended plus street text.
							if(address.getStreetAddresses().size()>0) {
								List<String> values = address.getStreetAddresses();
								valueToJoin = new StringJoiner(" ");
								for(String value:values){
									valueToJoin.add(value);
								}
								data[92] = valueToJoin.toString();
							}else
								data[92]=address.getStreetAddress();
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) { 
								data[24] = data[87];
							}
							if(address.getCountries().size()>0) {
								List<String> values = address.getCountries();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[88] = valueToJoin.toString();
							}else
								data[88] =address.getCountry();
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
								data[29] = data[88];
							if(address.getPoBoxes().size()>0) {
								List<String> values = address.getPoBoxes();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[89] = valueToJoin.toString();
							}else
								data[89] =address.getPoBox();
							if(address.getPostalCodes().size()>0) {
								List<String> values = address.getPostalCodes();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[90] = valueToJoin.toString();
							}else
								data[90] = address.getPostalCode();
							if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
								data[142] = data[90];
							if(address.getRegions().size()>0) {
								List<String> values = address.getRegions();
								valueToJoin = new StringJoiner(" ");
								for(String value:values) {
									valueToJoin.add(value);
								}
								data[91] = valueToJoin.toString();
							}else
								data[91] =address.getRegion();
							if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
								data[130] = data[91];
							if(address.getStreetAddresses().size()>0) {
								List<String> values = address.getStreetAddresses();
								valueToJoin = new StringJoiner(" ");
								for(String value:values){
									valueToJoin.add(value);
								}
								if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
									data[131] = valueToJoin.toString();
							}else
							 if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref")) {
											data[131] =address.getStreetAddress();
									}
						}else
							if(address.getParameters().get("TYPE").contains("other") || address.getParameters().get("TYPE").contains("OTHER")) { //Other
								   if(address.getLabel() != null)
								   data[86] = address.getLabel();
								   else { 
										String valueOfAdd=null;
										List<String> values =  address.getExtendedAddresses();
										valueToJoin = new StringJoiner(" ");
										if(values.size()>0) {
										for(String value:values) {
											valueToJoin.add(value);
										}
										valueOfAdd=valueToJoin.toString();
										}
										values = address.getStreetAddresses();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										}
										// Like the home case, this keeps only the extended and
										// street text and is skipped when there is a label.
										data[92] = valueOfAdd;
										 values = address.getPostalCodes();
										 if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										 }
										values = address.getLocalities();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else 
												valueOfAdd =valueToJoin.toString();
										}
										values = address.getRegions();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										}
										values = address.getCountries();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										} 
									data[86] = valueOfAdd;
								   }
									// PREF sets the mailing type to "Other", as for postal
									// addresses.
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) {
										data[1] = data[86];
										data[75] = data[86];
										data[2] = "Other";
									}
									
									if(address.getLocalities().size()>0) {
										List<String> values =address.getLocalities();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[87] = valueToJoin.toString();
									}	else
										data[87] = address.getLocality();
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) { 
										data[24] = data[87];
									}
									if(address.getCountries().size()>0) {
										List<String> values = address.getCountries();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[88] = valueToJoin.toString();
									}else
										data[88] =address.getCountry();
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
										data[29] = data[88];
									if(address.getPoBoxes().size()>0) {
										List<String> values = address.getPoBoxes();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[89] = valueToJoin.toString();
									}else
										data[89] =address.getPoBox();
									if(address.getPostalCodes().size()>0) {
										List<String> values = address.getPostalCodes();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[90] = valueToJoin.toString();
									}else
										data[90] = address.getPostalCode();
									if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
										data[142] = data[90];
									if(address.getRegions().size()>0) {
										List<String> values = address.getRegions();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[91] = valueToJoin.toString();
									}else
										data[91] =address.getRegion();
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
										data[130] = data[91];
									if(address.getStreetAddresses().size()>0) {
										List<String> values = address.getStreetAddresses();
										valueToJoin = new StringJoiner(" ");
										for(String value:values){
											valueToJoin.add(value);
										}
										if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
											data[131] = valueToJoin.toString();
									}else
									 if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref")) {
													data[131] =address.getStreetAddress();
											}
						 }else
							  if(data[86] == null) { //Untyped, only the first one is kept
								  if(address.getLabel() != null)
								   data[86] = address.getLabel();
								   else { 
										String valueOfAdd=null;
										List<String> values =  address.getExtendedAddresses();
										valueToJoin = new StringJoiner(" ");
										if(values.size()>0) {
										for(String value:values) {
											valueToJoin.add(value);
										}
										valueOfAdd=valueToJoin.toString();
										}
										values = address.getStreetAddresses();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										}
										data[92] = valueOfAdd;
										 values = address.getPostalCodes();
										 if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										 }
										values = address.getLocalities();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else 
												valueOfAdd =valueToJoin.toString();
										}
										values = address.getRegions();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										}
										values = address.getCountries();
										if(values.size()>0) {
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										if(valueToJoin.toString() != null)
											if(valueOfAdd != null)
												valueOfAdd += ", "+valueToJoin.toString();
											else
												valueOfAdd =valueToJoin.toString(); 
										} 
									data[86] = valueOfAdd;
								   }
									// The mailing slots are handled exactly as in the OTHER
									// branch.
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) {
										data[1] = data[86];
										data[75] = data[86];
										data[2] = "Other";
									}
									
									if(address.getLocalities().size()>0) {
										List<String> values =address.getLocalities();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[87] = valueToJoin.toString();
									}	else
										data[87] = address.getLocality();
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref")) { 
										data[24] = data[87];
									}
									if(address.getCountries().size()>0) {
										List<String> values = address.getCountries();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[88] = valueToJoin.toString();
									}else
										data[88] =address.getCountry();

									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
										data[29] = data[88];
									if(address.getPoBoxes().size()>0) {
										List<String> values = address.getPoBoxes();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[89] = valueToJoin.toString();
									}else
										data[89] =address.getPoBox();
									if(address.getPostalCodes().size()>0) {
										List<String> values = address.getPostalCodes();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[90] = valueToJoin.toString();
									}else
										data[90] = address.getPostalCode();
									if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
										data[142] = data[90];
									if(address.getRegions().size()>0) {
										List<String> values = address.getRegions();
										valueToJoin = new StringJoiner(" ");
										for(String value:values) {
											valueToJoin.add(value);
										}
										data[91] = valueToJoin.toString();
									}else
										data[91] =address.getRegion();
									if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
										data[130] = data[91];
									if(address.getStreetAddresses().size()>0) {
										List<String> values = address.getStreetAddresses();
										valueToJoin = new StringJoiner(" ");
										for(String value:values){
											valueToJoin.add(value);
										}
										if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref"))
											data[131] = valueToJoin.toString();
									}else
									 if(address.getParameters().get("TYPE").contains("PREF") ||address.getParameters().get("TYPE").contains("pref")) {
													data[131] =address.getStreetAddress();
									}
							  }
						
				}// ADDRESS For-Loop
				
				// With no PREF address, the business address becomes the mailing address and the
				// type is "Business", even when that business slot is empty.
				if(data[1] == null) {
					data[1] = data[9];
					data[2] = "Business";
				}
				// Region, street and postal code also fall back to the business values when no
				// PREF address gave them.
				if(data[130] == null)
					data[130] = data[14];
				if(data[131] == null)
					data[131] = data[15];
				if(data[142] == null)
					data[142] = data[13];
				
				/*Address END*/
				
				/*Telephone Type-Wise*/
				List<Telephone> telephones=null;
				try {
					telephones = vCard.getTelephoneNumbers();
				}catch(Exception e) {e.printStackTrace();}
				// Each number goes to the first matching branch only, so order matters. PREF wins
				// over every other type, and a number typed "[VOICE, FAX]" is caught by the VOICE
				// branch before the FAX check.
				for(Telephone telephone:telephones) {
					/*PREF Type*/
					if(telephone.getParameters().get("TYPE").toString().contains("PREF") || telephone.getTypes().contains(TelephoneType.PREF)) {
						data[117] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("CAR, VOICE") || telephone.getTypes().contains(TelephoneType.CAR)) {
						if(data[21] == null)
							data[21] = telephone.getText();
					}else
					if(telephone.getTypes().contains(TelephoneType.CAR)) {
						if(data[21] == null)
						data[21] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("WORK, FAX")) {
						// Business fax. It replaces any workFax found through labels earlier.
						data[16] = telephone.getText();
					}else 
					if(telephone.getParameters().get("TYPE").toString().contains("WORK, VOICE")) {
						if(data[18] == null)
							data[18] = telephone.getText();
						else
							data[19] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("WORK") || telephone.getTypes().contains(TelephoneType.WORK)) {
						if(data[18] == null)
							data[18] = telephone.getText();
						else
							data[19] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("CAR, VOICE")) {
						data[21] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("HOME, FAX")) {
						data[61] = telephone.getText();
					}else 
					if(telephone.getParameters().get("TYPE").toString().contains("HOME, VOICE")) {
						if (data[62] != null) {
							if (data[63] != null) {
								data[62] = data[63];
								data[63] = telephone.getText();
							} else
								data[62] = telephone.getText();
						} else
							data[62] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("ISDN")) {
						data[69] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("HOME") || telephone.getTypes().contains(TelephoneType.HOME)) {
						if (data[62] == null) {
							data[62] = telephone.getText();
						} else
							data[63] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("CELL, pref, VOICE")) {
						data[81] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("CELL, VOICE")) {
						if(data[81] == null)
						   data[81] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("CELL") || telephone.getTypes().contains(TelephoneType.CELL)) {
						data[81] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("PAGER, VOICE")) {
						data[98] = telephone.getText();
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("PAGER") || telephone.getParameters().get("TYPE").toString().contains("pager") || telephone.getTypes().contains(TelephoneType.PAGER)) {
						data[98] = telephone.getText();
						
					}else
					if(telephone.getParameters().get("TYPE").toString().contains("VOICE") || telephone.getTypes().contains(TelephoneType.VOICE)) {
						data[94]=telephone.getText();
					   
					}else 
					if(telephone.getParameters().get("TYPE").toString().contains("FAX") || telephone.getParameters().get("TYPE").toString().contains("fax") || telephone.getTypes().contains(TelephoneType.FAX)) {
						data[93] = telephone.getText();
					
					}
				}
				/*Telephone  END*/
				
				
				/*Website*/
				List<Url> urls=null;
				try {
					urls = vCard.getUrls();
				}catch(Exception e) {e.printStackTrace();}
				// A URL typed with lowercase "pref" always takes the web page slot. WORK URLs fill
				// two business columns. HOME and untyped URLs are used only while the web page
				// slot is empty.
				for(Url url:urls) {
					if(url.getParameters().get("TYPE").toString().contains("pref")) {
						data[99] = url.getValue();
					}else 
					if(url.getParameters().get("TYPE").toString().contains("WORK")) {
						data[17] = url.getValue();
						data[141] = url.getValue();
					}else
					if(url.getParameters().get("TYPE").toString().contains("HOME")) {
						if(data[99] == null)
							data[99] = url.getValue();
					}else
					  if(data[99] == null)
						data[99] = url.getValue();
					
				}
				/*Website END*/
				
				/*Organization */
				List<Organization> orgs=null;
				try {
					orgs = vCard.getOrganizations();
				}catch(Exception e) {e.printStackTrace();}
				// The first organization value is the company and the second the department. With
				// several organizations, the last one that has each value keeps it.
				for(Organization organization:orgs) {
					List<String> orgsValue=organization.getValues();
					if(orgsValue.size()>0)
					data[25] = orgsValue.get(0);
					if(orgsValue.size()>1)
					data[32] = orgsValue.get(1);
			}
				/*Organization END*/
					
				/*Email*/
				List<Email> emails=null;
				List<FormattedName> formattedNames=null;
				try {
					emails = vCard.getEmails();
					formattedNames= vCard.getFormattedNames();
				}catch(Exception e) {e.printStackTrace();}
				// "PREF, INTERNET" always takes the first address slot. TLX goes to the telex
				// column. Other addresses fill the first, second and third email slots in order,
				// and fourth and later ones overwrite the third. Each display name is the first
				// formatted name followed by the address in parentheses.
				for(Email email:emails) {
					data[39] = "Email";
					if(email.getParameters().get("TYPE").toString().contains("PREF, INTERNET")) {
						data[33] = email.getValue();
						data[36] = "SMTP";
						if(formattedNames.size()>0)
						data[37] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
						data[38] = email.getValue();
						// continue skips the display-name backfill at the end of this loop.
						continue;
					}else
						if(email.getParameters().get("TYPE").toString().contains("TLX")) {
						data[134] =email.getValue();
						continue;
					}else
					if(data[33] == null) {
						data[33] = email.getValue();
						data[38] = email.getValue();
						data[36] = "SMTP";
						if(formattedNames.size()>0)
						data[37] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}else
					if(data[34]==null) {
						data[34] = email.getValue();
						data[40] = "SMTP";
						if(formattedNames.size()>0)
						data[41] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					} else {
						data[35] = email.getValue();
						data[42] = "SMTP";
						if(formattedNames.size()>0)
						data[43] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
					
					if(data[41] == null && data[34] != null) {
						if(formattedNames.size()>0)
						data[41] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}else
						if(data[43] == null && data[35] != null)
							if(formattedNames.size()>0)
							data[43] = formattedNames.get(0).getValue()+" ("+email.getValue()+")";
				}
				/*Email END*/
				List<FreeBusyUrl> freeBusyUrls=null;
				try {
					freeBusyUrls= vCard.getFbUrls();
				}catch(Exception e) {e.printStackTrace();}
				 // All free/busy URLs are joined by spaces into one cell.
				 valueToJoin = new StringJoiner(" ");
					for(FreeBusyUrl values:freeBusyUrls){
						valueToJoin.add(values.getValue());
					}
					if(freeBusyUrls.size()>0) {
					data[68] = valueToJoin.toString();
					}
					List<Title> titles=null;
					try {
					 titles = vCard.getTitles();
					}catch(Exception e) {e.printStackTrace();}
					// With several titles the last one is kept.
					for(Title title:titles) {
						data[70] = title.getValue();
					}
					List<Nickname> nickNames=null;
					try {
						nickNames =vCard.getNicknames();
					}catch(Exception e) {e.printStackTrace();}
					 valueToJoin = new StringJoiner(" ");
				     // Every value of every nickname is joined by spaces.
				     for(Nickname nickName:nickNames) {
				    	 List<String> values = nickName.getValues();
				    	 for(String value:values) {
				    		 valueToJoin.add(value);
				    	 }
				     }
					if(nickNames.size()>0) {
						data[83] = valueToJoin.toString(); 
					}
					
					List<Role> roles=null;
					try {
						roles= vCard.getRoles();
					}catch(Exception e) {e.printStackTrace();}
					valueToJoin = new StringJoiner(" ");
					// All role values are joined by spaces.
					for(Role role:roles) {
						valueToJoin.add(role.getValue());
					}
					if(roles.size()>0) {
					data[119] = valueToJoin.toString();
					}
					
					// Fixed values: folder, message class, and phone label/number pairs. Each
					// label sits in one slot with its number in the slot before it, and the label
					// is written even when the number is missing.
					data[66] = "Contacts";
					data[78] = "IPM.Contact";
					data[101] = "Business";
					// The business phone pair falls back to Business Phone 2 and can be null when
					// neither was found.
					if(data[18] != null)
					data[100] = data[18];
					else
					data[100] = data[19];
					data[103] = "Home";
					if(data[62] != null)
					data[102] = data[62];
					data[105] = "Business Fax";
					if(data[16] != null)
					data[104] = data[16];
					data[107] = "Mobile";
					if(data[81] != null)
					data[106] = data[81];
					data[109] = "Radio";
					if(data[120] != null)
					data[108] = data[120];
					data[111] = "Car";
					if(data[21] != null)
					data[110] = data[21];
					data[113] = "Other";
					if(data[94] != null)
					data[112] = data[94];
					data[115] = "ISDN";
					if(data[69] != null)
					data[114] = data[69];
					/*GENDER*/
					Gender gender=null;
					try {
						gender = vCard.getGender();
					}catch(Exception e) {e.printStackTrace();}
					// GENDER is used when present, and the first matching check decides the text.
					if(gender != null) {
					if(gender.isMale())
						data[51] = "Male";
					else
					if(gender.isFemale())
						data[51] = "Female";
					else
					if(gender.isNone())
						data[51] = "None";
					else
					if(gender.isOther())
						data[51] = "Other";
					else
					if(gender.isUnknown())
						data[51] = "Unknown";
				}else {
					try {
					// Without GENDER, the X-WAB-GENDER number is used: 1 gives Female, 2 gives
					// Male, and any other number leaves the slot unchanged. A non-numeric value
					// throws NumberFormatException, whose message goes to standard error.
					int genderNumValue= Integer.parseInt(vCard.getExtendedProperty("X-WAB-GENDER").getValue());
					switch(genderNumValue) {
					case 1: data[51] = "Female";break;
					case 2 : data[51] = "Male";break;
					}
					}catch(Exception e) {
						System.err.println(e.getMessage());
					}
				}
				/*GENDER END*/
				List<Hobby> hobbies=null;
				try {
				 hobbies = vCard.getHobbies();
				}catch(Exception e) {e.printStackTrace();}
				// All hobbies are joined by spaces.
				valueToJoin = new StringJoiner(" ");
					for(Hobby hobby:hobbies){
						valueToJoin.add(hobby.getValue());
					}
					if(hobbies.size()>0) {
					data[53] = valueToJoin.toString();
					}
					List<Language> languages=null;
					try {
						languages = vCard.getLanguages();
					}catch(Exception e) {e.printStackTrace();}
					// The card's LANGUAGE values replace the structured-name language stored
					// earlier in the same slot.
					valueToJoin = new StringJoiner(" ");
					for(Language language:languages){
						valueToJoin.add(language.getValue());
					}
					if(languages.size()>0) {
					data[72] = valueToJoin.toString();
					}
					Revision revision=null;
					try {
						revision = vCard.getRevision();
					}catch(Exception e) {e.printStackTrace();}
					if(revision != null) {
					// Date.toString() uses Java's default form (day of week, month, day, time,
					// zone, year), not the day-month-year format used for birthdays.
					Date date =  revision.getValue();
					if(date != null)
					data[30] = date.toString();
					}
					
	 	 // Returns the same array that was passed in.
	 	 return data;                           
	 }
	 /**
	  * Copies the resource at urlLink into the file at path, replacing any existing content.
	  * Returns true once the copy completes. Any failure, from a malformed URL to a network or
	  * file error, is printed and returns false, which writeData treats as "no image".
	  */
	 public static boolean downloadProfile(String urlLink,String path) {
			try {
				// create the url
				URL url = new URL(urlLink);
				// download the file
				File file = new File(path);
				// Both streams are closed by try-with-resources, including when the copy fails
				// halfway.
				try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
						FileOutputStream fis = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int count = 0;
					// read returns -1 at the end and may fill less than the whole buffer, so only
					// count bytes are written. A final read of 300 bytes writes exactly 300.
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
