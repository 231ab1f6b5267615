/*
 * Downloads a file over HttpURLConnection on its own thread and reports through a CallBack. run
 * checks that external storage is mounted and the URL is non-empty, follows one 302 redirect, and
 * writes the body under SDCardUtils.getDownFilePath with an .apk name. Progress and success are
 * posted to the main thread through a main-looper Handler. onStart and onError are called directly
 * on this thread. setCancelDownload may be called from another thread; the flag is checked after
 * each chunk is written.
 */
package com.example.ecsywy.okhttp;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.ecsywy.utils.SDCardUtils;
import com.example.ecsywy.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread
{
    private CallBack callBack;
    private Handler handler;
    private String url;
    /**
     * Volatile so a cancel from another thread is seen by the read loop; a cancel stops after the
     * current chunk and triggers neither a success nor an error callback.
     */
    private volatile boolean cancelDownload = false;
    private Context mContext;

    public DownloadThread(Context context,String url, CallBack callBack)
    {
        this.mContext = context;
        this.callBack = callBack;
        this.url = url;
        // Bound to the main looper, so the posted progress and success callbacks run on the UI
        // thread wherever the thread was created.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setCancelDownload(boolean cancelDownload)
    {
        this.cancelDownload = cancelDownload;
    }

    /**
     * 通过下载地址获得下载的文件
     * 
     * @param url
     * @return
     */
    private File getFile(String url)
    {
     
        File files= new File(SDCardUtils.getDownFilePath(mContext),getFilePath(url));
        return files;
    }
    

    /**
     * 通过下载的网址获得文件名
     * 
     * @param url
     * @return
     */
    private String getFilePath(String url)
    {
        String fileName = "";
        if (!StringUtils.isEmpty(url))
        {
            // Takes the last path segment including its slash, which the File constructor joins
            // under the download directory; for example, a URL ending in /app/v2.apk gives
            // /v2.apk.
            fileName = url.substring(url.lastIndexOf("/"), url.length());
        }

        // A segment not ending in .apk, such as one from a query-style URL, is replaced by the
        // current time in milliseconds plus .apk.
        if (StringUtils.isEmpty(fileName) || !fileName.endsWith(".apk"))
        {
            fileName = System.currentTimeMillis() + ".apk";
        }
        return   fileName;
       
    }

    /**
     * 利用URL获得HttpURLConnection
     * @param url
     * @return
     * @throws IOException
     */
    private HttpURLConnection getConnectionByUrl(String url) throws  IOException{
        //获得path
        String path = url;
        //獲得url對象
        URL downloadURL = new URL(path);
        //获得httpurlconnection
        HttpURLConnection conn = (HttpURLConnection) downloadURL.openConnection();

        //設置連接超時時間
        conn.setConnectTimeout(5000);
        //設置请求的方式
        conn.setRequestMethod("GET");
        //设置接受的类型
        conn.setRequestProperty(
                "Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
        //设置接受的语言
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Accept-Connection","identity");
        conn.setRequestProperty(
                "User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        //设置长连接
        conn.setRequestProperty("Connection", "Keep-Alive");

        return conn;
    }
    @Override
    public void run()
    {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {

            //首先判断当前sd 卡是否存在并且挂载上
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                if (callBack != null)
                {
                    callBack.onError(new Exception("未找到SD卡"));
                }
                return;
            }

            if(TextUtils.isEmpty(url))
            {
                if (callBack != null)
                {
                    callBack.onError(new Exception("下载地址无效"));
                }
                return;
            }

            conn = getConnectionByUrl(url);
            // Only one 302 is handled here, by reopening with the Location header; the url field
            // is overwritten, so the saved file is named from the redirected URL.
            if(conn.getResponseCode()==302){
                //这里是重定向的url
                url = conn.getHeaderField("Location");
                conn =  getConnectionByUrl(url);
            }


            inputStream = conn.getInputStream();

            if (inputStream != null)
            {
                if (callBack != null)
                {
                    callBack.onStart();
                }

                // An existing file with the same name is deleted so the download starts from an
                // empty file.
                final File tempFile = getFile(url);

                if (tempFile.exists())
                {
                    tempFile.delete();
                }

                fileOutputStream = new FileOutputStream(tempFile);
                //获取到文件流的大小
                final long length = conn.getContentLength();
                {
                    int numread; // 读出的数据长度
                    byte[] buf = new byte[2 * 1024];// 缓冲区
                    int downloadCount = 0;//记录已下载进度
                    int count = 0;// 已经下载的文件大小
                    //把inputstream里面的数据读到buf里，然后将buf里的数据写到outputstream中，取消下载时停止
                    do
                    {
                        // read returns the number of bytes in this chunk, or -1 at end of stream,
                        // which the check below handles.
                        numread = inputStream.read(buf);
                        count += numread;// 已经下载的文件大小
                        // Percentage of the Content-Length read so far; for example, 51200 of
                        // 102400 bytes gives 50.
                        final int progress = (int) (((float) count / length) * 100);
                        
                        // 下载进度超过5%
                        if (downloadCount == 0 || progress - 5 > downloadCount)
                        {
                            // Throttles progress reports. The first read always posts; after that,
                            // a post happens only when progress exceeds the threshold by more than
                            // 5, and each post raises the threshold by 5. For example, with the
                            // threshold at 5, progress 11 posts and the threshold becomes 10,
                            // while 15 does not post.
                            downloadCount += 5;
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (callBack != null)
                                    {
                                        callBack.onProgress(progress);
                                    }
                                }
                            });
                        }

                        // At end of stream, success is posted with the file's absolute path and
                        // its size as read when the posted task runs; the loop then exits before
                        // writing.
                        if (numread <= 0)
                        {
                            //下载完成
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (callBack != null)
                                    {
                                        callBack.onSucess(tempFile.getAbsolutePath(),tempFile.length());
                                    }
                                }

                            });
                            break;
                        }
                        //写入文件
                        fileOutputStream.write(buf, 0, numread);
                    } while (!cancelDownload);

                    fileOutputStream.close();// 关闭写入流
                    fileOutputStream.flush();

                }
                inputStream.close();
            }else{
                if (callBack != null)
                {
                    callBack.onError(new Exception("下载失败，服务器无响应"));
                }
            }
            conn.disconnect();
        }
        catch (MalformedURLException e)
        {
            // Errors are reported directly on this worker thread, unlike progress and success,
            // which go through the main-looper handler.
            if (callBack != null)
            {
                callBack.onError(e);
            }
        }
        catch (IOException e)
        {
            if (callBack != null)
            {
                callBack.onError(e);
            }
        }
        finally
        {
            // Runs on every exit path, including the early returns and exceptions; closeQuietly
            // skips null and ignores IOException, so streams never opened or already closed in the
            // try are handled.
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                // 忽略关闭时的异常
            }
        }
    }
}
