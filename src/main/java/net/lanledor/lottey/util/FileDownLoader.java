/*
 * Downloads a URL into a "_tmp" file on a pool of three worker threads, renames it over the
 * target, and reports the outcome to registered listeners on the main thread. The map holds the
 * paths in progress, keyed by parentPath+fileName: downLoad adds the key, the main-thread handler
 * removes it when the worker's message arrives, and getFileStatus checks it before looking at the
 * disk. Callers share one instance from getInstance; finish shuts the pool down and clears the
 * instance, so the next getInstance builds a new one.
 */
package net.lanledor.lottey.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lanledor.lottey.api.http.HttpConnect;

public class FileDownLoader {
	public static final String TAG = "FileDownLoader";
	public final static int Not_exist = 1;
	public final static int Exsist = 2;
	public final static int Downloading = 3;  
	
	private static FileDownLoader instance;
	
	/**
	 * At most three downloads run at once; further tasks wait in the pool's queue.
	 */
	private ExecutorService exu = Executors.newFixedThreadPool(3);
	private static Object lock = FileDownLoader.class ;
	
	private static final int RESULT_CODE_OK = 1;
	private static final int RESULT_CODE_FAILUR = -1;
	
	/**
	 * Every value stored is Downloading, so only the presence of a key matters.
	 */
	public HashMap<String, Integer> map = new HashMap<String, Integer>();
	
	private ArrayList<DownLoadListener> dl_array = new ArrayList<DownLoadListener>();
	
	public static FileDownLoader getInstance(){
		synchronized (lock) {
			if(instance==null)
				instance = new FileDownLoader(); 
			
			return instance;
		}
	}
	
	private FileDownLoader (){
		
	}
	
	/**
	 * An in-progress key wins over the disk, so an older copy of the target still reports
	 * Downloading while a new download runs.
	 */
	public int getFileStatus(String fileName,String parentPath){
		
		int status ;
		//下载中
		if(map.containsKey(parentPath+fileName)){
			status = Downloading;
		}else{
			File newfile = new File(parentPath + fileName);
			//文件存在
			if(newfile.exists()){
				status = Exsist;
			}else{
				//文件不存在
				status = Not_exist;
			}
		}
		
		return status;
	}
	
	public void addDownLoadListener(DownLoadListener dl){
		
		if(dl!=null){
			dl_array.add(dl);
		}
		
	}
	
	public void removeDownLoadListener(DownLoadListener dl){
		
		if(dl!=null){
			dl_array.remove(dl);
		}
	}
	
	/**
	 * The old instance's pool stops taking tasks after shutdown, while getInstance hands out a
	 * fresh instance with its own pool.
	 */
	public void finish(){
		exu.shutdown();
		instance = null;
	}
	
	public void downLoad(final Context context,final String url,final String fileName,final String parentPath){
		
		// The path is marked before the task is queued, so getFileStatus reports Downloading at
		// once.
		map.put(parentPath+fileName, Downloading);
		
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				
				// Stays false if the download fails, throws, or the rename fails, so each of those
				// ends in a failure message.
				boolean rename_ok = false;
				
				try {
					boolean down_ok = HttpConnect.donwLoadFile(context,fileName+"_tmp",url,parentPath);
					if(down_ok){
						File file = new File(parentPath+fileName+"_tmp");
						File newfile = new File(parentPath + fileName);
						// The old target is removed first so the rename does not land on an
						// existing file.
						if(newfile.exists())newfile.delete();
						rename_ok = file.renameTo(newfile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The result goes through the main-looper handler, so listeners run on the main
				// thread and the map key is removed there.
				Message msg = new Message();
				msg.obj = parentPath+fileName;
				if(rename_ok)
					msg.what = RESULT_CODE_OK;
				else
					msg.what = RESULT_CODE_FAILUR;
					
				handler.sendMessage(msg);
			}
			
		};
		exu.execute(run);
		
	}
	
	private Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String filePath = (String)msg.obj;
			
			// Both outcomes clear the in-progress key before notifying, so a listener that calls
			// getFileStatus sees Exsist or Not_exist rather than Downloading.
			switch (msg.what) {
				case RESULT_CODE_OK :
					
					map.remove(filePath);
					for(DownLoadListener dlistner : dl_array){
						dlistner.onFileDownLoadResult(filePath, true);
					}
					
					break;
					
				case RESULT_CODE_FAILUR :
					
					map.remove(filePath);
					for(DownLoadListener dlistner : dl_array){
						dlistner.onFileDownLoadResult(filePath, false);
					}
					
					break;
					
				default :
					break;
			}
				
		}
		
	};
	
	
	public interface DownLoadListener{
		void onFileDownLoadResult(String path,boolean bool);
	}
	
}
