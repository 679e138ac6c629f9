/*
 * Holds shared player constants (dump kinds, stream kinds, player states, return codes, render
 * codes) and a base player whose methods do nothing or return neutral values (RET_FAILED, 0,
 * false, STATE_UNINT) until a subclass overrides them. VideoMode works out where the video sits
 * inside a window for a display mode. It can fill the window, centre the video at its own size, or
 * letterbox it at a fixed height/width ratio or at the video's own ratio. doubleToTimeStr turns
 * whole seconds into an HH:MM:SS string. TlPlayerEvent is the callback type that TlPlayerV2 calls
 * with its event codes.
 */
package com.bramelia.tlplayer;

public class TlPlayerBase {
	public static final int		DUMP_AUDIO = 0;
	public static final int		DUMP_VIDEO = 1;
	public static final int		DUMP_SUB = 2;
	public static final int		DUMP_PIC = 3;

	public static final int		STREAM_DEFAULT = 0;
	public static final int		STREAM_FILE = 1;
	public static final int		STREAM_NETSTREAM = 2;

	public static final int		AUDIO_TRACK = 5;
		
	public static final int		STATE_INIT = 0;			// 初始化完成
	public static final int		STATE_OPEN = 1;			// 文件解析成功
	public static final int		STATE_STOP = 2;			// 播放停止
	public static final int		STATE_PLAYING = 3;		// 正在播放
	public static final int		STATE_PAUSE = 4;		// 播放暂停
	public static final int		STATE_BUFFERING = 5;	// 缓存中
	/**
	 * The base GetState returns this value, so a player that does not override it always reports
	 * this state.
	 */
	public static final int		STATE_UNINT = 6;

	/**
	 * The base six-argument OpenUrl returns RET_FAILED, and TlPlayerV2 also returns it when it has
	 * no native handle.
	 */
	public static final int		RET_OK = 0;
	public static final int		RET_FAILED = -1;
	
	// 视频窗口大小
	static public class VideoRect {
		public float	left = 0;
		public float	top = 0;
		public float	width = 0;
		public float	height = 0;
		
		public VideoRect() {			
		}
		
		public VideoRect( float left, float top, float width, float height ) {
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
		}
	}
	
	// 视频大小
	static public class VideoSize {
		public float	width = 0;
		public float	height = 0;
		
		public VideoSize() {
			
		}
		
		public VideoSize( float width, float height ) {
			this.width = width;
			this.height = height;
		}
	}
	
	// 视频长宽比模式
	static public class VideoMode {

		static final public int  VIDEO_MODE_FULL = 0;		// 铺满列表播放区
		static final public int  VIDEO_MODE_VSIZE = 1;		// 计算视频大小，高清直接保持原始分辨率播放，否则铺满列表播放区
		static final public int  VIDEO_MODE_16_9 = 2;		// 固定保持宽屏模式
		static final public int  VIDEO_MODE_4_3 = 3; 		// 固定保持4:3比例
		
	
		/**
		 * ascept is height divided by width. If it is below the window's own height/width ratio,
		 * the rect takes the full window width and is centred vertically; otherwise it takes the
		 * full height and is centred horizontally. Example: a 1280x720 window has ratio 0.5625, so
		 * 0.75 takes the else branch, giving height 720, width 960 and left 160.
		 */
		private VideoRect modeAcesptChange( float ascept, VideoSize m_video, VideoSize m_window ) {
			VideoRect	m_rect = new VideoRect ();
			
			if ( ascept < m_window.height / m_window.width ) { 
				// 按视频规定大小但是不填充窗口剩余空间
				m_rect.width = m_window.width;
				m_rect.height = m_rect.width * ascept;
				m_rect.top = (float) ((m_window.height - m_rect.height) / 2.0);
			}
			else {
				// 按视频规定大小但是不填充窗口剩余空间
				m_rect.height = m_window.height;
				m_rect.width = m_rect.height / ascept;
				m_rect.left = (float) ((m_window.width - m_rect.width) / 2.0);
			}

			return m_rect;	
		}
		
		
		/**
		 * The returned rect is in window coordinates with its origin at the window's top-left; any
		 * mode other than the four constants leaves it null.
		 */
		public VideoRect modeChange( int mode, VideoSize m_video, VideoSize m_window ) {
			VideoRect	m_rect = null;
			
			switch ( mode ) {
			case VIDEO_MODE_FULL:
				m_rect = new VideoRect ();
				m_rect.width = m_window.width;
				m_rect.height = m_window.height;
				break;
				
			// Both window sides must be strictly larger than the video to keep its size. For
			// example, a 640x360 video in a 1280x720 window gets left 320 and top 180. Any other
			// case is fitted using the video's own height/width ratio.
			case VIDEO_MODE_VSIZE:
				// 视频比填充窗口小，按视频规定大小，反之，按比例最大化
				if ( m_window.width > m_video.width && m_window.height > m_video.height ) {
					m_rect = new VideoRect ();
					m_rect.width = m_video.width;
					m_rect.left = (float) ((m_window.width - m_rect.width) / 2.0);
					m_rect.height = m_video.height;
					m_rect.top = (float) ((m_window.height - m_rect.height) / 2.0);
				}
				else {
					m_rect = modeAcesptChange( m_video.height / m_video.width, m_video, m_window );
				}
				break;
				
			case VIDEO_MODE_16_9:
				// 9/16 is 0.5625, which is exactly the ratio of a 1280x720 window, so the else
				// branch gives height 720, width 1280 and left 0, filling the window.
				m_rect = modeAcesptChange( 9f/16f, m_video, m_window );
				break;
				
			case VIDEO_MODE_4_3:
				m_rect = modeAcesptChange( 3f/4f, m_video, m_window );
				break;
			}
			
			return m_rect;
		}
	}
	
