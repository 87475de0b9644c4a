/*
 * Turns one parsed ezvcard VCard into display strings for a single contact: name, dates,
 * organisation details, emails, phone numbers, addresses and a profile image. All the work happens
 * in the constructor, in a fixed order. Each single-value lookup sits in its own try/catch that
 * prints the message to stderr and keeps the field's default, so one absent property does not stop
 * the rest. Phones are sorted into five primary and ten extra slots by type, and addresses into
 * three slots. A final pass over grouped extended properties can then fill, append to or overwrite
 * the fax, spouse, anniversary and assistant values. fields() pairs every value with a label by
 * slot position.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.RawProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.ImageIcon;

/**
 * Holds one contact's values as strings. They are computed once in the constructor and then read
 * through the public fields, the package-private arrays or fields().
 */
public class VCFinfo {
    
    /**
     * Text fields start as "" so that a failed lookup leaves an empty string rather than null.
     */
    public  String fullname="",nickname="",birthday="";
    /**
     * spouse has no initialiser, so it stays null until a value is found. The grouped Spouse pass
     * near the end tests for null to decide whether to set the value or append to it.
     */
    public String spouse,anniversary="";
    public String organisation="";
    public String jobtitle="";
    public String assistant="";
    public String notes="";
    /**
     * Every non-null email value, each followed by "\n". fields() trims the trailing break.
     */
    public String emails="";
    
    /**
     * Primary phone slots, in the order fields() labels them: 0 preferred, 1 mobile, 2 pager, 3
     * home, 4 business. Resizing or reordering this array shifts every later label in fields().
     */
    String[] contactno= new String[5];
    /**
     * Extra phone slots: 0 car, 1 fax, 2 home fax, 3 business fax, 4 ISDN, 5 assistant, 6 company,
     * 7 callback, 8 radio, 9 TTY/TDD. This order must match the labels in fields().
     */
    String[] extracontno= new String[10];
    /**
     * Address slots: 0 home, 1 business, 2 postal, other or any untyped address.
     */
    String[] address=new String[3];
    
    /**
     * Sized to the card's email count. An entry whose email has no value stays null.
     */
    public Email[] emailArray;
    
