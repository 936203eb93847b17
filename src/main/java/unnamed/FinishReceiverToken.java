package unnamed;

/**
 * Marker argument of the public FinishReceiver constructor; it carries nothing.
 */
public class FinishReceiverToken
{
}
