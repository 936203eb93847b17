/*
 * Declares reading and replacing an object's content as a ValueHolder.
 */
package unnamed;

public interface ContentHolder {
    public ValueHolder getContent();

    public void setContent(ValueHolder holder);
}
