package app.course;

import app.loading2.LoadFailedType;

import com.prinovik.vide.learn.course.CourseInfo;

/**
 * 课程数据加载监听器. <br />
 */
public interface CourseLoadListener {

  // 课程加载成功时调用, 不一定运行在主线程中, 实现时注意!
  void onLoadSucceeded(CourseInfo courseInfo);

  // 课程加载失败时调用, 不一定运行在主线程中, 实现时注意!
  void onLoadFailed(LoadFailedType errorType);

}
