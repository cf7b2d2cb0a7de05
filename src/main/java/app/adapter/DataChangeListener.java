/*
 * Callbacks that BaseRecyclerAdapter makes from inside its lock after each mutation; the last list
 * argument is its live item list.
 */
package app.adapter;

import java.util.ArrayList;
import java.util.List;

public interface DataChangeListener<D> {

    void onDataRemoved(ArrayList removeItems, List currentItems);

    void onDataReplaced(ArrayList removeItems, List currentItems);

    void onDataChanged(List<? extends D> insertDatas, List<? extends D> currentItems);

    void onDataAppended(List appendItems);

    void onDataPrepended(ArrayList prependItems, List currentItems);
}
