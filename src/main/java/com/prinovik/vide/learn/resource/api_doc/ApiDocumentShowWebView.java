package com.prinovik.vide.learn.resource.api_doc;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.basic.view.BasicWebView;

/**
 * The web view that shows an API document page, in the API docs tab and in the symbol doc
 * dialog of the editor.
 */
public class ApiDocumentShowWebView extends BasicWebView {

    public ApiDocumentShowWebView(Context context) {
        super(context, null);
    }

    public ApiDocumentShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
