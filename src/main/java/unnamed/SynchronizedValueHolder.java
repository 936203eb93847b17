package unnamed;

/**
* A decorator helping a ContentHolder to provide synchronized access to a
* ValueHolder.
*/
class SynchronizedValueHolder implements ContentHolder {
	/**
	 * Every call is forwarded to this holder while the lock is held.
	 */
	private final ContentHolder delegate;
	private final Object lock;
	
	/**
	* Constructor taking one object argument representing the underlying
	* ContentHolder. Acts as a proxy to forward all method calls for further
	* access to a ValueHolder.
	* 
	* @param delegate
	* 		a reference to the object that is actually performing all actions of
	* 		the interface.
	*/
	public SynchronizedValueHolder(ContentHolder delegate) {
		this.delegate = delegate;
		// The lock is this wrapper itself, so outside code that synchronizes on the wrapper waits
		// on the same lock.
		this.lock = this;
	}
	
	@Override
	public ValueHolder getContent() {
		synchronized(this.lock) {
			return this.delegate.getContent();
		}
	}
	
	@Override
	public void setContent(ValueHolder content) {
		synchronized(this.lock) {
			this.delegate.setContent(content);
		}
	}
}
