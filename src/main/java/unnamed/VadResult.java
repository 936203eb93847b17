package unnamed;

/**
 * One VAD step's output: the status code, the volume, and the audio for each engine.
 */
public class VadResult
{
	/** the whole audio (wav samples) */
	public byte[] fullData;
	/** speech features for the local engine */
	public byte[] aitalkData;
	/** compressed features for the network engine */
	public byte[] mscData;
	public int volume;
	public int status;
}
