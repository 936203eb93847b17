/*
 * A contact's display name, launch number, phone numbers, emails, label and extras, with equality
 * covering only id, name, phone numbers and emails. Records that differ only in number, label or
 * extras are therefore equal. This is what lets a HashSet, as in
 * CallDialer.queryRecentContactSets, fold them into one.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * contact model which represents the structure of an user-visible contact.
 * 
 */
public class ContactRecord implements ListItem, Serializable {
    /**
     * displayed name of this contact.
     */
    private String name;
    
    /**
     * the number used for launching this contact.
     */
    private String number;
    
    /**
     * all phone numbers for this contact.
     */
    private ArrayList phoneNumbers = new ArrayList();

    private ArrayList emails = new ArrayList();
    
    private String label;

    private HashMap extras = new HashMap();
    
    private String id;
    
    /**
     * The lists and extras start empty, not null, so getPhoneNumbers returns a list even for a
     * record built from a name alone.
     */
    public ContactRecord(String name, String number) {
        this.name = name;
        this.number = number;
    }
    
    /**
     * gets the displayed name of this contact.
     */
    public String getName() {
        return name;
    }
    
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * A null list is accepted here, and equals and hashCode both treat null as a value of its own.
     */
    public void setPhoneNumbers(ArrayList phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this record's
     * equality and its hash.
     */
    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }
    
    public void setLabel(String lable){
    	this.label = lable;
    }

    public HashMap getExtras() {
        return extras;
    }
    
    public String getNumber(){
        return number;
    }
    

    public String getLabel(){
    	return label;
    }
    
    /**
     * Compares id, name, phoneNumbers and emails in turn, handling nulls, and requires the exact
     * same class, so a subclass instance never equals a ContactRecord.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactRecord other = (ContactRecord) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (phoneNumbers == null) {
            if (other.phoneNumbers != null)
                return false;
        } else if (!phoneNumbers.equals(other.phoneNumbers))
            return false;
        if (emails == null) {
            if (other.emails != null)
                return false;
        } else if (!emails.equals(other.emails))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example with a null id and name and both lists empty (an empty list hashes to 1): the
        // result goes 31, then 961, then 29792, then 923553.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((phoneNumbers == null) ? 0 : phoneNumbers.hashCode());
        result = prime * result + ((emails == null) ? 0 : emails.hashCode());
        return result;
    }

}
