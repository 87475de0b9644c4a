/*
 * Turns one parsed vCard contact into a row of CSV cell values whose positions match the column
 * names in header. writeData reads the card's properties in a fixed order: photos, names, notes,
 * extended properties, birthday, addresses, telephones, URLs, organizations, e-mails, then the
 * remaining simple properties. It writes each value into the caller's String array at the index of
 * its column. Many cells are derived from cells filled by earlier blocks, so the order of the
 * blocks matters. When Main_Frame.profilePicture is true, photos are also written as files under a
 * given directory, and downloadProfile fetches the photos that are given by URL.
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

// Main interface with methods which take necessary input objects and returns with fully formatted object.
interface ConvertCSV{

	/**
	 * Column names of the row writeData fills, one for each index it writes.
	 */
	String[] header = { "Account", "Address", "Address Selected", "Anniversary", "Assistant's Name",
			"Assistant's Phone", "Attachment", "Billing Information", "Birthday", "Business Address",
			"Business Address City", "Business Address Country/Region", "Business Address PO Box",
			"Business Address Postal Code", "Business Address State", "Business Address Street", "Business Fax",
			"Business Home Page", "Business Phone", "Business Phone 2", "Callback", "Car Phone", "Categories",
			"Children", "City", "Company", "Company Main Phone", "Computer Network Name", "Contacts",
			"Country/Region", "Created", "Customer ID", "Department", "E-mail", "E-mail 2", "E-mail 3",
			"E-mail Address Type", "E-mail Display As", "E-mail Address", "E-mail Type", "E-mail 2 Address Type",
			"E-mail 2 Display As", "E-mail 3 Address Type", "E-mail 3 Display As", "File As", "First Name",
			"Flag Completed Date", "Flag Status", "Follow Up Flag", "FTP Site", "Full Name", "Gender",
			"Government ID Number", "Hobbies", "Home Address", "Home Address City", "Home Address Country/Region",
			"Home Address PO Box", "Home Address Postal Code", "Home Address State", "Home Address Street",
			"Home Fax", "Home Phone", "Home Phone 2", "Icon", "IM Address", "In Folder", "Initials",
			"Internet Free-Busy Address", "ISDN", "Job Title", "Journal", "Language", "Last Name", "Location",
			"Mailing Address", "Mailing Address Indicator", "Manager's Name", "Message Class", "Middle Name",
			"Mileage", "Mobile Phone", "Modified", "Nickname", "Office Location", "Organizational ID Number",
			"Other Address", "Other Address City", "Other Address Country/Region", "Other Address PO Box",
			"Other Address Postal Code", "Other Address State", "Other Address Street", "Other Fax", "Other Phone",
			"Outlook Internal Version", "Outlook Version", "Owner", "Pager", "Personal Home Page", "Phone 1",
			"Phone 1 Selector", "Phone 2", "Phone 2 Selector", "Phone 3", "Phone 3 Selector", "Phone 4",
			"Phone 4 Selector", "Phone 5", "Phone 5 Selector", "Phone 6", "Phone 6 Selector", "Phone 7",
			"Phone 7 Selector", "Phone 8", "Phone 8 Selector", "PO Box", "Primary Phone", "Private", "Profession",
			"Radio Phone", "Read", "Referred By", "Reminder", "Reminder Sound File", "Reminder Time",
			"Reminder Topic", "Sensitivity", "Size", "Spouse", "State", "Street Address", "Subject", "Suffix",
			"Telex", "Title", "TTY/TDD Phone", "User Field 1", "User Field 2", "User Field 3", "User Field 4",
			"Web Page", "ZIP/Postal Code", "Notes" };

	/**
	 * Interface fields are implicitly public, static and final, so every user of the interface
	 * shares this one day-month-year formatter. writeData builds its own local formatter with the
	 * same pattern for birthdays.
	 */
	SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Fills data in place and returns the same array. Indices up to 143 are written, so data needs
	 * at least header.length (144) slots. Many steps test a cell for null to mean "not yet set",
	 * so the caller is expected to pass an array of nulls. path is the directory where photo files
	 * are written, and every written image must resolve directly into it.
	 */
	public static String[] writeData(VCard in,String path,String[] data){
		// One joiner variable is reused for every multi-value property. Each use creates a fresh
		// StringJoiner, so values never carry over from one field to the next.
		StringJoiner valueToJoin = null;
		// Photos are extracted only when this shared flag is true; otherwise the Attachment cell
		// (index 6) is left as the caller gave it.
		if(Main_Frame.profilePicture)
		{
			try{

				List<Photo> photos=in.getPhotos();
				// Image files are named after the given name when there is one, otherwise after a
				// fixed base name, and get a counter suffix when a name is already taken.
				String attachFileName="vCard_image";

				if(in.getStructuredName()!=null && in.getStructuredName().getGiven()!=null)
				{
					attachFileName=in.getStructuredName().getGiven();
				}

				// Canonical form of the target directory, computed before the directory may exist.
				// Each image's canonical parent is compared against it below.
				File baseDir = new File(path+File.separator).getCanonicalFile();


				// The directory is created only when the card has at least one photo, so contacts
				// without photos leave no empty folder.
				if(!photos.isEmpty())
				{
					if(!new File(path).exists())
					{
						new File(path).mkdirs();
					}
				}

				// Failures are collected per photo so that one bad photo does not stop the others.
				// Only the last failure is kept, and it is rethrown after the loop.
				Exception failed=null;
				// The outer try around this loop means a rethrown failure can only affect the
				// Attachment cell, never the rest of the row.
				for(Photo photo : photos)
				{ try {

					// A photo either points to a URL, which is downloaded, or carries its bytes
					// inline in the card.
					if(photo.getUrl()!=null)
					{
						String imgPath;
						// Without a declared type, the downloaded file gets a .jpg extension.
						if(photo.getType()==null)
						{
							int appdVal=1;
							File img = new File(path+File.separator+attachFileName+".jpg");
							// Picks the first free name. If G.jpg exists, the loop tries G(1).jpg,
							// then G(2).jpg, and so on, because appdVal is used before it is
							// incremented.
							while(img.exists())
							{
								img= new File(path+File.separator+attachFileName+"("+appdVal++ +").jpg");
							}

							imgPath=img.getAbsolutePath();
						}
						else{
							int appdVal=1;
							// The declared type is lower-cased to form the extension, so a type of
							// "PNG" yields G.png.
							File img = new File(path+File.separator+attachFileName+"."+photo.getType().toLowerCase());
							while(img.exists())
							{
								img= new File(path+File.separator+attachFileName+"("+appdVal++ +")."+photo.getType().toLowerCase());
							}

							imgPath=img.getAbsolutePath();
						}

						// Skips the photo when the resolved file would not sit directly in the
						// target directory. This happens when the given name contains a path
						// separator or "..", which the canonical form resolves away.
						if(!baseDir.equals(new File(imgPath).getCanonicalFile().getParentFile()))
						{
							continue;
						}

						// A failed download skips the photo without touching the Attachment cell,
						// because downloadProfile reports failure by returning false rather than
						// throwing.
						if(!downloadProfile(photo.getUrl(), imgPath))
						{
							continue;
						}

						// Several images are listed in the Attachment cell separated by CRLF, in
						// the order of the card's photos.
						if(data[6]==null)
						{
							data[6]=imgPath;
						}
						else{
							data[6]=data[6]+"\r\n" +imgPath;
						}
					}
					else{

						// Inline photos are written from the byte array the library decoded from
						// the card.
						byte[] imgdata = photo.getData();
						// Inline data falls back to a jpg extension, the same default as a URL
						// photo without a type.
						String imgType=photo.getType()==null?"jpg":photo.getType().toLowerCase();
						int appdVal=1;
						File img = new File(path+File.separator+attachFileName+"."+imgType);
						while(img.exists())
						{
							img= new File(path+File.separator+attachFileName+"("+appdVal++ +")."+imgType);
						}

						if(!baseDir.equals(img.getCanonicalFile().getParentFile()))
						{
							continue;
						}

						// Writes the bytes unchanged; try-with-resources closes the stream even
						// when the write throws.
						try(OutputStream out = new FileOutputStream(img))
						{
							out.write(imgdata);
						}

						// An inline image is recorded only after its bytes were written, so a
						// failed write leaves its path out of the Attachment cell.
						if(data[6]==null)
						{
							data[6]=img.getAbsolutePath();
						}
						else{
							data[6]= data[6]+"\r\n" +img.getAbsolutePath();
						}

					}
				} catch(Exception e) { failed=e; }
				}
				// Rethrowing sends control to the outer catch, whose only effect is to mark the
				// cell when no image was recorded at all.
				if(failed!=null)
				{
					throw failed;
				}
			}
			catch(Exception e)
			{
				// Paths already recorded are kept. The "No Attachment" marker appears only when no
				// image succeeded.
				if(data[6]==null)
				{
					data[6]="No Attachment";
				}
			}
		}

		List<StructuredName>  structureNames=null;
		try{
			structureNames = in.getStructuredNames();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// With several N properties, each one overwrites the name cells in turn, and the combined
		// Subject is rebuilt from whatever the name cells hold at that point.
		for (StructuredName structuredName : structureNames) {

			// First Name (45) and Last Name (73) are copied as they are, null included.
			data[45]=structuredName.getGiven();
			data[73]=structuredName.getFamily();

			// Additional names become Middle Name (79), joined with spaces. The cell is written
			// only when at least one additional name exists, so an empty list keeps any earlier
			// value.
			valueToJoin = new StringJoiner(" ");	
			List<String> additionalNames=structuredName.getAdditionalNames();
			for(String additionalName :additionalNames)
			{
				valueToJoin.add(additionalName);
			}
			if(!additionalNames.isEmpty())
			{
				data[79]=valueToJoin.toString();
			}

			// Suffixes become the Suffix cell (133), joined with spaces, again only when the list
			// is not empty.
			List<String> suffixes=structuredName.getSuffixes();
			valueToJoin = new StringJoiner(" ");
			for(String suffix :suffixes)
			{
				valueToJoin.add(suffix);
			}
			if(!suffixes.isEmpty())
			{
				data[133]=valueToJoin.toString();
			}

			// Prefixes go into the Title column (135), not into Job Title, which is filled later
			// from TITLE properties.
			List<String> prefixes=structuredName.getPrefixes();
			valueToJoin = new StringJoiner(" ");
			for(String prefix :prefixes)
			{
				valueToJoin.add(prefix);
			}
			if(!prefixes.isEmpty())
			{
				data[135]=valueToJoin.toString();
			}


			// The name's LANGUAGE parameter fills Language (72). LANG properties read near the end
			// overwrite it when the card has any.
			data[72]=structuredName.getLanguage();

			// Subject (132) is built from given, middle, family and suffix, separated by spaces
			// and skipping null parts. Given G, middle M, family F and suffix S give "G M F S";
			// with only family F it is "F". Full Name (50) copies the result.
			if(data[45]!=null)
			{
				data[132]=data[45];
			}

			if(data[79]!=null)
			{
				data[132]=data[132]==null?data[79]:data[132]+" "+data[79];
			}
			if(data[73]!=null)
			{
				data[132]=data[132]==null?data[73]:data[132]+" "+data[73];
			}
			if(data[133]!=null)
			{
				data[132]=data[132]==null?data[133]:data[132]+" "+data[133];
			}
			if(data[132]!=null)
			{
				data[50]=data[132];
			}
		}




		List<Note> notes=null;
		try{
			notes=in.getNotes();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// In the Notes cell (143), the first note is cut to its first 100 characters. Every later
		// note is appended in full after a space, so a long second note is not shortened.
		for(Note note : notes)
		{
			if(data[143]==null)
			{
				if(note.getValue().length()>100)
				{
					data[143]=note.getValue().substring(0,100);
				}
				else{
					data[143]=note.getValue();
				}
			}
			else{
				data[143]=data[143]+" "+note.getValue();
			}
		}
		// Initials (67) take the first character of the first, middle and last names, joined by
		// dots with a trailing dot. G, M and F give "G.M.F."; with only G and F the trace is "G",
		// then "G.F", then "G.F.". They are computed after the name loop, so they reflect the
		// final name cells.
		String initialsFieldValue = null;

		if(data[45]!=null)
		{
			initialsFieldValue=data[45].charAt(0)+"";
		}
		if(data[79]!=null)
		{
			initialsFieldValue=(initialsFieldValue==null?"":initialsFieldValue+".")+data[79].charAt(0);

		}
		if(data[73]!=null)
		{
			initialsFieldValue=(initialsFieldValue==null?"":initialsFieldValue+".")+data[73].charAt(0);
		}
		if(initialsFieldValue!=null)
		{
			data[67]=initialsFieldValue+".";
		}

		// File As (44) is the last name, then ", " and the first name, then a space and the middle
		// name. G, M and F give "F, G M"; without a last name the cell starts directly with the
		// first name, giving "G M".
		if(data[73]!=null)
		{
			data[44]=data[73];
		}
		if(data[45]!=null)
		{
			if(data[44]!=null)
			{
				data[44] = data[44]+", "+data[45];
			}
			else{
				data[44]=data[45];
			}
		}
		if(data[79]!=null)
		{
			if(data[44]!=null)
			{
				data[44] = data[44]+" "+data[79];
			}
			else{
				data[44]=data[79];
			}
		}
		// The telephone list is needed inside the raw-property loop to resolve grouped labels. It
		// is fetched again later for the main telephone mapping.
		List<Telephone> tels = null;
		List<RawProperty> rawProperties=null;
		try{
			tels=in.getTelephoneNumbers();
			rawProperties=in.getExtendedProperties();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Each extended property goes through two independent chains. The first maps by property
		// name or by the TYPE parameter; the second resolves label properties to values that share
		// their group. The loop label lets an inner match jump straight to the next raw property.
		rawPropertyLoop:
			for(RawProperty rp:rawProperties){
				if(rp.getPropertyName().equals("X-MS-SPOUSE")){
					// Spouse (129) and, in the next branch, Assistant's Name (4) come from vendor
					// extension properties. A later match in list order overwrites an earlier one.
					data[129]=rp.getValue();
				}
				else if(rp.getPropertyName().equals("X-MS-ASSISTANT")){
					data[4]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").contains("ASSISTANT"))
				{
					// An exact ASSISTANT element in the TYPE parameter list fills Assistant's
					// Phone (5). This test compares list elements, whereas most later tests
					// compare the list's text form.
					data[5]=rp.getValue();

				}
				else if(rp.getPropertyName().equals("X-MS-ANNIVERSARY")) {
					// For Anniversary (3), a value containing "-" is stored as is and overwrites
					// any earlier value. A compact eight-character value is reordered by position,
					// so "abcdefgh" becomes "gh-ef-abcd", which matches the dd-MM-yyyy birthday
					// format; this reordered value is used only when the cell is still empty.
					String aniver = rp.getValue();
					try {
						if (aniver != null) {
							if (aniver.contains("-")) {
								data[3] = aniver;
							} else {
								String aniverDate = aniver.substring(6, 8);
								aniverDate = aniverDate + "-" + aniver.substring(4, 6);
								aniverDate = aniverDate + "-" + aniver.substring(0, 4);
								if (data[3] == null) {
									data[3] = aniverDate;
								}
							}
						}
					}
					catch(Exception e)
					{
						// A compact value shorter than eight characters makes substring throw, and
						// the raw text is stored instead.
						data[3]=aniver;
						e.printStackTrace();
					}
				}

				else if(rp.getParameters().get("TYPE").toString().contains("VOICE, COMPANY"))
				{
					// These tests match the list's text form, which joins values with ", ". So
					// "VOICE, COMPANY" matches only when VOICE is immediately followed by COMPANY
					// in the TYPE list, and that fills Company Main Phone (26).
					data[26]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("VOICE, CALLBACK"))
				{
					// Callback (20) collects every matching value, joined with ", ". The next
					// branch catches CALLBACK without a preceding VOICE, and the lower-case
					// spelling.
					if(data[20]==null)
					{
						data[20]=rp.getValue();
					}
					else{
						data[20]=data[20]+", "+rp.getValue();
					}
				}
				else if(rp.getParameters().get("TYPE").toString().contains("CALLBACK")||rp.getParameters().get("TYPE").toString().contains("callback"))
				{
					if(data[20]==null)
					{
						data[20]=rp.getValue();
					}
					else{
						data[20]=data[20]+", "+rp.getValue();
					}
				}
				else if(rp.getPropertyName().equals("X-MS-IMADDRESS"))
				{
					// IM Address (65) takes the last matching property in list order.
					data[65]=rp.getValue();
				}
				else if(rp.getPropertyName().equals("X-MS-MANAGER"))
				{
					// Manager's Name (77) from this property can still be overwritten by a
					// "Manager" label pairing in the second chain.
					data[77]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("VOICE, RADIO"))
				{
					// Radio Phone (120) takes the value when VOICE is directly followed by RADIO
					// in the TYPE list.
					data[120]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("CUSTOM1"))
				{
					// The four custom TYPE markers fill User Field 1 to 4 (137 to 140) in the same
					// way.
					data[137]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("CUSTOM2"))
				{
					data[138]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("CUSTOM3"))
				{
					data[139]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("CUSTOM4"))
				{
					data[140]=rp.getValue();
				}
				else if(rp.getParameters().get("TYPE").toString().contains("TTYTDD"))
				{
					// TTY/TDD Phone (136) is filled from the TTYTDD type marker.
					data[136]=rp.getValue();
				}
				else if(rp.getPropertyName().equals("X-ABDATE")){
					// X-ABDATE counts as an anniversary only when the raw property right after it
					// in the list has a value containing "Anniversary". indexOf finds the first
					// equal property, so the position comes from list order.
					int currIndex=rawProperties.indexOf(rp);
					currIndex = currIndex+1;
					// The size check keeps a date in the last position from reading past the end
					// of the list.
					if(currIndex<rawProperties.size() && rawProperties.get(currIndex).getValue().contains("Anniversary")){
						String aniver = rp.getValue();
						if(aniver.contains("-")){
							data[3] = aniver;
						}
						else{
							try{
								// Same positional reordering as for the other anniversary form,
								// again only filling an empty cell, with the raw text stored if
								// the value is too short.
								String aniverDate =aniver.substring(6,8);
								aniverDate =aniverDate+ "-"+aniver.substring(4, 6);
								aniverDate =aniverDate+ "-"+aniver.substring(0, 4);
								if(data[3]==null) {
									data[3] = aniverDate;
								}
							}
							catch(Exception e){
								data[3]=aniver;
								e.printStackTrace();
							}
						}

					}

				}

				// Labels are paired with telephones by group name. A label "homeFax" in group g
				// takes the first telephone of group g as Home Fax (61), and "workFax" does the
				// same for Business Fax (16). Telephones without a group are never paired, and the
				// telephone loop later can overwrite these cells.
				if(rp.getPropertyName().equals("X-ABLabel")&&rp.getValue().equals("homeFax"))
				{
					for(Telephone tel:tels)
					{
						if(tel.getGroup()!=null && tel.getGroup().equals(rp.getGroup()))
						{	
							data[61]=tel.getText();
							// The labelled continue ends the telephone search and moves on to the
							// next raw property.
							continue rawPropertyLoop;
						}

					}
				}
				else if(rp.getPropertyName().equals("X-ABLabel")&&rp.getValue().equals("workFax"))
				{
					for(Telephone tel:tels)
					{
						if(tel.getGroup()!=null && tel.getGroup().equals(rp.getGroup()))
						{	
							data[16]=tel.getText();
							continue rawPropertyLoop;
						}

					}
				}
				else if(rp.getPropertyName().equals("X-ABLabel")&&rp.getValue().equals("googleVoice")) 
				{

				}
				else if(rp.getValue().contains("Manager"))
				{
					// Any raw property whose value contains "Manager" is treated as a label. The
					// first other property in the same group with a different value becomes
					// Manager's Name (77).
					for(RawProperty rpLocal:rawProperties)
					{
						if(rpLocal.getGroup()!=null && rpLocal.getGroup().equals(rp.getGroup()) && !rpLocal.getValue().equals(rp.getValue()))
						{	
							data[77]=rpLocal.getValue();
							continue rawPropertyLoop;
						}
					}
				}
				else if(rp.getValue().contains("Assistant"))
				{
					// Same pairing for values containing "Assistant", filling Assistant's Name
					// (4). "Manager" is tested first, so a value containing both words counts as a
					// manager label.
					for(RawProperty rpLocal:rawProperties)
					{
						if(rpLocal.getGroup()!=null && rpLocal.getGroup().equals(rp.getGroup()) && !rpLocal.getValue().equals(rp.getValue()))
						{	
							data[4]=rpLocal.getValue();
							continue rawPropertyLoop;
						}
					}
				}
			}


		// Birthday (8) is formatted as day-month-year using the JVM's default time zone, which
		// SimpleDateFormat applies unless told otherwise.
		SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
		try
		{
			if(in.getBirthday()!=null && in.getBirthday().getDate()!=null)
			{
				data[8]=dateFormat.format(in.getBirthday().getDate());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		List<Address> addresses=null;
		try{
			addresses=in.getAddresses();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Each address goes to at most one group: the first match in the order WORK, HOME, POSTAL,
		// OTHER, untyped. The TYPE test is an exact element match on the parameter list or on the
		// parsed types, so an address typed both WORK and HOME fills only the business cells.
		for(Address address : addresses)
		{

			if(address.getParameters().get("TYPE").contains("WORK")||address.getTypes().contains(AddressType.WORK))
			{
				// A LABEL parameter is used verbatim for Business Address (9). Otherwise the parts
				// are joined: values within a part with spaces, parts with ", ", in the order
				// extended, street, postal code, locality, region, country, skipping empty parts.
				// Street S, postal P, locality L and country C give "S, P, L, C".
				if(address.getLabel()!=null)
				{
					data[9] = address.getLabel();
				}
				else
				{
					String valueOfAdd=null;

					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					if(values.size()>0)
					{
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						valueOfAdd=valueToJoin.toString();
					}

					values=address.getStreetAddresses();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}

					values=address.getPostalCodes();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getLocalities();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getRegions();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getCountries();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[9]=valueOfAdd;
				}

				// A preferred business address (PREF or pref) becomes Address (1) and Mailing
				// Address (75), with selector "Business". Later preferred addresses of any type
				// overwrite these cells.
				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[1]=data[9];
					data[75]=data[9];	
					data[2]="Business";
				}

				// Business Address City (10) joins all localities with spaces, or uses
				// getLocality() when the list is empty. The other business part cells below follow
				// the same pattern.
				if(address.getLocalities().size()>0)
				{
					List<String> localities=address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for(String locality : localities)
					{
						valueToJoin.add(locality);
					}
					data[10]=valueToJoin.toString();
				}
				else{
					data[10]=address.getLocality();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					// City (24) takes the preferred city. The fallback below fills it from a
					// non-preferred business address only while it is still empty.
					data[24]=data[10];
				}

				if(data[24]==null)
				{
					data[24]=address.getLocality();
				}

				if(address.getCountries().size()>0)
				{
					List<String> countries=address.getCountries();
					valueToJoin = new StringJoiner(" ");

					for(String country : countries)
					{
						valueToJoin.add(country);
					}

					data[11]=valueToJoin.toString();
				}
				else{
					data[11]=address.getCountry();
				}




				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					// Country/Region (29) follows the same preferred-then-fallback rule as City.
					data[29]=data[11];
				}

				if(data[29]==null)
				{
					data[29]=address.getCountry();
				}

				// Business Address PO Box (12) is filled from the PO box parts.
				if(address.getPoBoxes().size()>0)
				{
					List<String> poBoxes=address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for(String poBox : poBoxes)
					{
						valueToJoin.add(poBox);
					}
					data[12]=valueToJoin.toString();
				}
				else{
					data[12]=address.getPoBox();
				}

				// Business Address Postal Code (13) is filled from the postal codes; ZIP/Postal
				// Code (142) takes it only when the address is preferred.
				if(address.getPostalCodes().size()>0)
				{
					List<String> values=address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for(String value : values)
					{
						valueToJoin.add(value);
					}

					data[13]=valueToJoin.toString();
				}
				else{
					data[13]=address.getPostalCode();
				}


				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[142]=data[13];
				}

				// Business Address State (14) is filled from the regions; State (130) takes it
				// only when the address is preferred.
				if(address.getRegions().size()>0)
				{
					List<String> values=address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for(String value : values)
					{
						valueToJoin.add(value);
					}
					data[14]=valueToJoin.toString();
				}
				else{
					data[14]=address.getRegion();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[130]=data[14];
				}

				// Office Location (84) takes the extended-address parts of a business address.
				if(address.getExtendedAddresses().size()>0)
				{
					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value : values)
					{
						valueToJoin.add(value);
					}
					data[84]=valueToJoin.toString();
				}
				else{
					data[84]=address.getExtendedAddress();
				}


				// Business Address Street (15) is filled from the street parts; Street Address
				// (131) takes it only when the address is preferred.
				if(address.getStreetAddresses().size()>0)
				{
					List<String> values=address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[15]=valueToJoin.toString();
				}
				else{
					data[15]=address.getStreetAddress();
				}
				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[131]=data[15];
				}
			}
			else if(address.getParameters().get("TYPE").contains("HOME")||address.getTypes().contains(AddressType.HOME))
			{
				// Home Address (54) uses the same label-or-joined-parts rule as the business
				// address.
				if(address.getLabel()!=null)
				{
					data[54] = address.getLabel();
				}
				else
				{
					String valueOfAdd=null;

					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					if(values.size()>0)
					{
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						valueOfAdd=valueToJoin.toString();
					}

					values=address.getStreetAddresses();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					// Home Address Street (60) is set here from only the extended and street
					// parts, before the postal code and later parts are appended. When a LABEL is
					// present, this cell stays unset.
					data[60]=valueOfAdd;

					values=address.getPostalCodes();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}

					values=address.getLocalities();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getRegions();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getCountries();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[54]=valueOfAdd;
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					// A preferred home address becomes Address and Mailing Address with selector
					// "Home". Unlike business addresses, a non-preferred home address never fills
					// the shared City or Country cells.
					data[1]=data[54];
					data[75]=data[54];
					data[2]="Home";
				}

				if(address.getLocalities().size()>0)
				{
					List<String> values=address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[55]=valueToJoin.toString();
				}
				else{
					data[55]=address.getLocality();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[24]=data[55];
				}

				if(address.getCountries().size()>0)
				{
					List<String> values=address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[56]=valueToJoin.toString();
				}
				else{
					data[56]=address.getCountry();
				}




				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[29]=data[56];
				}

				if(address.getPoBoxes().size()>0)
				{
					List<String> values=address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[57]=valueToJoin.toString();
				}
				else{
					data[57]=address.getPoBox();
				}

				if(address.getPostalCodes().size()>0)
				{
					List<String> values=address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[58]=valueToJoin.toString();
				}
				else{
					data[58]=address.getPostalCode();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[142]=data[58];
				}

				if(address.getRegions().size()>0)
				{
					List<String> values=address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[59]=valueToJoin.toString();
				}
				else{
					data[59]=address.getRegion();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[130]=data[59];
				}

				// A home street reaches Street Address (131) only when the address is preferred.
				// No separate home street cell is written outside the joined-parts path.
				if(address.getStreetAddresses().size()>0)
				{
					List<String> values=address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
					{
						data[131]=valueToJoin.toString();
					}
				}
				else if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[131]=address.getStreetAddress();
				}
			}
			else if(address.getParameters().get("TYPE").contains("POSTAL")||address.getTypes().contains(AddressType.POSTAL))
			{
				// Postal addresses fill the Other Address cells (86 to 92) with the same
				// label-or-joined-parts rule.
				if(address.getLabel()!=null)
				{
					data[86] = address.getLabel();
				}
				else
				{
					String valueOfAdd=null;

					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					if(values.size()>0)
					{
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						valueOfAdd=valueToJoin.toString();
					}

					values=address.getStreetAddresses();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					// Other Address Street (92) holds the extended and street parts only, captured
					// before the remaining parts are appended.
					data[92]=valueOfAdd;


					values=address.getPostalCodes();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getLocalities();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getRegions();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getCountries();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[86]=valueOfAdd;
				}

				// A preferred postal address is selected as "Other".
				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[1]=data[86];
					data[75]=data[86];
					data[2]="Other";
				}

				if(address.getLocalities().size()>0)
				{
					List<String> values=address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[87]=valueToJoin.toString();
				}
				else{
					data[87]=address.getLocality();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[24]=data[87];
				}

				if(address.getCountries().size()>0)
				{
					List<String> values=address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[88]=valueToJoin.toString();
				}
				else{
					data[88]=address.getCountry();
				}




				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[29]=data[88];
				}

				if(address.getPoBoxes().size()>0)
				{
					List<String> values=address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[89]=valueToJoin.toString();
				}
				else{
					data[89]=address.getPoBox();
				}

				if(address.getPostalCodes().size()>0)
				{
					List<String> values=address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[90]=valueToJoin.toString();
				}
				else{
					data[90]=address.getPostalCode();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[142]=data[90];
				}

				if(address.getRegions().size()>0)
				{
					List<String> values=address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[91]=valueToJoin.toString();
				}
				else{
					data[91]=address.getRegion();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[130]=data[91];
				}

				if(address.getStreetAddresses().size()>0)
				{
					List<String> values=address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
					{
						data[131]=valueToJoin.toString();
					}
				}
				else if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[131]=address.getStreetAddress();
				}
			}
			else if(address.getParameters().get("TYPE").contains("other")||address.getParameters().get("TYPE").contains("OTHER"))
			{
				// Addresses typed OTHER write the same Other Address cells as POSTAL ones, so
				// whichever of the two comes later in the card wins.
				if(address.getLabel()!=null)
				{
					data[86] = address.getLabel();
				}
				else
				{
					String valueOfAdd=null;

					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					if(values.size()>0)
					{
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						valueOfAdd=valueToJoin.toString();
					}

					values=address.getStreetAddresses();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[92]=valueOfAdd;


					values=address.getPostalCodes();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}

					values=address.getLocalities();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getRegions();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getCountries();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[86]=valueOfAdd;
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[1]=data[86];
					data[75]=data[86];
					data[2]="Other";
				}

				if(address.getLocalities().size()>0)
				{
					List<String> values=address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[87]=valueToJoin.toString();
				}
				else{
					data[87]=address.getLocality();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[24]=data[87];
				}

				if(address.getCountries().size()>0)
				{
					List<String> values=address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[88]=valueToJoin.toString();
				}
				else{
					data[88]=address.getCountry();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[29]=data[88];
				}

				if(address.getPoBoxes().size()>0)
				{
					List<String> values=address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[89]=valueToJoin.toString();
				}
				else{
					data[89]=address.getPoBox();
				}

				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[90]=valueToJoin.toString();
				}
				else{
					data[90]=address.getPostalCode();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[142]=data[90];
				}


				if(address.getRegions().size()>0)
				{
					List<String> values=address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[91]=valueToJoin.toString();
				}
				else{
					data[91]=address.getRegion();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[130]=data[91];
				}

				if(address.getStreetAddresses().size()>0)
				{
					List<String> values=address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
					{
						data[131]=valueToJoin.toString();
					}
				}
				else if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[131]=address.getStreetAddress();
				}
			}
			else if(data[86]==null)
			{
				// an address without a known type fills the other address fields if they are still empty
				if(address.getLabel()!=null)
				{
					data[86] = address.getLabel();
				}
				else
				{
					String valueOfAdd=null;

					List<String> values=address.getExtendedAddresses();
					valueToJoin = new StringJoiner(" ");
					if(values.size()>0)
					{
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						valueOfAdd=valueToJoin.toString();
					}

					values=address.getStreetAddresses();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[92]=valueOfAdd;

					values=address.getPostalCodes();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}

					values=address.getLocalities();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getRegions();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					values=address.getCountries();
					if(values.size()>0)
					{
						valueToJoin = new StringJoiner(" ");
						for(String value :values)
						{
							valueToJoin.add(value);
						}
						if(valueToJoin.toString()!=null)
						{
							if(valueOfAdd!=null)
							{
								valueOfAdd=valueOfAdd+", "+valueToJoin.toString();
							}
							else{
								valueOfAdd=valueToJoin.toString();
							}
						}
					}
					data[86]=valueOfAdd;
				}

				// An address whose only type is PREF lands in this untyped branch and still
				// becomes the selected address.
				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[1]=data[86];
					data[75]=data[86];
					data[2]="Other";
				}

				if(address.getLocalities().size()>0)
				{
					List<String> values=address.getLocalities();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[87]=valueToJoin.toString();
				}
				else{
					data[87]=address.getLocality();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[24]=data[87];
				}

				if(address.getCountries().size()>0)
				{
					List<String> values=address.getCountries();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[88]=valueToJoin.toString();
				}
				else{
					data[88]=address.getCountry();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[29]=data[88];
				}

				if(address.getPoBoxes().size()>0)
				{
					List<String> values=address.getPoBoxes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}

					data[89]=valueToJoin.toString();
				}
				else{
					data[89]=address.getPoBox();
				}

				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[90]=valueToJoin.toString();
				}
				else{
					data[90]=address.getPostalCode();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[142]=data[90];
				}

				if(address.getRegions().size()>0)
				{
					List<String> values=address.getRegions();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					data[91]=valueToJoin.toString();
				}
				else{
					data[91]=address.getRegion();
				}

				if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[130]=data[91];
				}

				if(address.getStreetAddresses().size()>0)
				{
					List<String> values=address.getStreetAddresses();
					valueToJoin = new StringJoiner(" ");
					for(String value :values)
					{
						valueToJoin.add(value);
					}
					if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
					{
						data[131]=valueToJoin.toString();
					}
				}
				else if(address.getParameters().get("TYPE").contains("PREF")||address.getParameters().get("TYPE").contains("pref"))
				{
					data[131]=address.getStreetAddress();
				}
			}
		}

		// Without any preferred address, Address (1) falls back to Business Address with selector
		// "Business". State, Street Address and ZIP/Postal Code likewise fall back to the business
		// cells.
		if(data[1]==null)
		{
			data[1]=data[9];
			data[2]="Business";
		}
		if(data[130]==null)
		{
			data[130]=data[14];
		}
		if(data[131]==null)
		{
			data[131]=data[15];
		}
		if(data[142]==null)
		{
			data[142]=data[13];
		}

		List<Telephone> telephones=null;
		try{
			telephones=in.getTelephoneNumbers();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Each telephone lands in one column, chosen by the first test that matches. PREF is
		// tested first, so a preferred number goes only to Primary Phone (117), and several
		// preferred numbers are joined with ", ". Text-form tests such as "WORK, VOICE" match only
		// those values adjacent in that order.
		for(Telephone telephone : telephones)
		{
			if(telephone.getParameters().get("TYPE").toString().contains("PREF")||telephone.getTypes().contains(TelephoneType.PREF))
			{
				if(data[117]==null)
				{
					data[117]=telephone.getText();
				}
				else{
					data[117]=data[117]+", "+telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CAR, VOICE")||telephone.getTypes().contains(TelephoneType.CAR))
			{
				// Car Phone (21) keeps the first car number found.
				if(data[21]==null)
				{
					data[21]=telephone.getText();
				}
			}
			else if(telephone.getTypes().contains(TelephoneType.CAR))
			{
				if(data[21]==null)
				{
					data[21]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("WORK, FAX"))
			{
				// Business Fax (16) takes the last matching number and can replace a value paired
				// from a workFax label.
				data[16]=telephone.getText();
			}

			else if(telephone.getParameters().get("TYPE").toString().contains("WORK, VOICE"))
			{
				// The first work number becomes Business Phone (18). Each further one overwrites
				// Business Phone 2 (19), so only the last extra number remains.
				if(data[18]==null)
				{
					data[18]=telephone.getText();
				}
				else
				{
					data[19]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("WORK")||telephone.getTypes().contains(TelephoneType.WORK))
			{
				if(data[18]==null)
				{
					data[18]=telephone.getText();
				}
				else
				{
					data[19]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CAR, VOICE"))
			{
				data[21]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("HOME, FAX"))
			{
				// Home Fax (61) takes the last matching number and can replace a value paired from
				// a homeFax label.
				data[61]=telephone.getText();
			}

			else if(telephone.getParameters().get("TYPE").toString().contains("HOME, VOICE"))
			{
				// While Home Phone 2 is empty, a further home voice number replaces Home Phone.
				// Once both cells are filled, each new number moves Home Phone 2 into Home Phone
				// and takes Home Phone 2 itself.
				if(data[62]!=null)
				{
					if(data[63]!=null)
					{
						data[62]=data[63];
						data[63]=telephone.getText();
					}
					else{
						data[62]=telephone.getText();
					}
				}
				else{
					data[62]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("ISDN"))
			{
				// ISDN (69) is later copied into the Phone 8 pair.
				data[69]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("HOME")||telephone.getTypes().contains(TelephoneType.HOME))
			{
				// Plain HOME numbers fill Home Phone, then Home Phone 2; later ones overwrite Home
				// Phone 2.
				if(data[62]==null)
				{
					data[62]=telephone.getText();
				}
				else{
					data[63]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CELL, pref, VOICE"))
			{
				// Mobile Phone (81): a "CELL, pref, VOICE" number always overwrites the cell, a
				// "CELL, VOICE" number only fills it when empty, and any other cell number
				// overwrites it.
				data[81]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CELL, VOICE"))
			{
				if(data[81]==null)
				{
					data[81]=telephone.getText();
				}
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CELL")||telephone.getTypes().contains(TelephoneType.CELL))
			{
				data[81]=telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("PAGER, VOICE")){
				// Pager (98) takes the last pager number in card order.
				data[98]=telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("PAGER")||telephone.getParameters().get("TYPE").toString().contains("pager")||telephone.getTypes().contains(TelephoneType.PAGER)){
				data[98]=telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("FAX")||telephone.getParameters().get("TYPE").toString().contains("fax")||telephone.getTypes().contains(TelephoneType.FAX)){
				// Remaining fax numbers go to Other Fax (93), and remaining voice numbers to Other
				// Phone (94).
				data[93]=telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("VOICE")||telephone.getTypes().contains(TelephoneType.VOICE)) {
				data[94]=telephone.getText();
			}
			else if(telephone.toString().contains("group=null | parameters={} | uri=null"))
			{
				// A number with no group and no parameters is recognised through the property's
				// text form and also becomes Other Phone.
				data[94]=telephone.getText();
			}
		}

		List<Url> urls=null;
		try{
			urls=in.getUrls();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// A URL whose TYPE text contains lower-case "pref" always sets Personal Home Page (99).
		// WORK URLs fill Business Home Page (17) and Web Page (141), with the last one winning.
		// HOME and untyped URLs fill Personal Home Page only while it is empty.
		for(Url url : urls)
		{
			if(url.getParameters().get("TYPE").toString().contains("pref"))
			{
				data[99]=url.getValue();
			}
			else if(url.getParameters().get("TYPE").toString().contains("WORK"))
			{
				data[17]=url.getValue();
				data[141]=url.getValue();
			}
			else if(url.getParameters().get("TYPE").toString().contains("HOME"))
			{
				if(data[99]==null)
				{
					data[99]=url.getValue();
				}
			}
			else
			{
				if(data[99]==null)
				{
					data[99]=url.getValue();
				}
			}
		}

		List<Organization> orgs=null;
		try{
			orgs=in.getOrganizations();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The first organization value becomes Company (25) and the second Department (32).
		// Further units are ignored, and a later ORG property overwrites both cells.
		for(Organization organization : orgs)
		{

			List<String> orgsValue=organization.getValues();

			if(orgsValue.size()>0)
			{
				data[25]=orgsValue.get(0);	
			}

			if(orgsValue.size()>1)
			{
				data[32]=orgsValue.get(1);
			}
		}

		// In Folder (66) and Message Class (78) get the same constant values for every contact.
		data[66]="Contacts";
		data[78]="IPM.Contact";
		List<Email> emails=null;
		try{
			emails=in.getEmails();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Only the first formatted name is used for the display text, which has the form "N (E)"
		// for name N and address E.
		List<FormattedName>  formattedNames=in.getFormattedNames();
		for(Email email : emails)
		{

			// E-mail Type (39) is set whenever the card has at least one e-mail.
			data[39]="Email";
			// An e-mail whose TYPE text has PREF directly followed by INTERNET always takes slot
			// 1. It overwrites any address placed there before and also sets E-mail Address (38).
			if(email.getParameters().get("TYPE").toString().contains("PREF, INTERNET"))
			{

				data[33]=email.getValue();
				data[36]="SMTP";
				if(formattedNames.size()>0)
				{
					data[37]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
				}
				data[38]=email.getValue();

			}
			else if(email.getParameters().get("TYPE").toString().contains("TLX"))
			{
				// Telex (134) holds the last e-mail typed TLX.
				data[134]=email.getValue();
			}
			else{

				// Other e-mails fill slots 1, 2 and 3 in card order (E-mail cells 33, 34 and 35,
				// address types 36, 40 and 42, display texts 37, 41 and 43). A fourth or later
				// address overwrites slot 3, and only slot 1 is copied to E-mail Address (38).
				if(data[33]==null)
				{
					data[33]=email.getValue();
					data[38]=email.getValue();
					data[36]="SMTP";
					if(formattedNames.size()>0)
					{
						data[37]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
				}
				else if(data[34]==null)
				{
					data[34]=email.getValue();
					data[40]="SMTP";
					if(formattedNames.size()>0)
					{
						data[41]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
				}
				else{
					data[35]=email.getValue();
					data[42]="SMTP";
					if(formattedNames.size()>0)
					{
						data[43]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
				}
				if(data[41]==null && data[34]!=null){
					if(formattedNames.size()>0)
					{
						data[41]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
				}
				else if(data[43]==null && data[35]!=null)
				{
					if(formattedNames.size()>0)
					{
						data[43]=formattedNames.get(0).getValue()+" ("+email.getValue()+")";
					}
				}

			}
		}

		List<FreeBusyUrl> freeBusyUrls=null;
		try{
			freeBusyUrls=in.getFbUrls();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Free-busy URLs are joined with spaces into Internet Free-Busy Address (68), written only
		// when at least one exists.
		valueToJoin = new StringJoiner(" ");
		for(FreeBusyUrl freeBusyUrl : freeBusyUrls){
			valueToJoin.add(freeBusyUrl.getValue());
		}
		if(freeBusyUrls.size()>0)
		{
			data[68]	=	valueToJoin.toString();
		}

		List<Title> titles = null;
		try{
			titles=in.getTitles();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Job Title (70) keeps the last TITLE property.
		for(Title title : titles)
		{
			data[70] =		title.getValue();
		}

		List<Nickname> nickNames = null;
		try{
			nickNames=in.getNicknames();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Nickname (83) joins every value of every NICKNAME property with spaces.
		valueToJoin = new StringJoiner(" ");
		for(Nickname nickName : nickNames){
			List<String> values=nickName.getValues();
			for(String value : values){
				valueToJoin.add(value);
			}
		}
		if(nickNames.size()>0)
		{
			data[83]	=	valueToJoin.toString();
		}
		List<Role> roles=null;
		try{
			roles=in.getRoles();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Profession (119) joins all ROLE values with spaces.
		valueToJoin = new StringJoiner(" ");
		for(Role role : roles){
			valueToJoin.add(role.getValue());
		}
		if(roles.size()>0)
		{
			data[119]	=	valueToJoin.toString();
		}

		// The eight Phone n / Phone n Selector pairs (100 to 115) get fixed labels: Business,
		// Home, Business Fax, Mobile, Radio, Car, Other and ISDN. Each number slot copies the
		// matching cell. Selectors are set even when the number slot stays empty.
		data[101] = "Business";

		// Phone 1 prefers Business Phone and otherwise takes Business Phone 2, which may also be
		// null.
		if(data[18]!=null)
		{
			data[100]=data[18];
		}
		else
		{
			data[100]=data[19];
		}

		data[103] = "Home";
		if(data[62]!=null)
		{
			data[102]=data[62];
		}
		data[105] = "Business Fax";
		if(data[16]!=null)
		{
			data[104]=data[16];

		}
		data[107] = "Mobile";
		if(data[81]!=null)
		{
			data[106]=data[81];
		}

		data[109] = "Radio";
		if(data[120]!=null)
		{
			data[108]=data[120];
		}
		data[111] = "Car";
		if(data[21]!=null)
		{
			data[110]=data[21];
		}
		data[113] = "Other";
		if(data[94]!=null)
		{
			data[112]=data[94];
		}
		data[115] = "ISDN";
		if(data[69]!=null)
		{
			data[114] = data[69];
		}

		Gender gender = null;
		try{
			gender=in.getGender();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(gender!=null)
		{
			// Gender (51) comes from the GENDER property's sex value. Any other value leaves the
			// cell empty.
			if(gender.isMale())
			{
				data[51] = "Male";
			}
			else if(gender.isFemale())
			{
				data[51] = "Female";
			}

			else if(gender.isNone())
			{
				data[51] = "None";
			}
			else if(gender.isOther())
			{
				data[51] = "Other";
			}
			else if(gender.isUnknown())
			{
				data[51] = "Unknown";
			}
		}
		else
		{
			// the exception is ignored if the gender property is not present in the vCard
			try{
				// Fallback to the numeric X-WAB-GENDER property, where 1 maps to Female and 2 to
				// Male. Other numbers leave the cell empty, as does a non-numeric value.
				switch(Integer.parseInt(in.getExtendedProperty("X-WAB-GENDER").getValue()))
				{
				case 1:
					data[51] = "Female";
					break;
				case 2:
					data[51] = "Male";
					break;
				default:
					break;
				}
			}
			catch(Exception e)
			{}
		}

		List<Hobby> hobbies=null;
		try{
			hobbies=in.getHobbies();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Hobbies (53) joins all HOBBY values with spaces, written only when at least one exists.
		valueToJoin = new StringJoiner(" ");
		for(Hobby hobby : hobbies){
			valueToJoin.add(hobby.getValue());
		}
		if(hobbies.size()>0)
		{
			data[53] = valueToJoin.toString();
		}


		List<Language> languages=null;
		try{
			languages=in.getLanguages();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// LANG values, joined with spaces, replace the Language value taken from the name
		// parameter, but only when the card has at least one LANG.
		valueToJoin = new StringJoiner(" ");
		for(Language language : languages){
			valueToJoin.add(language.getValue());
		}
		if(languages.size()>0)
		{
			data[72] = valueToJoin.toString();
		}

		Revision revision=null;
		try{
			revision=in.getRevision();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Created (30) comes from REV and is written with Date.toString(), not in the dd-MM-yyyy
		// form used for the other dates.
		if(revision != null)
		{
			Date date = revision.getValue();
			if(date!=null)
			{
				data[30] = date.toString();
			}
		}
		return data;

	}

	/**
	 * Opens the URL stream and copies it into the file at path, creating or truncating that file.
	 * Returns true once both streams are closed. Any exception, including a malformed URL or a
	 * network error, is printed and turned into false, which writeData uses to decide whether to
	 * record the path.
	 */
	static boolean downloadProfile(String urlLink,String path){
		try {
			URL url = new URL(urlLink);
			File file = new File(path);
			try(BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[1024];
				int count=0;
				// read returns -1 at the end of the stream. Only count bytes of each read are
				// written, because a chunk, especially the last one, can be shorter than 1024
				// bytes.
				while((count = bis.read(buffer,0,1024)) != -1)
				{
					out.write(buffer, 0, count);
				}
			}
			return true;
		} catch (Exception ex) {ex.printStackTrace(); return false;}
	}
}
