/*
 * Takes a photo with the camera app, has the system crop app cut it to a 350x350 square, and
 * stores the result as the puzzle image for a level. onCreate starts the capture with request code
 * 0. onActivityResult handles code 0 by decoding the photo, inserting it into the media store and
 * launching the crop with code 1. It then handles code 1 by saving the cropped bitmap over the
 * external file and copying it into app-private storage. The fields level, fileName and prefs are
 * set in onCreate and read by the result handler, so that handler relies on onCreate having run
 * first.
 */
package com.fendarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraActivity extends Activity {

	/**
	 * Level from the "game_level" extra, default 1, which picks the file name; level 3 gives
	 * puzzlegame_3.jpg.
	 */
	private int level;
	private String fileName;
	/**
	 * Default shared preferences; the "IsCamera" flag decides whether one private file or all
	 * three are written.
	 */
	private SharedPreferences prefs ;
	/**
	 * Copies file into app-private storage under toFile. Any exception ends the copy, and then
	 * false is returned.
	 */
	private boolean copyFile(File  file, String toFile)
	{
	        try 
	        {
	                int length; 
	                InputStream is = new FileInputStream(file);
	                // MODE_PRIVATE creates the named file in the app's own files directory, or
	                // replaces it if it already exists.
	                FileOutputStream os = openFileOutput(toFile, Context.MODE_PRIVATE);
	                byte[] data = new byte[2048];
	                // read returns -1 at end of stream, which ends the loop. Each write uses only
	                // the length actually read, so a short last chunk adds no stale bytes from the
	                // buffer.
	                while((length = is.read(data)) > 0)
	                        os.write(data, 0, length);
	                
	                os.flush();
	                os.close();
	                is.close();
	                return true;
	        } 
	        catch (Exception ex) 
	        {
	                return false;
	        }
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
			// A cancelled capture or crop closes this screen without touching any saved image.
			if (resultCode != RESULT_OK)
				finish();
			else
			{
                        // Same external path as in onCreate, so both result steps reach the file
                        // the camera wrote.
                        File file = new File(Environment.getExternalStorageDirectory(), fileName); 
                     
                        switch (requestCode) 
                        {          
                                case 0:
                                {
                                	// photoUri is set only when decoding and inserting both
                                	// succeed.
                                	Uri photoUri = null;
                                	Bitmap photo = null;
                                	
                                	try
                                	{
                                                // decode the captured photo at half size
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inSampleSize = 2;
                                                photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                                // insertImage adds the bitmap to the media store
                                                // under the title fileName and returns a content URL
                                                // as a string; the crop app is given that URI, not
                                                // the file path.
                                                String url = MediaStore.Images.Media.insertImage(getContentResolver(), photo, fileName, null);
                                                photoUri =  Uri.parse(url);
                                                photo.recycle();
                                	}
                                	catch (Exception ee)
                                	{
                                		ee.printStackTrace();
                                	}
                                	finally
                                	{
                                		if (photo != null)
                                			photo.recycle();
                                	}

                                        // Aspect 5:5 asks for a square, output is 350x350, and
                                        // return-data asks for the cropped bitmap in the result
                                        // extras under "data", which case 1 reads. Request code 1
                                        // routes that result to case 1.
                                        Intent intent = new Intent("com.android.camera.action.CROP");
                                        intent.setDataAndType(photoUri, "image/*");
                                        //Process the image
                                        intent.putExtra("crop", "true");
                                        intent.putExtra("aspectX", 5);
                                        intent.putExtra("aspectY", 5);
                                        intent.putExtra("outputX", 350);
                                        intent.putExtra("outputY", 350);
                                        intent.putExtra("return-data", true);
                                        startActivityForResult(intent, 1);
                                }
                                break;
                                case 1:
                                        // Get the returned data
                                        Bundle extras = data.getExtras();            
                                        if (extras != null) {
                                                // Get the cropped bitmap
                                                Bitmap thePic = extras.getParcelable("data");
                                                try
                                                {
                                                	// Overwrites the camera's external file with the
                                                	// crop as JPEG at quality 80. When extras are null
                                                	// this is skipped, and the uncropped photo is what
                                                	// gets copied below.
                                                	FileOutputStream out = new FileOutputStream(file);
                                                	thePic.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                                	out.flush();
                                                	out.close();
                                                }
                                                catch (FileNotFoundException ex)
                                                {
                                                	ex.printStackTrace();
                                                }
                                                catch(IOException ioex)
                                                {
                                                	ioex.printStackTrace();
                                                }
                                        }
                                        
                                        boolean copied;
                                        // With the flag set, only the current level's private file
                                        // is replaced. The single & evaluates all three copies
                                        // even if one fails, and copied is true only when all
                                        // three succeed.
                                        if (prefs.getBoolean("IsCamera", false))
                                        {
                                        	copied = copyFile(file,fileName);
                                        }
                                        else
                                        {
                                        	copied = copyFile(file,"puzzlegame_1.jpg")
                                        			& copyFile(file, "puzzlegame_2.jpg")
                                        			& copyFile(file, "puzzlegame_3.jpg");
                                        }
                                        // The flag is set once the copies succeed, so the three-file
                                        // copy happens once. The external file is then deleted,
                                        // leaving only the private copies; after a failed copy both
                                        // stay as they were.
                                        if (copied)
                                        {
                                        	prefs.edit().putBoolean("IsCamera", true).commit();
                                        	file.delete();
                                        }
                                        // Closes the screen whether or not the save and copies
                                        // worked.
                                        this.finish();
                                                        
                                break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		level = this.getIntent().getIntExtra("game_level", 1);
		fileName = "puzzlegame_" + String.valueOf(level)+".jpg";
		setContentView(R.layout.camera_screen);
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		
		// A screen recreated while the camera app is open keeps its photo and waits for the result.
		if (bundle != null)
			return;
		// Removing an old file first means a file found later at this path was written by this
		// capture.
		if (file.exists())
		{
			file.delete();
		}
		
		// IMAGE_CAPTURE with EXTRA_OUTPUT makes the camera write the full image to that file.
		// Request code 0 sends its result to case 0 of onActivityResult.
		Intent i = new Intent(        
				"android.media.action.IMAGE_CAPTURE");        
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));       
				i.putExtra("android.intent.extra.videoQuality", 0);        
				startActivityForResult(i, 0);	
	}
	
	
}
