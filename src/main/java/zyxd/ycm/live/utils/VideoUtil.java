/*
 * Compresses a video file with VideoCompressor into <base dir>/video/<name>.mp4 and reports
 * through CallBackObj which file to use. Each compressVideo overload builds the output path,
 * deletes any old file at that path and then starts compression with a listener from
 * getCompressListener. The callback receives the compressed path on success, the source path when
 * the compressor reports failure, and "" if compress itself throws. The second overload also
 * forwards progress values to a CallbackFloat.
 */
package zyxd.ycm.live.utils;

import android.content.Context;

import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackFloat;
import com.jaltavel.baselibrary.videocompressor.VideoCompressor;

import java.io.File;

import app.media.ActivityUtils;
import app.media.Logger;

import app.home.AppConfig;

public class VideoUtil {
    /**
     * 压缩视频
     * @param context
     * @param outputCompressVideoName 输出的视频名字
     * @param videoPath 要压缩的视频原始地址
     * @param callBackObj 回调
     */
    public static void compressVideo(Context context , String outputCompressVideoName , String videoPath, CallBackObj callBackObj){
        // For example, base dir "/data/app" and name "clip" give "/data/app/video/clip.mp4" where
        // the separator is "/".
        String outputCompressVideoPath = createCacheFolder(ActivityUtils.getBaseDir(context)) + File.separator + outputCompressVideoName+".mp4";

        // Removes a leftover output with the same name before compressing, so a stale file is not
        // reported as the new result.
        deleteCacheCompressVideo(outputCompressVideoPath);

        // The size before compression is logged only while AppConfig.isLoggedIn is true.
        if (AppConfig.isLoggedIn){
            Logger.info("视频压缩前大小:"+ XFileUtil.getFileOrFilesSize(videoPath, 3));
        }
        try {
            // A null progress callback is passed, so onProgress only logs.
            VideoCompressor.compress(videoPath, outputCompressVideoPath, getCompressListener(callBackObj,outputCompressVideoPath,videoPath,null));
        } catch (Exception e) {
            e.printStackTrace();
            if (callBackObj != null) {
                // A synchronous exception yields "", unlike onFail, which returns the source path.
                callBackObj.onBack("");
            }
        }
    }

    /**创建视频压缩用的缓存文件夹**/
    private static String createCacheFolder(String baseDir){
        // The path is returned even if mkdirs failed, because errors here are only logged or
        // printed.
        String outputVideoFolderPath = baseDir + File.separator + "video";

        File folderPath = new File(outputVideoFolderPath);
        try {
            if (!folderPath.exists()){
                folderPath.mkdirs();
            }

            if (AppConfig.isLoggedIn){
                File file = new File(outputVideoFolderPath);
                if(file.exists()){
                    Logger.info("视频压缩：创建缓存压缩视频文件夹成功");
                }else {
                    Logger.info("视频压缩：创建缓存压缩视频文件夹失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputVideoFolderPath;
    }

    /**删除指定路径文件**/
    private static void deleteCacheCompressVideo(String outputCompressVideoFolderPath){
        File compressVideo = new File(outputCompressVideoFolderPath);
        try {
            // The result of delete is only logged, so a failed delete does not stop compression.
            if (compressVideo.exists()){
                boolean delete = compressVideo.delete();
                Logger.flowError("视频压缩 删除缓存："+delete);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**视频压缩**/
    public static void compressVideo(Context context , String outputCompressVideoName , String videoPath, CallBackObj callBackObj , CallbackFloat callbackFloat){
        String outputCompressVideoPath = createCacheFolder(ActivityUtils.getBaseDir(context)) + File.separator + outputCompressVideoName+".mp4";

        deleteCacheCompressVideo(outputCompressVideoPath);

        if (AppConfig.isLoggedIn){
            Logger.info("视频压缩前大小:"+ XFileUtil.getFileOrFilesSize(videoPath, 3));
        }
        try {
            VideoCompressor.compress(videoPath, outputCompressVideoPath, getCompressListener(callBackObj,outputCompressVideoPath,videoPath,callbackFloat));
        } catch (Exception e) {
            e.printStackTrace();
            if (callBackObj != null) {
                callBackObj.onBack("");
            }
        }
    }

    /**
     * The listener keeps both paths, so each outcome can hand back the matching file.
     */
    private static VideoCompressor.CompressListener getCompressListener(CallBackObj callBackObj, String outputCompressVideoPath, String videoPath, CallbackFloat callbackFloat){
        return new VideoCompressor.CompressListener() {
            @Override
            public void onStart() {
                Logger.info("视频压缩：onStart");
            }

            @Override
            public void onSuccess() {
                Logger.info("视频压缩：onSuccess");
                if (AppConfig.isLoggedIn){
                    Logger.info("视频压缩后大小:"+XFileUtil.getFileOrFilesSize(outputCompressVideoPath, 3));
                }
                if (callBackObj != null) {
                    // On success the caller gets the compressed file path.
                    callBackObj.onBack(outputCompressVideoPath);
                }
            }

            @Override
            public void onFail() {
                Logger.info("视频压缩：onFail");
                if (callBackObj != null){
                    // On failure the caller gets the original path, so it can go on with the
                    // uncompressed video.
                    callBackObj.onBack(videoPath);
                }
            }

            @Override
            public void onProgress(float percent) {
                // Progress is forwarded only when a CallbackFloat was supplied, and it is logged
                // in every case.
                if (callbackFloat!=null){
                    callbackFloat.onBack(percent);
                }
                Logger.info("视频压缩：视频压缩进度:" + percent);
            }
        };
    }
}
