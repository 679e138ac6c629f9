/*
 * Wraps a native player handle obtained in the constructor and forwards open, playback, seek,
 * size, state, speed and mutex calls to native methods with that handle. A handle of 0 means there
 * is no native player. Many public methods check for it and then throw, return RET_FAILED, fall
 * back to the base class's zero, or do nothing. GetInstand lazily creates a shared instance held
 * in m_globals, and ReleaseInstand frees its handle. finalize frees any handle still held when an
 * instance is collected. Events reach the listener given to SetListener through PlayEvent.
 */
package com.bramelia.tlplayer;

public class TlPlayerV2 extends TlPlayerBase {
	/**
	 * These call codes share their values with TlPlayerEvent's EVENT_* constants, from cache at 1
	 * through seek at 5.
	 */
	public final static int		TLPLAYER_CALL_OPEN = 2;		// 打开回调

	// 播放回调
	public final static	int		TLPLAYER_CALL_PLAY = 3;

	// 播放结束回调
	public final static	int		TLPLAYER_CALL_END = 4;

	// seek回调
	public final static	int		TLPLAYER_CALL_SEEK = 5;

	// 缓存回调
	public final static	int		TLPLAYER_CALL_CACHE = 1;

	static public final String PlayerTag = "TlPlayerV2";

	private TlPlayerEvent	m_event = null;
	/**
	 * Created by GetInstand and set back to null by ReleaseInstand.
	 */
	static public TlPlayerV2  m_globals = null;
	
    /**
     * The native player handle passed to every native call; 0 means none exists or it has been
     * freed.
     */
    private long mPlayer = 0;

	public TlPlayerV2() {
        mPlayer = 0;
        
		// init gets an empty tag and this class's fully qualified name. If it returns 0, the
		// guarded methods throw or return RET_FAILED from then on.
		mPlayer = init( "", TlPlayerV2.class.getName() );
	}
    
	public void SetListener( TlPlayerEvent listen ) {
		m_event = listen;
	}
	
	public int PlayEvent( int type, int p ) {
		// m_event stays null until SetListener is called, so calling this earlier throws
		// NullPointerException.
		return m_event.Callback( this, type, p );
	}
	
	// //////////////////////////////////////////////////////
	//getInstand()/Close()
	// //////////////////////////////////////////////////////
	public static TlPlayerV2 GetInstand() {
		// The first call creates the shared instance and every later call returns that same object
		// until ReleaseInstand clears it.
		if ( m_globals == null ) {
			m_globals = new TlPlayerV2();
		}
		
		return m_globals;
	}
	
	public static void ReleaseInstand() {
		if ( m_globals != null ) {
			// Release is not overridden here and does nothing, so the native handle is freed
			// below.
			m_globals.Release ();
			// Setting the handle to 0 after quit makes a later finalize skip a second quit on the
			// same handle.
			if ( m_globals.mPlayer != 0 ) {
				m_globals.quit( m_globals.mPlayer );
				m_globals.mPlayer = 0;
			}
			m_globals = null;
		}
	}
	
	@Override
	protected void finalize() {
		// Frees the native player only if ReleaseInstand has not already freed it and set the
		// handle to 0.
		if ( mPlayer != 0 ) {
			quit( mPlayer );
			mPlayer = 0;
		}
	}
	
	// //////////////////////////////////////////////////////
	//OpenUrl/Play/Resume/Pause/Stop/Close()
	// //////////////////////////////////////////////////////
	public int OpenUrl( String szFileName ) {
		// Passes 1 for media, window and channel, with the GLES2 video code and the AUDIO_TRACK
		// audio code (5, the same as AUDIO_DEFAULT).
		return OpenUrl( szFileName, 1, 1, 1, VIDEO_GLES2, AUDIO_TRACK );
	}
	
	@Override
	public int OpenUrl( String szFileName, int media, int window, int channel, int videorender, int audiorender ) {

		// With no native player, this fails at once with RET_FAILED and never reaches OpenPlayer.
		if ( mPlayer == 0 ) {
			return RET_FAILED;
		}
			
		return OpenPlayer( mPlayer, szFileName, media, window, channel, videorender, audiorender );
	}

	@Override
	public void Play(  ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}
		
