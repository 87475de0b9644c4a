/*
 * Converts one parsed vCard into a row of cells laid out like the Google contacts CSV columns in
 * header, writing into the String array the caller passes in and returning that same array.
 * writeData walks the card section by section: photo files, structured names, categories, notes,
 * initials, extended properties, birthday, addresses, telephones, websites, organization, title,
 * e-mails, nicknames, gender, hobbies, formatted name and photo links. Later sections can
 * overwrite cells that earlier ones filled, so their order matters. When the profilePicture flag
 * of Main_Frame is set, images are saved under the given folder, and linked ones are fetched
 * through downloadProfile. Most lookups sit in catch blocks that print the exception and leave the
 * cell unchanged.
 */
package code;

import ezvcard.VCard;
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
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

interface ConvertGoogleUpdatedCSV {

	/**
	 * Column names of the row writeData fills, as Google's current contacts CSV names them.
	 */
	String[] header = { "First Name", "Middle Name", "Last Name", "Phonetic First Name", "Phonetic Middle Name",
			"Phonetic Last Name", "Name Prefix", "Name Suffix", "Nickname", "File As", "Organization Name",
			"Organization Title", "Organization Department", "Birthday", "Notes", "Photo", "Labels",
			"E-mail 1 - Label", "E-mail 1 - Value", "E-mail 2 - Label", "E-mail 2 - Value", "E-mail 3 - Label",
			"E-mail 3 - Value", "E-mail 4 - Label", "E-mail 4 - Value", "Phone 1 - Label", "Phone 1 - Value",
			"Phone 2 - Label", "Phone 2 - Value", "Phone 3 - Label", "Phone 3 - Value", "Phone 4 - Label",
			"Phone 4 - Value", "Phone 5 - Label", "Phone 5 - Value", "Phone 6 - Label", "Phone 6 - Value",
			"Phone 7 - Label", "Phone 7 - Value", "Phone 8 - Label", "Phone 8 - Value", "Phone 9 - Label",
			"Phone 9 - Value", "Address 1 - Label", "Address 1 - Formatted", "Address 1 - Street", "Address 1 - City",
			"Address 1 - PO Box", "Address 1 - Region", "Address 1 - Postal Code", "Address 1 - Country",
			"Address 1 - Extended Address", "Address 2 - Label", "Address 2 - Formatted", "Address 2 - Street",
			"Address 2 - City", "Address 2 - PO Box", "Address 2 - Region", "Address 2 - Postal Code",
			"Address 2 - Country", "Address 2 - Extended Address", "Address 3 - Label", "Address 3 - Formatted",
			"Address 3 - Street", "Address 3 - City", "Address 3 - PO Box", "Address 3 - Region",
			"Address 3 - Postal Code", "Address 3 - Country", "Address 3 - Extended Address", "Relation 1 - Label",
			"Relation 1 - Value", "Relation 2 - Label", "Relation 2 - Value", "Relation 3 - Label",
			"Relation 3 - Value", "Relation 4 - Label", "Relation 4 - Value", "Relation 5 - Label",
			"Relation 5 - Value", "Relation 6 - Label", "Relation 6 - Value", "Relation 7 - Label",
			"Relation 7 - Value", "Website 1 - Label", "Website 1 - Value", "Website 2 - Label", "Website 2 - Value",
			"Website 3 - Label", "Website 3 - Value", "Website 4 - Label", "Website 4 - Value", "Website 5 - Label",
			"Website 5 - Value", "Event 1 - Label", "Event 1 - Value", "Event 2 - Label", "Event 2 - Value",
			"Event 3 - Label", "Event 3 - Value", "Custom Field 1 - Label", "Custom Field 1 - Value",
			"Custom Field 2 - Label", "Custom Field 2 - Value", "Custom Field 3 - Label", "Custom Field 3 - Value" };

