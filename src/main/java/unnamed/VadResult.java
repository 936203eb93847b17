package unnamed;

/**
 * A packet split into header, body and tail, with total length and sequence number.
 */
public class SpeechPacket
{
	public byte[] header;
	public byte[] body;
	public byte[] tail;
	public int totalLength;
	public int sequence;
}