		// The native play call always gets 0 as its sync argument from here.
		play( mPlayer, 0 );
	}

	@Override
	public void Resume(  ) {
		// Resume is only sent when the native side reports that it is not playing.
		if ( 0 == isPlaying( mPlayer ) ) {
			resume( mPlayer );
		}
	}

	@Override
	public void Pause(  ) {
		// Pause is only sent when the native side reports that it is playing.
		if ( 0 != isPlaying( mPlayer ) ) {
			pause( mPlayer );
		}
	}

	@Override
	public void Stop(  ) {
		// stop is only sent when the native side reports that it is not already stopped.
		if ( isStopped( mPlayer ) == 0 ) {
			stop( mPlayer );
		}
	}
	
	@Override
	public void Close(  ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}

		if ( mPlayer > 0 ) {			
			close( mPlayer );
		}
	}
		
	// //////////////////////////////////////////////////////
	//Seek/Curpos/Duration()
	// //////////////////////////////////////////////////////
	@Override
	public void Seek( double fact ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}

		seek( mPlayer, fact );
	}

	@Override
	public double Curpos(  ) {
		// With no handle this returns the base class's 0 instead of calling native code; Duration
		// below works the same way.
		return mPlayer == 0 ? super.Curpos() : curpos( mPlayer );
	}

	@Override
	public double Duration(  ) {
		return mPlayer == 0 ? super.Duration() : duration( mPlayer );
	}
	
	// //////////////////////////////////////////////////////
	//GetVideoWidth/GetVideoHeight/Resize/GetState()
	// //////////////////////////////////////////////////////
	@Override
	public void  Resize( int width, int height ) {
		// Without a native player the resize is ignored and nothing is reported.
		if ( mPlayer != 0 )
			resize( mPlayer, width, height );
	}
	
	@Override
	public int GetVideoWidth(  ) {
		return getVideoWidth( mPlayer );
	}
	
	@Override
	public int GetVideoHeight(  ) {
		return getVideoHeight( mPlayer );
	}

	@Override
	public int GetState(  ) {
        return getState( mPlayer );
	}

	// //////////////////////////////////////////////////////
	//IsPlaying/IsStopped
	// //////////////////////////////////////////////////////
	@Override
	public boolean IsPlaying(  ) {
        // Any nonzero native result counts as true; IsStopped below follows the same rule.
        return isPlaying( mPlayer ) != 0;
	}
	
	@Override
	public boolean IsStopped(  ) {
        return isStopped( mPlayer ) != 0;
	}

	// //////////////////////////////////////////////////////
	//SetSpeed/GetSpeed/SetMutex/IsMutex
	// //////////////////////////////////////////////////////
	@Override
	public void SetSpeed( float speed ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}
		
		setSpeed( mPlayer, speed );
	}

	@Override
	public float GetSpeed(  ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}

		return getSpeed( mPlayer );
	}

	@Override
	public void SetMutex( boolean mutex ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}
		
		// The boolean crosses to native code as 1 or 0.
		setMutex( mPlayer, mutex?1:0 );
	}

	@Override
	public boolean IsMutex(  ) throws Exception {
		if ( mPlayer == 0 ) {
			throw new Exception("Tlplayer is not init.");
		}

		return getMutex( mPlayer ) != 0;
	}
	
	// //////////////////////////////////////////////////////
	//Native interface
	// //////////////////////////////////////////////////////
	// 初始化播放器
    private native long init( String tag, String path );
    
    // 关闭播放器
    private native void quit( long player );
        
    // 打开播放器
    private native int open( long player, String filename, int filetype, int window, int channel, int vrender, int arender );
    private int OpenPlayer( long player, String filename, int filetype, int window, int channel, int vrender, int arender ) {
		// 协议名小写化

    	int  nResult = RET_FAILED;
    	String	szProtocol = "";
    	int		nBegin = filename.indexOf("://");
    	if ( nBegin < 0 ) {
			nResult = open( player, filename, filetype, window, channel, vrender, arender );
		}
    	else {
			szProtocol = filename.substring( 0, nBegin );
	    	nResult = open( player, szProtocol.toLowerCase() + filename.substring( nBegin ), filetype, window, channel, vrender, arender );
		}
    	
    	return nResult;		
    }

    // 关闭播放器数据源
    private native int close( long player );
    
    // 播放相关操作
    private native int play( long player, int sync );
    private native int resume( long player );
    private native int pause( long player );
    private native int stop( long player );
    
    // 操作相关接口
    private native void seek( long player, double pos );
    /**
     * The Java wrappers return these values directly whenever the handle is nonzero.
     */
    private native double curpos( long player );
    private native double duration( long player );
    
    // 窗口大小
    private native void resize( long player, int width, int height );
    
    // 视频大小
    private native int getVideoWidth( long player );
    private native int getVideoHeight( long player );
    
    // 获取状态
    private native int getState( long player );
    /**
     * These int results are used as flags, with zero meaning false. Resume, Pause and Stop check
     * them before acting.
     */
    private native int isPlaying( long player );
    private native int isStopped( long player );
    
    // 播放速度
    private native int setSpeed( long player, float speed );
    private native float getSpeed( long player );
    
    /**
     * setMutex gets 1 or 0 from SetMutex, and IsMutex reads any nonzero getMutex result as true.
     */
    private native int setMutex( long player, int mutex );
    private native int getMutex( long player );
    
    // 获取音量
	private native double getVolume( long player );
    // 设置音量
	private native void volume( long player, double value );
    
	// 获取加载状态
    private native int isLoading( long player );
    private native float cachePercent( long player );
    
    // 加载字幕
    private native int loadSubtitle( long player, String filename );
}
