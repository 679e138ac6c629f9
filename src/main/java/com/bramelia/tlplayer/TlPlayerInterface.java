/*
 * Declares eight player callbacks that receive counts, times, flags or an audio list string.
 */
package com.bramelia.tlplayer;

public interface TlPlayerInterface {
	int OnTlpOpen( int audiocnt );
	void OnTlpClose();
	int OnTlpDraw( double time );
	int OnTlpPlay( int res );
	int OnTlpPlayEnd();
	void OnTlpCache( boolean cache );
	void OnTlpSeek( boolean seek );
	int OnTlpSelectAudio( String audiolist ); 
}
