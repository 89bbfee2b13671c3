/*
 * Loads three sound effects into a SoundPool once, when the object is built, and plays one of them
 * chosen by an integer code. efeectPlay maps the code to a loaded sound id. It then posts a
 * message carrying that id to timeHandler, so playback happens about 100 ms later on the handler's
 * looper.
 */
package com.seltevo.daelimlogisapp.common

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Message
import com.seltevo.daelimlogisapp.R

/**
 * 성공,실패,비프음의 효과음을 설정하는 클래스
 */
class EffectSound(paramContext: Context)
{
    var sound = 0
    private var m_soundPool: SoundPool? = null
    private var m_context: Context = paramContext
    private var EFFECT_FAILED = -1
    private var EFFECT_SUCCESS = -1
    private var EFFECT_BEEP_24 = -1

    init {
        loadEffectSound() // 클래스가 만들어 질 때, 셋팅 해주어 최초 한번만 생성한다
    }

    // make message handler
    var timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Plays the id carried in the message, so each call plays the sound it requested.
            m_soundPool!!.play(msg.arg1, 1f, 1f, 0, 0, 1f)
        }
    }

    private fun loadEffectSound() {
        if (m_soundPool == null) {
            // With a max stream count of 1, only one effect plays at a time.
            m_soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

            EFFECT_SUCCESS = m_soundPool!!.load(m_context, R.raw.success, 1)
            EFFECT_FAILED = m_soundPool!!.load(m_context, R.raw.failed, 1)
            EFFECT_BEEP_24 = m_soundPool!!.load(m_context, R.raw.beep_24_90db, 1)
        }
    }

    /**
     * Code 1 plays success, 0 plays failure and 2 plays the beep. Any other code sets sound to -1,
     * and nothing is posted.
     */
    fun efeectPlay(paramInt: Int) {
        if (paramInt == 1) {
            sound = EFFECT_SUCCESS
        } else if (paramInt == 0) {
            sound = EFFECT_FAILED
        } else if (paramInt == 2) {
            sound = EFFECT_BEEP_24
        } else {
            sound = -1
        }

        if ((m_soundPool != null) && (sound != -1)) {
            // obtainMessage(0, sound, 0) stores the id in arg1, and the message is delivered after
            // 100 ms.
            timeHandler.sendMessageDelayed(timeHandler.obtainMessage(0, sound, 0), 100)
        }
    }
}
