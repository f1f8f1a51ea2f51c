/*
 * Bitmap helpers for shaping, decoding, converting and saving images. Each method stands alone,
 * taking a Bitmap, Drawable, file path or stream and returning a new object, and
 * roundCornersDrawable builds on roundCorners. Most failures are swallowed, giving null, the input
 * unchanged or false, with messages passed to Logger, whose methods do nothing.
 */
package com.meta.chat.ad;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static Bitmap roundCorners(Bitmap bitmap, int radiusPercent){
		
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
					.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			// Width is divided by 100 before multiplying, so a 250 px wide bitmap at 10 percent
			// gets a radius of 2*10 = 20 px, and a bitmap under 100 px wide gets square corners.
			final int roundPx = bitmap.getWidth() / 100 * radiusPercent;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// The rounded rectangle acts as a mask: with SRC_IN, the bitmap drawn next keeps only
			// the pixels inside it, and the corners stay transparent.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
						
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);						
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e){

		}
		
		// output stays null when createBitmap itself fails; a later failure returns the partly
		// drawn output.
		return output;
	}
	
	public static Bitmap cropSquare(Bitmap bitmap, int height, int width){
		
		// Centre crop to the shorter side: a 300x200 bitmap gives side 200, left 50, top 0.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect destRect = new Rect(0, 0, side, side);
		final int left = (bitmap.getWidth() - side)/2;
		final int top = (bitmap.getHeight() - side)/2;
		final Rect srcRect = new Rect(left, top, left + side, top + side);		
		canvas.drawBitmap(bitmap, srcRect, destRect, null);
		
		return output;		
	}

    public static Bitmap drawableToBitmap(final Drawable drawable){

        // Drawables that are not opaque keep an alpha channel; opaque ones use the smaller 16-bit
        // RGB_565 format.
        final Bitmap bmp = Bitmap.createBitmap(
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(),
            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                			                            : Bitmap.Config.RGB_565
        );
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bmp;
    }
    
    public static final Bitmap decodeScaledBitmap(String path, int targetWidth, int targetHeight) {
    	Bitmap finalBitmap = null;

    	try {
    		if (path == null) {
    			return null;
    		}

    		File file = new File(path);

    		if (file.exists()) {
    			FileInputStream fis = new FileInputStream(file);
    			BitmapFactory.Options opts = new BitmapFactory.Options();
    			// The first pass reads only the image size into opts, and no pixels are decoded.
    			opts.inJustDecodeBounds = true;
    			BitmapFactory.decodeStream(fis, null, opts);
    			fis.close();

    			int scale = 1;
    			int imageWidth = opts.outWidth;
            	int imageHeight = opts.outHeight;
    			// Large images keep the caller's target; images that fit inside it aim for twice
    			// their own size instead.
    			if (imageWidth > targetWidth || imageHeight > targetHeight) {
                	scale = 1;
                } else {//小图以图像的2倍分辨率为目标
                	targetWidth = imageWidth * 2;
                	targetHeight = imageHeight * 2;
                }
    			// Round the scale to the nearest power of two
    			while (imageWidth / scale > targetWidth * 2|| imageHeight / scale > targetHeight * 2) 
    			{
    				scale *= 2;
    			}
    			opts.inSampleSize = scale;
    			opts.inJustDecodeBounds = false;// Decode bitmap with inSampleSize set
    			// A new stream is opened because the bounds pass read and closed the first one.
    			fis = new FileInputStream(file);
    			Bitmap scaledBitmap = BitmapFactory.decodeStream(fis, null, opts);
    			fis.close();
    			if (scaledBitmap == null) {
    				return null;
    			}
				int bitWidth = scaledBitmap.getWidth();
				int bitHeight = scaledBitmap.getHeight();
				// The final factor comes from width alone and is applied to both axes, which keeps
				// the aspect ratio: 1000x750 at target width 500 gives 0.5 and 500x375, and a
				// 100x80 image with a larger target gives 2 and 200x160.
				float scaleSize = ((float) (targetWidth)) / bitWidth;
				
				Matrix matrix = new Matrix();    					    				
				matrix.postScale(scaleSize, scaleSize);
				finalBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, bitWidth,
						bitHeight, matrix, false);
    		} else {
				Logger.logMessage("scale bitmap !!!! file not exsit!!", path);
    		}
    	} catch (Exception e) {

    		Logger.logMessage("Bitmap scale exception!", e.toString());
    	}
        return finalBitmap;
    }
    
    public static BitmapDrawable roundCornersDrawable(BitmapDrawable drawable, int radiusPercent){
    	
    	try {
    		Bitmap bitmap = drawable.getBitmap();    		
    		// If anything throws, the original drawable is returned unchanged.
    		drawable = new BitmapDrawable(roundCorners(bitmap, radiusPercent));    		
    		
		} catch (Exception e) {
		}
    	return drawable;    	
    }
    
    public static InputStream bitmapToStream(Bitmap bitmap){
    	
    	ByteArrayOutputStream output = new ByteArrayOutputStream();	    	
		bitmap.compress(CompressFormat.JPEG, 100, output);
	 
		return new ByteArrayInputStream(output.toByteArray());
    }
    
    public static boolean saveJpeg(Bitmap bm, String picPath) 
    {
		if (bm == null || picPath == null)
			return false;
		
	    FileOutputStream stream = null;
		try {
			// false overwrites any existing file instead of appending to it.
			stream = new FileOutputStream(picPath,false);					
			bm.compress(CompressFormat.JPEG, 70, stream);			
		} catch (FileNotFoundException e) {
			Logger.logMessage("save a picture file failed :", e.getMessage());
			// Only a null argument or a file that cannot be opened yields false; once the stream
			// is open, the method returns true.
			return false;
		} finally {
			if (stream != null)
			{
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return true;		
    }
    
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        // Reads up to 4 KB per call until read returns -1 at end of stream.
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        bos.close();
        // The caller's stream is closed here, so it cannot be used after this call.
        in.close();
        return bos.toByteArray();
    }
    
    public static byte[] bitmapToPngBytes(Bitmap bitmap){
    	
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();	    	
		// PNG is lossless, so the quality value has no effect on the bytes.
		bitmap.compress(CompressFormat.PNG, 100, stream);
		
		return stream.toByteArray();
    }

}
