/*
 * Plain holder of five public fields, with no parsing or logic of its own.
 */
package app.pay.model;

public class KeyValueRecord {

    public String key;
    public int count;
    public String note;
    public String value;
    public String label;

    public KeyValueRecord() {
    }
}
