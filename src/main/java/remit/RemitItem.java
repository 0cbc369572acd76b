package remit;

/** One itemised line of a remittance notice (a REMMRECITEMOP list item): picked or not, with its amount and notes. */
public class RemitItem {
    /** The ListItemNo of the item type. */
    public String id;
    public String label;
    /** The amount typed for the line, null until typed. */
    public String amount;
    public String notes = "";
    public boolean selected;
}
