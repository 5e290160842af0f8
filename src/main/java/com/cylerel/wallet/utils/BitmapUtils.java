/*
 * Static, stateless helpers that resize Android bitmaps and convert them to and from Base64 text.
 * getBitmapFromPath decodes a file at a reduced sample size and then stretches it to an exact
 * size. zoomImg scales a bitmap that is already in memory through a Matrix. getBase64FromBitmap
 * and getBitmapFromBase64 are inverse steps: PNG bytes wrapped in Base64. On bad input, the
 * decoding side returns null instead of throwing.
 */
package com.cylerel.wallet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    // 放大缩小图片
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        Bitmap newbm = null;
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);    //按照宽度比例重构Bitmap
        return newbm;
    }

    /**
     * 读取图片文件，将图片按要求的宽高进行缩放
     */
    public static Bitmap getBitmapFromPath(String mfile, int newWidth, int newHeight) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only outWidth and outHeight, without pixels. An unreadable file
        // leaves both at -1, so it falls into the no-shrink branch and the second decode returns
        // null.
        bmOptions.inJustDecodeBounds = true;
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(mfile, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        float nh = 0;
        float nw = 0;
        if (photoW <= newWidth && photoH <= newHeight) {
            nw = 0;
            nh = 0;
        } else {
            nw = (float) photoW / newWidth;
            nh = (float) photoH / newHeight;
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // The larger ratio is truncated to an int: 4000x3000 into 1000x1000 gives ratios 4.0 and
        // 3.0, so the sample size is 4. The decoder treats 0 or 1 as full size.
        bmOptions.inSampleSize = (int) Math.max(nw, nh);

        Bitmap bitmap = BitmapFactory.decodeFile(mfile, bmOptions);
        if (bitmap == null) {
            return null;
        }

        // Sampling only reaches an approximate size, so this last step stretches to exactly
        // newWidth by newHeight.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return scaleBitmap;
    }

    /**
     * 将Bitmap装换成Base64字符串
     */
    public static String getBase64FromBitmap(Bitmap bit, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//新建一个字节数组输出流
        // PNG is lossless, so the quality argument has no effect on the bytes produced.
        bit.compress(Bitmap.CompressFormat.PNG, quality, bos);//压缩位图
        byte[] bytes = bos.toByteArray();//创建分配字节数组
        // The DEFAULT flag wraps the output with line breaks; getBitmapFromBase64 decodes with the
        // same flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT);//将图片编码成Base64
    }

    /**
     * 将Base64字符串装换成Bitmap
     */
    public static Bitmap getBitmapFromBase64(String base64String) {
        byte[] bytes = null;
        try {
            bytes = Base64.decode(base64String, Base64.DEFAULT);//解码Base64字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bytes == null) {
            // Null means the Base64 decode failed; decodeByteArray may still return null if the
            // bytes are not an image.
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