	/**
	 * Interface fields are implicitly public static final; writeData declares a local formatter
	 * with the same name and pattern, which shadows this one inside that method.
	 */
	SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Fills data in place and returns it; data must hold at least as many slots as header (indices
	 * up to 105 are written), and empty cells must be null, because many sections look for the
	 * first null pair to find a free slot. path is the folder that receives photo files.
	 */
	public  static String[] writeData(VCard vCard,String path, String[] data) {

		// Scratch joiner, recreated before each list it joins, so text from one section never
		// carries into the next.
		StringJoiner valueToJoin = null;


		//PROFILE PICTURE

		if (Main_Frame.profilePicture) {
			// Any exception that escapes the per-photo handler below replaces the photo cell with
			// "No Attachment", dropping any paths already recorded.
			try {
				List<Photo> photos = vCard.getPhotos();
				// Files are named after the given name when the card has one, otherwise after the
				// fixed base name.
				String attachFileName = "vCard_image";

				if(vCard.getStructuredName()!= null && vCard.getStructuredName().getGiven()!= null) {
					attachFileName = vCard.getStructuredName().getGiven();
				}

				// The folder is created only when the card actually has photos and the folder is
				// missing, so photo-less cards leave the file system untouched.
				if (photos.size() > 0 && ! new File(path).exists()) {
					new File(path).mkdirs();
				}


				for (Photo photo : photos) {

					// Each photo has its own handler, so one bad photo does not stop the rest from
					// being saved.
					try {
						if (photo.getUrl() != null) {

							String imgPath;
							// A linked photo with no declared type is saved as .jpg; otherwise its
							// type, lowercased, becomes the extension.
							if (photo.getType() == null) {
								File img = new File(path + File.separator + attachFileName + ".jpg");
								int i =1;
								// Adds a counter until the name is unused, e.g. with Ann.jpg and
								// Ann(1).jpg already present the photo is saved as Ann(2).jpg, so
								// existing files are never overwritten.
								while(img.exists()) {
									img = new File(path + File.separator + attachFileName+"(" + i++ + ").jpg");
								}
								// Resolves both paths and requires the image's parent to be
								// exactly the target folder; a given name containing separators or
								// ".." resolves elsewhere and the photo is rejected through the
								// handler below.
								if (!new File(path + File.separator).getCanonicalFile().equals(img.getCanonicalFile().getParentFile())) {
									throw new IOException("Invalid attachment file name");
								}
								imgPath = img.getAbsolutePath();
							}else  {
								File img = new File(path + File.separator + attachFileName +"." + photo.getType().toLowerCase());
								int i =1;
								while(img.exists()) {
									img = new File(path + File.separator + attachFileName+"(" + i++ +")." + photo.getType().toLowerCase());
								}
								if (!new File(path + File.separator).getCanonicalFile().equals(img.getCanonicalFile().getParentFile())) {
									throw new IOException("Invalid attachment file name");
								}
								imgPath = img.getAbsolutePath();
							}
							// A failed download skips this photo without adding a path or the "No
							// Attachment" marker.
							if (!downloadProfile(photo.getUrl(), imgPath)) {
								continue;
							}

							// Several saved photos share the one Photo cell, one absolute path per
							// line, separated by "\r\n".
							if (data[15] == null) {
								data[15] = imgPath;
							} else {
								data[15] = data[15] + "\r\n" + imgPath;
							}


						} else {


							// Embedded photos carry their bytes in the card and are written
							// straight to disk, with the same naming and folder check as linked
							// ones.
							byte[] imgdata = photo.getData();

							String imgType = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();
							File img = new File(path + File.separator + attachFileName + "." + imgType);

							int i =1;

							while(img.exists()) {
								img = new File(path + File.separator + attachFileName +"("+i++ +")." + imgType);
							}

							if (!new File(path + File.separator).getCanonicalFile().equals(img.getCanonicalFile().getParentFile())) {
								throw new IOException("Invalid attachment file name");
							}

							// try-with-resources closes the stream even when write throws.
							try (OutputStream out = new FileOutputStream(img)) {

								out.write(imgdata);
							}
							if (data[15] == null) {
								data[15] = img.getAbsolutePath();
							} else {
								data[15] = data[15] + "\r\n" + img.getAbsolutePath();
							}

						}
					}catch (Exception ex)
					{
						// The marker is set only when no earlier photo of this card produced a
						// path, so a later failure cannot hide earlier successes.
						if (data[15] == null) {
							data[15] = "No Attachment";
						}
					}

				}

			} catch(Exception e) {
				// This catch covers the photo list itself and the folder creation; it resets the
				// cell regardless of earlier content.
				data[15] = "No Attachment";
			}
		}



		//NAMES

		//First Name, Middle Name, Last Name, Suffix, Prefixes

		List<StructuredName> structureNames = null;

		// The retrieval failure is only printed; the loop below then depends on the list being
		// non-null.
		try {
			structureNames = vCard.getStructuredNames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When a card has several structured names the last one wins; given and family are copied
		// even when null, clearing earlier values.
		for (StructuredName structuredName : structureNames) {
			data[0] = structuredName.getGiven();
			data[2] = structuredName.getFamily();

			valueToJoin = new StringJoiner(" ");

			//Middle names
			List<String> additionalNames = structuredName.getAdditionalNames();
			for (String additionalName : additionalNames) {
				valueToJoin.add(additionalName);
			}

			// Middle name, prefix and suffix are written only when their lists are non-empty, so
			// otherwise those cells keep whatever they held.
			if (additionalNames.size() > 0) {
				data[1] = valueToJoin.toString();
			}


			//Prefix
			List<String> prefixes = structuredName.getPrefixes();
			valueToJoin = new StringJoiner(" ");
			for (String prefixe : prefixes) {
				valueToJoin.add(prefixe);

			}
			if (prefixes.size() > 0) {
				data[6] = valueToJoin.toString();
			}

			//Suffix
			List<String> suffixes = structuredName.getSuffixes();
			valueToJoin = new StringJoiner(" ");
			for (String suffix : suffixes) {
				valueToJoin.add(suffix);
			}
			if (suffixes.size() > 0) {
				data[7] = valueToJoin.toString();
			}

		}



		/*	Trying to get 'Categories' */

		List<Categories> cats = null;

		try {
			cats = vCard.getCategoriesList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Labels take the second value of the first CATEGORIES property, e.g. "friends,work"
			// gives "work"; a card with no categories or a single value throws here, the exception
			// is printed and the cell is left as it was.
			data[16] = cats.get(0).getValues().get(1);
		}catch (Exception e){
			e.printStackTrace();
		}

		//NOTES

		List<Note> notes = null;

		try {
			notes = vCard.getNotes();

			// The first note is split into lines; if line one contains a colon and a second line
			// exists, line two becomes the note, otherwise line one does. "A:B\nHello" gives
			// "Hello", while "Hello\nX" gives "Hello".
			if (notes.get(0).getValue().split("\n")[0].contains(":") && notes.get(0).getValue().split("\n").length > 1) {

				data[14] = notes.get(0).getValue().split("\n")[1];

			} else {
				data[14] = notes.get(0).getValue().split("\n")[0];
			}

			//Column 100 and column 101 taken from the second note line ("key:value")

			String[] lines = notes.get(0).getValue().split("\n");

			try {
				// Line two is also read as "label:value" for Custom Field 1: "Hello\nColour:Blue"
				// gives 100 = "Colour" and 101 = "Blue". A second line without a colon, or no
				// second line, throws here and leaves both cells empty.
				String[] values = lines[1].split(":");
				data[101] = values[1];
				data[100] = values[0];
			}catch (Exception ex)
			{
				/*footer or logo is not in notes*/

			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}


		//INITIALS
		String initialsFieldValue = null;


		// Builds dotted initials from the first characters of cells 32, 50 and 44, e.g. "5551234",
		// "Spain", "Main St" give "5.S.M", stored in Organization Name. These cells hold only what
		// the array brought in, because the telephone and address loops that fill them run further
		// down, and the organization loop later overwrites cell 10 when it has a value.
		if(data[32]!= null){
			initialsFieldValue = data[32].charAt(0) + "";
		}

		if(data[50]!= null){

			initialsFieldValue = initialsFieldValue + "." + data[50].charAt(0);
		}

		if(data[44]!= null){
			initialsFieldValue = initialsFieldValue + "." + data[44].charAt(0);
		}

		if(initialsFieldValue!= null) {
			data[10] = initialsFieldValue;
		}


		//IM 1(Service) : IM 1(Value) for Google and Google Talk

		StringJoiner joinIM1Service  = new StringJoiner(" ::: ");
		// The two joiners grow in step, one service name and one address per IM property, so
		// position n in one matches position n in the other.
		StringJoiner joinIM1Value  = new StringJoiner(" ::: ");


		//RELATED NAMES and RELATION

		List<RawProperty> rawProperties = null;
		List<Telephone> tele = null;

		try {

			// Both lists are read once here and reused by the raw-property loop and, for
			// rawProperties, by the website and e-mail lookups that match on property groups.
			rawProperties = vCard.getExtendedProperties();
			tele = vCard.getTelephoneNumbers();

		}catch (Exception e){
			e.printStackTrace();
		}
		// State that carries across loop iterations: the group and name from the latest
		// X-ABRELATEDNAMES property, which later properties in the same group turn into a relation
		// pair.
		String valueForRelation = "";
		String groupForRelation = "";

		// The next free relation slot, starting at Relation 1 - Label; each matched relation moves
		// it on by two.
		int placeValue = 70;



		for (RawProperty rawProperty : rawProperties ) {


			// Dates are handled in one of two ways: a grouped date takes its label from the
			// property listed right after it, and an ungrouped date is labelled "Other".
			if( rawProperty.getPropertyName().equals("X-ABDATE")){

				if(rawProperty.getGroup()!=null){
					// indexOf finds the position of the first property equal to this one; the next
					// entry is taken as its label, and reading past the end of the list throws and
					// is printed.
					int currIndex = rawProperties.indexOf(rawProperty);
					currIndex++;
					try {

						// A label containing "Anniversary" always fills Event 1; any other label
						// takes the first free of Event 2 or Event 3, and a third such date is
						// dropped.
						if (rawProperties.get(currIndex).getValue().contains("Anniversary")) {

							data[94] = "Anniversary";
							String aniver = rawProperty.getValue();
							if (aniver.contains("-") || aniver.contains("/")) {

								data[95] = aniver;
							} else {

								// Compact dates are rearranged to day-month-year to match the
								// birthday format: "20150314" gives "14-03-2015". Values already
								// containing "-" or "/" are copied unchanged, and a compact value
								// shorter than eight characters throws and is printed.
								String aniverDate = aniver.substring(6,8);
								aniverDate = aniverDate + "-" + aniver.substring(4,6);
								aniverDate = aniverDate + "-" + aniver.substring(0,4);
								data[95] = aniverDate;
							}
						}
						else if(data[96] == null) {
							data[96] =  rawProperties.get(currIndex).getValue();
							String temp = rawProperty.getValue();
							if (temp.contains("-") || temp.contains("/")) {

								data[97] = temp;
							} else {

								String tempDate = temp.substring(6,8);
								tempDate= tempDate + "-" + temp.substring(4,6);
								tempDate= tempDate + "-" + temp.substring(0,4);
								data[97] = tempDate;
							}

						}
						else if(data[98] == null) {
							data[98] = rawProperties.get(currIndex).getValue();
							String temp = rawProperty.getValue();

							if (temp.contains("-") || temp.contains("/")) {

								data[99] = temp;
							} else {

								String tempDate = temp.substring(6,8);
								tempDate= tempDate + "-" + temp.substring(4,6);
								tempDate= tempDate + "-" + temp.substring(0,4);
								data[99] = tempDate;
							}

						}


					}catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}else{
					// Without a group there is no label property to read, so the date takes Event
					// 2 or Event 3 with the label "Other".
					try {
						if (data[96] == null) {

							data[96] =	"Other";
							String temp = rawProperty.getValue();
							if (temp.contains("-") || temp.contains("/")) {

								data[97] = temp;
							} else {
								String tempDate = temp.substring(6,8);
								tempDate= tempDate + "-" + temp.substring(4,6);
								tempDate= tempDate + "-" + temp.substring(0,4);
								data[97] = tempDate;
							}

						}
						else if(data[98] == null) {
							data[98] = "Other";
							String temp = rawProperty.getValue();
							if (temp.contains("-") || temp.contains("/")) {
								data[99] = temp;
							} else {
								String tempDate = temp.substring(6,8);
								tempDate= tempDate + "-" + temp.substring(4,6);
								tempDate= tempDate + "-" + temp.substring(0,4);
								data[99] = tempDate;
							}

						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}

			else if( rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")) {
				// The label is set before the date is parsed, and the value is rearranged as a
				// compact date without the "-" or "/" check used for X-ABDATE.
				data[94] = "Anniversary";
				try{
					String aniver = rawProperty.getValue();
					String aniverDate = aniver.substring(6,8);
						aniverDate = aniverDate + "-" + aniver.substring(4,6);
						aniverDate = aniverDate + "-" + aniver.substring(0,4);
					data[95] = aniverDate;
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}


			else if(rawProperty.getPropertyName().equals("X-MS-ASSISTANT")){
				// The assistant name goes into Relation 1 and may later be replaced if a
				// related-name match also starts at slot 70.
				data[70] = "Assistant";
				data[71] = rawProperty.getValue();
			}

			//ASSISTANT

			else if(rawProperty.getParameters().get("TYPE").contains("ASSISTANT")){
				// This compares whole TYPE values (list membership), while the branches below
				// match text inside the parameter's string form, where values must appear adjacent
				// and in that order, e.g. VOICE followed by COMPANY.
				data[37] = "Assistant";
				data[38] = rawProperty.getValue();
			}

			else if(rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")){
				try {

					String aniver = rawProperty.getValue();

						String aniverDate = aniver.substring(6,8);
						aniverDate = aniverDate + "-" + aniver.substring(4,6);
						aniverDate = aniverDate + "-" + aniver.substring(0,4);

				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}


			else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, COMPANY")){
				data[60] = "Company Main";
				data[61] = rawProperty.getValue();
			}

			//Callback
			else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, CALLBACK")){
				data[39] = "Callback";
				data[40] = rawProperty.getValue();
			}

			else if(rawProperty.getPropertyName().equals("X-MS-IMADDRESS")){
				// Only cell 37 is written; no label is paired with it here.
				data[37] = rawProperty.getValue();
			}

			else if(rawProperty.getPropertyName().equals("X-MS-MANAGER")){
				data[74] = "Manager";
				data[75] = rawProperty.getValue();
			}

			else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, RADIO")){
				data[31] = "Radio";
				data[32] = rawProperty.getValue();
			}

			else if(rawProperty.getPropertyName().equals("X-MS-SPOUSE")){

				data[72] = "Spouse";
				data[73] = rawProperty.getValue();
			}

			else if(rawProperty.getParameters().get("TYPE").toString().contains("TTYTDD")){
				data[41] = "TTY/TDD";
				data[42] = rawProperty.getValue();
			}


			else if(rawProperty.getPropertyName().contains("X-PHONETIC-FIRST-NAME")){
				// Phonetic names are matched by substring on the property name and copied only
				// when a value is present.
				if(rawProperty.getValue()!=null){
					data[3] = rawProperty.getValue();
				}
			}

			else if(rawProperty.getPropertyName().contains("X-PHONETIC-MIDDLE-NAME")){
				if(rawProperty.getValue()!=null) {
					data[4] = rawProperty.getValue();
				}
			}

			else if(rawProperty.getPropertyName().contains("X-PHONETIC-LAST-NAME")){
				if(rawProperty.getValue()!=null){
					data[5] = rawProperty.getValue();
				}
			}

			else if (rawProperty.getPropertyName().equals("X-GTALK")) {
				if(rawProperty.getValue()!=null){
					// Each recognised IM property adds its address and a fixed service name; the
					// joined result is written after the loop.
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("googleTalk");
				}

			}

			else if (rawProperty.getPropertyName().equals("X-AIM")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Aim");
				}
			}

			else if (rawProperty.getPropertyName().equals("X-YAHOO")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Yahoo!");
				}

			}

			else if (rawProperty.getPropertyName().equals("X-SKYPE")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Skype");
				}
			}

			else if (rawProperty.getPropertyName().equals("X-QQ")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("QQ");
				}
			}

			else if (rawProperty.getPropertyName().equals("X-MSN")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("MSN");
				}
			}


			else if (rawProperty.getPropertyName().equals("X-ICQ")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("ICQ");
				}
			}

