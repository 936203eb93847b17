/*
 * Records synthesized audio into one WAV file at a fixed path, with all state static and guarded
 * by lock. open resets the counters, recreates the file and reserves a zeroed header. writeData
 * appends raw PCM and counts its bytes. close seeks back and writes the real header with the final
 * size. The calls must run in the order open, writeData as needed, then close. Without open,
 * writeData only logs.
 */
package unnamed;

import com.iflytek.util.log.Logging;
import com.iflytek.util.system.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TtsWavWriter 
{
	private static RandomAccessFile wavFile = null;
	/**
	 * 44 bytes is 12 for the RIFF header, plus 24 for the fmt chunk, plus 8 for the data chunk
	 * header.
	 */
	protected static int headerSize = 44;
	/**
	 * Counts PCM bytes appended since open; it is written into the header at close.
	 */
	private static int dataSize = 0;
	private static int sampleRate = 16000;
	private static short channels = 1;
	private static short bitsPerSample = 16;

	private static String filePath;
	private static String ttsText;
	
	private static Object lock = new Object();

	public static void close() 
	{
		synchronized (lock) 
		{
			if (wavFile != null) 
			{
				try 
				{
					// Overwrites the zero placeholder that open reserved, now that dataSize is
					// final.
					wavFile.seek(0);
					writeHeader(wavFile, dataSize);
					wavFile.close();
				} 
				catch (IOException e) 
				{
					Logging.e("SPEECH_TtsWebFileLog", e.toString());
				} 
				finally 
				{
					// Nulled even on failure, so later writeData calls only log.
					wavFile = null;
				}
			}
		}
	}

	public static void open(int sample_rate, String webText) 
	{
		synchronized (lock) 
		{
			dataSize = 0;
			sampleRate = sample_rate;
			ttsText = webText;
			filePath = "/data/data/com.iflytek.android.viafly.news/web.wav";  
			
			File file = new File("/data/data/com.iflytek.android.viafly.news/web.wav");
			try 
			{
				// An existing file is deleted, and RandomAccessFile in "rw" mode recreates it
				// empty, so old audio is never kept.
				if (!file.exists()) 
				{
					file.createNewFile();
				} 
				else 
				{
					file.delete();
				}
				wavFile = new RandomAccessFile(file, "rw");
				byte[] header = new byte[headerSize];
				// Zero bytes hold the header's place so that audio starts at offset 44.
				wavFile.write(header, 0, headerSize);
			} 
			catch (FileNotFoundException e) 
			{
				Logging.e("SPEECH_TtsWebFileLog", e.toString());
			} 
			catch (IOException e) 
			{
				Logging.e("SPEECH_TtsWebFileLog", e.toString());
			}
		}

	}

	private static void writeHeader(RandomAccessFile file, int dataSize) throws IOException 
	{
		// RIFF header
		writeFourCc(file, "RIFF");
		// 36 is the header minus the 8 bytes of the RIFF id and size field; for example, 32000
		// data bytes give 32036.
		writeInt(file, 36 + dataSize); // RIFF chunk size

		// WAVE header
		writeFourCc(file, "WAVE");

		// format subchunk
		writeFourCc(file, "fmt ");
		writeInt(file, 16); // subchunk size should
		// always be 16
		writeShort(file, (short) 1); // PCM = 1
		writeShort(file, channels); // one channel
		writeInt(file, sampleRate); // samples per second
		// With the defaults, 1 × 16000 × 16 / 8 = 32000 bytes per second, and the frame size is 2
		// bytes.
		writeInt(file, channels * sampleRate * bitsPerSample / 8); // bytes per
		// second
		writeShort(file, (short) (channels * bitsPerSample / 8)); // frame size
		writeShort(file, bitsPerSample);

		// data subchunk
		writeFourCc(file, "data");
		writeInt(file, dataSize); // data chunk size
	}

	private static void writeFourCc(RandomAccessFile file, String fourCc) throws IOException 
	{
		for (int i = 0; i < fourCc.length(); i++) 
		{
			file.write(fourCc.charAt(i));
		}
	}

	private static void writeShort(RandomAccessFile file, short v) throws IOException 
	{
		// Little-endian, low byte first; RandomAccessFile.write(int) keeps only the low 8 bits.
		file.write(v >> 0);
		file.write(v >> 8);
	}

	private static void writeInt(RandomAccessFile file, int v) throws IOException
	{
		file.write(v >> 0);
		file.write(v >> 8);
		file.write(v >> 16);
		file.write(v >> 24);
	}

	public static void writeData(byte[] data) 
	{
		synchronized (lock) 
		{
			// Data is dropped when no file is open, which is before open or after close.
			if (wavFile != null && data != null) 
			{
				int bufferReadResult = data.length;
				try 
				{
					wavFile.write(data, 0, bufferReadResult);
					dataSize += bufferReadResult;
				} 
				catch (IOException e) 
				{
					Logging.e("SPEECH_TtsWebFileLog", e.toString());
				}
			} 
			else 
			{
				Logging.e("SPEECH_TtsWebFileLog", " writeTtsData file is null");
			}
		}

	}

	public static String getText() 
	{
		return ttsText;
	}

	public static String getFilePath() 
	{
		// Returns null after delete, or when the file is absent.
		if (filePath != null && FileManager.checkFileExist(filePath)) 
		{
			return filePath;
		}
		return null;
	}

	/**
	 * Checks whether the web wav file exists.
	 * 
	 * @return: "true", if the wav file exists, else "false".
	 */
	public static boolean exists() 
	{
		synchronized (lock) 
		{
			// Checks the fixed path, independent of filePath.
			return FileManager.checkFileExist("/data/data/com.iflytek.android.viafly.news/web.wav");
		}
	}

	/**
	 * Delete the web wav file if it exists and clear the stored path and text.
	 */
	public static void delete() {
		synchronized (lock) 
		{
			if (exists()) {
				FileManager.deleteFileFromPath("/data/data/com.iflytek.android.viafly.news/web.wav");
				// The text and path are cleared only if the file existed.
				ttsText = null;
				filePath = null;
			}
		}
	}
	
}
