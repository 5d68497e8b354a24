package syledex.pack;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A single sound effect (the game-over sound), on a SoundPool of its own like the other sounds.
 */
public class Effect {

	SoundPool sound;
	int soundID;

	public Effect(Context context, int rawId) {
		sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundID = sound.load(context, rawId, 1);
	}

	public void play() {
		sound.play(soundID, 1, 1, 1, 0, 1);
	}

	public void release() {
		sound.release();
	}
}
