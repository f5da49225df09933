/*
 * Reads a sound resource from /ressources/sound2/ into a new array of exactly soundLength bytes.
 * On any error it logs the file name and returns the array as far as it was filled.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;

class SoundLoader
{

	public SoundLoader()
	{
	}

	public byte[] loadSound(String fileName, int soundLength)
	{
		buffer = new byte[soundLength];
		try
		{
			InputStream inputStream = getClass().getResourceAsStream("/ressources/sound2/" + fileName);
			DataInputStream dataInput = new DataInputStream(inputStream);
			dataInput.readFully(buffer);
			dataInput.close();
		}
		catch(Exception exception)
		{
			System.out.println("FEHLER in SounsGetter: " + fileName);
			exception.printStackTrace();
		}
		return buffer;
	}

	byte[] buffer;
}
