/*
 * Stand-in for the LZX library that CHMViewer loads (outside native code that can't be had):
 * a small LZX decompressor for the content of a CHM file's MSCompressed section, built into
 * liblzx by the build. Written from the LZX format as a CHM file uses it: 32 KB frames, the
 * bitstream realigned after each frame, and the decoder state reset at every window-size
 * boundary (a reset interval equal to the window size, as CHM compilers write it).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 32768
#define MAXLEN 16

typedef struct {
	const unsigned char *in;
	size_t inlen, pos;
	unsigned int buf; /* bits aligned to the top */
	int left;
} bits_t;

typedef struct {
	unsigned short count[MAXLEN + 1];
	unsigned short symbol[656];
} tree_t;

static void ensure(bits_t *b, int n) {
	while (b->left < n) {
		unsigned int w = 0;
		if (b->pos + 1 < b->inlen) w = b->in[b->pos] | (b->in[b->pos + 1] << 8);
		b->pos += 2;
		b->buf |= w << (16 - b->left);
		b->left += 16;
	}
}

static unsigned int readbits(bits_t *b, int n) {
	unsigned int v;
	if (n == 0) return 0;
	ensure(b, n);
	v = b->buf >> (32 - n);
	b->buf <<= n;
	b->left -= n;
	return v;
}

/* Canonical Huffman code from lengths; returns 0 when the lengths can't form a code. */
static int build(tree_t *t, const unsigned char *lens, int n) {
	unsigned short offs[MAXLEN + 1];
	int i, left = 1;
	memset(t->count, 0, sizeof t->count);
	for (i = 0; i < n; i++) t->count[lens[i]]++;
	for (i = 1; i <= MAXLEN; i++) {
		left = (left << 1) - t->count[i];
		if (left < 0) return 0;
	}
	offs[1] = 0;
	for (i = 1; i < MAXLEN; i++) offs[i + 1] = offs[i] + t->count[i];
	for (i = 0; i < n; i++)
		if (lens[i]) t->symbol[offs[lens[i]]++] = (unsigned short) i;
	return 1;
}

static int decode(bits_t *b, const tree_t *t) {
	int code = 0, first = 0, index = 0, len;
	for (len = 1; len <= MAXLEN; len++) {
		int count = t->count[len];
		code |= readbits(b, 1);
		if (code - first < count) return t->symbol[index + code - first];
		index += count;
		first = (first + count) << 1;
		code <<= 1;
	}
	return -1;
}

/* Reads lengths [first, last) as deltas against their previous values, through a pretree. */
static int readlens(bits_t *b, unsigned char *lens, int first, int last) {
	unsigned char pre[20];
	tree_t pt;
	int i, x = first;
	for (i = 0; i < 20; i++) pre[i] = (unsigned char) readbits(b, 4);
	if (!build(&pt, pre, 20)) return 0;
	while (x < last) {
		int z = decode(b, &pt), run;
		if (z < 0) return 0;
		if (z == 17 || z == 18) {
			run = z == 17 ? 4 + readbits(b, 4) : 20 + readbits(b, 5);
			while (run-- && x < last) lens[x++] = 0;
		} else if (z == 19) {
			run = 4 + readbits(b, 1);
			z = decode(b, &pt);
			if (z < 0 || z > 16) return 0;
			z = lens[x] - z;
			if (z < 0) z += 17;
			while (run-- && x < last) lens[x++] = (unsigned char) z;
		} else {
			z = lens[x] - z;
			if (z < 0) z += 17;
			lens[x++] = (unsigned char) z;
		}
	}
	return 1;
}

