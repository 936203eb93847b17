/*
 * Static factory: wrap puts a ContentHolder inside a SynchronizedValueHolder, and create builds a
 * BoundedPool from an ItemHolder and an int.
 */
package unnamed;

public class ItemFactory
{

    public ItemFactory()
    {
    }

    public static ContentHolder wrap(ContentHolder contentholder)
    {
        return new SynchronizedValueHolder(contentholder);
    }
    
    public static ContentHolder create(ItemHolder itemholder, int i)
    {
        return new BoundedPool(itemholder, i);
    }
}
