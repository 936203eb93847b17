/*
 * Recycles ValueHolder objects in a capped stack linked through each holder's own value slot;
 * getContent pops the head or asks factory.getItem, and setContent pushes a holder back while size
 * is under limit.
 */
package unnamed;

class BoundedPool implements ContentHolder {
    private ValueHolder head;
    private final ItemHolder factory;
    private final int limit;
    private int size;
    private final boolean unlimited;

    BoundedPool(ItemHolder factory, int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }
        this.factory = factory;
        this.limit = limit;
        unlimited = false;
    }

    public ValueHolder getContent() {
        ValueHolder content;
        if (head != null) {
            content = head;
            // The next link must be read here, before the value is cleared below.
            head = (ValueHolder) content.getValue();
            size--;
        } else {
            content = factory.getItem();
        }
        if (content != null) {
            content.setValue(null);
            factory.setItem(content);
        }

        return content;
    }

    public void setContent(ValueHolder holder) {
        if (unlimited || size < limit) {
            size++;
            holder.setValue(head);
            head = holder;
        }
        // Called even when the pool is full and the holder is not kept.
        factory.removeItem(holder);
    }
}
