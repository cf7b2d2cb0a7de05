/*
 * Shows one course: loads it by id through CourseManager, fills a CourseView with its progress and
 * modules, and lets the user switch courses. Load results arrive on loadListener, which posts them
 * through ThreadUtils: success as a DispatchRunnable of type 0, failure as a BackgroundTask.
 * courseUpdateListener rebinds the views from the held course whenever CourseManager's course
 * state changes. onCreate loads at once and registers the course-list launcher. The launcher's
 * result stores the chosen id in the arguments and calls reload, which reads it back through
 * getCourseId.
 */
package app.course;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.codetemplate.ActionDispatcher;
import app.feedback.ui.FeedbackClickListener;
import app.filecontent.BackgroundTask;
import app.loading2.LoadFailedType;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import c9.m_2;
import app.titlebar.BasicTitleFragment;
import app.titlebar.TitleBarController;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.view.CourseProgressView;
import com.prinovik.vide.learn.course.view.CourseView;
import com.eldatia.basic.view.BasicTextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ThreadUtils;

/**
 * 课程管理Fragment. <br />
 * 1. 课程的加载与刷新. <br />
 * 2. 课程的展示. <br />
 * 3. 课程进度的展示. <br />
 */
public final class CourseFragment extends BasicTitleFragment {

  public static final int NO_FLAGS = 0;

  /**
   * Set when the title bar is created; DispatchRunnable writes the course name into it.
   */
  public BasicTextView titleView;
  /**
   * DispatchRunnable stops its refreshing animation after a successful load.
   */
  public SwipeRefreshLayout refreshLayout;
  public CourseView  courseView;
  public ActivityResultLauncher courseLauncher;

  /**
   * Null until the first successful load, and bindCourseInfo does nothing while it is null.
   */
  public CourseInfo courseInfo;

  public final CourseLoadListener loadListener = new CourseLoadListener() {
    @Override
    public void onLoadSucceeded(CourseInfo courseInfo) {
      // Posted with no delay. The type-0 branch of DispatchRunnable uses only the fragment (second
      // slot) and the course (third slot).
      ThreadUtils.postDelayed(new DispatchRunnable(
        this, CourseFragment.this, courseInfo, 0
      ), 0);
    }

    @Override
    public void onLoadFailed(LoadFailedType loadFailedType) {
      // The failure type and fragment go to a BackgroundTask of kind 1, posted with no delay.
      ThreadUtils.postDelayed(new BackgroundTask(
        this, CourseFragment.this, loadFailedType, 1
      ), 0);
    }
  };

  public final CourseUpdateListener courseUpdateListener = new CourseUpdateListener() {
    @Override
    public void onCourseUpdated() {
      // Rebinds from the course already held; it does not load again.
      bindCourseInfo(CourseFragment.this);
    }
  };

  /**
   * 设置课程状态更新监听器. <br />
   */
  public CourseFragment() {
    // Every course update rebinds the views. This listener is registered once, when the fragment
    // is constructed, and removed when it is destroyed.
    CourseManager.courseState.addListener(courseUpdateListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the constructor's addListener so a destroyed fragment stops receiving course
    // updates.
    CourseManager.courseState.removeListener(courseUpdateListener);
  }

  /**
   * Both courseView and courseInfo must be non-null for anything to happen. The shown section is
   * the cached index plus one: a cached index of 0 shows as section 1 of flatSections.size().
   */
  public static void bindCourseInfo(CourseFragment self) {
    CourseView courseView = self.courseView;
    if (courseView != null) {
      CourseInfo courseInfo = self.courseInfo;
      if (courseInfo != null) {
        CourseProgressView progressView = courseView.progressView;
        progressView.setCourseIconUrl(courseInfo.coverIconUrl);
        progressView.setCurrentSectionIndex(courseInfo.cachedSectionIndex + 1);
        progressView.setTotalSectionCounts(courseInfo.flatSections.size());
        courseView.adapter.setItems(true, courseInfo.modules);
      }
    }
  }

  @Override
  public final void reload() {
    super.reload();
    // Passing null means the id comes only from the arguments, where the course picker stores its
    // choice.
    loadCourse(null);
  }

  @Override
  public final void onTitleBarCreated(TitleBarController titleBarController) {
    BasicTextView titleView = titleBarController.getTitleView();
    Drawable drawable = m_2.getBoundedDrawable(R.drawable.ic_more_course_arrow);
    // 设置右侧图标.
    titleView.setCompoundDrawables(null, null, drawable, null);
    // 设置点击事件.
    titleView.setOnClickListener(new FeedbackClickListener(1, this));
    this.titleView = titleView;
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container) {
    View contentView = inflater.inflate(R.layout.fragment_course_view, container, false);
    View refreshView = contentView.findViewById(R.id.course_view_refresh_layout);
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) refreshView;
    this.refreshLayout = refreshLayout;
    // Pull-to-refresh goes to an ActionDispatcher of kind 1 that holds this fragment.
    refreshLayout.setOnRefreshListener(new ActionDispatcher(1, this));
    View courseView = contentView.findViewById(R.id.course_view);
    this.courseView = (CourseView) courseView;
    return contentView;
  }

  /**
   * 获取课程id. <br />
   *
   * @param savedInstanceState 可能已经保存的数据. <br />
   */
  public final int getCourseId(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    // getInt returns an int, 0 when the key is missing, which autoboxes to a non-null Integer. So
    // whenever arguments exist the saved-state fallback never runs, and a missing id reads as 0.
    Integer courseId = arguments == null ? null : arguments.getInt("course_id");
    if (courseId == null) {
      // Reached only when there are no arguments; with no saved state either, the id is -1.
      courseId = savedInstanceState == null ? -1 : savedInstanceState.getInt("course_id");
    }
    return courseId;
  }

  public final void loadCourse(Bundle savedInstanceState) {
    int courseId = getCourseId(savedInstanceState);
    // 在view顶部显示加载提示.
    showLoadingTip(new LoadingTip(
      LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
      m_2.getString(R.string.loading_course_data_tips)
    ));
    CourseLoadListener loadListener = this.loadListener;
    // When CourseManager is ready the load runs directly; otherwise a CourseInitTask is queued on
    // loadExecutor. Both paths report to loadListener.
    if (CourseManager.ready) {
      CourseManager.loadCourse(courseId, loadListener);
    } else {
      // 尚未初始化时在后台线程中加载.
      CourseManager.loadExecutor.execute(new CourseInitTask(courseId, loadListener));
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The launcher is registered inside onCreate, before the fragment is started, which
    // registerForActivityResult requires.
    loadCourse(savedInstanceState);
    // 注册课程选择页面, 选中课程后重新加载.
    courseLauncher = registerForActivityResult(new CourseListContract(), new ActivityResultCallback() {
      @Override
      public void onActivityResult(Object result) {
        // The result is CourseListContract's Integer, where -1 means no course was chosen.
        int courseId = ((Number) result).intValue();
        if (courseId != -1) {
          Bundle bundle = CourseFragment.this.getArguments();
          if (bundle == null) {
            bundle = new Bundle();
            // 为当前Fragment设置参数.
            CourseFragment.this.setArguments(bundle);
          }
          // Storing the id in the arguments is what lets reload, through getCourseId, load the
          // chosen course.
          bundle.putInt("course_id", courseId);
          CourseFragment.this.reload();
        }
      }
    });
  }

}
