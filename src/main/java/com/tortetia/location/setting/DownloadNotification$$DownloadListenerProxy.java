/*
 * Forwards the download library's running and completion callbacks for a DownloadTask to the
 * DownloadNotification set by setListener, so setListener has to be called before either callback
 * arrives.
 */
package com.tortetia.location.setting;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 任务监听器
 */

public final class DownloadNotification$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {

  private DownloadNotification notification;

  @Override
  public void onTaskComplete(DownloadTask task) {
    notification.taskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    notification.running(task);
  }

  @Override
  public void setListener(Object obj) {
    notification = (DownloadNotification) obj;
  }
}
