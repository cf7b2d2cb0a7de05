package app.course;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import c.a_2;

import com.prinovik.vide.framework.learn.CourseListActivity;

/**
 * Opens the course list screen. The result is the selected course id, or -1 when the result is not
 * RESULT_OK or there is no intent.
 */
public final class CourseListContract extends a_2<Object, Integer> {

  @Override
  public final Intent a(ComponentActivity component, Object input) {
    return new Intent(component, CourseListActivity.class);
  }

  @Override
  public final Object c(Intent intent, int resultCode) {
    return resultCode != Activity.RESULT_OK || intent == null ? -1 : intent.getIntExtra(
      "select_course_id", -1
    );
  }

}
