/*
 * Base list fragment. It inflates a layout that holds a vertical RecyclerView, gives it the
 * adapter from createAdapter, turns off overscroll and adds a divider of width 1 in the divide
 * colour. wrapContentView then hands back that RecyclerView, not the view it is given, so the list
 * is what the base fragment wraps.
 */
package app.titlebar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import apidocs.ApiDocListFragment;
import app.adapter.SimpleRecyclerAdapter;

import app.decoration.DividerDecoration;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public abstract
class BasicListFragment<D>
extends BasicFragment {

    /**
     * The field is assigned in createContentView; wrapContentView throws an uninitialised-property
     * error if it is called before that.
     */
    public VerticalLinearLayoutRecyclerView listContentRecyclerView;

    /**
     * createContentView calls this on each run, so every new content view gets a fresh adapter
     * instance.
     */
    public abstract SimpleRecyclerAdapter<D> createAdapter();

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var contentView = inflater.inflate(R.layout.fragment_basic_list_content, container, false);
        final var contentViewId = R.id.basic_list_content_rv;
        final var contentNode = (VerticalLinearLayoutRecyclerView) contentView.findViewById(contentViewId);
        // If the layout lacks basic_list_content_rv, findViewById returns null and this check
        // fails at once with an exception instead of later.
        Intrinsics.checkNotNullExpressionValue(contentNode, "contentView.findViewById\u2026id.basic_list_content_rv)");
        listContentRecyclerView = contentNode;

        contentNode.setAdapter(createAdapter());

        // 避免滑动到列表底部时出现阴影层
        final var recyclerView = listContentRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listContentRV");
            throw null;
        } else {
            final var target = recyclerView;
            target.setOverScrollMode(View.OVER_SCROLL_NEVER);

            final var context = target.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "listContentRV.context");

            final var orientation = LinearLayout.VERTICAL;
            // The divider width 1 and the divide_color value, resolved through m_2.getColor, go to
            // DividerDecoration together with the vertical orientation.
            final var lineWidth = 1;
            final var color = R.color.divide_color;
            final var divideColor = m_2.getColor(color);
            final var decoration = new DividerDecoration(context, orientation, lineWidth, divideColor);
            target.addItemDecoration(decoration);
        }

        return contentView;
    }

    @Override
    public final View wrapContentView(View contentView) {
        // The contentView argument is ignored; the result is always the stored RecyclerView.
        final var recyclerView = listContentRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listContentRV");
            throw null;
        } else {
            return recyclerView;
        }
    }

}
