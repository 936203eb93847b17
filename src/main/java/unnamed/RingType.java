/*
 * Ring styles, stored in the database by constant name.
 */
package unnamed;

public enum RingType {
    def, smooth, increase, weaken
}