/* Decodes outlen bytes into out; returns the number of bytes decoded before any error. */
static size_t lzx_decode(int windowbits, const unsigned char *in, size_t inlen, unsigned char *out, size_t outlen,
		int *e8size) {
	unsigned char mainlens[656], lenlens[249], alignlens[8];
	unsigned int base[51], extra[51];
	tree_t maintree, lentree, aligntree;
	bits_t b = { in, inlen, 0, 0, 0 };
	int slots = windowbits == 20 ? 42 : windowbits == 21 ? 50 : windowbits * 2;
	int mainsize = 256 + 8 * slots, resetframes = (1 << windowbits) / FRAME, i;
	int blocktype = 0, headerread = 0;
	unsigned int r0 = 1, r1 = 1, r2 = 1, blocklen = 0;
	long blockleft = 0;
	size_t pos = 0, frame;

	for (i = 0; i < 51; i++) {
		extra[i] = i < 4 ? 0 : (i - 2) / 2 > 17 ? 17 : (i - 2) / 2;
		base[i] = i == 0 ? 0 : base[i - 1] + (1u << extra[i - 1]);
	}
	for (frame = 0; pos < outlen; frame++) {
		size_t end = (frame + 1) * FRAME < outlen ? (frame + 1) * FRAME : outlen;
		if (frame % resetframes == 0) {
			r0 = r1 = r2 = 1;
			headerread = 0;
			blockleft = 0;
			memset(mainlens, 0, sizeof mainlens);
			memset(lenlens, 0, sizeof lenlens);
		}
		if (!headerread) {
			if (readbits(&b, 1)) {
				*e8size = (int) (readbits(&b, 16) << 16);
				*e8size |= (int) readbits(&b, 16);
			}
			headerread = 1;
		}
		while (pos < end) {
			long run;
			if (blockleft == 0) {
				if (blocktype == 3 && (blocklen & 1)) b.pos++;
				blocktype = readbits(&b, 3);
				blocklen = readbits(&b, 16) << 8;
				blocklen |= readbits(&b, 8);
				blockleft = blocklen;
				if (blocktype == 2) {
					for (i = 0; i < 8; i++) alignlens[i] = (unsigned char) readbits(&b, 3);
					if (!build(&aligntree, alignlens, 8)) return pos;
				}
				if (blocktype == 1 || blocktype == 2) {
					if (!readlens(&b, mainlens, 0, 256) || !readlens(&b, mainlens, 256, mainsize)
							|| !build(&maintree, mainlens, mainsize)
							|| !readlens(&b, lenlens, 0, 249) || !build(&lentree, lenlens, 249))
						return pos;
				} else if (blocktype == 3) {
					ensure(&b, 16);
					if (b.left > 16) b.pos -= 2;
					b.buf = 0;
					b.left = 0;
					if (b.pos + 12 > inlen) return pos;
					r0 = in[b.pos] | in[b.pos + 1] << 8 | in[b.pos + 2] << 16 | (unsigned int) in[b.pos + 3] << 24;
					r1 = in[b.pos + 4] | in[b.pos + 5] << 8 | in[b.pos + 6] << 16 | (unsigned int) in[b.pos + 7] << 24;
					r2 = in[b.pos + 8] | in[b.pos + 9] << 8 | in[b.pos + 10] << 16 | (unsigned int) in[b.pos + 11] << 24;
					b.pos += 12;
				} else {
					return pos;
				}
			}
			run = blockleft < (long) (end - pos) ? blockleft : (long) (end - pos);
			blockleft -= run;
			if (blocktype == 3) {
				if (b.pos + run > inlen) return pos;
				memcpy(out + pos, in + b.pos, run);
				b.pos += run;
				pos += run;
				continue;
			}
			while (run > 0) {
				int sym = decode(&b, &maintree);
				unsigned int len, slot, offset;
				if (sym < 0) return pos;
				if (sym < 256) {
					out[pos++] = (unsigned char) sym;
					run--;
					continue;
				}
				sym -= 256;
				len = sym & 7;
				if (len == 7) {
					int l = decode(&b, &lentree);
					if (l < 0) return pos;
					len += l;
				}
				len += 2;
				slot = sym >> 3;
				if (slot == 0) {
					offset = r0;
				} else if (slot == 1) {
					offset = r1; r1 = r0; r0 = offset;
				} else if (slot == 2) {
					offset = r2; r2 = r0; r0 = offset;
				} else {
					unsigned int x = extra[slot];
					offset = base[slot] - 2;
					if (blocktype == 2 && x >= 3) {
						int a;
						offset += readbits(&b, x - 3) << 3;
						if ((a = decode(&b, &aligntree)) < 0) return pos;
						offset += a;
					} else {
						offset += readbits(&b, x);
					}
					r2 = r1; r1 = r0; r0 = offset;
				}
				if (offset > pos || pos + len > outlen) return pos;
				for (; len > 0; len--, run--, pos++) out[pos] = out[pos - offset];
			}
			if (run < 0) blockleft += run;
			if (blockleft < 0) return pos;
		}
		if (b.left > 0) ensure(&b, 16);
		if (b.left & 15) readbits(&b, b.left & 15);
	}
	return pos;
}

/* Undoes the x86 CALL translation (E8 bytes) in each frame of the output. */
static void undo_e8(unsigned char *data, size_t len, int filesize) {
	size_t frame;
	for (frame = 0; frame < len; frame += FRAME) {
		size_t end = frame + FRAME < len ? frame + FRAME : len, i;
		if (end - frame <= 10) break;
		for (i = frame; i < end - 10; i++) {
			int abs, cur = (int) i;
			if (data[i] != 0xE8) continue;
			abs = data[i + 1] | data[i + 2] << 8 | data[i + 3] << 16 | data[i + 4] << 24;
			if (abs >= -cur && abs < filesize) {
				int rel = abs >= 0 ? abs - cur : abs + filesize;
				data[i + 1] = (unsigned char) rel;
				data[i + 2] = (unsigned char) (rel >> 8);
				data[i + 3] = (unsigned char) (rel >> 16);
				data[i + 4] = (unsigned char) (rel >> 24);
			}
			i += 4;
		}
	}
}

JNIEXPORT jobject JNICALL Java_com_lanrobex_office_chm_parser_CHMViewer_LZXdecompress(
		JNIEnv *env, jobject self, jint windowbits, jbyteArray content, jint compressedLen, jint uncompressedLen) {
	jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
	jmethodID alloc = (*env)->GetStaticMethodID(env, cls, "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
	jobject result = (*env)->CallStaticObjectMethod(env, cls, alloc, uncompressedLen);
	unsigned char *out = (*env)->GetDirectBufferAddress(env, result);
	jsize inlen = (*env)->GetArrayLength(env, content);
	jbyte *in;
	int e8size = 0;
	size_t n;
	(void) self;
	if (windowbits < 15 || windowbits > 21 || uncompressedLen <= 0) return result;
	if (compressedLen > 0 && compressedLen < inlen) inlen = compressedLen;
	in = (*env)->GetByteArrayElements(env, content, NULL);
	n = lzx_decode(windowbits, (const unsigned char *) in, (size_t) inlen, out, (size_t) uncompressedLen, &e8size);
	if (e8size) undo_e8(out, n, e8size);
	(*env)->ReleaseByteArrayElements(env, content, in, JNI_ABORT);
	return result;
}
