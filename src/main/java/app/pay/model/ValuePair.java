/*
 * Holds an integer count and a label. getAmount widens count to a double, so a count of 3 reads as
 * 3.0.
 */
package app.pay.model;

public class ValuePair {
    public int count;
    public String label;

    public double getAmount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
