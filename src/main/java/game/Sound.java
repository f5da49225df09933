/*
 * Plays sounds through one shared MMAPI Player. The opening MIDI is streamed from a resource,
 * while the dice and move MP3s are read into byte arrays when the class loads and played from
 * memory. Each play method returns at once when soundEnabled is false, and starting a sound closes
 * the previous player first.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound
{

	public Sound()
	{
	}

	static void disableSound()
	{
		soundEnabled = false;
	}

	static void enableSound()
	{
		soundEnabled = true;
		pauseSound(false);
	}

    public static void setSoundEnabled(boolean enabled)
    {
        soundEnabled = enabled;
    }

	static void pauseSound(boolean playing)
	{
	}

	public static void releaseSound()
	{
	}

	/**
	 * Any previous player is closed first so only one player holds the audio device.
	 */
	private static void playMidi(String fileName)
	{
		try
		{
			InputStream openResource = (new ResourceLoader()).openResource(fileName);
			if(player != null)
			{
				player.close();
				player = null;
			}
			player = Manager.createPlayer(openResource, "audio/midi");
			player.setLoopCount(1);
			player.prefetch();
			player.start();
		}
		catch(Exception exception)
		{
		}
	}
	
	/**
	 * Wraps the bytes in a new stream kept in soundStream. If no player can be built for
	 * audio/mpeg, it retries with audio/mp3 on the same stream, and any other failure leaves the
	 * sound unplayed.
	 */
	private static void playMp3(byte bytes[])
	{
		// bytes holds raw MP3 data
        soundStream = new ByteArrayInputStream(bytes);
        
		try
		{
			if(player != null) 
			{
				player.close();
				player = null;
			}
			try
			{
				player = Manager.createPlayer(soundStream, "audio/mpeg");
			}
			catch(Exception exception)
			{
				player = Manager.createPlayer(soundStream, "audio/mp3");
			}
			player.setLoopCount(1);
			player.prefetch();
			player.start();
		}
		catch(Exception exception)
		{
		}
	}

	/**
	 * Although an instance method, it stops and drops the shared static player.
	 */
	public void stopPlayer()
	{
		if(player == null)
			return;
		try
		{
			player.stop();
			player.close();
			player = null;
		}
		catch(Exception e)
		{
		}
	}

	public static void playOpenSound()
	{
		if(!soundEnabled)
			return;
		playMidi("/ressources/sound/open.mid");
	}

	public static void playSelectSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playCaptureSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playWinSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playErrorSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playAlertSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playClickSound()
	{
		if(!soundEnabled)
			return;
	}

	public static void playMoveSound()
	{
		if(!soundEnabled)
			return;
		
		playMp3(moveSound);
	}

	public static void playDiceSound()
	{
		if(!soundEnabled)
			return;
		
		// Math.abs and % 3 map a random int to an index into the three dice clips.
		int diceSoundIndex = Math.abs(new Random().nextInt()) % 3;
		playMp3(diceSounds[diceSoundIndex]);
	}

	static void onSoundEvent(int event, int level)
	{
	}

	/**
	 * The clips load as the class initialises, and each length is the byte count SoundLoader reads
	 * for that file.
	 */
	static SoundLoader soundLoader = new SoundLoader();
	static byte[][] diceSounds = new byte[][] { soundLoader.loadSound("dice1.mp3", 3380),  soundLoader.loadSound("dice2.mp3", 3120),  soundLoader.loadSound("dice3.mp3", 2860) };
	static byte[] moveSound = soundLoader.loadSound("zug1.mp3", 780);
	static InputStream soundStream;
	/**
	 * Checked by every play method and set from the saved sound setting by Ui.applySettings.
	 */
	public static boolean soundEnabled = true;
	
	static String currentSound; 

	private static Player player; 
	static boolean loaded = true;
}
