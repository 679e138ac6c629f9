/*
 * Stand-in for the native library "tlplayer" that com.bramelia.tlplayer.TlPlayerV2 loads, which
 * can't be had. It exports the JNI functions TlPlayerV2 declares and keeps a player's real state
 * without sound output: the opened file, playing / paused / stopped, the position advancing with
 * the clock times the speed, seek, and the duration read from the file's MP3 frame headers.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { STATE_INIT = 0, STATE_OPEN = 1, STATE_STOP = 2, STATE_PLAYING = 3, STATE_PAUSE = 4 };

typedef struct {
	char *file;
	int state;
	double duration; /* seconds */
	double base;     /* position at the last anchor, seconds */
	double anchor;   /* clock when playing last (re)started */
	float speed;
	int mutex;
	double volume;
} Player;

#define P ((Player *) (intptr_t) player)

static double now(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* Brings the position up to the clock; playback stops at the end of the file. */
static double position(Player *p) {
	if (p->state == STATE_PLAYING) {
		double t = p->base + (now() - p->anchor) * p->speed;
		if (t >= p->duration) {
			p->base = p->duration;
			p->state = STATE_STOP;
		} else {
			p->base = t;
			p->anchor = now();
		}
	}
	return p->base;
}

static const int BITRATE[2][3][15] = {
	{ /* MPEG 1: layer I, II, III */
		{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
		{0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
		{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
	{ /* MPEG 2 and 2.5 */
		{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
		{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
		{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};
static const int SAMPLERATE[3] = {44100, 48000, 32000};

/* Sums the play time of every MPEG audio frame; a LAME/Xing info frame carries no audio. Returns -1
 * when the data holds no frame. */
static double mp3_duration(const unsigned char *d, long n) {
	long i = 0;
	int frames = 0;
	double seconds = 0;
	if (n >= 10 && memcmp(d, "ID3", 3) == 0) {
		i = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
		if (d[5] & 0x10) {
			i += 10;
		}
	}
	while (i + 4 <= n) {
		int version = (d[i + 1] >> 3) & 3, layer = (d[i + 1] >> 1) & 3;
		int br = d[i + 2] >> 4, sr = (d[i + 2] >> 2) & 3, pad = (d[i + 2] >> 1) & 1;
		if (d[i] != 0xff || (d[i + 1] & 0xe0) != 0xe0 || version == 1 || layer == 0 || br == 0 || br == 15 || sr == 3) {
			i++;
			continue;
		}
		int mpeg1 = version == 3, l = 3 - layer; /* l: 0 = layer I, 1 = II, 2 = III */
		int rate = SAMPLERATE[sr] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		int bits = BITRATE[mpeg1 ? 0 : 1][l][br] * 1000;
		int samples = l == 0 ? 384 : (l == 2 && !mpeg1) ? 576 : 1152;
		long len = l == 0 ? (12L * bits / rate + pad) * 4 : (long) samples / 8 * bits / rate + pad;
		int info = frames == 0 && i + 40 <= n && (memmem(d + i + 4, 36, "Xing", 4) || memmem(d + i + 4, 36, "Info", 4));
		if (!info) {
			seconds += (double) samples / rate;
		}
		frames++;
		i += len;
	}
	return frames > 0 ? seconds : -1;
}

JNIEXPORT jlong JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_init(JNIEnv *env, jobject obj, jstring tag, jstring path) {
	Player *p = calloc(1, sizeof(Player));
	p->speed = 1.0f;
	p->volume = 1.0;
	return (jlong) (intptr_t) p;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_close(JNIEnv *env, jobject obj, jlong player) {
	free(P->file);
	P->file = NULL;
	P->state = STATE_INIT;
	P->duration = P->base = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_quit(JNIEnv *env, jobject obj, jlong player) {
	Java_com_bramelia_tlplayer_TlPlayerV2_close(env, obj, player);
	free(P);
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_open(JNIEnv *env, jobject obj, jlong player, jstring filename,
		jint filetype, jint window, jint channel, jint vrender, jint arender) {
	const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
	FILE *f = fopen(name, "rb");
	double duration = -1;
	if (f != NULL) {
		fseek(f, 0, SEEK_END);
		long n = ftell(f);
		unsigned char *data = malloc(n > 0 ? n : 1);
		fseek(f, 0, SEEK_SET);
		if (fread(data, 1, n, f) == (size_t) n) {
			duration = mp3_duration(data, n);
		}
		free(data);
		fclose(f);
	}
	if (duration >= 0) {
		Java_com_bramelia_tlplayer_TlPlayerV2_close(env, obj, player);
		P->file = strdup(name);
		P->duration = duration;
		P->state = STATE_OPEN;
	}
	(*env)->ReleaseStringUTFChars(env, filename, name);
	return duration >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_resume(JNIEnv *env, jobject obj, jlong player) {
	if (P->file == NULL) {
		return -1;
	}
	if (position(P) >= P->duration) { /* played to the end: start over */
		P->base = 0;
	}
	P->state = STATE_PLAYING;
	P->anchor = now();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_play(JNIEnv *env, jobject obj, jlong player, jint sync) {
	return Java_com_bramelia_tlplayer_TlPlayerV2_resume(env, obj, player);
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_pause(JNIEnv *env, jobject obj, jlong player) {
	position(P);
	if (P->state == STATE_PLAYING) {
		P->state = STATE_PAUSE;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_stop(JNIEnv *env, jobject obj, jlong player) {
	if (P->file != NULL) {
		P->state = STATE_STOP;
	}
	P->base = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_seek(JNIEnv *env, jobject obj, jlong player, jdouble pos) {
	position(P);
	P->base = pos < 0 ? 0 : pos > P->duration ? P->duration : pos;
	P->anchor = now();
}

JNIEXPORT jdouble JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_curpos(JNIEnv *env, jobject obj, jlong player) {
	return position(P);
}

JNIEXPORT jdouble JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_duration(JNIEnv *env, jobject obj, jlong player) {
	return P->duration;
}

JNIEXPORT void JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_resize(JNIEnv *env, jobject obj, jlong player, jint w, jint h) {
}

/* Audio only: there is no picture. */
JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getVideoWidth(JNIEnv *env, jobject obj, jlong player) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getVideoHeight(JNIEnv *env, jobject obj, jlong player) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getState(JNIEnv *env, jobject obj, jlong player) {
	position(P);
	return P->state;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_isPlaying(JNIEnv *env, jobject obj, jlong player) {
	position(P);
	return P->state == STATE_PLAYING;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_isStopped(JNIEnv *env, jobject obj, jlong player) {
	position(P);
	return P->state == STATE_STOP || P->state == STATE_INIT;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_setSpeed(JNIEnv *env, jobject obj, jlong player, jfloat speed) {
	position(P);
	P->speed = speed;
	return 0;
}

JNIEXPORT jfloat JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getSpeed(JNIEnv *env, jobject obj, jlong player) {
	return P->speed;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_setMutex(JNIEnv *env, jobject obj, jlong player, jint mutex) {
	P->mutex = mutex;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getMutex(JNIEnv *env, jobject obj, jlong player) {
	return P->mutex;
}

JNIEXPORT jdouble JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_getVolume(JNIEnv *env, jobject obj, jlong player) {
	return P->volume;
}

JNIEXPORT void JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_volume(JNIEnv *env, jobject obj, jlong player, jdouble value) {
	P->volume = value;
}

/* A local file is read whole when opened: nothing is ever loading. */
JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_isLoading(JNIEnv *env, jobject obj, jlong player) {
	return 0;
}

JNIEXPORT jfloat JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_cachePercent(JNIEnv *env, jobject obj, jlong player) {
	return P->file != NULL ? 100 : 0;
}

/* Subtitles are not read by this stand-in. */
JNIEXPORT jint JNICALL Java_com_bramelia_tlplayer_TlPlayerV2_loadSubtitle(JNIEnv *env, jobject obj, jlong player, jstring filename) {
	return -1;
}
