package unnamed;

import android.os.IInterface;

// Remote service interface.
public interface ConnectionStatus extends IInterface
{
	
	boolean isReady();
}
