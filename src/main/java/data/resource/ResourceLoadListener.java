/*
 * Callbacks for one refresh, in three stages: fetching the metadata item, downloading its file,
 * and loading that file into data, with an error callback for each stage.
 */
package data.resource;

import network.ErrorType;

public interface ResourceLoadListener<D extends LoadedDataItem, T extends DataItemInfo> {
  void onRefreshStart(String url);

  /**
   * 获取数据项信息
   * 从服务器获取到的果子列表ok，就会回调，并不一定保证要下载
   */
  void onDataInfoReady(String dataInfoUrl, T dataItemInfo);

  void onRefreshError(String url, ErrorType errorType, Throwable e);

  /// 找果树的过程
  void onDownloadProgress(long downloadedSize, long totalSize);

  void onDownloadSuccess(T dataItemInfo);

  void onDownloadError(T dataItemInfo, ErrorType errorType, Throwable e);
  /// 找果树过程结束


  /// 摘果子过程开始
  void onDataLoaded(D items, T dataItemInfo);

  void onLoadError(T dataItemInfo, Throwable e);
  /// 摘果子过程结束
}
