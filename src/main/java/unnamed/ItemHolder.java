package unnamed;

/**
 * Holds one raw ValueHolder item; setItem replaces it and removeItem takes the given item away.
 */
public interface ItemHolder
{
    /**
     * Get an item
     *
     * @return an item
     */
    @SuppressWarnings("rawtypes")
    public ValueHolder getItem();

    /**
     * Set an item
     *
     * @param item the item to set
     */
    @SuppressWarnings("rawtypes")
    public void setItem(final ValueHolder item);

    /**
     * Remove an item
     *
     * @param item the item to remove
     */
    @SuppressWarnings("rawtypes")
    public void removeItem(final ValueHolder item);
}