    /**
     * Starts as the bundled icon and is replaced by the card's first photo, scaled to 133 by 100,
     * when that photo loads.
     */
    ImageIcon profileimg;
    /**
     * Day-month-year with dashes; for example 5 March 1990 is formatted as "05-03-1990". Used for
     * both birthday and anniversary.
     */
    SimpleDateFormat smd=new SimpleDateFormat("dd-MM-yyyy");
    
    
    /**
     * Fills every field in one pass. The order matters: the typed phone and address passes run
     * before the grouped-label pass at the end, so grouped values can override X-MS-ASSISTANT and
     * the standard anniversary, append to X-MS-SPOUSE, and fill fax slots the typed pass left
     * empty.
     */
    public VCFinfo(VCard vcard)
    {
        // set profile image default
        profileimg= new ImageIcon(VCFinfo.class.getResource("/vcf-icon-1.png"));

        // set fullname
        try {
            // The name is built as given, then additional names, then family, with single spaces
            // and no empty parts. Given "Ann", additional ["Marie", "Jo"] and family "Lee" give
            // "Ann Marie Jo Lee"; with only family "Lee" the result is "Lee".
            StructuredName structuredName = vcard.getStructuredName();
            if (structuredName.getGiven()!= null)
                fullname=structuredName.getGiven();
            // Additional names are joined by spaces and get a leading space only when a given name
            // is already in fullname.
            if (structuredName.getAdditionalNames().size() > 0) {
                StringJoiner valueToJoin=new StringJoiner(" ");
                List<String> additionalNames = structuredName.getAdditionalNames();
                for (String additionalName : additionalNames) {
                    valueToJoin.add(additionalName);
                }
                if(fullname.isEmpty())
                    fullname=valueToJoin.toString();
                else
                    fullname+=" "+valueToJoin.toString();
            }
            if (structuredName.getFamily()!= null)
                fullname=fullname.isEmpty() ? structuredName.getFamily() : fullname+" "+structuredName.getFamily();
        } catch (Exception e) {
            // An exception here keeps whatever part of fullname was already assembled, for example
            // just the given name.
            System.err.println(e.getMessage());
        }
        
        //set nickname
        try {
            // Only the first nickname value is kept. Any exception along the call chain leaves
            // nickname as "".
            nickname=vcard.getNickname().getValues().get(0);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        // set birthday
        try {
            // Goes through smd. If the birthday cannot be read or formatted, the exception is
            // caught and birthday stays "".
            birthday=smd.format(vcard.getBirthday().getDate());
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        //set spouse
        try {
            // On failure spouse remains null, which the grouped Spouse pass relies on.
            spouse= vcard.getExtendedProperty("X-MS-SPOUSE").getValue();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        //set anniversary
        try {
            // The standard ANNIVERSARY property is tried first. The X-MS-ANNIVERSARY fallback runs
            // only when this line throws.
            anniversary=smd.format(vcard.getAnniversary().getDate());
        } catch (Exception e) {
            System.err.println(e.getMessage());
            // A value with separators is copied verbatim. A value without them is read as four
            // year digits, two month digits and two day digits.
            try {
                String aniver = vcard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
                // Example: "20100615" becomes "15-06-2010". A value without separators that is
                // shorter than eight characters makes substring throw; that is caught below and
                // anniversary stays "".
                if(!(aniver.contains("-")||aniver.contains("/")))
                {
                    String aniverDate=aniver.substring(6,8);
                    aniverDate=aniverDate+"-"+aniver.substring(4, 6);
                    aniverDate=aniverDate+"-"+aniver.substring(0, 4);
                    anniversary=aniverDate;
                } else
                    anniversary=aniver;
            } catch (Exception ex) {
                System.err.println(ex.getMessage());
            }
        }
        
        //set organisation
        try {
            // Only the first value of the organisation property is kept; any further units are
            // dropped.
            organisation=vcard.getOrganization().getValues().get(0);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        // set job-title
        try {
            // First title only. A card with no titles makes get(0) throw, which leaves jobtitle as
            // "".
            jobtitle = vcard.getTitles().get(0).getValue();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        //set assistant
        try {
            // The grouped Assistant pass near the end overwrites this value whenever it finds one.
            assistant= vcard.getExtendedProperty("X-MS-ASSISTANT").getValue();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        // set notes
        try {
            // Only the first note is used.
            notes=vcard.getNotes().get(0).getValue();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
        // set emails
        emailArray= new Email[vcard.getEmails().size()];
        // i advances even for a skipped entry, so emailArray indexes keep matching the card's email
        // order.
        int i=0;
        for (Email email : vcard.getEmails()) {
            if(email.getValue()!=null) {
                emailArray[i]=email;
            }i++;
            // All emails that have a value are joined here, one per line.
            if(email.getValue()!=null)
                emails+=email.getValue()+"\n";
        }
        
        // set contact-number
        for (Telephone tel : vcard.getTelephoneNumbers())
        {
            // Contact No.1
            if(tel.getTypes().contains(TelephoneType.PREF)) {
                // Within this if/else chain, each number lands in the first matching branch only.
                // A slot is filled only while it is null, so the first number of a kind, in card
                // order, wins. PREF is tested first, so a number typed CELL and PREF takes slot 0,
                // not slot 1.
                if(contactno[0]==null)
                    contactno[0]=tel.getText();
            } else if(tel.getParameters().get("TYPE").toString().contains("CELL, pref, VOICE")){
                // These text tests match the TYPE parameter list's string form, for example
                // "[CELL, VOICE]". They only hit when the values are adjacent in that order and
                // that case, unlike the getTypes() enum tests.
                if(contactno[1]==null)
                    contactno[1]=tel.getText();
            } else if(tel.getTypes().contains(TelephoneType.CELL)) {
                if(contactno[1]==null)
                    contactno[1]=tel.getText();
            }
            
            // Contact No.2
            else if(tel.getParameters().get("TYPE").toString().contains("PAGER, VOICE")) {
                // Pager numbers are tried three ways, in order: the adjacent "PAGER, VOICE" text,
                // the PAGER enum type, then "PAGER" anywhere in the TYPE text.
                if(contactno[2]==null)
                    contactno[2]=tel.getText();
            } else if(tel.getTypes().contains(TelephoneType.PAGER)) {
                if(contactno[2]==null)
                    contactno[2]=tel.getText();
            } else if(tel.getParameters().get("TYPE").toString().contains("PAGER")) {
                if(contactno[2]==null)
                    contactno[2]=tel.getText();
            }
            
            // Contact No.3
            else if(tel.getTypes().contains(TelephoneType.HOME)&&tel.getTypes().contains(TelephoneType.VOICE)) {
                // Home voice numbers come first. Any other TYPE text containing "HOME" also fills
                // slot 3, unless the text contains the adjacent pair "HOME, FAX".
                if(contactno[3]==null)
                    contactno[3]=tel.getText();
            } else if(tel.getParameters().get("TYPE").toString().contains("HOME, VOICE")) {
                if(contactno[3]==null)
                   contactno[3]=tel.getText(); 
            } else if(tel.getParameters().get("TYPE").toString().contains("HOME")) {
                // Numbers excluded here still reach the separate extra-number chain below, which
                // can place them in a fax slot.
                if(!(tel.getParameters().get("TYPE").toString().contains("HOME, FAX"))){
                    if(contactno[3]==null)
                        contactno[3]=tel.getText();
                }
            }
            
            // Contact No.4
            else if(tel.getTypes().contains(TelephoneType.WORK)&&tel.getTypes().contains(TelephoneType.VOICE)) {
                // Business numbers follow the same pattern as home numbers: WORK with VOICE first,
                // then any TYPE text containing "WORK".
                if(contactno[4]==null)
                    contactno[4]=tel.getText();
            } else if(tel.getParameters().get("TYPE").toString().contains("WORK")) {
                // A work fax is likewise left to the fax branches below.
                if(!tel.getTypes().contains(TelephoneType.FAX)){
                    if(contactno[4]==null)
                        contactno[4]=tel.getText();
                }
            }
            
            // Contact No.2.b
            else if(tel.getParameters().get("TYPE").toString().contains("CELL, VOICE")) {
                // Reached only by numbers that no earlier branch took, including the CELL enum
                // test above. Here CELL is matched in the TYPE text instead.
                if(contactno[1]==null)
                    contactno[1]=tel.getText();
            } else if(tel.getParameters().get("TYPE").toString().contains("CELL")) {
                if(contactno[1]==null)
                    contactno[1]=tel.getText();
            }
            
            // Extra Contact No.1
            if(tel.getParameters().get("TYPE").toString().contains("CAR, VOICE")) {
                if(extracontno[0]==null)
                    extracontno[0]=tel.getText();
            } else if(tel.getTypes().contains(TelephoneType.CAR)) {
                if(extracontno[0]==null)
                    extracontno[0]=tel.getText();
            }
            
            // Extra Contact No.2
            else if(tel.getTypes().contains(TelephoneType.FAX)&&tel.getTypes().contains(TelephoneType.HOME)) {
                // A CAR number that is also a fax stays in the car slot only, because of the
                // else-if.
                extracontno[2]=tel.getText();
            } else if(tel.getTypes().contains(TelephoneType.FAX)&&tel.getTypes().contains(TelephoneType.WORK)) {
                extracontno[3]=tel.getText();
            } else if(tel.getTypes().contains(TelephoneType.FAX)&&!(tel.getTypes().contains(TelephoneType.HOME)&&tel.getTypes().contains(TelephoneType.WORK))){
                // This branch is reached only when the branches above did not match, so it takes
                // faxes typed neither HOME nor WORK, for example TYPE=FAX.
                extracontno[1]=tel.getText();
            }
            
            // Extra Contact No.3
            else if(tel.getTypes().contains(TelephoneType.ISDN)) {
                // ISDN numbers go to slot 4.
                extracontno[4]=tel.getText();
            }
            
        }
        
        // Ms-telephone
        for (RawProperty raw : vcard.getExtendedProperties("X-MS-TEL")) {
            
            // These tests are separate ifs, so one property whose TYPE list holds several values
            // fills each matching slot. Matching is exact and case-sensitive on list entries, and
            // a later property overwrites an earlier one.
            if(raw.getParameters("TYPE").contains("ASSISTANT")) {
                extracontno[5]=raw.getValue();
            } if (raw.getParameters("TYPE").contains("COMPANY")) {
                extracontno[6]=raw.getValue();
            } if (raw.getParameters("TYPE").contains("CALLBACK")) {
                extracontno[7]=raw.getValue();
            } if (raw.getParameters("TYPE").contains("RADIO")) {
                extracontno[8]=raw.getValue();
            } if (raw.getParameters("TYPE").contains("TTYTDD")) {
                extracontno[9]=raw.getValue();
            }
            
        }
        
        
        // set Address
        for(Address addr: vcard.getAddresses()) {
            
            // The branches run in order home, work, postal, other, then the fallback. The home
            // branch always continues, so an address typed both HOME and WORK goes only to slot 0.
            // A later home address overwrites an earlier one.
            if(addr.getTypes().contains(AddressType.HOME)) {
                
                // A formatted label, when present, is used as the whole address in place of the
                // structured parts.
                if(addr.getLabel()!=null){
                    address[0]= addr.getLabel();
                    continue;
                } else {
                    // The structured parts are joined in this order: extended address, street,
                    // postal code, locality, region, country. Values within a part are separated
                    // by spaces, and each part after the first starts after " \n". Street "1 Main
                    // St", postal "12345" and locality "Springfield" give "1 Main St \n12345
                    // \nSpringfield". If every part is empty, the slot is set to null.
                    String valueOfAdd=null;
                    List<String> values = addr.getExtendedAddresses();
                    StringJoiner valueToJoin=new StringJoiner(" ");
                    if (values.size() > 0) {
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        valueOfAdd=valueToJoin.toString();
                    }

                    values = addr.getStreetAddresses();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getPostalCodes();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getLocalities();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getRegions();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getCountries();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    address[0]= valueOfAdd;
                    continue;
                }
              
            } if(addr.getTypes().contains(AddressType.WORK)) {
                
                // Business addresses use the same label-or-parts assembly as home addresses and go
                // to slot 1, overwriting any earlier one.
                if(addr.getLabel()!=null){
                    address[1]= addr.getLabel();
                    continue;
                } else {
                    String valueOfAdd=null;
                    List<String> values = addr.getExtendedAddresses();
                    StringJoiner valueToJoin=new StringJoiner(" ");
                    if (values.size() > 0) {
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        valueOfAdd=valueToJoin.toString();
                    }

                    values = addr.getStreetAddresses();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getPostalCodes();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getLocalities();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getRegions();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getCountries();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    address[1]= valueOfAdd;
                    continue;
                }
            }
            else if(addr.getTypes().contains(AddressType.POSTAL)) {
                
                // A POSTAL address replaces slot 2 unconditionally, including a value the fallback
                // branch placed there earlier.
                if(addr.getLabel()!=null){
                    address[2]= addr.getLabel();
                    continue;
                } else {
                    String valueOfAdd=null;
                    List<String> values = addr.getExtendedAddresses();
                    StringJoiner valueToJoin=new StringJoiner(" ");
                    if (values.size() > 0) {
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        valueOfAdd=valueToJoin.toString();
                    }

                    values = addr.getStreetAddresses();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getPostalCodes();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getLocalities();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getRegions();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getCountries();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    address[2]= valueOfAdd;
                    continue;
                }
            }
            
            else if(addr.getParameters().get("TYPE").contains("other")||addr.getParameters().get("TYPE").contains("OTHER")) {
                
                // A TYPE parameter whose list holds exactly "other" or "OTHER" also overwrites
                // slot 2.
                if(addr.getLabel()!=null){
                    address[2]= addr.getLabel();
                    continue;
                } else {
                    String valueOfAdd=null;
                    List<String> values = addr.getExtendedAddresses();
                    StringJoiner valueToJoin=new StringJoiner(" ");
                    if (values.size() > 0) {
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        valueOfAdd=valueToJoin.toString();
                    }

                    values = addr.getStreetAddresses();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getPostalCodes();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getLocalities();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getRegions();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getCountries();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    address[2]= valueOfAdd;
                    continue;
                }
            } else
                if(address[2]==null) {
                
                // An address matching none of the types above fills slot 2 only while it is still
                // empty. Such an address never replaces a postal or other address, though a later
                // postal or other address replaces it.
                if(addr.getLabel()!=null){
                    address[2]= addr.getLabel();
                    continue;
                } else {
                    String valueOfAdd=null;
                    List<String> values = addr.getExtendedAddresses();
                    StringJoiner valueToJoin=new StringJoiner(" ");
                    if (values.size() > 0) {
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        valueOfAdd=valueToJoin.toString();
                    }

                    values = addr.getStreetAddresses();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getPostalCodes();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getLocalities();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getRegions();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    values = addr.getCountries();
                    if (values.size() > 0) {
                        valueToJoin=new StringJoiner(" ");
                        for (String value : values) {
                            valueToJoin.add(value);
                        }
                        if(valueToJoin.toString()!=null){
                            if(valueOfAdd!=null)
                                valueOfAdd+=" \n"+valueToJoin.toString();
                            else
                                valueOfAdd=valueToJoin.toString();

                        }
                    }

                    address[2]= valueOfAdd;
                    
                }
            }
                
        }
        
        // set profile-image
        try {
            // Uses the first photo's data. If the card has no photo or the data cannot be turned
            // into an icon, the exception keeps the bundled default icon, which is not scaled.
            profileimg= new ImageIcon (vcard.getPhotos().get(0).getData());
            // Scaled to a fixed 133 wide by 100 high, whatever the source's aspect ratio.
            profileimg= new ImageIcon (profileimg.getImage().getScaledInstance(133, 100, Image.SCALE_SMOOTH));
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        
     
    // The telephone list is read again so that the grouped labels below can be matched to numbers
    // by group name.
    List<Telephone> tels = vcard.getTelephoneNumbers();
    List<RawProperty> rawProperties = vcard.getExtendedProperties();
    // grouped properties (item1.X-ABLabel etc.) label the property sharing their group
    rawPropertyLoop: for (RawProperty rawProperty : rawProperties) {
        // A homeFax label names the number in its own group. Slot 2 is filled only if the typed
        // pass left it empty, so a number typed FAX and HOME takes precedence over a labelled one.
        if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {
            for (Telephone tel : tels) {
                if (tel.getGroup() != null && tel.getGroup().equals(rawProperty.getGroup())) {
                    if(extracontno[2]==null)
                        extracontno[2] = tel.getText();
                    // Once the labelled number is found, this property is finished. If no
                    // telephone shares the group, control falls through to the value checks below.
                    continue rawPropertyLoop;
                }
            }
        } else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) {
            // Same as the homeFax case, for slot 3.
            for (Telephone tel : tels) {
                if (tel.getGroup() != null && tel.getGroup().equals(rawProperty.getGroup())) {
                    if(extracontno[3]==null)
                        extracontno[3] = tel.getText();
                    continue rawPropertyLoop;
                }
            }
        }

        // A raw property with a group whose value contains "Spouse", "Anniversary" or "Assistant"
        // anywhere is treated as a label. Its value is taken from the first other property in the
        // same group whose value differs from the label's own.
        if (rawProperty.getValue() != null) {
            // ------------- for Spouse --------------
            if (rawProperty.getValue().contains("Spouse")) {
                // A label without a group has no partner to read, so it is ignored.
                if (rawProperty.getGroup() != null) {
                    for (RawProperty rawProperty2 : rawProperties) {
                        if (rawProperty2.getGroup() != null
                                && rawProperty2.getGroup().equals(rawProperty.getGroup())
                                && !rawProperty2.getValue().equals(rawProperty.getValue())) {
                            // When X-MS-SPOUSE already supplied "Sam" and a grouped label yields
                            // "Alex", spouse becomes "Sam, Alex". Several grouped spouse labels
                            // keep appending.
                            if(spouse==null)
                                spouse=rawProperty2.getValue();
                            else
                                spouse+=", "+rawProperty2.getValue();
                            
                            continue rawPropertyLoop;
                        }
                    }
                }
            
            // ------------------ for anniversary ---------------
            } else if (rawProperty.getValue().contains("Anniversary")) {
                // Anniversary labels follow the same group rule; a label without a group is
                // ignored.
                if (rawProperty.getGroup() != null) {
                    for (RawProperty rawProperty2 : rawProperties) {
                        if (rawProperty2.getGroup() != null
                                && rawProperty2.getGroup().equals(rawProperty.getGroup())
                                && !rawProperty2.getValue().equals(rawProperty.getValue())) {
                            // Reordered as in the X-MS-ANNIVERSARY fallback; a value too short for that
                            // is taken as it stands. This overwrites any anniversary found earlier, so
                            // a grouped value always wins.
                            String aniver = rawProperty2.getValue();
                            if (!(aniver.contains("-") || aniver.contains("/")) && aniver.length() >= 8) {
                                String aniverDate = aniver.substring(6, 8);
                                aniverDate = aniverDate + "-" + aniver.substring(4, 6);
                                aniverDate = aniverDate + "-" + aniver.substring(0, 4);
                                anniversary = aniverDate;
                            } else {
                                anniversary = aniver;
                            }
                            continue rawPropertyLoop;
                        }
                    }
                }
                
            // Assistant
            } else if ((rawProperty.getValue().contains("Assistant"))&& rawProperty.getGroup()!= null){
                // The partner value overwrites assistant outright, so the last grouped Assistant
                // label in property order wins over X-MS-ASSISTANT.
                for (RawProperty rawProperty2 : rawProperties) {
                    if (rawProperty2.getGroup() != null
                            && rawProperty2.getGroup().equals(rawProperty.getGroup())
                            && !rawProperty2.getValue().equals(rawProperty.getValue())) {
                        assistant=rawProperty2.getValue();
                        continue rawPropertyLoop;
                    }
                }
            }
            
        }
    }

    }
    
    /**
     * Each field with its label, in the order the preview and the PDF show them; a field the card
     * lacks is "".
     */
    public Map<String, String> fields() {
        // These 28 labels pair by position with 10 text values, then the 5 contactno, 10
        // extracontno and 3 address slots. The label order and the array sizes must change
        // together, or values shift under the wrong labels. If the values list ends up shorter
        // than the labels, get(i) throws.
        String[] labels = { "Full Name", "Nick Name", "Birthday", "Spouse", "Anniversary", "Organisation",
                "Job Title", "Assistant", "Notes", "Email(s)",
                "Preferred Phone", "Mobile Phone", "Pager", "Home Phone", "Business Phone",
                "Car Phone", "Fax", "Home Fax", "Business Fax", "ISDN", "Assistant Phone", "Company Phone",
                "Callback", "Radio", "TTY/TDD",
                "Home Address", "Business Address", "Other Address" };
        // emails is trimmed here to remove its final line break.
        String[] values = { fullname, nickname, birthday, spouse, anniversary, organisation, jobtitle, assistant,
                notes, emails.trim() };
        List<String> all = new ArrayList<>(Arrays.asList(values));
        // The arrays are appended in slot order, which is why contactno[0] appears under
        // "Preferred Phone" and address[2] under "Other Address".
        all.addAll(Arrays.asList(contactno));
        all.addAll(Arrays.asList(extracontno));
        all.addAll(Arrays.asList(address));
        // LinkedHashMap keeps the label order. Because every label is distinct, no value replaces
        // another.
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < labels.length; i++) {
            // Null slots become "". trim removes only leading and trailing whitespace, so the "
            // \n" breaks inside addresses and between emails remain.
            fields.put(labels[i], all.get(i) == null ? "" : all.get(i).trim());
        }
        return fields;
    }
    
}
