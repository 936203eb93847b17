/*
 * Interface for an object that stores and returns a single value.
 */
package unnamed;

public interface ValueHolder {
	public void setValue(Object value);
	public Object getValue();
}
