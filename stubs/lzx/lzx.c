/*
 * Stand-in for the LZX library that CHMViewer loads (outside native code that can't be had): it hands
 * the content of a CHM file's MSCompressed section to the LZX decoder of Debian's libchm, one 32 KB
 * frame at a time from the compressed offset that the section's reset table gives for it, the decoder
 * reset at every window-size boundary (a reset interval equal to the window size, as CHM compilers
 * write it). The reset table is read through CHMViewer.readEntryData, as CHMViewer reads it.
 */
#include <jni.h>
#include <lzx.h>
#include <string.h>

#define FRAME 32768
#define RESET_TABLE "::DataSpace/Storage/MSCompressed/Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable"

static int readint(const jbyte *p) {
	const unsigned char *u = (const unsigned char *) p;
	return u[0] | u[1] << 8 | u[2] << 16 | u[3] << 24;
}

JNIEXPORT jobject JNICALL Java_com_lanrobex_office_chm_parser_CHMViewer_LZXdecompress(
		JNIEnv *env, jobject self, jint windowbits, jbyteArray content, jint compressedLen, jint uncompressedLen) {
	jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
	jmethodID alloc = (*env)->GetStaticMethodID(env, cls, "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
	jobject result = (*env)->CallStaticObjectMethod(env, cls, alloc, uncompressedLen);
	unsigned char *out = (*env)->GetDirectBufferAddress(env, result), frame[FRAME + 6144 + 16], decoded[FRAME];
	jmethodID read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "readEntryData", "(Ljava/lang/String;)[B");
	jbyteArray table = (*env)->CallObjectMethod(env, self, read, (*env)->NewStringUTF(env, RESET_TABLE));
	struct LZXstate *state;
	jbyte *in, *t;
	int blocks, header, i;
	if (table == NULL) return result;
	state = LZXinit(windowbits);
	in = (*env)->GetByteArrayElements(env, content, NULL);
	t = (*env)->GetByteArrayElements(env, table, NULL);
	blocks = readint(t + 4);
	header = readint(t + 12);
	if (blocks > ((*env)->GetArrayLength(env, table) - header) / 8) blocks = ((*env)->GetArrayLength(env, table) - header) / 8;
	for (i = 0; i < blocks && i * FRAME < uncompressedLen; i++) {
		int start = readint(t + header + 8 * i);
		int end = i + 1 < blocks ? readint(t + header + 8 * (i + 1)) : compressedLen;
		if (start < 0 || end < start || end - start > FRAME + 6144 || end > (*env)->GetArrayLength(env, content)) break;
		/* the decoder reads a little past a frame's end: give it the frame in a buffer with room after it */
		memset(frame, 0, sizeof frame);
		memcpy(frame, in + start, end - start);
		if (i % ((1 << windowbits) / FRAME) == 0) LZXreset(state);
		/* as libchm does, the last frame too is decoded whole */
		if (LZXdecompress(state, frame, decoded, end - start, FRAME) != DECR_OK) break;
		memcpy(out + i * FRAME, decoded, uncompressedLen - i * FRAME < FRAME ? uncompressedLen - i * FRAME : FRAME);
	}
	LZXteardown(state);
	(*env)->ReleaseByteArrayElements(env, table, t, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, content, in, JNI_ABORT);
	return result;
}
