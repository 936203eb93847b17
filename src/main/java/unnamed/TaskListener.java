/*
 * Receives a task's outcome: either an error code or completion.
 */
package unnamed;

public abstract interface TaskListener 
{
	void onError(int errorCode);
	void onFinish();
}
