/*
 * Runs one of four unrelated callbacks chosen by type, casting its three Object slots differently
 * in each branch. Type 0 applies a loaded course to a CourseFragment, 1 shows the first program
 * problem in a content view, and 2 reports a failed C compile. Any other type validates the type
 * annotations of a javac class tree. The objects passed must match the chosen branch's casts, or
 * run throws ClassCastException.
 */
package app.course;

import android.widget.TextView;

import app.compile.CCompileTask;
import com.sun.tools.javac.code.TypeAnnotations;
import com.sun.tools.javac.comp.Attr;
import com.sun.tools.javac.comp.AttrContext;
import com.sun.tools.javac.comp.Env;
import app.course.content.ProgramProblemClickListener;
import app.course.content.ProgramProblemContentView;
import app.fillblank.AnswerEditorView;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.util.Log;
import javax.tools.JavaFileObject;
import app.reflect.Fields;
import app.loading2.LoadFailedType;
import app.loading2.LoadingUiType;
import app.editor.menu.ClassesLoadCallback;
import app.editor4.CProject;

import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.problem.Problem;
import com.tencent.mmkv.MMKV;

import java.util.List;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 由type区分的多种回调任务. <br />
 */
public final class DispatchRunnable implements Runnable {

  public final int    type;
  public final Object first;
  public final Object second;
  public final Object third;

  public DispatchRunnable(
    Object first,
    Object second,
    Object third,
    int type
  ) {
    this.type = type;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public void run() {
    switch (type) {
      case 0: {
        CourseFragment fragment = (CourseFragment) second;
        CourseInfo courseInfo = (CourseInfo) third;
        // 停止刷新动画.
        SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
        // Refreshing stops before the liveness check, so the spinner also stops when the activity
        // is gone.
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
        }
        // 只有当Fragment对应的Activity还存活的才需要进一步处理.
        if (fragment.isActivityAlive()) {
          // The course is stored only while the activity is alive, so a result that arrives later
          // is dropped.
          fragment.courseInfo = courseInfo;
          // 隐藏加载提示.
          fragment.showLoadingUi(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
          // 显示标题.
          TextView titleView = fragment.titleView;
          if (titleView != null) {
            titleView.setText(courseInfo.courseName);
          }
          // 刷新课程视图.
          CourseFragment.bindCourseInfo(fragment);
          // 记录最近一次学习的课程id.
          MMKV kvStore = CourseManager.kvStore;
          // The last-learned course id is saved only when the key-value store has been set up.
          if (kvStore != null) {
            kvStore.encode("last_learn_course_id", courseInfo.id);
          }
        }
        return;
      }
      case 1: {
        List<?> problemList = (List<?>) first;
        ProgramProblemContentView contentView = (ProgramProblemContentView) second;
        ProgramProblem data = (ProgramProblem) third;
        // An empty list shows a DATA_ERROR failure. Otherwise only the first problem supplies the
        // title and the click handler.
        if (problemList.isEmpty()) {
          contentView.showLoadFailed(LoadFailedType.DATA_ERROR);
        } else {
          contentView.showContent();
          Problem problem = (Problem) problemList.get(0);
          AnswerEditorView problemView = contentView.answerView;
          problemView.titleView.setText(problem.title);
          contentView.answerView.setOnClickListener(
            new ProgramProblemClickListener(contentView, problem, data)
          );
        }
        return;
      }
      case 2: {
        ClassesLoadCallback callback = (ClassesLoadCallback) first;
        CCompileTask task = (CCompileTask) second;
        CProject project = (CProject) third;
        // A failed C compile: the loading state ends first, then the compiler's message is shown.
        callback.owner.notifyHost();
        callback.owner.showInputDialog(project, task.compileInfo);
        return;
      }
      default: {
        TypeAnnotations environment = (TypeAnnotations) first;
        Env<AttrContext> request = (Env<AttrContext>) second;
        JCTree.JCClassDecl node = (JCTree.JCClassDecl) third;
        // 临时切换当前文件, 结束后恢复.
        JavaFileObject previous = Fields.<Log>get(environment, "log").useSource(request.toplevel.sourcefile);
        try {
          Attr exprContext = Fields.get(environment, "attr");
          exprContext.validateTypeAnnotations(node, true);
        } finally {
          Fields.<Log>get(environment, "log").useSource(previous);
        }
        return;
      }
    }
  }
}
