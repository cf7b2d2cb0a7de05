package app.editor2;

import android.content.Intent;
import android.view.View;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowActivity;

import apidocs.ApiDocItem;
import app.adapter.ItemClickListener;

/**
 * Opens a tapped entry of the API document list in ApiDocumentShowActivity, which reads it from
 * the extra "api_document_item".
 */
public final class ApiDocumentOpenListener implements ItemClickListener<ApiDocItem> {

    @Override
    public void onItemClick(View child, int position, ApiDocItem data) {
        Intent intent = new Intent(child.getContext(), ApiDocumentShowActivity.class);
        intent.putExtra("api_document_item", data);
        child.getContext().startActivity(intent);
    }
}
