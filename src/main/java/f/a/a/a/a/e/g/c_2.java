/*
 * Immutable pair: a() returns the first constructor argument and b() the second, and neither is
 * checked for null.
 */
package f.a.a.a.a.e.g;

/**
 * A name and its value.
 */
public class c_2 {
    private final String name;
    private final String value;

    public c_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
