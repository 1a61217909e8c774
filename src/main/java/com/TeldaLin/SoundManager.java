/*
 * Loads short sound clips into a SoundPool under caller-chosen integer keys and plays them on the
 * music stream, scaled by the device's current music volume. initSounds must run first: until then
 * the pool, key map and AudioManager are null, and every other method needs them. addSound fills
 * the key map that the play methods read, and close releases the pool.
 */
package com.TeldaLin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private AudioManager  mAudioManager;
    private Context mContext;

	public void initSounds(Context theContext) {
         mContext = theContext;
         // At most 4 clips can sound at once, all on the music stream, so the device's media
         // volume controls them.
         mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
         mSoundPoolMap = new HashMap<Integer, Integer>();
         mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
   	}

	public void addSound(int index,int soundId) {
         // The index is a key the caller picks. The stored value is the sample id that SoundPool.load
         // returns.
         mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
   	}

	public void playSound(int index, float volume) {

    	   // Only values above 1 are clamped; a negative volume passes through unchanged.
    	   if(volume > 1.0f) volume = 1.0f;
    	   
           // Scales playback by the current music volume, e.g. level 7 of 15 gives about 0.47, and
           // a volume of 0.5 halves that to about 0.23.
           float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                   / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
           streamVolume *= volume;
           // The index must have been registered with addSound; otherwise get returns null and
           // unboxing it throws.
           mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}
	public void playSound(int index) {
		playSound(index, 1.0f);
	}

	public void playLoopedSound(int index) {

            float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                   / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // A loop count of -1 makes SoundPool repeat the clip until it is stopped.
            mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	}

	public void repeatSound(int index, int repeatNumber) {

            float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                   / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // The clip plays once plus repeatNumber more times.
            mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, repeatNumber, 1f);
	}

	public void close() {
		if(mSoundPool != null) {
			mSoundPool.release();
			// Nulling the pool makes a second close do nothing, but any play after close fails.
			mSoundPool = null;
		}
	}
}
