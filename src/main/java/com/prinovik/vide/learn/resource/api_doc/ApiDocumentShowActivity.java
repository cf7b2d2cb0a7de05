/*
 * Shows one API document inside a fragment under the title bar. The document arrives as a
 * parcelable ApiDocItem in the "api_document_item" extra. init3, onNewIntent and onReload all
 * route to showDocument. showDocument reads the current intent, sets the title from the item's
 * docName and replaces the wrapper's content with a fresh ApiDocFragment. When the item is
 * missing, it shows a data-error failure state at the top instead.
 */
package com.prinovik.vide.learn.resource.api_doc;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import apidocs.ApiDocFragment;
import apidocs.ApiDocItem;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import app.loading2.LoadFailedType;
import app.loading2.LoadingUiType;

import app.titlebar.TitleActivity;
import app.titlebar.TitleBarController;

public final class ApiDocumentShowActivity extends TitleActivity {

	@Override
	public final void onReload() {
		showDocument();
	}

	@Override
	public final void finish() {
		// Hides the soft keyboard only while the activity is still valid, then finishes normally.
		if (isValid()) {
			m_2.hideSoftInput(this);
		}
		super.finish();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		Intrinsics.checkNotNullParameter(intent, "intent");
		super.onNewIntent(intent);
		// setIntent has to come before showDocument, because showDocument reads getIntent();
		// without it a reused activity would show the old document again.
		setIntent(intent);
		showDocument();
	}

	@Override
	public final void init3(Bundle savedInstanceState) {
		super.init3(savedInstanceState);
		showDocument();
	}

	@Override
	public final void setupTitleBar(TitleBarController titleBarController) {
		//保留退出按钮
		titleBarController.showQuitView();
	}

	@Override
	public final int getContentLayoutRes() {
		return R.layout.activity_api_document_show;
	}

	public final void showDocument() {
		final ApiDocItem docInputOutputs = getIntent().getParcelableExtra("api_document_item");

		if (docInputOutputs == null) {
			showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
		} else {
			//设置标题
			getTitleBarHandler().setTitle(docInputOutputs.docName);

			//显示内容
			final FragmentManager fragmentManager = getSupportFragmentManager();
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// replace removes whatever fragment the wrapper already holds, so repeated calls never
			// stack documents.
			fragmentTransaction.replace(R.id.api_document_show_fragment_wrapper, new ApiDocFragment(docInputOutputs), "ApiDocumentShowFragment");

			// commitNow runs the replace right away; such a transaction cannot also be put on the
			// back stack.
			fragmentTransaction.commitNow();
		}
	}


	//<editor-fold desc="默认的代码">
	public static final int DEFAULT_CODE = 0;
	//</editor-fold>

}
