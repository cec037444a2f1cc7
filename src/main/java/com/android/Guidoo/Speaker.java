/*
 * Wraps the platform text-to-speech engine so callers can queue spoken text and silences. The
 * constructor starts the engine, which later calls onInit on this object to pick a language and
 * mark it ready. speak only queues text once onInit has succeeded and allow(true) has been called.
 * destroy shuts the engine down.
 */
package com.android.Guidoo;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class Speaker extends Object implements TextToSpeech.OnInitListener
{
	private TextToSpeech tts;
    /**
     * Stays false until the engine reports success in onInit, so early speak calls are dropped.
     */
    private boolean ready = false;
    private boolean allowed = false;

    public Speaker(Context context)
    {
        tts = new TextToSpeech(context,this);
    }

    public boolean isAllowed()
    {
        return allowed;
    }

    public void allow(boolean allowed)
    {
        this.allowed = allowed;
    }

    // Implements TextToSpeech.OnInitListener.
    @Override
    public void onInit(int status)
    {
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS)
        {
        	
           	// The checks run in order, so the last available locale wins: with both France and UK
           	// available, UK ends up set.
           	if (tts.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_AVAILABLE)
           	{
               	tts.setLanguage(Locale.FRANCE);
           	}
           	if (tts.isLanguageAvailable(Locale.GERMANY) == TextToSpeech.LANG_AVAILABLE)
           	{
               	tts.setLanguage(Locale.GERMANY);
           	}
           	if (tts.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_AVAILABLE)
           	{
               	tts.setLanguage(Locale.UK);
           	}
        	// Set even when none of the three locales is available; the engine then keeps its
        	// default language.
        	ready = true;
        }
        else 
        {
            ready = false;
        }
    }

    public void speak(String text)
    {
        if (this.ready && this.allowed)
        {
            HashMap<String, String> hash = new HashMap<String,String>();
            hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, 
                     String.valueOf(AudioManager.STREAM_NOTIFICATION));
            // QUEUE_ADD appends after pending utterances rather than cutting them off.
            tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
        }
    }

    public void pause(int duration)
    {
        // Unlike speak, this ignores ready and allowed; it queues a silence of duration
        // milliseconds.
        tts.playSilence(duration, TextToSpeech.QUEUE_ADD, null);
    }

    // Free up resources
    public void destroy()
    {
        if (tts != null)
        {
            tts.shutdown();
        }
    }
    
    public void post(Runnable runnable) {
	}

}
