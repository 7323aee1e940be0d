/*
 * Mutable int box, for code such as an anonymous class that must update a counter it captures,
 * since captured locals must be final.
 */
package art.com.jdjdpm.utils;

/**
 * An int that can be shared and changed, e.g. a countdown read from a callback.
 */
public class MyInteger {

    private int value;

    public MyInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
