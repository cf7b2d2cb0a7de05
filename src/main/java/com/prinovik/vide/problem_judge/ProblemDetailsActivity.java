/*
 * Hosts a tabbed view of one problem with three tabs: its content, a code-solving tab and its
 * commit records. The tab descriptors are built in the constructor but read problemId and
 * specificLanguageCode only when createFragment runs. Each fragment therefore gets whatever those
 * fields hold at that moment. init3 fills them from the intent after looking the id up in
 * ProblemCache.problemMap. An unknown id shows a toast and finishes; a known one puts the problem
 * title in the title bar.
 */
package com.prinovik.vide.problem_judge;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import titlebar.TabbedTitleActivity;
import app.titlebar.TitleBarController;
import app.problem.ProblemCache;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import util.ToastUtils;

import java.util.ArrayList;

import problem.ui.CommitRecordFragment;
import problem.ui.ProblemContentFragment;
import problem.ui.ProblemSolveFragment;

public final class ProblemDetailsActivity extends TabbedTitleActivity {

	/**
	 * Tab descriptors in the order they were added; getTabs returns this same list.
	 */
	public final ArrayList<TabItem> tabs = new ArrayList<>();
	/**
	 * Stays -1 until init3 reads the "problem_id" extra, which also defaults to -1 when absent.
	 */
	public int problemId = -1;
	/**
	 * -1 means no language was requested; it is set only when the problem is found.
	 */
	public int specificLanguageCode = -1;

	public ProblemDetailsActivity() {
		//问题描述
		tabs.add(new TabItem() {
			@Override
			public final Fragment createFragment() {
				final Fragment f = new ProblemContentFragment();
				final Bundle bundle = new Bundle();
				bundle.putInt("problem_id", problemId);
				f.setArguments(bundle);
				return f;
			}
			@Override
			public final String getTitle() {
				final String s = m_2.getString(R.string.fragment_title_problem_content);
				Intrinsics.checkNotNullExpressionValue(s, "getString(R.string.fragment_title_problem_content)");
				return s;
			}
		});
		//提交代码
		tabs.add(new TabItem() {
			@Override
			public final Fragment createFragment() {
				final Fragment f = new ProblemSolveFragment();

				final Bundle bundle = new Bundle();
				bundle.putInt("problem_id", problemId);
				// The key is put into the arguments only for a real language code, so with -1 the
				// fragment receives no "specific_language_code" at all.
				if (specificLanguageCode != -1) {
					bundle.putInt("specific_language_code", specificLanguageCode);
				}

				f.setArguments(bundle);
				return f;
			}
			@Override
			public final String getTitle() {
				final String s = m_2.getString(R.string.fragment_title_problem_solve);
				Intrinsics.checkNotNullExpressionValue(s, "getString(R.string.fragment_title_problem_solve)");
				return s;
			}
		});
		//提交记录
		tabs.add(new TabItem() {
			@Override
			public final Fragment createFragment() {
				final Fragment f = new CommitRecordFragment();
				final Bundle bundle = new Bundle();
				bundle.putInt("problem_id", problemId);
				f.setArguments(bundle);
				return f;
			}
			@Override
			public final String getTitle() {
				final String s = m_2.getString(R.string.fragment_title_problem_commit_record);
				Intrinsics.checkNotNullExpressionValue(s, "getString(R.string.fragm\u2026le_problem_commit_record)");
				return s;
			}
		});
	}


	@Override
	public final ArrayList getTabs() {
		return tabs;
	}

	@Override
	public final void init3(Bundle savedInstanceState) {
		super.init3(savedInstanceState);
		//获取problem
		Intent intent = getIntent();
		problemId = intent.getIntExtra("problem_id", -1);

		// A missing extra gives -1, which is looked up like any other id and fails unless the
		// cache holds a problem under -1.
		Problem problem = ProblemCache.problemMap.get(problemId);

		if (problem == null) {
			ToastUtils.showToast(1, m_2.getString(R.string.problem_invalid));
			// The failure path finishes right away and leaves specificLanguageCode at -1.
			finish();
		} else {
			specificLanguageCode = intent.getIntExtra("specific_language_code", -1);
			getTitleBarHandler().setTitle(problem.title);
		}
	}

	@Override
	public final void setupTitleBar(TitleBarController titleBarController) {
		//默认只有一个退出按钮
		titleBarController.showQuitView();
		titleBarController.setTitlePosition(2);
		titleBarController.setTitle(m_2.getText(R.string.activity_title_problem_detail));
	}




	//<editor-fold desc="默认的代码">
	public static final int DEFAULT_CODE = 0;
	//</editor-fold>

}
