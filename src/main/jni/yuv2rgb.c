/*
 * yuv2rgb_module: NV21 preview frame -> ARGB_8888 ints, for SaveAsyncTask and SaveAsyncTask2.
 * The arithmetic is the one of SaveAsyncTask.decodeYUV420SP.
 */
#include <jni.h>

static jint yuv2rgb(JNIEnv *env, jintArray rgb, jbyteArray yuv, jint width, jint height,
		jint x, jint y, jint w, jint h)
{
	jsize yuvLen = (*env)->GetArrayLength(env, yuv);
	jsize rgbLen = (*env)->GetArrayLength(env, rgb);
	long frameSize = (long)width * height;
	/* NV21: the Y plane, then one interleaved V,U row for every two pixel rows. */
	long need = frameSize + (long)((height - 1) >> 1) * width + ((width - 1) & ~1) + 2;
	if (width <= 0 || height <= 0 || x < 0 || y < 0 || w < 0 || h < 0
			|| x + w > width || y + h > height || yuvLen < need || rgbLen < (long)w * h) {
		jclass ex = (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException");
		(*env)->ThrowNew(env, ex, "yuv2rgb: buffer too short for the frame");
		return -1;
	}

	jbyte *src = (*env)->GetPrimitiveArrayCritical(env, yuv, NULL);
	jint *dst = (*env)->GetPrimitiveArrayCritical(env, rgb, NULL);
	const unsigned char *yuv420sp = (const unsigned char *)src;
	jint out = 0;
	for (int j = y; j < y + h; j++) {
		long yp = (long)j * width + x;
		long uvRow = frameSize + (long)(j >> 1) * width;
		for (int i = x; i < x + w; i++, yp++) {
			int yy = yuv420sp[yp];
			if (yy < 16) yy = 16;
			int v = yuv420sp[uvRow + (i & ~1)] - 128;
			int u = yuv420sp[uvRow + (i & ~1) + 1] - 128;
			int y1_ = 1192 * (yy - 16);
			int r = y1_ + 1634 * v;
			int g = y1_ - (833 * v + 400 * u);
			int b = y1_ + 2066 * u;
			if (r < 0) r = 0; else if (r > 262143) r = 262143;
			if (g < 0) g = 0; else if (g > 262143) g = 262143;
			if (b < 0) b = 0; else if (b > 262143) b = 262143;
			dst[out++] = (jint)(0xff000000u | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, rgb, dst, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, yuv, src, JNI_ABORT);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_galtatix_SimpleDriveRecorder_activities_main_SaveAsyncTask_yuv2rgb(
		JNIEnv *env, jobject self, jintArray rgb, jbyteArray yuv, jint width, jint height,
		jint x, jint y, jint w, jint h)
{
	return yuv2rgb(env, rgb, yuv, width, height, x, y, w, h);
}

JNIEXPORT jint JNICALL Java_com_galtatix_SimpleDriveRecorder_activities_main_SaveAsyncTask2_yuv2rgb(
		JNIEnv *env, jobject self, jintArray rgb, jbyteArray yuv, jint width, jint height,
		jint x, jint y, jint w, jint h)
{
	return yuv2rgb(env, rgb, yuv, width, height, x, y, w, h);
}
