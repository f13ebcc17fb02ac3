/*
 * Downloads gift video files into an "mp4_gift" folder under the app's external files directory,
 * and reads text bodies from URLs. init must run first to set videoFile. saveVideoToFile then
 * downloads on one background thread: for each URL whose derived file name is absent, it opens the
 * redirected URL and hands the stream through copyStreamToFile to writeOs. writeOs writes the file
 * and records its path in videoFilepath. File names come from the URL with every slash removed,
 * and the exists check and the writer use the same rule.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.utils.http.BackendHost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDownloader {
    /**
     * Reused by downloadFiles as its read-loop variable, so the field is shared across calls.
     */
    String line = null;
    StringBuffer strBuffer = new StringBuffer();
    BufferedReader bufferReader = null;
    /**
     * Target folder set by init; null until init succeeds.
     */
    public File videoFile;
    public List<File> videoFilelist = new ArrayList<>();
    /**
     * Last file found or fully written by writeOs; each call overwrites it, and the download
     * thread writes it.
     */
    public File videoFilepath;

    /**
     * Returns without writing if init has not set the folder.
     */
    private void writeOs(InputStream in,String mp4Name) { // 输入流转为本地文件
        try{
            if (videoFile == null){
                return;
            }
            if (TextUtils.isEmpty(videoFile.getAbsolutePath())){
                return;
            }
            // For example "a/b/c.mp4" becomes "abc.mp4".
            String file_name = mp4Name.replaceAll("/", "");
            File videoFilepath2 = new File(videoFile.getAbsolutePath(),file_name);  //路径+ 文件名

            // An existing file is reused as is and its contents are not checked.
            if (videoFilepath2.exists()) {
                videoFilepath = videoFilepath2;
                Log.e("mp4礼物 : ","已经存在"+videoFilepath);
                return ;
            }else {
                Log.e("mp4礼物 : ",videoFilepath2.toString());
                // false means an existing file would be overwritten rather than appended to.
                FileOutputStream out = new FileOutputStream(videoFilepath2,false);
                try {
                    byte buf[] = new byte[2*1024]; //一次读2K
                    int tmp = 0;
                    while ((tmp=in.read(buf))!=-1) {
                        out.write(buf,0,tmp);
                    }
                    out.flush();
                } catch (IOException copyError) {
                    out.close();
                    videoFilepath2.delete();
                    throw copyError;
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        out.close();
                    } finally {
                        in.close();
                    }
                }
                // Recorded only after the full copy and flush succeed.
                videoFilepath = videoFilepath2;
                return ;
            }
        }catch (FileNotFoundException fileNotFoundError){
            Log.e("mp4礼物 : ","下载失败 "+fileNotFoundError.getMessage());
            return ;
        }catch (IOException ioError){
            Log.e("mp4礼物 : ","下载失败  线程错误");
            return ;
        }
    }

    // 读取 URL 返回的文本内容
    public String downloadFiles(String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }
        String responseContent = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferReader = null;
        try {
            InputStream inputStream = getInputStreamFromUrl(url);
            if (inputStream == null){
                return "";
            }
            bufferReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferReader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            System.out.println("读取数据异常:" + e);
            builder = null;
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (Exception ie) {
                    ie.printStackTrace();
                    builder = null;
                }
            }
        }
        if (builder != null) {
            responseContent = builder.toString();
        }
        if (!TextUtils.isEmpty(responseContent)) {
            return responseContent;
        } else {
            return "";
        }
    }

    // 通过地址链接获取输入流
    public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
        URL url = new URL(BackendHost.redirect(urlStr));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection.getResponseCode() == 200) {
            return urlConnection.getInputStream();
        } else {
            return null;
        }
    }
    /**
     * If external storage is unavailable, getExternalFilesDir returns null and the resulting
     * exception is only logged, leaving videoFile unchanged.
     */
    public void init(Context context){
        try{
            String filepath = context.getExternalFilesDir(null).getAbsolutePath();
            videoFile = new File(filepath+ File.separator + "mp4_gift");
            if (videoFile.exists()  && videoFile.isDirectory()){
                Log.e("mp4礼物 : ","文件已创建");
                return ;
            }else {
                videoFile.mkdirs();
                Log.e("mp4礼物 : ","创建文件");
                return ;
            }
        }catch (Exception e){
            Log.e("mp4礼物 : ","文件创建失败"+e.getMessage());
            return ;
        }

    }

    // 保存文件到本地
    public void saveVideoToFile(List<String> lis){
        new Thread(){
            @Override
            public void run() {
                for (int i = 0; i < lis.size(); i++) {
                    String url = lis.get(i);
                    String file_name = url.replaceAll("/", "");
                    File file1 = new File(videoFile.getAbsolutePath(),file_name);  //路径+ 文件名
                    if (!file1.exists()) {
                        try {
                            InputStream url1 = new URL(BackendHost.redirect(url)).openStream();
                            copyStreamToFile(HttpDownloader.this,url1,url);
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Static bridge to the private writeOs; it passes the original URL, from which writeOs derives
     * the file name.
     */
    static void copyStreamToFile(HttpDownloader downloader,InputStream in1,String mp4Name2) { // 输入流转为本地文件
        downloader.writeOs(in1,mp4Name2) ;
    }
    // 获取视频文件夹里面所有
    public File[] getVideoFiles(){
        File[] f = videoFile.listFiles();
        return f;
    }
}