			else if (rawProperty.getPropertyName().equals("X-JABBER")) {
				if(rawProperty.getValue()!=null){
					joinIM1Value.add(rawProperty.getValue());
					joinIM1Service.add("Jabber");
				}
			}


			// This is a separate if, so X-ABLabel properties are examined here even after the
			// chain above has handled them. The label is tied to a telephone through a shared
			// group, and only the first telephone in that group is used.
			if( rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax") ) {

				for (Telephone tel : tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){
							data[37] = "homeFax";
							if(data[38]== null){
								data[38] = tel.getText();
							}else {

								// Further home faxes are appended with " ::: ", for example "111
								// ::: 222"; work fax keeps only the first number, and Google Voice
								// appends like home fax.
								data[38] = data[38] + " ::: " + tel.getText();
							}
							break;
						}
					}
				}

			}

			else if( rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax") ) {

				for (Telephone tel : tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){
							data[35] = "workFax";
							if(data[36]== null) {
								data[36] = tel.getText();
							}
							break;
						}
					}
				}

			}

			else if( rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("googleVoice") ) {


				for (Telephone tel : tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){

							data[39] = "Google Voice";
							if(data[40]!= null){
								data[40] = data[40] + " ::: " + tel.getText();
							}
							else{
								data[40] = tel.getText();
							}
							break;
						}
					}
				}
			}

			else if (rawProperty.getPropertyName().equals("X-FILE-AS")) {
				try {
					// File As takes the value of the last X-FILE-AS property met in the loop.
					data[9] = rawProperty.getValue();
				}catch (Exception e){
				}
			}

			// Remembers the related name; the label for it arrives in another property of the same
			// group, handled in the branch below on a later iteration.
			if(rawProperty.getPropertyName().equals("X-ABRELATEDNAMES")){
				try {
					groupForRelation = rawProperty.getGroup();
					valueForRelation = rawProperty.getValue();
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				try{
					// A property without a group throws on getGroup() and the outer catch skips
					// it; a property whose group matches the remembered one becomes the label of
					// the next relation pair.
					if(rawProperty.getGroup().equals(groupForRelation))
						try {
							if(rawProperty.getValue().contains("Father") || rawProperty.getValue().contains("Mother") || rawProperty.getValue().contains("Brother") || rawProperty.getValue().contains("Sister")|| rawProperty.getValue().contains("Friend")) {

								// The "_$!<" and ">!$_" wrappers are stripped, e.g.
								// "_$!<Mother>!$_" gives "Mother". Both branches store the same
								// label and name, so the family-word test does not change the
								// result.
								data[placeValue] = rawProperty.getValue().replace("_$!<","").replace(">!$_","");
								data[placeValue+1] = valueForRelation;
							}

						else {

							data[placeValue] =  rawProperty.getValue().replace("_$!<","").replace(">!$_","");
							data[placeValue + 1] = valueForRelation;
						}
							// The slot moves on only after a successful write, so a failure inside
							// the inner handler reuses the same pair.
							placeValue = placeValue + 2;
						}catch (Exception e){

			}}catch (Exception ex ){


			}

		}

		}
		//Setting the values into data[36] = service & data[37] = value
		if(joinIM1Service.length() > 0) {
			data[36] = joinIM1Service.toString();
			data[37] = joinIM1Value.toString();
		}

		// Formats dates as day-month-year, matching the form produced for X-ABDATE values above.
		SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");


		//BIRTHDAY

		try {
			//Converting into String

			if(vCard.getBirthday().getDate() != null) {
				// A card without a birthday throws on getBirthday() and the exception is printed,
				// leaving the Birthday cell untouched.
				data[13] = smd.format(vCard.getBirthday().getDate());
			}


		}catch (Exception e)
		{
			e.printStackTrace();
		}

		List<Address> addresses = null;

		try {
			addresses = vCard.getAddresses();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each address goes to one of three fixed blocks by TYPE: WORK to Address 1 (43-51), HOME
		// to Address 2 (52-60), anything else to Address 3 (61-69). A second address of the same
		// kind overwrites the first.
		for (Address address : addresses) {

			// Whole-value match on the TYPE list, so "WORK" must be a value of its own.
			if (address.getParameters().get("TYPE").contains("WORK")) {
				data[43] = "Work";


				//Checking for City

				if(address.getLocalities().size() > 0) {

					// Multi-valued components are joined with spaces; when the list is empty the
					// single-value getter fills the cell instead.
					List<String> addressess = address.getLocalities();

					valueToJoin = new StringJoiner(" ");

					for (String address2 : addressess) {
						valueToJoin.add(address2);
					}
					data[46] = valueToJoin.toString();

				}else{
					data[46] = address.getLocality();
				}

				//Checking for Country

				if(address.getCountries().size() > 0) {

					List<String> countries = address.getCountries();

					valueToJoin = new StringJoiner(" ");

					for (String country : countries) {
						valueToJoin.add(country);
					}
					data[50] = valueToJoin.toString();


				}else
				{
					data[50] = address.getCountry();
				}

				//Checking for POBOX

				if(address.getPoBoxes().size() > 0) {

					List<String> poBoxes = address.getPoBoxes();

					valueToJoin = new StringJoiner(" ");

					for (String poBox : poBoxes) {
						valueToJoin.add(poBox);
					}
					data[47] = valueToJoin.toString();

				}else{
					data[47] = address.getPoBox();
				}

				//Checking for PostCode
				if(address.getPostalCodes().size() > 0) {

					List<String> values = address.getPostalCodes();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[49] = valueToJoin.toString();



				}else{
					data[49] = address.getPostalCode();
				}

				//Checking for regions
				if(address.getRegions().size() > 0) {

					List<String> values = address.getRegions();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[48] = valueToJoin.toString();



				}else{
					data[48] = address.getRegion();
				}

				// Checking for Extended Address

				if(address.getExtendedAddresses().size() > 0) {

					List<String> values = address.getExtendedAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[51] = valueToJoin.toString();



				}else{
					data[51] = address.getExtendedAddress();
				}

				//Checking for Street Addresses

				if(address.getStreetAddresses().size() > 0) {

					List<String> values = address.getStreetAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[45] = valueToJoin.toString();


				}else{
					data[45] = address.getStreetAddress();
				}


				//Mail Address

				if(data[45]!= null){
					// Formatted text is built from street, city, PO box, region, postal code,
					// country and extended address in that order, skipping nulls: "1 Main St",
					// "Springfield", "12345" give "1 Main St Springfield 12345".
					data[44] = data[45];
				}
				if(data[46]!= null){
					data[44] = data[44] == null ? data[46] : data[44] + " " + data[46];
				}

				if(data[47]!= null){
					data[44] = data[44] == null ? data[47] : data[44] + " " + data[47];
				}

				if(data[48]!= null){
					data[44] = data[44] == null ? data[48] : data[44] + " " + data[48];
				}

				if(data[49]!= null){
					data[44] = data[44] == null ? data[49] : data[44] + " " + data[49];
				}

				if(data[50]!= null){
					data[44] = data[44] == null ? data[50] : data[44] + " " + data[50];
				}

				if(data[51]!= null){
					data[44] = data[44] == null ? data[51] : data[44] + " " + data[51];
				}
			}


			// Home

			else if (address.getParameters().get("TYPE").contains("HOME")) {
				// Same steps as the work block, writing into the Address 2 columns.
				data[52] = "Home";


				//Checking for City

				if(address.getLocalities().size() > 0) {
					List<String> values = address.getLocalities();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[55] = valueToJoin.toString();

				}else{
					data[55] = address.getLocality();
				}

				//Checking for Country

				if(address.getCountries().size() > 0) {

					List<String> values = address.getCountries();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[57] = valueToJoin.toString();



				}else
				{
					data[57] = address.getCountry();
				}

				//Checking for POBOX

				if(address.getPoBoxes().size() > 0) {

					List<String> values = address.getPoBoxes();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[56] = valueToJoin.toString();



				}else{
					data[56] = address.getPoBox();
				}

				//Checking for PostCode
				if(address.getPostalCodes().size() > 0) {

					List<String> values = address.getPostalCodes();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[58] = valueToJoin.toString();



				}else{
					data[58] = address.getPostalCode();
				}

				//Checking for regions
				if(address.getRegions().size() > 0) {

					List<String> values = address.getRegions();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[57] = valueToJoin.toString();



				}else{
					data[57] = address.getRegion();
				}

				//Checking for Countries

				if(address.getCountries().size() > 0) {

					List<String> values = address.getCountries();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[59] = valueToJoin.toString();



				}else{
					data[59] = address.getCountry();
				}

				// Checking for Extended Address

				if(address.getExtendedAddresses().size() > 0) {

					List<String> values = address.getExtendedAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[60] = valueToJoin.toString();



				}else{
					data[60] = address.getExtendedAddress();
				}

				//Checking for Street Addresses

				if(address.getStreetAddresses().size() > 0) {

					List<String> values = address.getStreetAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[54] = valueToJoin.toString();


				}else{
					data[54] = address.getStreetAddress();
				}


				//Mail Address

				if(data[54]!= null){
					// Same join as the work block, producing Address 2 - Formatted from cells 54
					// to 60.
					data[53] = data[54];
				}

				if(data[55]!= null){
					data[53] = data[53] == null ? data[55] : data[53] + " " + data[55];
				}

				if(data[56]!= null){
					data[53] = data[53] == null ? data[56] : data[53] + " " + data[56];
				}

				if(data[57]!= null){
					data[53] = data[53] == null ? data[57] : data[53] + " " + data[57];
				}

				if(data[58]!= null){
					data[53] = data[53] == null ? data[58] : data[53] + " " + data[58];
				}

				if(data[59]!= null){
					data[53] = data[53] == null ? data[59] : data[53] + " " + data[59];
				}

				if(data[60]!= null){
					data[53] = data[53] == null ? data[60] : data[53] + " " + data[60];
				}
			}


			// Other

			else {

				// Addresses typed neither WORK nor HOME, or with no TYPE value at all, land in
				// Address 3.
				data[61] = "Other";


				//Checking for City

				if(address.getLocalities().size() > 0) {
					List<String> values = address.getLocalities();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[64] = valueToJoin.toString();

				}else{
					data[64] = address.getLocality();
				}

				//Checking for Country

				if(address.getCountries().size() > 0) {

					List<String> values = address.getCountries();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[68] = valueToJoin.toString();



				}else
				{
					data[68] = address.getCountry();
				}

				//Checking for POBOX

				if(address.getPoBoxes().size() > 0) {

					List<String> values = address.getPoBoxes();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[65] = valueToJoin.toString();



				}else{
					data[65] = address.getPoBox();
				}

				//Checking for PostCode
				if(address.getPostalCodes().size() > 0) {

					List<String> values = address.getPostalCodes();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[67] = valueToJoin.toString();



				}else{
					data[67] = address.getPostalCode();
				}

				//Checking for regions
				if(address.getRegions().size() > 0) {

					List<String> values = address.getRegions();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[66] = valueToJoin.toString();



				}else{
					data[66] = address.getRegion();
				}

				// Checking for Extended Address

				if(address.getExtendedAddresses().size() > 0) {

					List<String> values = address.getExtendedAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[69] = valueToJoin.toString();



				}else{
					data[69] = address.getExtendedAddress();
				}

				//Checking for Street Addresses

				if(address.getStreetAddresses().size() > 0) {

					List<String> values = address.getStreetAddresses();

					valueToJoin = new StringJoiner(" ");

					for (String value : values) {
						valueToJoin.add(value);
					}
					data[63] = valueToJoin.toString();


				}else{
					data[63] = address.getStreetAddress();
				}


				//Mail Address

				if(data[63]!= null){
					// Same join, producing Address 3 - Formatted from cells 63 to 69.
					data[62] = data[63];
				}

				if(data[64]!= null){
					data[62] = data[62] == null ? data[64] : data[62] + " " + data[64];
				}

				if(data[65]!= null){
					data[62] = data[62] == null ? data[65] : data[62] + " " + data[65];
				}

				if(data[66]!= null){
					data[62] = data[62] == null ? data[66] : data[62] + " " + data[66];
				}

				if(data[67]!= null){
					data[62] = data[62] == null ? data[67] : data[62] + " " + data[67];
				}

				if(data[68]!= null){
					data[62] = data[62] == null ? data[68] : data[62] + " " + data[68];
				}

				if(data[69]!= null){
					data[62] = data[62] == null ? data[69] : data[62] + " " + data[69];
				}
			}
		}

		/*PHONE NUMBERS*/

		//Home Phone, Mobile Number, Business phone, Business Fax

		List<Telephone> telephones = null;


		try {
			telephones = vCard.getTelephoneNumbers();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The checks run in order and the first match decides the phone slot, so a number typed
		// both HOME and CELL is filed as Home.
		for (Telephone telephone : telephones) {

			// The TYPE values as text, used both for matching and, in some branches, as the label
			// itself.
			String tele1 = telephone.getParameters().get("TYPE").toString();

			// Home numbers overwrite each other, so the last one wins; Work keeps the first
			// because it writes only into an empty cell.
			if (telephone.getParameters().get("TYPE").toString().contains("HOME") && !tele1.contains("FAX")) {

				data[25] = "Home";
				data[26] = telephone.getText();

			}

			else if (telephone.getParameters().get("TYPE").toString().contains("WORK") && !tele1.contains("FAX")){
				data[27] = "Work";
				if(data[28]== null){
					data[28] = telephone.getText();
				}
			}

			else if (telephone.getParameters().get("TYPE").toString().contains("CELL") || telephone.getTypes().contains(TelephoneType.CELL)) {

				data[29] = "Mobile";
				data[30] = telephone.getText();

			}
			else if (telephone.getParameters().get("TYPE").toString().contains("MAIN") || telephone.getParameters().get("TYPE").toString().contains("HOME, VOICE")){

				// The label is the raw TYPE text, such as "[MAIN]", not a fixed word.
				data[31] = telephone.getParameters().get("TYPE").toString();
				data[32] = telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("PAGER")|| telephone.getParameters().get("TYPE").toString().contains("WORK, VOICE")) {

				data[33] = telephone.getParameters().get("TYPE").toString();
				data[34] = telephone.getText();
			}
			else if (telephone.getParameters().get("TYPE").toString().contains("WORK, FAX")) {
				data[35] = "workFax";
				data[36] = telephone.getText();
			}

			else if (telephone.getParameters().get("TYPE").toString().contains("HOME, FAX")) {
				data[37] = "homeFax";
				data[38] = telephone.getText();
			}


			else if (telephone.getParameters().get("TYPE").toString().contains("googleVoice") || telephone.getParameters().get("TYPE").toString().contains("CAR, VOICE")) {

				data[39] = tele1;
				data[40] = telephone.getText();

			}

			else if (telephone.getParameters().get("TYPE").toString().contains("other") || telephone.getParameters().get("TYPE").toString().contains("VOICE")) {
				// Any TYPE text containing VOICE that no earlier branch caught ends up here as
				// Other.
				data[41] = "Other";
				data[42] = telephone.getText();
			}


			else if (telephone.getGroup()==null) {

				// A number with no recognised TYPE and no group is filed as Other.
				data[41] = "Other";
				data[42] = telephone.getText();
			}else{
				// A grouped number is labelled through raw properties in its group, compared
				// without regard to case; only "Home Fax" and "Work Fax" are acted on, and other
				// labels leave the number out.
				rawProperties = vCard.getExtendedProperties();
				for (RawProperty rawProperty : rawProperties) {
					if(rawProperty.getGroup()!=null){
						if(rawProperty.getGroup().equals(telephone.getGroup())){
							if (rawProperty.getValue().equalsIgnoreCase("Home Fax")) {
								data[37] = "homeFax";
								// Either way the cell ends up holding this telephone's text, so
								// the last matching number wins.
								if(data[38]== null){
									data[38] = telephone.getText();
								}else if(!data[38].equals(telephone.getText())){
									data[38] = telephone.getText();
								}
							}
							else if (rawProperty.getValue().equalsIgnoreCase("Work Fax")) {
								data[35] = "workFax";
								if(data[36]== null){
									data[36] = telephone.getText();
								}else if(!data[36].equals(telephone.getText())){
									data[36] = telephone.getText();
								}
							}
						}
					}
				}
			}


		}



		/*WEBSITES HOME LINK & WORK LINK*/

		List<Url> urls = null;

		try {
			urls = vCard.getUrls();
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Url url : urls) {

			// Ungrouped links fill the first free Website pair from 84 to 92, labelled with the
			// URL type or "Other"; a sixth link is dropped.
			if (url.getGroup() == null) {
				for (int i = 84; i <= 92; i += 2) {
					if (data[i] == null) {
						data[i] = url.getType() == null ? "Other" : url.getType();
						data[i + 1] = url.getValue();
						break;
					}
				}
				continue;
			}

			// Every raw property that shares the link's group fills the next free Website pair
			// with its value as the label, so a group with two raw properties uses two pairs.
			for (RawProperty rawProperty : rawProperties) {

				if (rawProperty.getGroup() != null) {
					try {
						if (url.getGroup().equals(rawProperty.getGroup())) {

							if (data[84] == null) {

								String temp = rawProperty.getValue();
								if(temp.contains("_$!<")){
									// For the first two pairs, four characters are cut from each
									// end before the wrappers are removed: "_$!<HomePage>!$_"
									// gives "HomePage".
									temp = temp.substring(4,temp.length()-4);
									data[84] = temp.replace("_$!<", "").replace(">!$_", "");
									data[85] = url.getValue();
								}else {
									data[84] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
									data[85] = url.getValue();
								}
							} else if (data[86] == null) {

								String temp = rawProperty.getValue();
								if(temp.contains("_$!<")){
									temp = temp.substring(4,temp.length()-4);
									data[86] = temp.replace("_$!<", "").replace(">!$_", "");
									data[87] = url.getValue();
								}else {
									data[86] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
									data[87] = url.getValue();
								}
							} else if (data[88] == null) {
								data[88] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
								data[89] = url.getValue();
							} else if (data[90] == null) {
								data[90] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
								data[91] = url.getValue();
							} else if (data[92] == null) {
								data[92] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
								data[93] = url.getValue();
							}
						}

					}catch (Exception e){}

				}
			}
		}


		List<Organization> orgs = null;
		try {
			orgs = vCard.getOrganizations();
		} catch (Exception e) {
			e.printStackTrace();
		}


		//COMPANY & DEPARTMENT

		for (Organization organization : orgs) {
			/*Organzation value is Company name*/
			List<String> orgsValue = organization.getValues();
			// Company comes from the first organization value and department from the second; when
			// a card has several organizations, the last one wins.
			if(orgsValue.size() > 0) {
				try {
					data[10] = orgsValue.get(0);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			//Department value from the organization
			try {
				// An organization with a single value throws here and the exception is printed,
				// leaving the department unchanged.
				data[12] = orgsValue.get(1);

			}catch (Exception e )
			{
				e.printStackTrace();
			}
		}


		//JOB TITLE

		List<Title> jobTitles = null;

		try {
			jobTitles = vCard.getTitles();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Only the first title is stored; a card without titles throws and the exception is
			// printed.
			data[11] = jobTitles.get(0).getValue();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		List<Email> emails = null;

		try {
			emails = vCard.getEmails();
		} catch (Exception e) {
			e.printStackTrace();
		}

		//Home E-mail, Home E-mail 2, WORK E-mail, WORK E-mail 2

		for (Email email : emails) {

			// The TYPE text decides the label, and each kind takes the first free of the four
			// E-mail pairs (17/18 to 23/24), so a fifth address is dropped.
			if ((email.getParameters().get("TYPE").toString().contains("INTERNET, HOME") || email.getParameters().get("TYPE").toString().contains("PREF, INTERNET")) ||  email.getParameters().get("TYPE").toString().contains("HOME, pref, INTERNET") ) {

				if (data[17] == null) {
					data[17] = "Home";
					data[18] = email.getValue();
				} else if (data[19] == null) {
					data[19] = "Home";
					data[20] = email.getValue();
				} else if (data[21] == null) {
					data[21] = "Home";
					data[22] = email.getValue();
				} else if (data[23] == null) {

					data[23] = "Home";
					data[24] = email.getValue();
				}

			} else if (email.getParameters().get("TYPE").toString().contains("INTERNET, WORK") || email.getParameters().get("TYPE").toString().contains("WORK, INTERNET")) {

				if (data[17] == null) {
					data[17] = "Work";
					data[18] = email.getValue();
				} else if (data[19] == null) {
					data[19] = "Work";
					data[20] = email.getValue();
				} else if (data[21] == null) {
					data[21] = "Work";
					data[22] = email.getValue();
				} else if (data[23] == null) {

					data[23] = "Work";
					data[24] = email.getValue();
				}

			} else if (!Objects.isNull(email.getGroup()) && (email.getParameters().getType() == null || email.getParameters().getType().equals("INTERNET"))) {
				// A grouped address without a decisive type takes its label from the first raw
				// property in its group, with the wrappers removed, then stops.
				for (RawProperty rawProperty : rawProperties) {
					if (email.getGroup().equals(rawProperty.getGroup())) {

						if (data[17] == null) {
							data[17] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
							data[18] = email.getValue();
						} else if (data[19] == null) {
							data[19] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
							data[20] = email.getValue();
						} else if (data[21] == null) {
							data[21] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");

							data[22] = email.getValue();
						} else if (data[23] == null) {

							data[23] = rawProperty.getValue().replace("_$!<", "").replace(">!$_", "");
							data[24] = email.getValue();
						}

						break;
					}
				}
			} else if (Objects.isNull(email.getGroup()) && (email.getParameters().getType() == null || email.getParameters().getType().equals("INTERNET"))) {

				// getType() returns the first TYPE value, so an ungrouped address typed only
				// INTERNET, or not typed at all, is labelled Other.
				if (data[17] == null) {
					data[17] = "Other";
					data[18] = email.getValue();
				} else if (data[19] == null) {
					data[19] = "Other";
					data[20] = email.getValue();
				} else if (data[21] == null) {
					data[21] = "Other";

					data[22] = email.getValue();
				} else if (data[23] == null) {

					data[23] = "Other";
					data[24] = email.getValue();
				}

			} else if (Objects.isNull(email.getGroup()) && "TLX".equals(email.getParameters().getType())) {

				// Ungrouped addresses whose first TYPE value is TLX are labelled Telex; addresses
				// matching no branch are not exported.
				if (data[17] == null) {
					data[17] = "Telex";
					data[18] = email.getValue();
				} else if (data[19] == null) {
					data[19] = "Telex";
					data[20] = email.getValue();
				} else if (data[21] == null) {
					data[21] = "Telex";

					data[22] = email.getValue();
				} else if (data[23] == null) {

					data[23] = "Telex";
					data[24] = email.getValue();
				}

			}

		}


		List<FreeBusyUrl> freeBusyUrls = null;

		try {
			freeBusyUrls = vCard.getFbUrls();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

valueToJoin = new StringJoiner(" ");

for (FreeBusyUrl freeBusyUrl : freeBusyUrls) {
valueToJoin.add(freeBusyUrl.getValue());
}


//TITLE

List<Title> titles = null;

try {
titles = vCard.getTitles();
} catch (Exception e) {
e.printStackTrace();
}

valueToJoin = new StringJoiner(" ");

for (Title title : titles) {
valueToJoin.add(title.getValue());
}

//Nick Names

List<Nickname> nickNames = null;

try {
nickNames = vCard.getNicknames();
} catch (Exception e) {
e.printStackTrace();
}

valueToJoin = new StringJoiner(" ");

// Values from every nickname property are joined with spaces, e.g. "Bob" and "Bobby" give "Bob
// Bobby".
for (Nickname nickName : nickNames) {
List<String> values = nickName.getValues();

for (String value : values) {
valueToJoin.add(value);
}

}

// The cell is written only when at least one nickname property exists.
if(nickNames.size() > 0) {

data[8] = valueToJoin.toString();
}


//Roles

List<Role> roles = null;

try {
roles = vCard.getRoles();
} catch (Exception e) {
e.printStackTrace();
}

valueToJoin = new StringJoiner(" ");

for (Role role : roles) {
valueToJoin.add(role.getValue());
}

//GENDER

Gender gender = null;

try {
gender = vCard.getGender();
} catch (Exception e) {
e.printStackTrace();
}

// The vCard GENDER property is checked first; X-WAB-GENDER is read only when GENDER is absent.
if(gender != null){
if(gender.isMale())
{
data[103] = "Male";
} else if (gender.isFemale()) {

data[103] = "Female";

} else if (gender.isNone()) {

data[103] = "None";
} else if (gender.isOther()) {
data[103] = "Other";

} else if (gender.isUnknown()) {

data[103] = "Unknown";

}


}
else{
//Trying for 'X-WAB-GENDER'
try {
// The numeric value is mapped as 1 to Female and 2 to Male; any other number leaves the cell
// empty.
int gen = Integer.parseInt(vCard.getExtendedProperty("X-WAB-GENDER").getValue());

switch (gen) {
case 1:
data[103] = "Female";
break;
case 2:
data[103] = "Male";
break;


}

}catch (Exception e)
{
// A missing property or a non-numeric value ends up here; only the message is printed.
System.err.println(e.getMessage());
}

}

// Gender is exported as Custom Field 2, so its label is set only when a value was found.
if(data[103] != null) {
data[102] = "Gender";
}

List<Hobby> hobbies = null;

try {
hobbies = vCard.getHobbies();
} catch (Exception e) {
e.printStackTrace();
}

valueToJoin = new StringJoiner(" ");

for (Hobby hobby : hobbies) {
valueToJoin.add(hobby.getValue());
}

// Hobbies form Custom Field 3, joined with spaces and written only when at least one hobby exists.
if(hobbies.size() > 0) {
data[104] = "Hobbies";
data[105] = valueToJoin.toString();

}


//LANGUAGES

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

languages.size();

List<FormattedName> values = null;

try {
values = vCard.getFormattedNames();
} catch (Exception e) {
e.printStackTrace();
}

valueToJoin = new StringJoiner(" ");

for (FormattedName value : values) {
valueToJoin.add(value.getValue());
}

// Formatted names fill First Name only when the structured name gave none, so a card with just an
// FN still gets a name.
if(values.size() > 0) {

if(data[0] == null){
data[0] = valueToJoin.toString();
}

}

//PHOTO

List<Photo> photos = null;
try {
photos = vCard.getPhotos();
}catch (Exception e){
e.printStackTrace();
}

// Photo links, joined with " ::: ", fill the Photo cell only when it is still empty, for example
// when profilePicture was off and no files were saved.
if(photos.size()>0) {
StringJoiner joinString = new StringJoiner(" ::: ");
for (Photo photo: photos) {
if(photo.getUrl() != null)
joinString.add(photo.getUrl());
}
if(joinString.length() > 0 && data[15] == null)
data[15] = joinString.toString();
}
// The same array that came in, now filled.
return data;

}


/**
 * Copies the resource at urlLink into the file at path, overwriting it if it exists; returns true
 * on success, and on any exception prints it and returns false, which writeData uses to skip that
 * photo.
 */
static boolean downloadProfile(String urlLink, String path){

		try {
			URL url = new URL(urlLink);
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fis = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				// Streams in 1024-byte chunks, writing exactly the count read each time, until
				// read returns -1 at end of stream.
				while((count = bis.read(buffer,0,1024)) != -1){
					fis.write(buffer,0,count);
				}
			}
			return true;

		}catch (Exception ex){
			// Every failure, from a malformed link to a broken connection or an unwritable file,
			// ends in the same false result.
			ex.printStackTrace();
			return false;
		}

	}
}
