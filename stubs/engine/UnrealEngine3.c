/* Stand-in for the game's native engine (libUnrealEngine3.so), which is not part of this repository: it logs each call and answers plainly. */

#include <jni.h>
#include <stdio.h>
#include <string.h>

/*
 * Every entry point writes one line to android.util.Log.i with tag "UE3":
 * the Java method name followed by its arguments, separated by spaces.
 * int %d, long %lld, float/double %.2f, boolean true/false, String its text
 * (or null), byte[] "bytes=N", any other object "null" or "object".
 */

typedef struct {
	char s[4096];
	size_t n;
} Msg;

/* Appends text, cut where the buffer is full. */
static void msg_add(Msg *m, const char *text)
{
	size_t len = strlen(text), room = sizeof m->s - 1 - m->n;
	if (len > room)
		len = room;
	memcpy(m->s + m->n, text, len);
	m->n += len;
	m->s[m->n] = '\0';
}

static void msg_begin(Msg *m, const char *name) { m->n = 0; m->s[0] = '\0'; msg_add(m, name); }

static void msg_int(Msg *m, jint v)      { char b[32]; snprintf(b, sizeof b, " %d", (int)v); msg_add(m, b); }
static void msg_long(Msg *m, jlong v)    { char b[32]; snprintf(b, sizeof b, " %lld", (long long)v); msg_add(m, b); }
static void msg_float(Msg *m, double v)  { char b[64]; snprintf(b, sizeof b, " %.2f", v); msg_add(m, b); }
static void msg_bool(Msg *m, jboolean v) { msg_add(m, v ? " true" : " false"); }
static void msg_obj(Msg *m, jobject o)   { msg_add(m, o ? " object" : " null"); }

static void msg_str(JNIEnv *env, Msg *m, jstring s)
{
	const char *text;
	msg_add(m, " ");
	if (s == NULL || (text = (*env)->GetStringUTFChars(env, s, NULL)) == NULL) {
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		msg_add(m, "null");
		return;
	}
	msg_add(m, text);
	(*env)->ReleaseStringUTFChars(env, s, text);
}

static void msg_bytes(JNIEnv *env, Msg *m, jbyteArray a)
{
	char b[48];
	if (a == NULL) { msg_add(m, " null"); return; }
	snprintf(b, sizeof b, " bytes=%d", (int)(*env)->GetArrayLength(env, a));
	msg_add(m, b);
}

/* Logs one line through android.util.Log.i("UE3", line). */
static void ue3_log(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID mi = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "UE3");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, mi, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static void msg_log(JNIEnv *env, Msg *m) { ue3_log(env, m->s); }

