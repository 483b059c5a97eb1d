/*
 * Stand-in for the game's native library (libappnative): it holds no game. It implements
 * AppRenderer's eight native methods, prints one line for each call through Java's System.out,
 * and calls back into AppRenderer the way the native side does, so that the Java front end runs
 * here. Built by the pom with gcc into target/lib/libappnative.so.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char iSaveFile[1024];
static int iFrameCount;

/* Prints one line through System.out, so that Maven shows it. */
static void say(JNIEnv *aEnv, const char *aFormat, ...)
{
	char lLine[1200];
	va_list lArgs;

	va_start(lArgs, aFormat);
	vsnprintf(lLine, sizeof(lLine), aFormat, lArgs);
	va_end(lArgs);

	jclass lSystem = (*aEnv)->FindClass(aEnv, "java/lang/System");
	jfieldID lOutField = (*aEnv)->GetStaticFieldID(aEnv, lSystem, "out", "Ljava/io/PrintStream;");
	jobject lOut = (*aEnv)->GetStaticObjectField(aEnv, lSystem, lOutField);
	jmethodID lPrintln = (*aEnv)->GetMethodID(aEnv, (*aEnv)->GetObjectClass(aEnv, lOut), "println", "(Ljava/lang/String;)V");

	(*aEnv)->CallVoidMethod(aEnv, lOut, lPrintln, (*aEnv)->NewStringUTF(aEnv, lLine));
}

/* Calls back a method of the renderer that takes one or two ints and returns nothing. */
static void callBack(JNIEnv *aEnv, jobject aRenderer, const char *aName, const char *aSignature, jint aFirst, jint aSecond)
{
	jmethodID lMethod = (*aEnv)->GetMethodID(aEnv, (*aEnv)->GetObjectClass(aEnv, aRenderer), aName, aSignature);

	(*aEnv)->CallVoidMethod(aEnv, aRenderer, lMethod, aFirst, aSecond);
}

