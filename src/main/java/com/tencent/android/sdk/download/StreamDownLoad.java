/*
 * Queues URLs and downloads them one at a time on a single low-priority background thread, passing
 * each result or error to one listener. addDownload appends to the shared vector objArr, starts a
 * worker if none is alive and notifies it. run waits on this object's monitor while the queue is
 * empty, fetches the head item's bytes through Http.openFileHttpByte with the stored user agent,
 * reports the result, then removes the head. stop sets a flag and wakes the worker so its loop
 * ends.
 */
package com.tencent.android.sdk.download;

import com.tencent.android.sdk.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

public class StreamDownLoad implements Runnable{
    ByteArrayOutputStream buff;
    private StreamDownLoadListener dListener;
    String userAgent = null;
    
    //http读取缓存4k
    int dataBlockLength = 4096; 
    //待下载的列表
    Vector<DownLoadItem> objArr = new Vector<DownLoadItem>();
    
    //获取下载文件需要的参数
    public class DownLoadItem{
        public String filesURL = "";
        public Object listenObject = null;
        
        public DownLoadItem(String fileUrl, Object obj){
            filesURL = fileUrl;
            listenObject = obj;
        }
    } 
    
    private Thread thread;
    boolean bStop = false;
    
    /**
     * Null or empty URLs are ignored. A URL already queued is not added twice, and this includes
     * the one being downloaded, because it stays at the head until it is reported.
     */
    public synchronized void addDownload(String strUrl, Object listenObj){
        if (strUrl == null || strUrl.length() == 0) return;
        //check is null
        
        if (objArr == null) objArr = new Vector<DownLoadItem>();
        
        //check is repeat url.
        for(int i = 0; i < objArr.size(); i++){
            DownLoadItem downItem = objArr.elementAt(i);
            
            if (downItem.filesURL.equals(strUrl)) return;
        }        
        
        DownLoadItem newItem = new DownLoadItem(strUrl, listenObj);
        
        objArr.add(newItem);
        
        // A new worker is started only when none exists or the previous one has exited. Otherwise
        // the running worker is woken by the notify below.
        if (thread == null || thread.isAlive() == false){
            if(thread != null){
                thread.interrupt();
                thread = null;
            }
            
            thread = new Thread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
        
        // notify needs the monitor, which this synchronized method holds. It wakes a worker
        // blocked in wait() inside run.
        this.notify();
    }
    
    /**
	 * 设置User-Agent
	 */
    void setUA(String ua){
    	userAgent = ua;
    }
    
    /*
     * 停止线程 
     */
    public synchronized void stop()
    {
        // Setting the flag under the lock and then notifying lets a worker waiting on an empty
        // queue leave both its wait loop and its outer loop.
        bStop = true;
        this.notify();
    }
    
    @Override
	public void run() {
    	
    	while(bStop == false){
    		long startTime = System.currentTimeMillis();
    		
    		int iRespCode = 0;
            HttpURLConnection http = null;
            int iInput = 0;
            InputStream input = null;
            String downloadURL = "";
            long fileLength = 0;
            
            synchronized (this) {
                //check is download 
                while(objArr.size() <= 0 && bStop == false)
                {
                    Logger.debug("DOWNLOAD", "--StreamDownLoad-- length less than 0 wait");
                    try {
                        wait();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            
            // The queue can be empty here only after stop was requested, and the worker thread
            // then ends.
            if (objArr.size() <= 0) break;
            
    		DownLoadItem downItem = objArr.get(0);
    		try {	            
	            if (downItem == null)
	            {
	            	Logger.debug("DOWNLOAD", "--StreamDownLoad--(downItem is null)--, go to next");
	                //remove;
	    	        if (objArr.isEmpty() == false) objArr.remove(0);
	                continue;
	            }
	            
	            downloadURL = downItem.filesURL;
	            
	            Logger.debug("DOWNLOAD", "--StreamDownLoad-- start to downUrl = " + downloadURL);
	              
	            //for call back listener.
	            if (dListener != null){
	            	// The listener gets the downloaded bytes together with the item, so it can use
	            	// listenObject to route the result. Without a listener the item is still
	            	// removed.
	            	dListener.downloadFinnish(Http.openFileHttpByte(downloadURL, userAgent), downItem);
	            }
	            
	            //remove;	        
	            if (objArr.isEmpty() == false) objArr.remove(0);
	        }
	        catch (Throwable e) {	        	
	            // Any Throwable, including one thrown from the listener callback, drops the head
	            // item so the next URL is tried instead of this one again. The error text goes to
	            // downloadError.
	            Logger.error("DOWNLOAD", "Error: StreamDownLoad error!!!", e);  
	            //remove;
	            if (objArr.isEmpty() == false) objArr.remove(0);
	            	            
	            if (dListener != null){
	            	dListener.downloadError(e.toString(), downItem);
	            }	            
	        }
	        finally{
	            if (iInput != 0)
	            {
	                try{input.close();
	                }catch(Exception e){}
	            }
	            
	            if (iRespCode != 0 ){
	            	http.disconnect();	            	
	            }
	            
	            // fileLength counts bytes, so dividing by 1024 gives whole kilobytes, e.g. 5000
	            // gives 4k.
	            Logger.debug("DOWNLOAD", "--StreamDownLoad-- total spend time : " + (System.currentTimeMillis() - startTime) + "ms file size : " + fileLength/1024 + "k download url : " + downloadURL );
	        }
    	}
    }
    
    /*	
     * 设置下载回调
     */
    public void setDownLoadListener(StreamDownLoadListener listener){
    	dListener = listener;
    }
    
    /**
     * Returns 0 when the queue vector is null. The count includes the item currently being
     * downloaded.
     */
    public int getDownloadCount(){
    	int iCount = 0;
    	if (objArr != null) iCount = objArr.size();  
    	return iCount;   
    }
    
    /**
     * 定义下载回调监听接口
     * 
     */
    public interface StreamDownLoadListener{
    	/*
    	 * 开始下载接口回调
    	 */
    	public void downloadStart(long fileLength, DownLoadItem objItem);
    	
    	/*
         * 更新下载进度接口回调
         */
    	public void downloadUpdate(long downloadLength, long fileLength, DownLoadItem objItem);
    	
    	/*
    	 * 下载完成接口回调
    	 * @para byte数组
    	 */
    	public void downloadFinnish(byte[] data, DownLoadItem objItem);
    	
    	/*
    	 * 下载出错回调
    	 * @para String 错误文字信息
    	 */
    	public void downloadError(String error, DownLoadItem objItem);
    }
}
