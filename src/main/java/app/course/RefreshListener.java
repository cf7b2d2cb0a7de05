/*
 * Callback for a data refresh, usable in a ListenerList because it extends that list's Listener
 * type.
 */
package app.course;

import util.ListenerList;

/**
 * 数据刷新回调. <br />
 */
public interface RefreshListener extends ListenerList.Listener {

  void onRefresh();

}
