package us.zoom.core.interfaces;

import android.net.Uri;

import us.zoom.core.model.ZMAsyncURLDownloadFile;

/**
 * 文件下载回调
 */
public interface IDownloadFileListener {

    /**
     * 文件下载有进度时候回调
     * @param bytesWritten 已下载的文件大小
     * @param totalSize 文件的总大小
     */
    void onDownloadProgress(ZMAsyncURLDownloadFile file, long bytesWritten, long totalSize);

    /**
     * 文件下载成功回调
     * @param fileUrl 当前下载的资源地址
     * @param filePath 文件下载后的返回结果
     */
    void onDownloadCompleted(ZMAsyncURLDownloadFile file, Uri fileUrl, String filePath);

    /**
     * 文件下载失败回调
     * @param fileUrl 当前下载的资源地址
     */
    void onDownloadFailed(ZMAsyncURLDownloadFile file, Uri fileUrl);

    /**
     * 文件下载取消回调
     * @param fileUrl 当前下载的资源地址
     */
    void onDownloadCanceled(ZMAsyncURLDownloadFile file, Uri fileUrl);
}