	// 视频渲染方式
	static public final int	VIDEO_DEFAULT = 6;	// 默认方式
	/**
	 * This has the same value 6 as VIDEO_DEFAULT, so asking for the default renderer passes the
	 * same code as GLES2.
	 */
	static public final int	VIDEO_GLES2 = 6;	// OpenGL ES2
	
	// 音频渲染方式
	static public final int	AUDIO_DEFAULT = 5;	// 默认方式
	
	public TlPlayerBase(  ) {
		
	}
	
	public void Release(  ) {
		
	}
	
	/**
	 * Delegates to the six-argument form with the default render codes, so a subclass only has to
	 * override that form.
	 */
	public int OpenUrl(String mediaName, int media, int window, int channel) {
		return OpenUrl( mediaName, media, window, channel, VIDEO_DEFAULT, AUDIO_DEFAULT );
	}	
	
	public int OpenUrl(String mediaName, int media, int window, int channel, int videorender, int audiorender) {
		return RET_FAILED;
	}
	
	public void Play(  ) throws Exception {

	}
	
	public void Resume(  ) {
		
	}

	public void Pause(  ) {
		
	}

	public void Stop(  ) {
		
	}
		
	public void Close(  ) throws Exception {
		
	}
	
	public void Seek( double db_time ) throws Exception {
		
	}	

	public double Curpos(  ) {
		return 0;
	}
	
	public double Duration(  ) {
		return 0;
	}
	
	/**
	 * Despite the name, the input is whole seconds. Example: 3725 gives 1 hour, 125 left over, 2
	 * minutes, 5 seconds, which is "01:02:05". Zero or negative input gives "00:00:00". Hours
	 * above 99 print more than two digits, because %02d only sets a minimum width.
	 */
	static public String doubleToTimeStr( int durTime ) {
		int nHour = 0, nMin=0, nSecond=0;
		if ( durTime > 0  ) {
			nHour = durTime/3600;	// 时
			int nTmp = durTime - nHour*3600;
			nMin = nTmp / 60;			// 分
			nSecond = nTmp - nMin*60;	// 秒
		}
		
		return String.format( "%02d:%02d:%02d", nHour, nMin,  nSecond );
	}
		
	public int GetVideoWidth(  ) {
		return 0;
	}
	
	public int GetVideoHeight(  ) {
		return 0;
	}

	public void  Resize( int width, int height ) {
		
	}
	
	public int GetState(  ) {
		return STATE_UNINT;
	}
	
	public boolean IsPlaying(  ) {
		return false;
	}

	public boolean IsStopped(  ) {
		return false;
	}

	public void SetVisible(boolean isShow) {

	}

	public boolean IsVisible() {
		return false;
	}

	public void SetSpeed( float speed ) throws Exception {
		
	}

	public float GetSpeed(  ) throws Exception {
		return 0;
	}

	public void SetMutex( boolean mutex ) throws Exception {

	}

	public boolean IsMutex(  ) throws Exception {
		return false;
	}

	// 播放器事件回调
	public interface TlPlayerEvent {
		public static final int		EVENT_CACHE = 1;				// 缓存
		public static final int		EVENT_OPEN = 2;					// 解析
		public static final int		EVENT_PLAY = 3;					// 播放
		public static final int		EVENT_END  = 4;					// 播放完毕
		public static final int		EVENT_SEEK = 5;					// SEEK响应

		/**
		 * player is the TlPlayerV2 raising the event and type is an EVENT_* code. Whatever this
		 * returns, TlPlayerV2.PlayEvent hands back to its caller.
		 */
		int Callback( TlPlayerV2 player, int type, int p1 );
	}
}
