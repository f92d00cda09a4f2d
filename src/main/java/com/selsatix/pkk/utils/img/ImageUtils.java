package com.selsatix.pkk.utils.img;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;

import com.selsatix.pkk.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class ImageUtils {

	/**
	 * Indices into the [width, height] arrays returned by the dimension methods.
	 */
	public static final int INDX_DIMENSION_WIDTH = 0;
	public static final int INDX_DIMENSION_HEIGHT = 1;
	public static final MediaScannerConnection.OnScanCompletedListener NO_CALLBACK = null;
	/**
	 * This MIME type is applied to every path passed for scanning.
	 */
	private static final String[] SCAN_TYPES = {"image/jpeg"};
	
	/**
	 * 
	 * @param filename
	 * @return - [ width , height ], or null if the file could not be opened
	 */
	public static int[] getImageWidthAndHeight(String filename) {
		int[] tgtImgDimensions = new int[2];
		BitmapFactory.Options opts = _getBitmapFactoryOptionsForDecodingBounds();
		FileInputStream fs = null;
		
		try {
		    fs = new FileInputStream(filename);
		    BitmapFactory.decodeStream(fs, null, opts);
		    
		    tgtImgDimensions[INDX_DIMENSION_WIDTH] = opts.outWidth;
		    tgtImgDimensions[INDX_DIMENSION_HEIGHT] = opts.outHeight;
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		    // Null is returned only when the file cannot be opened; a file that opens but does not
		    // decode yields [-1, -1].
		    tgtImgDimensions = null;
		} finally {
		    FileUtils.closeQuietly(fs);
		}
		
		return tgtImgDimensions;
	}
	
	/**
	 * 
	 * @param imageInByte
	 * @return - [ width , height ]
	 */
	public static int[] getImageWidthAndHeight(byte[] imageInByte) {
		BitmapFactory.Options options = _getBitmapFactoryOptionsForDecodingBounds();
		// The array must not be null, since its length is read before decoding.
		BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length, options);
		int[] imgXY = { options.outWidth, options.outHeight };
		return imgXY;
	}
	
	public static int[] getImageWidthAndHeight(Resources rsrcs, int imgRsrcId) {
		BitmapFactory.Options options = _getBitmapFactoryOptionsForDecodingBounds();
		BitmapFactory.decodeResource(rsrcs, imgRsrcId, options);
		
		int[] imgXY = {options.outWidth, options.outHeight};
		return imgXY;
	}
	
	public static int[] getImageWidthAndHeight_FromExifData(String filePath) {
		int[] w_X_h = new int[2];
		
		try {
			ExifInterface exifReader = new ExifInterface(filePath);
		    // A missing tag gives -1, while an unreadable file leaves the array at [0, 0].
		    w_X_h[0] = exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
		    w_X_h[1] = exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
		}
		
		catch (IOException ioE) {
			ioE.printStackTrace();
		}
		
		return w_X_h;
	}
	
	public static String getPathToBitmap_ByInsertingTmpFileInCache(Bitmap bmp, Context context) {
		return FileUtils.getPathTo( _getUriForBitmap_ByInsertingTmpFileInCache(bmp, context) );
	}
	
	
	public static void saveViewAsJpeg(View v, String filePath) throws IOException {
		File file = new File(filePath);
		// An existing file is deleted first so the new JPEG fully replaces it.
		if(file.exists())
			file.delete();
		
	    // The cache must be enabled before building it, or getDrawingCache has nothing to return;
	    // it is destroyed after writing to free its bitmap.
	    v.setDrawingCacheEnabled(true);
	    v.buildDrawingCache();
	    FileUtils.saveBitmapAsJpeg(v.getDrawingCache(), filePath, 100);
	    v.destroyDrawingCache();
	}
	
	public static void indexImageInPhoneGallery(Context context, 
			String filePathOfImg) {
		// Scanning is asynchronous, so the image may not be indexed yet when this returns.
		MediaScannerConnection.scanFile( context, new String[] { filePathOfImg }, 
				        SCAN_TYPES, NO_CALLBACK);
	}
	
	/**
	 * Rotates the bitmap according to its EXIF orientation value; the original bitmap
	 * is recycled when a rotated copy is created.
	 * */
	public static Bitmap possiblyCreateRotatedBitmap(Bitmap bitmap, 
			int imgOrientation) {

	    Bitmap potentiallyRotatedBitmap = null;
	    // Orientations other than the three rotations (undefined, flips, transpose, transverse)
	    // leave the bitmap unchanged.
	    switch (imgOrientation) {
	            case ExifInterface.ORIENTATION_NORMAL:
	                break;

	            case ExifInterface.ORIENTATION_ROTATE_90:
	                potentiallyRotatedBitmap = _createRotatedBitmap(bitmap, 90);
	                break;

	            case ExifInterface.ORIENTATION_ROTATE_180:
	                potentiallyRotatedBitmap = _createRotatedBitmap(bitmap, 180);
	                break;

	            case ExifInterface.ORIENTATION_ROTATE_270:
	                potentiallyRotatedBitmap = _createRotatedBitmap(bitmap, 270);
	                break;
	    }

	    /* Set rotated image to the return object */
	    if (potentiallyRotatedBitmap != null) {
	    	// The input is recycled only when a rotated copy exists, so callers must use the
	    	// returned bitmap and never touch the one they passed in afterwards.
	    	bitmap.recycle();
	    	bitmap = potentiallyRotatedBitmap;
	    }
	    
	    return bitmap;
	}
	
	
	private static Bitmap _createRotatedBitmap(Bitmap originalBitmap, int rotationInDegrees) {

	    Matrix matrix = new Matrix();
	    matrix.postRotate(rotationInDegrees);
	    int origWidth = originalBitmap.getWidth();
	    int origHeight = originalBitmap.getHeight();
	    // For 90 and 270 degrees the result swaps dimensions, e.g. 4000x3000 becomes 3000x4000;
	    // filtering smooths the resampled pixels.
	    Bitmap bitmapInNewOrientation = Bitmap.createBitmap(originalBitmap, 0, 0,
	                                   origWidth, origHeight, matrix, true);
	    return bitmapInNewOrientation;
	}
	
	
	private static Uri _getUriForBitmap_ByInsertingTmpFileInCache(Bitmap bmp, Context context) {
		// The fixed name means every call overwrites the same tmpPhoto.jpg in the cache dir, so a
		// path returned earlier now shows the newest bitmap.
		String filename = "tmpPhoto";
		File tgtImgFileDir = copyBitmapToDirectory(bmp, 
				FileUtils.getPathToPkkCacheDir(context), filename);
		return Uri.fromFile(tgtImgFileDir);
	}
	
	
	@Deprecated
	private static boolean _saveBitmapAsJpegFile_ThatFitsContainer(Bitmap originalBitmap, 
			String targetFile, 
			int bitmapContainerWidth, 
			int bitmapContainerHeight, 
			int finalCompressionRate) throws IOException {
		/* Lets downscale to set dimensions */
		int[] newWidth_X_Height = new int[2];
		Bitmap containerSizedBitmap = 
			ImageCompressor._getDownScaledBitmap_ThatExactlyFitsTheContainer(
					originalBitmap, new int[]{ bitmapContainerWidth , bitmapContainerHeight} , 
					newWidth_X_Height);
		
		return FileUtils.saveBitmapAsJpeg(containerSizedBitmap, targetFile, finalCompressionRate);
	}
	
	
	/**
	 * Creates a downsampled bitmap from the image file, scales it to fit the given
	 * container and saves it as a JPEG at destFile.
	 * 
	 * @param imgFilePath - path where the image file is located
	 * @param destFile - path of the JPEG file to write
	 * @param tgtWidth - container width
	 * @param tgtHeight - container height
	 * @param compressionRate - JPEG quality
	 * @param adjustForRotation - `true` to rotate the bitmap by its EXIF orientation, otherwise
	 * 							the EXIF orientation data is copied to destFile
	 * @return - `true` if the file was saved (and orientation data copied when needed)
	 * @throws IOException
	 * */
	@Deprecated
	public static boolean createOptimizedBitmap(String imgFilePath, 
							String destFile, 
							final int tgtWidth, 
							final int tgtHeight, 
							int compressionRate, 
							boolean adjustForRotation)
	throws IOException {
		
		Bitmap mainBitmap = createDownSampledBitmap_AdjustedForRotation(imgFilePath, 
						new int[] {tgtWidth, tgtHeight}, adjustForRotation);
		if (mainBitmap == null)
			return false;
		
		boolean successfulSaveOfBitmap = _saveBitmapAsJpegFile_ThatFitsContainer(mainBitmap, destFile, 
				tgtWidth, tgtHeight, compressionRate);
		mainBitmap.recycle();
		
		// Short-circuit order matters: the EXIF copy runs only after a successful save, and is
		// skipped when the pixels were already rotated, because keeping the orientation tag as
		// well would make viewers rotate the image a second time.
		boolean bmpFileIsCreatedAndEverythingSuccessful = 
						(successfulSaveOfBitmap && (adjustForRotation 
						|| ExifUtils.copyExifOrientationDataFrom(imgFilePath, destFile)));
		
		return bmpFileIsCreatedAndEverythingSuccessful;
	}
	
	/**
	 * Writes the bitmap as a JPEG named tgtFileName + ".jpg" into tgtDir, replacing any
	 * existing file. Write errors are only logged.
	 *  
	 * @param bitmapToBeCopied
	 * @param tgtDir
	 * @param tgtFileName
	 * @return - the target file
	 */
	@Deprecated
	public static File copyBitmapToDirectory(Bitmap bitmapToBeCopied, 
			File tgtDir, String tgtFileName) {
		File tgtImgFile;
		ByteArrayOutputStream byteOutputStream = null;
		FileOutputStream imgOutputStream = null;

		String fileName = tgtFileName;
		File capturePhotoDir = tgtDir;
		
		if(!capturePhotoDir.exists())
			capturePhotoDir.mkdirs();
        
		tgtImgFile = new File(capturePhotoDir, fileName + ".jpg");
	    byteOutputStream = new ByteArrayOutputStream();
		
		if(tgtImgFile.exists())
			tgtImgFile.delete();
		
		try {
			/* Compress before copying */
			bitmapToBeCopied.compress(Bitmap.CompressFormat.JPEG, 
					100, byteOutputStream);
			
			// The whole JPEG is encoded in memory before the file is opened, so a failed encode
			// never creates a partial file.
			byte[] byteArray = byteOutputStream.toByteArray();
			imgOutputStream = new FileOutputStream(tgtImgFile);
			try {
				imgOutputStream.write(byteArray);
			} catch (IOException e) {
				Timber.e("Error while trying to copy bitmap to directory");
			}
            
		} catch (IOException e) {
            Timber.e("Error while trying to copy bitmap to directory");

		} finally { /* Close Stream(s) Quietly */
			FileUtils.closeQuietly(byteOutputStream);
			FileUtils.closeQuietly(imgOutputStream);
		}

		return tgtImgFile;
	}
	

	/**
	 * @param filePathToImg 
	 * @param tgtWidth_X_Height - [ width, height ] : desired dimensions for the bitmap
	 * @param adjustForRotation - `true` to rotate the bitmap by its EXIF orientation
	 * @return - the downsampled bitmap, or null if it could not be created
	 */
	@Deprecated
	public static Bitmap createDownSampledBitmap_AdjustedForRotation(String filePathToImg, 
			final int[] tgtWidth_X_Height, 
			boolean adjustForRotation) {
		Bitmap scaledBitmap = null;
		
		// Rotation is attempted only when the first-pass decode produced a bitmap; either failure
		// is logged and null is returned.
		if( ( scaledBitmap = ImageCompressor._createFirstPassDownSampledBitmap(filePathToImg, 
				tgtWidth_X_Height))
				== null)
			Timber.e("scaledBitmap is null after attempting to be created from file at: %s", 
					filePathToImg);
		else if( adjustForRotation && 
				(scaledBitmap = 
					possiblyCreateRotatedBitmap(scaledBitmap,  
						ExifUtils.getOrientation_FromExifData(filePathToImg)))
					== null)
			Timber.d("scaledBitmap is null after rotatation");
		return scaledBitmap;
	}
	
	
	/* === Private Methods === */
	
	private static BitmapFactory.Options _getBitmapFactoryOptionsForDecodingBounds() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding returns no bitmap and allocates no pixels; only outWidth and
		// outHeight are filled, and both are -1 when the data cannot be decoded.
		options.inJustDecodeBounds = true;
		return options;
	}
	
}
