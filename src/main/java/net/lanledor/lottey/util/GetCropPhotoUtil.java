/*
 * Lets an activity take an image from the gallery or the camera, then either crop it to a size
 * chosen by type or compress it, leaving the result's path in protraitPath_large. imageChooseItem
 * sets the type and crop size and shows a two-item dialog; the choice starts the gallery with code
 * 99 or the camera with code 98. The activity must pass its onActivityResult arguments to
 * doRequest, which compresses at once for "photo" and "card" and otherwise starts the crop screen
 * with code 97. is_get_photo and getPhotoPath then tell the caller whether an image is ready and
 * where it is.
 */
package net.lanledor.lottey.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetCropPhotoUtil{
	
	private final static String Type_station = "station";
	private final static String Type_photo = "photo";
	private final static String Type_card = "card";
	//image size
	private int CROPX = 640;
	private int CROPY = 280;
	
	private Activity activity;
	
	private static final String TAG = "GetPhotoUtil";
	
	/**
	 * Defaults to "station", so without a call to imageChooseItem every picked or captured image
	 * goes to the crop screen.
	 */
	private String mType = Type_station;
	
	 // 提取保存裁剪图片的目录名称
    private String FILE_SAVEPATH;
    // 上传服务器图片名称 
    private String pre_image_name = "img";
    // 请求相册
    private final int REQUEST_CODE_GETIMAGE_BYCROP = 99;
    // 请求相机 
    private final int REQUEST_CODE_GETIMAGE_BYCAMERA = 98;
    // CROP 
    private final int REQUEST_CODE_GETIMAGE_BYSDCARD = 97;
    /**
     * Set only by getCameraTempFile; gallery results arrive in the returned intent's data instead.
     */
    private Uri origUri; // 原始图片
    private Uri cropUri; // 裁剪后图片
    private File protraitFile;
    private String protraitPath_large;
   
    private int get_image = 0;
    
    private UriUtil uriUtil;
    
	public GetCropPhotoUtil(Activity activity){
		this.activity = activity;
		uriUtil = new UriUtil();
		// The trailing slash lets file names be appended directly to this path.
		FILE_SAVEPATH = activity.getExternalCacheDir().getAbsolutePath() + "/";
	}
	
	
	/**
	 * 97 returns from the crop, 98 from the camera and 99 from the gallery. get_image counts
	 * finished images and is never reset; a cancelled screen counts nothing.
	 */
	public void doRequest(int requestCode, int resultCode, Intent data){
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GETIMAGE_BYSDCARD:
			// The crop screen wrote to the file chosen in getUploadTempFile, and
			// protraitPath_large already points there.
			get_image++;
			break;
		case REQUEST_CODE_GETIMAGE_BYCAMERA:
			if(mType.equals(Type_photo)||mType.equals(Type_card)){
				// The camera wrote to origUri; the path that compressImage returns replaces
				// protraitPath_large.
				String tmp_path = uriUtil.getPath(activity, origUri);
				protraitPath_large = ImageUtils.compressImage(activity, tmp_path, protraitPath_large);
				get_image++;
			}else{
				// Starting the crop gives protraitPath_large a new "crop_" path, replacing the
				// camera file's path.
				startActionCrop(origUri);// 拍照后裁剪
			}
			break;
		case REQUEST_CODE_GETIMAGE_BYCROP:
            // A gallery result without data does nothing and counts no image.
            if (data != null){
            	if(mType.equals(Type_photo)||mType.equals(Type_card)){
            		 String tmp_path = uriUtil.getPath(activity, data.getData());
            		 protraitPath_large = ImageUtils.compressImage(activity, tmp_path, protraitPath_large);
            		 get_image++;
            	}else{
            		startActionCrop(data.getData());// 选图后裁剪
            	}
            }
            break;
		default:
			break;
		}
		
	}

	public String getPhotoPath(){
		return protraitPath_large;
	}

	
    public boolean is_get_photo(int requestcode) {
		
		// True after a crop result (code 97) once any image was counted, or in "photo"/"card" mode
		// for any code; e.g. one camera shot in "photo" mode makes get_image 1, so
		// is_get_photo(98) is true, while in "station" mode is_get_photo(98) is false.
		if((get_image>=1&&requestcode == REQUEST_CODE_GETIMAGE_BYSDCARD)||(get_image>=1&&(mType.equals(Type_photo)||mType.equals(Type_card)))){
			return true;
		}else{
			return false;
		}
		
	}
    
    public void imageChooseItem(String type,String title,CharSequence[] items) {  
		AlertDialog imageDialog = new AlertDialog.Builder(activity).setTitle(title)  
		.setItems(items, new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int item) {  
			// Item 0 opens the gallery and item 1 the camera; any other index does nothing.
			if(item == 0){
				startImagePick();
			}else if(item == 1){  
		        startActionCamera();   
			}  
		}  
		}).create();
        // Type and crop size are set before show, so they already apply when the user picks an
        // item.
        mType = type;
        // Station crops to 640x280, card to 640x400 and photo to 640x640; an unknown type keeps
        // the previous size.
        if(Type_station.equals(type)){
        	CROPX = 640;
        	CROPY = 280;
        }else if(Type_card.equals(type)){
        	CROPX = 640;
        	CROPY = 400;
        }else if(Type_photo.equals(type)){
        	CROPX = 640;
        	CROPY = 640;
        }
        imageDialog.show();  
	} 
    
    /**
     * 裁剪图片
     * 
     * @param data
     *            原始图片
     */
    public void startActionCrop(Uri data) {
    	Log.d(TAG, "startActionCrop(Uri data)");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // The output URI is null when external storage is not mounted.
        intent.putExtra("output", getUploadTempFile(data));
        intent.putExtra("crop", "true");// 开启裁剪
     // 裁剪框比例
        intent.putExtra("aspectX", CROPX);
        intent.putExtra("aspectY", CROPY);
        // 输出图片大小
        intent.putExtra("outputX", CROPX);
        intent.putExtra("outputY", CROPY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Code 97 makes doRequest count the result as a finished image without further processing.
        activity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
    }


    /**
     * 选择图片裁剪
     */
    public void startImagePick() {
    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    	intent.addCategory(Intent.CATEGORY_OPENABLE);
    	intent.setType("image/*");
    	activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYCROP);
    }

    /**
     * 用当前时间给取得的图片命名
     * 
     */
    private Uri getCameraTempFile() {
    	Uri cropUri = null;
    	String storageState = Environment.getExternalStorageState();
    	if (storageState.equals(Environment.MEDIA_MOUNTED)) {
    	File savedir = new File(FILE_SAVEPATH);
    	if (!savedir.exists()) {
    	savedir.mkdirs();
    	}
    	} else {
    	return null;
    	}
    	// The name has second resolution, so two captures within the same second share one file
    	// name.
    	String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    	String cropFileName = "camera_" + timeStamp + ".jpg";

    	protraitPath_large = FILE_SAVEPATH + "large_" + cropFileName;

    	protraitFile = new File(protraitPath_large);
    	cropUri = Uri.fromFile(protraitFile);
    	this.cropUri = cropUri;
    	// doRequest reads origUri in its camera case to find the captured file.
    	origUri = cropUri;
	return cropUri;
    }

    /**
     * 拍照获取图片
     * 
     */
    private void startActionCamera() {
    	// Without the camera permission it only requests it with code 1 and starts nothing, so the
    	// user must pick the camera again after granting.
    	if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
    		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
    	}else{
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
	    	activity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
    	}
    }


    /**
     * 裁剪后图片的绝对路径
     * 
     * @param data
     */
    private Uri getUploadTempFile(Uri data) {
    	Uri cropUri = null;
    	String storageState = Environment.getExternalStorageState();
    	if (storageState.equals(Environment.MEDIA_MOUNTED)) {
    	File savedir = new File(FILE_SAVEPATH);
    	if (!savedir.exists()) {
    	savedir.mkdirs();
    	}
    	} else {
    	Toast.makeText(activity, "无法保存图片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
    	return null;
    	}
    	String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

    	// The extension comes from the source image's path, trying a second lookup when the first
    	// finds none.
    	String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

    	if (TextUtils.isEmpty(thePath)) {
    	thePath = ImageUtils.getAbsoluteImagePath(activity, data);
    	}
    	String ext = getFileFormat(thePath);
    	// A source without a readable extension gives a ".jpg" crop file.
    	ext = TextUtils.isEmpty(ext)?"jpg":ext;
    	String cropFileName = "crop_" + timeStamp + "." + ext;
    	protraitPath_large = FILE_SAVEPATH + "large_" + cropFileName;

    	protraitFile = new File(protraitPath_large);
    	cropUri = Uri.fromFile(protraitFile);
    	this.cropUri = cropUri;
	return cropUri;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileFormat(String fileName) {
    	// Returns the text after the last dot if that dot follows the last slash: "/a/b.png" gives
    	// "png", while "/a.b/c" gives "" because its dot (index 2) comes before its last slash
    	// (index 4). Null or shorter than two characters gives "".
    	if (fileName == null || fileName.length() < 2) {
    	return "";
    	}
    	int point = fileName.lastIndexOf( '.' );
    	return point > fileName.lastIndexOf( '/' ) ? fileName.substring( point + 1 ) : "";
    }
	

}
