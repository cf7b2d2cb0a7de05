/*
 * Opens the detail screen for a tapped code example. The item data is cast to CodeExample, and its
 * dataId is sent as the code_example_id extra in an Intent for CodeExampleDetailActivity, which
 * m_2 starts.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.ItemClickListener;

import c9.m_2;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;

public final class CodeExampleClickListener implements ItemClickListener {

    public final CodeExamplesFragment fragment;

    public CodeExampleClickListener(CodeExamplesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        Fragment fragment = this.fragment;
        // data must be a CodeExample, or this cast throws ClassCastException.
        CodeExample example = (CodeExample) data;
        int defaultPosition = CodeExampleDetailActivity.DEFAULT_POSITION;
        // The context is read from the owning fragment at click time, not captured when the
        // listener is built.
        Context context = fragment.getContext();
        Intent intent = new Intent(context, CodeExampleDetailActivity.class);
        intent.putExtra("code_example_id", example.dataId);
        m_2.startActivity(context, intent);
    }
}