/* ---------------------------------------------------------------- Game (static) */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnPauseInfo(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeOnPauseInfo"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeResumeEvent(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeResumeEvent"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativePauseEvent(JNIEnv *env, jclass c)
{ ue3_log(env, "nativePauseEvent"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnResumeInfo(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeOnResumeInfo"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeInit(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeInit"); }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallbackInterruptionChanged(JNIEnv *env, jclass c, jboolean isInter)
{ Msg m; msg_begin(&m, "NativeCallbackInterruptionChanged"); msg_bool(&m, isInter); msg_log(env, &m); return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnKeyDown(JNIEnv *env, jclass c, jint keycode)
{ Msg m; msg_begin(&m, "nativeOnKeyDown"); msg_int(&m, keycode); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnKeyUp(JNIEnv *env, jclass c, jint keycode)
{ Msg m; msg_begin(&m, "nativeOnKeyUp"); msg_int(&m, keycode); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeAccelerator(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{ Msg m; msg_begin(&m, "nativeAccelerator"); msg_float(&m, x); msg_float(&m, y); msg_float(&m, z); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeRestoreMedia(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeRestoreMedia"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeHaltMedia(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeHaltMedia"); }

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeCanInterrupt(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeCanInterrupt"); return 1; }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeIsFirstLevel(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeIsFirstLevel"); return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeNeedShowDisclaimer(JNIEnv *env, jclass c, jint needShow)
{ Msg m; msg_begin(&m, "nativeNeedShowDisclaimer"); msg_int(&m, needShow); msg_log(env, &m); }

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeGetLang(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeGetLang"); return 0; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeSetShowLogo(JNIEnv *env, jclass c, jint needShow)
{ Msg m; msg_begin(&m, "nativeSetShowLogo"); msg_int(&m, needShow); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeGetInfo(JNIEnv *env, jclass c, jstring a1, jstring a2, jstring a3, jstring a4)
{ Msg m; msg_begin(&m, "nativeGetInfo"); msg_str(env, &m, a1); msg_str(env, &m, a2); msg_str(env, &m, a3); msg_str(env, &m, a4); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeSetOnlyGPRSEnabled(JNIEnv *env, jclass c, jint a1)
{ Msg m; msg_begin(&m, "nativeSetOnlyGPRSEnabled"); msg_int(&m, a1); msg_log(env, &m); }

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeGetGameLanguage(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeGetGameLanguage"); return 0; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeSavaBytesToFile(JNIEnv *env, jclass c, jbyteArray bytes)
{ Msg m; msg_begin(&m, "nativeSavaBytesToFile"); msg_bytes(env, &m, bytes); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOrientation(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{ Msg m; msg_begin(&m, "nativeOrientation"); msg_float(&m, x); msg_float(&m, y); msg_float(&m, z); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_GetVideoSubTitle(JNIEnv *env, jclass c, jfloat totsec)
{ Msg m; msg_begin(&m, "GetVideoSubTitle"); msg_float(&m, totsec); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnResumeGame(JNIEnv *env, jclass c, jint phone)
{ Msg m; msg_begin(&m, "nativeOnResumeGame"); msg_int(&m, phone); msg_log(env, &m); }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_processTouchpadAsPointer(JNIEnv *env, jclass c, jint type, jobject rootView, jboolean enabled)
{ Msg m; msg_begin(&m, "processTouchpadAsPointer"); msg_int(&m, type); msg_obj(&m, rootView); msg_bool(&m, enabled); msg_log(env, &m); return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnDisableHUD(JNIEnv *env, jclass c, jint value)
{ Msg m; msg_begin(&m, "nativeOnDisableHUD"); msg_int(&m, value); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeIsXOKeysSwapped(JNIEnv *env, jclass c, jboolean swapped)
{ Msg m; msg_begin(&m, "nativeIsXOKeysSwapped"); msg_bool(&m, swapped); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeIsGamepadDevice(JNIEnv *env, jclass c, jint isDevice)
{ Msg m; msg_begin(&m, "nativeIsGamepadDevice"); msg_int(&m, isDevice); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeAnalogInput(JNIEnv *env, jclass c, jint inputType)
{ Msg m; msg_begin(&m, "nativeAnalogInput"); msg_int(&m, inputType); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeIsFromTouchpad(JNIEnv *env, jclass c, jint value)
{ Msg m; msg_begin(&m, "nativeIsFromTouchpad"); msg_int(&m, value); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeIsCircleKeyPressed(JNIEnv *env, jclass c, jint value)
{ Msg m; msg_begin(&m, "nativeIsCircleKeyPressed"); msg_int(&m, value); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnStateChangedForTracking(JNIEnv *env, jclass c, jint param)
{ Msg m; msg_begin(&m, "nativeOnStateChangedForTracking"); msg_int(&m, param); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeSetMogaActive(JNIEnv *env, jclass c, jint active)
{ Msg m; msg_begin(&m, "nativeSetMogaActive"); msg_int(&m, active); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnStateEventPowerA(JNIEnv *env, jclass c, jint v)
{ Msg m; msg_begin(&m, "nativeOnStateEventPowerA"); msg_int(&m, v); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_nativeOnMotionEventPowerA(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat pitch, jfloat heading)
{ Msg m; msg_begin(&m, "nativeOnMotionEventPowerA"); msg_float(&m, x); msg_float(&m, y); msg_float(&m, pitch); msg_float(&m, heading); msg_log(env, &m); }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallbackSystemStats(JNIEnv *env, jclass c, jlong a1, jint a3)
{ Msg m; msg_begin(&m, "NativeCallbackSystemStats"); msg_long(&m, a1); msg_int(&m, a3); msg_log(env, &m); return JNI_TRUE; }

/* -------------------------------------------------------------- Game (instance) */

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_IsInLoaded(JNIEnv *env, jobject self)
{ ue3_log(env, "IsInLoaded"); return 1; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1Cleanup(JNIEnv *env, jobject self)
{ ue3_log(env, "NativeCallback_Cleanup"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1ContentPurchased(JNIEnv *env, jobject self, jstring id)
{ Msg m; msg_begin(&m, "NativeCallback_ContentPurchased"); msg_str(env, &m, id); msg_log(env, &m); }

JNIEXPORT jstring JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1GetGraphicsPath(JNIEnv *env, jobject self)
{ ue3_log(env, "NativeCallback_GetGraphicsPath"); return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1Init(JNIEnv *env, jobject self, jint xwidth, jint yheight,
		jfloat density, jboolean keypadHidden, jobject listener, jboolean useOpenGL3)
{
	Msg m;
	msg_begin(&m, "NativeCallback_Init");
	msg_int(&m, xwidth); msg_int(&m, yheight); msg_float(&m, density);
	msg_bool(&m, keypadHidden); msg_obj(&m, listener); msg_bool(&m, useOpenGL3);
	msg_log(env, &m);
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1InitEGLCallback(JNIEnv *env, jobject self)
{ ue3_log(env, "NativeCallback_InitEGLCallback"); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1InputEvent(JNIEnv *env, jobject self, jint a1, jint a2, jint a3, jint a4, jlong a5)
{ Msg m; msg_begin(&m, "NativeCallback_InputEvent"); msg_int(&m, a1); msg_int(&m, a2); msg_int(&m, a3); msg_int(&m, a4); msg_long(&m, a5); msg_log(env, &m); return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1KeyEvent(JNIEnv *env, jobject self, jint a1, jint a2, jint a3, jobject event)
{ Msg m; msg_begin(&m, "NativeCallback_KeyEvent"); msg_int(&m, a1); msg_int(&m, a2); msg_int(&m, a3); msg_obj(&m, event); msg_log(env, &m); return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1KeyboardFinished(JNIEnv *env, jobject self, jstring str)
{ Msg m; msg_begin(&m, "NativeCallback_KeyboardFinished"); msg_str(env, &m, str); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1LanguageSet(JNIEnv *env, jobject self, jstring lg)
{ Msg m; msg_begin(&m, "NativeCallback_LanguageSet"); msg_str(env, &m, lg); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1MovieFinished(JNIEnv *env, jobject self)
{ ue3_log(env, "NativeCallback_MovieFinished"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1NetworkUpdate(JNIEnv *env, jobject self, jboolean online, jboolean gprs)
{ Msg m; msg_begin(&m, "NativeCallback_NetworkUpdate"); msg_bool(&m, online); msg_bool(&m, gprs); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1PostInitUpdate(JNIEnv *env, jobject self, jint width, jint height)
{ Msg m; msg_begin(&m, "NativeCallback_PostInitUpdate"); msg_int(&m, width); msg_int(&m, height); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeCallback_1Render(JNIEnv *env, jobject self, jint width, jint height)
{ Msg m; msg_begin(&m, "NativeCallback_Render"); msg_int(&m, width); msg_int(&m, height); msg_log(env, &m); }

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_Game_NativeIsInAP(JNIEnv *env, jobject self)
{ ue3_log(env, "NativeIsInAP"); return 0; }

/* ------------------------------------------------------------------ GameRenderer */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeInit(JNIEnv *env, jclass c, jint manufacturer, jint width, jint height, jstring apkVersion)
{ Msg m; msg_begin(&m, "nativeInit"); msg_int(&m, manufacturer); msg_int(&m, width); msg_int(&m, height); msg_str(env, &m, apkVersion); msg_log(env, &m); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeDestroy(JNIEnv *env, jclass c)
{ ue3_log(env, "nativeDestroy"); }

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeResize(JNIEnv *env, jclass c, jint width, jint height)
{ Msg m; msg_begin(&m, "nativeResize"); msg_int(&m, width); msg_int(&m, height); msg_log(env, &m); }

/* Presents the frame as the real engine does after drawing: calls Game.EglSwapR().
 * Any exception from that call is left pending for the Java caller. */
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeRender(JNIEnv *env, jclass c)
{
	jclass game;
	jmethodID swap;
	ue3_log(env, "nativeRender");
	game = (*env)->FindClass(env, "com/solsatra/android/ANMP/GloftWBHM/Game");
	if (game == NULL)
		return;
	swap = (*env)->GetStaticMethodID(env, game, "EglSwapR", "()V");
	if (swap != NULL)
		(*env)->CallStaticVoidMethod(env, game, swap);
	(*env)->DeleteLocalRef(env, game);
}

/* True only when the Java system property "ue3.multiplayer" is "true". */
JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeGetMPStatus(JNIEnv *env, jclass c)
{
	jboolean on = JNI_FALSE;
	jclass sys;
	jmethodID get;
	jstring key, val;
	ue3_log(env, "nativeGetMPStatus");
	sys = (*env)->FindClass(env, "java/lang/System");
	get = sys ? (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
	key = get ? (*env)->NewStringUTF(env, "ue3.multiplayer") : NULL;
	val = key ? (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key) : NULL;
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	if (val != NULL) {
		const char *text = (*env)->GetStringUTFChars(env, val, NULL);
		if (text != NULL) {
			on = strcmp(text, "true") == 0 ? JNI_TRUE : JNI_FALSE;
			(*env)->ReleaseStringUTFChars(env, val, text);
		} else if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
		}
		(*env)->DeleteLocalRef(env, val);
	}
	if (key) (*env)->DeleteLocalRef(env, key);
	if (sys) (*env)->DeleteLocalRef(env, sys);
	return on;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameRenderer_nativeSetIsKindleBar(JNIEnv *env, jclass c, jboolean isKindleBar)
{ Msg m; msg_begin(&m, "nativeSetIsKindleBar"); msg_bool(&m, isKindleBar); msg_log(env, &m); }

/* ------------------------------------------------------------- GameGLSurfaceView */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftWBHM_GameGLSurfaceView_nativeOnTouch(JNIEnv *env, jclass c, jint action, jint x, jint y, jint pointer, jlong time)
{ Msg m; msg_begin(&m, "nativeOnTouch"); msg_int(&m, action); msg_int(&m, x); msg_int(&m, y); msg_int(&m, pointer); msg_long(&m, time); msg_log(env, &m); }