/* Starts the count afresh, keeps the save file, loads the seven textures and allows the music. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIInit(JNIEnv *aEnv, jobject aRenderer, jstring aFilename, jstring aRootDir, jint aFlags, jintArray aPixels)
{
	static const int KBitmapIds[] = { 2, 3, 4, 100, 101, 102, 104 };
	const char *lFilename = (*aEnv)->GetStringUTFChars(aEnv, aFilename, NULL);
	const char *lRootDir = (*aEnv)->GetStringUTFChars(aEnv, aRootDir, NULL);

	iFrameCount = 0;
	snprintf(iSaveFile, sizeof(iSaveFile), "%s", lFilename);
	say(aEnv, "native JNIInit save=%s root=%s flags=0x%x pixels=%d", lFilename, lRootDir, aFlags, (*aEnv)->GetArrayLength(aEnv, aPixels));
	(*aEnv)->ReleaseStringUTFChars(aEnv, aFilename, lFilename);
	(*aEnv)->ReleaseStringUTFChars(aEnv, aRootDir, lRootDir);

	for (int ii = 0; ii < (int)(sizeof(KBitmapIds) / sizeof(KBitmapIds[0])); ++ii)
	{
		callBack(aEnv, aRenderer, "fromJNILoadBitmap", "(I)V", KBitmapIds[ii], 0);
	}

	callBack(aEnv, aRenderer, "fromJNIDisplayDialog", "(II)V", 5, 1);
}

/* Unpacks width + height * 65536 for the window and the banner. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIResize(JNIEnv *aEnv, jobject aRenderer, jint aWindowSize, jint aBannerSize, jintArray aPixels)
{
	say(aEnv, "native JNIResize window=%dx%d banner=%dx%d", aWindowSize & 0xffff, (aWindowSize >> 16) & 0xffff, aBannerSize & 0xffff, (aBannerSize >> 16) & 0xffff);
}

/* Counts frames; on the first it asks for the title and rasters its first character. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIRender(JNIEnv *aEnv, jobject aRenderer)
{
	++iFrameCount;

	if (iFrameCount == 1)
	{
		jclass lClass = (*aEnv)->GetObjectClass(aEnv, aRenderer);
		jmethodID lLoadString = (*aEnv)->GetMethodID(aEnv, lClass, "fromJNILoadString", "(I)Ljava/lang/String;");
		jmethodID lDrawCharacter = (*aEnv)->GetMethodID(aEnv, lClass, "fromJNIDrawCharacter", "([CI)I");
		jstring lTitle = (jstring)(*aEnv)->CallObjectMethod(aEnv, aRenderer, lLoadString, 121);
		const char *lText = (*aEnv)->GetStringUTFChars(aEnv, lTitle, NULL);
		jcharArray lCharacter = (*aEnv)->NewCharArray(aEnv, 1);
		jchar lFirst;

		(*aEnv)->GetStringRegion(aEnv, lTitle, 0, 1, &lFirst);
		(*aEnv)->SetCharArrayRegion(aEnv, lCharacter, 0, 1, &lFirst);
		jint lSize = (*aEnv)->CallIntMethod(aEnv, aRenderer, lDrawCharacter, lCharacter, 0);

		say(aEnv, "native JNIRender frame 1 title=%s glyph '%c' height=%d width=%d", lText, (char)lFirst, lSize >> 16, lSize & 0xffff);
		(*aEnv)->ReleaseStringUTFChars(aEnv, lTitle, lText);
	}
}

/* Prints the command. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIHandleCommand(JNIEnv *aEnv, jobject aRenderer, jint aCommand, jintArray aPixels)
{
	say(aEnv, "native JNIHandleCommand %d", aCommand);
}

/* Hands the save buffer (the frame count as text) to Java and writes it to the save file. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIExternalize(JNIEnv *aEnv, jobject aRenderer)
{
	char lBuffer[32];
	int lLength = snprintf(lBuffer, sizeof(lBuffer), "%d", iFrameCount);
	jbyteArray lSave = (*aEnv)->NewByteArray(aEnv, lLength);
	jmethodID lExternalize = (*aEnv)->GetMethodID(aEnv, (*aEnv)->GetObjectClass(aEnv, aRenderer), "fromJNIExternalize", "([B)V");
	FILE *lFile = fopen(iSaveFile, "wb");

	(*aEnv)->SetByteArrayRegion(aEnv, lSave, 0, lLength, (const jbyte *)lBuffer);
	(*aEnv)->CallVoidMethod(aEnv, aRenderer, lExternalize, lSave);

	if (lFile != NULL)
	{
		fwrite(lBuffer, 1, lLength, lFile);
		fclose(lFile);
	}

	say(aEnv, "native JNIExternalize %s bytes=%d written=%s", lBuffer, lLength, lFile != NULL ? iSaveFile : "no");
}

/* The back key pressed asks for the exit dialog. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIKeyEvent(JNIEnv *aEnv, jobject aRenderer, jint aKeyEvent, jint aInputEvent, jintArray aPixels)
{
	say(aEnv, "native JNIKeyEvent key=%d action=%d", aKeyEvent, aInputEvent);

	if (aKeyEvent == 4 && aInputEvent == 0)
	{
		callBack(aEnv, aRenderer, "fromJNIDisplayDialog", "(II)V", 8, 0);
	}
}

/* A press plays the piece-placed sound. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNIPointerEvent(JNIEnv *aEnv, jobject aRenderer, jint aPointerEvent, jint aXPosition, jint aYPosition, jintArray aPixels)
{
	say(aEnv, "native JNIPointerEvent action=%d x=%d y=%d", aPointerEvent, aXPosition, aYPosition);

	if (aPointerEvent == 0)
	{
		callBack(aEnv, aRenderer, "fromJNIPlaySound", "(I)V", 3, 0);
	}
}

/* Prints the texture that Java made for a bitmap. */
JNIEXPORT void JNICALL Java_com_bradelia_woodenblocksfree_AppRenderer_JNISetBitmapInfo(JNIEnv *aEnv, jobject aRenderer, jint aBitmapId, jint aTextureId, jint aWidth, jint aHeight)
{
	say(aEnv, "native JNISetBitmapInfo id=%d texture=%d size=%dx%d", aBitmapId, aTextureId, aWidth, aHeight);
}
